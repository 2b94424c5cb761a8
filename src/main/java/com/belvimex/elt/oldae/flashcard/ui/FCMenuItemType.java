/*
 * Kinds of menu rows: a non-clickable description row or one of three buttons.
 */
package com.belvimex.elt.oldae.flashcard.ui;

public enum FCMenuItemType {
	DESCRIPTION,
	BUTTON_START_TEST,
	BUTTON_DELETE_ALL,
	BUTTON_OPEN_SETTINGS;
}
