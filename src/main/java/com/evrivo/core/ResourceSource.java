/*
 * Opens named resource streams and reports a name for the source itself.
 */
package com.evrivo.core;

import java.io.InputStream;

public interface ResourceSource {
    public InputStream openStream(String name);
    String getName();
}
