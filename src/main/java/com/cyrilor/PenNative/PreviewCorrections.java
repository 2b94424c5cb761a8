/*
 * Per-stroke shifts and slant tangents plus baseline offsets, filled by
 * GetPreviewStrokesParameters.
 */
package com.cyrilor.PenNative;

public class PreviewCorrections {

	public int[] addx = null;
	public int[] addy = null;
	public int blyd;
	public int blyp;
	public float[] tg = null;  // inclination tangent per stroke
	public boolean baselines_undefined=false;
}
