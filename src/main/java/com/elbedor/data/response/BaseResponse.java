package com.elbedor.data.response;

import com.elbedor.data.model.ResponseError;

/**
 * The envelope every answer shares: {"error": {...}, "response": ...}. Subclasses add their
 * "response" typed as the screens read it.
 */
public class BaseResponse {

    /**
     * Filled from the "error" key; null when the answer lacks it.
     */
    private ResponseError error;

    public ResponseError getError() {
        return error;
    }
}
