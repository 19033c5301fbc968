/*
 * Checked exception for a failed server connection. The message-only and cause-only constructors
 * store -1 as the status code. Only the two-argument constructor records a real code, and
 * getStatusCode returns it unchanged; RequestService copies that value into the error Bundle it
 * sends.
 */
package com.pelrevia.platform.module.datadroid.exception;

/**
 * Thrown when the connection to the server fails; carries the HTTP status code when one is known.
 */
public final class ConnectionException extends Exception {

    private static final long serialVersionUID = 4658308128254827563L;

    private final int mStatusCode;

    public ConnectionException(String detailMessage) {
        this(detailMessage, -1);
    }

    public ConnectionException(String detailMessage, int statusCode) {
        super(detailMessage);
        mStatusCode = statusCode;
    }

    public ConnectionException(Throwable throwable) {
        super(throwable);
        mStatusCode = -1;
    }

    /**
     * @return the HTTP status code of the failure, or -1 when there was none
     */
    public int getStatusCode() {
        return mStatusCode;
    }
}
