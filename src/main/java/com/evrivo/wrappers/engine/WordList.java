package com.evrivo.wrappers.engine;

public abstract class WordList {
	/**
	 * @return type code of the list as defined in the engine
	 */
	public abstract int getTypeCode();
	
	public abstract String getText(int wordListTextInfo, int index);
	
	public abstract int getWordCount();
	public abstract int getIndexSize();
	/**
	 * getType and getFtsType are two readings of the same code returned by getTypeCode.
	 */
	public abstract JNIEngine$eWordListType getType();
    public abstract FullTextSearchType getFtsType();
}
