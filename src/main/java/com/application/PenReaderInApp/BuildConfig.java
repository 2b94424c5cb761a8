package com.application.PenReaderInApp;

public final class BuildConfig {
}
