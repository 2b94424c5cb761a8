package com.evrivo.core;

// registration mode handed to the engine (one-based; the engine takes it zero-based)
public final class RegistrationState {
    /**
     * Starts at 1, the lowest value of this one-based numbering.
     */
    public static int mode = 1;

    private RegistrationState() {
    }
}
