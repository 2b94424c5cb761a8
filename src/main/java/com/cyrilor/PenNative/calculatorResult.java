package com.cyrilor.PenNative;

/**
 * Passed to crCalculateFromString as result_o; both fields start at zero.
 */
public class calculatorResult {
	public int error_result; // error result status
	public double calc_result; // double digit result 
}
