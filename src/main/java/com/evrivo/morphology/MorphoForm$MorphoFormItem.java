package com.evrivo.morphology;

// one row of a morpho form table: label, optional middle column, the form itself
public class MorphoForm$MorphoFormItem
{
	public final String s;
	public final String q;
	public final String w;
	public final boolean same;

	/**
	 * Arguments keep the field order and are stored as given, nulls included.
	 */
	public MorphoForm$MorphoFormItem(String s, String q, String w, boolean same)
	{
		super();
		this.s = s;
		this.q = q;
		this.w = w;
		this.same = same;
	}
}
