/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (SOAP client library): posts the
 * envelope to the URL over HTTP and reads the reply into envelope.bodyIn.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** A reply with HTTP status 500 is still read, since it carries the soap Fault. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The content type is always text/xml, even for SOAP 1.2, where ksoap2 sends
            // application/soap+xml.
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            OutputStream out = conn.getOutputStream();
            XmlSerializer writer = Xml.newSerializer();
            writer.setOutput(out, "UTF-8");
            writer.startDocument("UTF-8", null);
            envelope.write(writer);
            writer.endDocument();
            out.close();

            int status = conn.getResponseCode();
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            // This stub raises a plain IOException, while ksoap2 throws HttpResponseException, its
            // IOException subclass that carries the status code.
            if ((status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) || in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.parse(parser);
            in.close();
        } finally {
            conn.disconnect();
        }
    }
}
