/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (SOAP client library, not served by any registry here):
 * the members the app calls, plus the writing and reading of the envelope that HttpTransportSE needs.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI = "http://www.w3.org/1999/XMLSchema-instance";

    /** The request body, set by the caller. */
    public Object bodyOut;
    /** The first element of the reply body: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("v", ENV);
        writer.setPrefix("c", ENC);
        writer.setPrefix("d", XSD);
        writer.setPrefix("i", XSI);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /**
     * Writes nothing, so bodyOut never reaches the request in this stub, unlike ksoap2's
     * SoapEnvelope, which writes bodyOut into the Body here.
     */
    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads the reply; a soap Fault becomes bodyIn as a SoapFault. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser);
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
        } else if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String text = parser.nextText();
                if ("faultcode".equals(name)) {
                    fault.faultcode = text;
                } else if ("faultstring".equals(name)) {
                    fault.faultstring = text;
                } else if ("faultactor".equals(name)) {
                    fault.faultactor = text;
                }
            }
            bodyIn = fault;
        } else {
            parseBody(parser);
        }
    }

    /**
     * Only skips the reply element, so bodyIn keeps its earlier value, unlike ksoap2, which reads
     * that element into bodyIn.
     */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skip(parser);
    }

    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0;) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
