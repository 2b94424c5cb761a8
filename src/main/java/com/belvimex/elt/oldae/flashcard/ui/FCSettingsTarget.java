/*
 * Which settings screen a FlashCardView is built for: adding cards or detail settings.
 */
package com.belvimex.elt.oldae.flashcard.ui;

public enum FCSettingsTarget {
	ADD_CARDS,
	DETAIL_SETTINGS;
}
