/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault (SOAP client library): a soap Fault of the reply.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    @Override
    public String getMessage() {
        return faultstring;
    }
}
