/*
 * Checked exception for server data that cannot be used, built from either a message or a cause.
 * RequestService reports it as a data error.
 */
package com.pelrevia.platform.module.datadroid.exception;

/**
 * Thrown when the data returned by the server cannot be used.
 */
public final class DataException extends Exception {

    private static final long serialVersionUID = 4658308128254827564L;

    public DataException(String detailMessage) {
        super(detailMessage);
    }

    public DataException(Throwable throwable) {
        super(throwable);
    }
}
