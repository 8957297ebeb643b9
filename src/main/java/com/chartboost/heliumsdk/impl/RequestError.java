package com.chartboost.heliumsdk.impl;

/*
    A generic data structure that represents a request error
 */
public class RequestError {

    /**
     * The code is interpreted by the callers that switch on it.
     */
    public final String message;
    public final int code;

    public RequestError(final String message, final int code){
        this.message = message;
        this.code = code;
    }

}
