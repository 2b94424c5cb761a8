/*
 * Lists search kinds; UNDEFINED is the starting mode of SearchSettings2.
 */
package com.evrivo.core;

public enum SearchMode {
	UNDEFINED,
	WILDCARD,
	FTS
	;
}
