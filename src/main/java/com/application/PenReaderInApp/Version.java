/*
 * Holds the display version string in a mutable public static field.
 */
package com.application.PenReaderInApp;

public class Version {
	public static String versionString = "PenReader v 1.2.4";
}
