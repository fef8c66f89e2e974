package com.elbedor.data.model;

/**
 * A failed call as the screens handle it: the HTTP code (0 when there was no HTTP answer) and
 * the message to show.
 */
public class ErrorMessage {

    /**
     * 0 when there was no HTTP answer; any other value is the HTTP status.
     */
    private int code;
    /**
     * May be null, since a non-HTTP failure copies Throwable.getMessage().
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
