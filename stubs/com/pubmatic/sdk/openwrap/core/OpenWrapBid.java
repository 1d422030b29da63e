// Stand-in for the PubMatic SDK's OpenWrapBid.
package com.pubmatic.sdk.openwrap.core;

import java.util.List;

/** A bid: status (1 is success), id and the errors the server reported. */
public class OpenWrapBid {

    private final int status;
    private final String id;
    private final List<ErrorInfo> errors;

    public OpenWrapBid(int status, String id, List<ErrorInfo> errors) {
        this.status = status;
        this.id = id;
        this.errors = errors;
    }

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public List<ErrorInfo> getErrors() {
        return errors;
    }

    public static class ErrorInfo {

        private final int code;
        private final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
