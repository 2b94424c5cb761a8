/*
 * Decodes a raw word-list type code from the engine into a coarse list category.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.brand.DictionaryProfile;

public enum JNIEngine$eWordListType {
	UNKNOWN,
	DICTIONARY,
	CATALOG,
	ADDITIONAL_INFO,
	REGULAR_SEARCH,
	FULL_SEARCH_TEXT,
	HIDDEN,
	MORPHOLOGY_BASE_FORM,
	MORPHOLOGY_INFLECTION_FORM,
	MORPHOLOGY_ARTICLES,
	ARTICLES_HIDE_INFO,
	IN_APP,
	FULL_TEXT_AUXILIARY,
	;
	public static JNIEngine$eWordListType fromCode(int code) {
		// The tests run in order and the first match wins. For example, 0x0150 gives
		// FULL_SEARCH_TEXT, while 0x0201, 0 and 0x0700 give UNKNOWN. Codes from 0x0300 to 0x03FF
		// depend on the profile singleton: they are ADDITIONAL_INFO only when that code is
		// enabled, otherwise UNKNOWN.
		return code == 0x0001 ? DICTIONARY :
			code == 0x0002 ? CATALOG :
				code == 0x0003 ? ADDITIONAL_INFO :
					code == (0x0004) ? REGULAR_SEARCH :
						(code >= 0x0100 && code <= 0x01FF) ? FULL_SEARCH_TEXT :
							code == (0x0200) ? HIDDEN :
								code == (0x0202) ? MORPHOLOGY_BASE_FORM :
									code == (0x0203) ? MORPHOLOGY_INFLECTION_FORM :
										(code >= 0x0300 && code <= 0x03FF) ? (DictionaryProfile.getInstance().isDictionaryEnabled(code)) ? ADDITIONAL_INFO : JNIEngine$eWordListType.UNKNOWN :
                                            code == (0x0600) ? MORPHOLOGY_ARTICLES :
                                            code == (0x0601) ? ARTICLES_HIDE_INFO :
										    code == (0x0605) ? IN_APP :
                                            code == (0x0606) ? FULL_TEXT_AUXILIARY
                                                   : UNKNOWN;
	}
}
