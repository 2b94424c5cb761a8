/*
 * Contract for a versioned server reply that reports its GuardVersion and parses a stream into a
 * result.
 */
package com.evrivo.component.guard;

import java.io.InputStream;

public interface IResponseGuard{
    public static final String TAG_ERROR = "error";

    public RequestUtils.GuardVersion getVersion();
    public IResponseGuard parse(InputStream is) throws Exception;
}
