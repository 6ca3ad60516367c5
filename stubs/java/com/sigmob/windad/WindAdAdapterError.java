// Stand-in for the Sigmob windad SDK's adapter error (com.sigmob.windad.WindAdAdapterError): code and message an
// adapter reports to its connector.
package com.sigmob.windad;

public class WindAdAdapterError {

    private final int errorCode;
    private final String message;

    public WindAdAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
