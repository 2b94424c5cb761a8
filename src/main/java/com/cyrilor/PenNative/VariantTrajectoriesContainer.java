/*
 * Holds the vtrs array that GetVariantsTrajectories receives; it is null until filled.
 */
package com.cyrilor.PenNative;

public class VariantTrajectoriesContainer {

	public VariantTrajectory[]  vtrs = null;
}
