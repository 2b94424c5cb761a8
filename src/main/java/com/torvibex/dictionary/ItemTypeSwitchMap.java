/*
 * Maps ResultType ordinals to case numbers ITEM 1, WORD 2, ADD 3; with the declared order the
 * array reads 2, 1, 3.
 */
package com.torvibex.dictionary;

final class ItemTypeSwitchMap {
	static final int[] $SwitchMap$com$paragon$dictionary$ResultType = new int[ResultType
			.values().length];

	static {
		// Each NoSuchFieldError catch lets the table load even if that constant is missing from
		// the runtime enum.
		try {
			$SwitchMap$com$paragon$dictionary$ResultType[ResultType.ITEM
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$paragon$dictionary$ResultType[ResultType.WORD
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$paragon$dictionary$ResultType[ResultType.ADD
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
