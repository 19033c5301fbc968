/*
 * Abstract base for request-specific checked exceptions. Each constructor passes its message and
 * cause straight to Exception.
 */
package com.pelrevia.platform.module.datadroid.exception;

public abstract class CustomRequestException extends Exception {

    private static final long serialVersionUID = 4658308128254827562L;

    public CustomRequestException() {
    }

    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    public CustomRequestException(Throwable throwable) {
        super(throwable);
    }

}
