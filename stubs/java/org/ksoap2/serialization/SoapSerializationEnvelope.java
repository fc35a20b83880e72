/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (SOAP client library):
 * writes a SoapObject request as an element with one child per property, and reads the reply
 * element back into a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        writeObject(writer, (SoapObject) bodyOut);
    }

    private void writeObject(XmlSerializer writer, SoapObject object) throws IOException {
        writer.startTag(object.getNamespace(), object.getName());
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(writer, (SoapObject) value);
                continue;
            }
            // No xsi:type attribute is written here, whereas ksoap2 adds one for each simple value
            // unless implicitTypes is set.
            writer.startTag("", name);
            if (value == null) {
                writer.attribute(XSI, "null", "true");
            } else {
                writer.text(value.toString());
            }
            writer.endTag("", name);
        }
        writer.endTag(object.getNamespace(), object.getName());
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject empty = new SoapObject(parser.getNamespace(), parser.getName());
        Object value = readValue(parser);
        bodyIn = value instanceof SoapObject ? value : empty;
    }

    /** An element with child elements becomes a SoapObject, any other its text ("" when empty or nil). */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = null;
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                object.addProperty(parser.getName(), readValue(parser));
            }
        }
        // For leaf text, ksoap2 would give a SoapPrimitive, and for a nil element it would give
        // null; this stub returns a String in both cases.
        return object != null ? object : text.toString();
    }
}
