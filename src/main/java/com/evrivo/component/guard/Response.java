/*
 * Mutable outcome of one HTTP exchange. It holds an error code that starts at ERROR_NO and a
 * parsed reply that stays null unless HttpEngine stores one.
 */
package com.evrivo.component.guard;

public class Response {
    public final static int ERROR_IO = 1;
    public final static int ERROR_NO = 0;
    public final static int ERROR_INTERNAL = 2;


    private int mErrorCode ;
    private IResponseGuard mResponse;

    public Response() {
        mErrorCode = ERROR_NO;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public IResponseGuard getResponse() {
        return mResponse;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setResponse(IResponseGuard mResponse) {
        this.mResponse = mResponse;
    }
}
