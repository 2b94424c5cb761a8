/*
 * Immutable pairing of a name with an item list, though the list itself stays mutable.
 */
package com.evrivo.morphology;

import java.util.ArrayList;

public class MorphoForm
{
	public final String name;
	public final ArrayList items;

	public MorphoForm(String name, ArrayList items)
	{
		super();
		this.name = name;
		this.items = items;
	}
}
