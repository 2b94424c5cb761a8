package com.evrivo.wrappers.engine;

// alphabet of a word list or a text, as the engine numbers them (the ordinal)
public enum Alphabet {
	EAlphabet_Unknown,
	EAlphabet_Chin_Hierogliph,
	EAlphabet_Chin_Pinyin,
	EAlphabet_Japa_Kana,
	EAlphabet_Japa_Kanji,
	EAlphabet_Japa_Romanji,
	EAlphabet_Kore_Hangul,
	EAlphabet_Kore_Pinyin,
	;
	/**
	 * Codes 0, negative and at or past the number of values all give EAlphabet_Unknown. For
	 * example, 3 gives EAlphabet_Japa_Kana and 8 gives Unknown.
	 */
	public static Alphabet fromCode(int code) {
		Alphabet[] values = values();
		return code > 0 && code < values.length ? values[code] : EAlphabet_Unknown;
	}
}
