// Stand-in for the PubMatic SDK's BidResponse.
package com.pubmatic.sdk.openwrap.core;

import java.util.List;

/** A bid response: status (1 is success), id and the errors the server reported. */
public class BidResponse {

    private final int status;
    private final String id;
    private final List<ResponseError> errors;

    public BidResponse(int status, String id, List<ResponseError> errors) {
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

    public List<ResponseError> getErrors() {
        return errors;
    }

    public static class ResponseError {

        private final int code;
        private final String message;

        public ResponseError(int code, String message) {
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
