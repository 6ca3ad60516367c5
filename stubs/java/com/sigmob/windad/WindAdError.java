// Stand-in for the Sigmob windad SDK's error codes (com.sigmob.windad.WindAdError): the ones its callers name.
package com.sigmob.windad;

public enum WindAdError {

    ERROR_SIGMOB_PLACEMENTID_EMPTY(600100, "广告位ID为空"),
    ERROR_INVALID_ADSLOT_ID(600101, "广告位ID无效"),
    ERROR_SIGMOB_NOT_READY(600102, "广告未准备好"),
    ERROR_REQUEST_APP_IS_CLOSED(500420, "请求的app已经关闭广告服务");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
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
