/*
 * Sends one SOAP 1.0 request over HTTP to the URL carried by a BaseDTO and reduces the reply to
 * the string form of its first property. Subclasses supply the SoapObject request; every failure,
 * whether a null DTO, a transport or parse error, a SOAP fault or an empty reply, comes back as
 * null.
 */
package com.tb.webservice.api;

import android.util.Log;

import com.tb.webservice.struct.yl.BaseDTO;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseWebserviceCaller {
    /**
     * Timeout passed to HttpTransportSE in milliseconds, so 10000 waits ten seconds.
     */
    private static final int WEBSERVICE_CONNECT_TIME_OUT = 10000;

    /**
     * 调用webservice接口。
     * 
     * @param baseDTO
     * @param requestInfo
     * @return 第一个返回属性的字符串，失败时为null
     */
    public String callWebservice(BaseDTO baseDTO, SoapObject requestInfo) {

        if (baseDTO != null) {
            HttpTransportSE httpTransportSE = new HttpTransportSE(baseDTO.getWebServiceUrl(),
                    WEBSERVICE_CONNECT_TIME_OUT);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER10);
            soapSerializationEnvelope.bodyOut = httpTransportSE;
            soapSerializationEnvelope.setOutputSoapObject(requestInfo);
            try {
                // No SOAP action is sent. Any exception is printed and mapped to null, so callers
                // cannot tell a network failure from an empty reply.
                httpTransportSE.call(null, soapSerializationEnvelope);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // 获得结果
            String result = null;
            if (soapSerializationEnvelope.bodyIn instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) soapSerializationEnvelope.bodyIn;
                // A reply object with no properties leaves result null.
                if (soapObject.getPropertyCount() > 0) {
                    result = soapObject.getProperty(0).toString();
                }
            } else if ((soapSerializationEnvelope.bodyIn instanceof SoapFault)) {
                SoapFault fault = (SoapFault) soapSerializationEnvelope.bodyIn;
                Log.d("", "faultcode," + fault.faultcode + "," + "faultstring,"
                        + fault.faultstring + "," + "faultactor," + fault.faultactor);
            }
            return result;
        }
        return null;
    }
}
