// Stand-in for svg-android's com.larvalabs.svgandroid.SVGParseException (not served): an SVG that could not be read.
package com.larvalabs.svgandroid;

public class SVGParseException extends Exception {
    public SVGParseException(String message) {
        super(message);
    }

    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
