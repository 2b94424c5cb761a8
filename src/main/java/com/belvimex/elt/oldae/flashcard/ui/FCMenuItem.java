/*
 * Immutable menu entry holding display text, an optional icon resource (null for none) and its
 * entry type.
 */
package com.belvimex.elt.oldae.flashcard.ui;

public final class FCMenuItem {
	public final String text;
	public final Integer iconRes;
	public final FCMenuItemType type;
	
	public FCMenuItem(String text, Integer iconRes, FCMenuItemType type) {
		this.text = text;
		this.iconRes = iconRes;
		this.type = type;
	}
}
