/*
 * A variant: 2D x_ and y_ arrays, gab_unit values, group, usage and symbol, defaulting to -1 and
 * '\0'.
 */
package com.cyrilor.PenNative;

public class VariantTrajectory {

	public int x_[][] = null;
	public int y_[][] = null;
	public int gab_unit_x = 0;
	public int gab_unit_y = 0;
	public int group_ind_ = -1;
	public int usage_ = -1;
	public char symb_ = '\0';
	
}
