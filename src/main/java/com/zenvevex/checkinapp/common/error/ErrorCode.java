/*
 * Holds an error message with an optional numeric code, where zero means no code. A null message
 * becomes an empty string. getMessage puts a nonzero code in front, so code 404 with "Not found"
 * reads "404 Not found".
 */
package com.zenvevex.checkinapp.common.error;

public class ErrorCode {

    private String message;
    private int code;

    public ErrorCode(String message, int code) {
        setMessage(message);
        setCode(code);
    }

    public ErrorCode(String message) {
        this(message, 0);
    }

    public ErrorCode(Exception exception) {
        this(exception != null ? exception.getMessage() : null);
    }

    public String getMessage() {
        if (code != 0) {
            return code + " " + message;
        }
        return message != null ? message : "";
    }

    private void setMessage(String message) {
        this.message = message != null ? message : "";
    }

    public int getCode() {
        return code;
    }

    private void setCode(int code) {
        this.code = code;
    }

}
