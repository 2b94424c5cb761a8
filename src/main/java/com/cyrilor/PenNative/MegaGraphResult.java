/*
 * Plain holder of three public char fields with no behavior; callers set and read them directly.
 */
package com.cyrilor.PenNative;

public class MegaGraphResult
{
  public char kill_first_n_stokes_;
  public char parser_status_;
  public char kill_all_strokes_;
}
