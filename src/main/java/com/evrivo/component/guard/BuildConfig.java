package com.evrivo.component.guard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
