/*
 * Holds two int constants, ONE = 1 and TWO = 2, which are also collected in VALUES.
 */
package com.belvimex.elt.oldae;

public final class DownloadChoice {
	public static final int ONE = 1;
	public static final int TWO = 2;
	private static final int[] VALUES = new int[]{ONE, TWO};

	protected DownloadChoice() {
	}
}
