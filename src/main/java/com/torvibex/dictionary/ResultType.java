package com.torvibex.dictionary;

/**
 * Declaration order fixes the ordinals; ItemTypeSwitchMap reads ordinals at load time, so
 * reordering keeps its mapping.
 */
public enum ResultType {
	WORD, ITEM, ADD
}
