/*
 * Orders language parameter objects by name using String's case-sensitive natural order. The
 * holder passed to the constructor is ignored, and an element that is not a LanguageParametersBase
 * throws ClassCastException.
 */
package com.application.PenReaderInApp;

import com.cyrilor.PenNative.LanguageParametersBase;

import java.util.Comparator;

final class LanguageNameComparator implements Comparator {
	LanguageNameComparator(languagesParametersHolderSimple sLanguages){
	}
	
	@Override
	public final int compare(Object first, Object second) {
		LanguageParametersBase object1 = (LanguageParametersBase)first;
		LanguageParametersBase object2 = (LanguageParametersBase)second;
		return object1.name.compareTo(object2.name);
	}
}
