/*
 * Presents one of the engine's word lists, identified by index, as a WordList. Every getter asks
 * the native engine again on each call. getTypeCode, getType and getFtsType all read the same
 * header field and only decode it differently.
 */
package com.evrivo.wrappers.engine;

final class JNIEngineWordList
extends WordList {
	final JNIEngine engine;
	final int index;
	JNIEngineWordList(JNIEngine engine, int index) {
		super();
		this.engine = engine;
		this.index = index;
	}
	
	@Override
	public final int getTypeCode() {
		return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 12/*type*/);
	}
	@Override
	public final String getText(int wordIndex, int type) {
		// Passes the list index directly and does not pass the engine id.
		return engine.nativeEngine.getListLocalizedText(index, wordIndex, type);
	}
	@Override
	public final int getWordCount() {
		return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 10/*wordCount*/);
	}
	@Override
	public final int getIndexSize() {
		return engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 11/*indexSize*/);
	}
	@Override
	public final JNIEngine$eWordListType getType() {
		// Decoded into a broad category; codes 0x0100 to 0x01FF become FULL_SEARCH_TEXT.
		return JNIEngine$eWordListType.fromCode(engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 12/*type*/));
	}
	@Override
    public final FullTextSearchType getFtsType() {
        // The same type code, decoded into a full-text-search kind; codes outside 256 to 511
        // become NotFullTextSearch.
        return FullTextSearchType.fromCode(engine.nativeEngine.getListHeaderInt(engine.nativeEngine.getId(), index, 12/*type*/));
    }
}
