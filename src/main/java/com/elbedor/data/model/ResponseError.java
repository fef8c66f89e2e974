package com.elbedor.data.model;

/**
 * The "error" block of every answer: status true on success, desc the server's message, token a
 * fresh customer token when the server hands one out.
 */
public class ResponseError {

    /**
     * A missing key leaves Gson's default false, so an answer without it reads as failed.
     */
    private boolean status;
    /**
     * null when the answer hands out no token.
     */
    private String token;
    private String desc;

    public boolean isStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getDesc() {
        return desc;
    }
}
