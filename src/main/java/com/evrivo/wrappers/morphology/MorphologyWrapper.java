/*
 * Wraps a native morphology engine. open creates the engine on first use and opens it, and the
 * lookup methods then forward to it. getBaseForms regroups the flat native result into one entry
 * per base form. Every method except open and close dereferences the engine, so open must come
 * first.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.core2.DictionaryException;
import com.evrivo.core2.ItemSource;
import com.evrivo.core.AppUtils;
import com.evrivo.morphology.BaseFormEntry;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.MorphoForm$MorphoFormItem;
import com.evrivo.morphology.jni.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MorphologyWrapper {

	Native nativeEngine;

    public final ArrayList getMorphoForms(String dictionaryFile, String morphologyFile) {
        // The two class objects are handed to the native side, which builds the returned list.
        return nativeEngine.morphoformsGetInfo(dictionaryFile, morphologyFile, MorphoForm.class, MorphoForm$MorphoFormItem.class);
    }

    public final void close() {
		if (nativeEngine != null) {
			nativeEngine.close();
		}
	}

	public final void open(String path, long offset, long length) throws DictionaryException {
		// The Native object is reused across opens and is created only once.
		if (nativeEngine == null) {
			nativeEngine = new Native();
		}
		int errorId = nativeEngine.open(path, offset, length);
		if (errorId != 0) {
			throw new DictionaryException();
		}
	}

	public final BaseFormEntry[] getBaseForms(String originalWord) {
		BaseFormEntry[] result = null;
        // The word goes through AppUtils.wrapTextForHtml before the native lookup.
        originalWord = AppUtils.wrapTextForHtml(originalWord, false);
		String[] forms = nativeEngine.getBaseForms(originalWord);
		if(forms == null) {
			return null;
		}
		// Reorganize the array
		
		// Using HashMap, keys are the base forms, values are the lists of forms
		HashMap<String, ArrayList<String>> formsMap = new HashMap<String, ArrayList<String>>();
		
		// The native array alternates a base form and one of its forms; an odd trailing element is
		// skipped because length / 2 rounds down. For example, [go, went, go, gone, go, went]
		// becomes go -> [went, gone], with duplicates dropped.
		for(int i = 0; i < forms.length / 2; i++) {
			ArrayList<String> formList = formsMap.get(forms[i * 2]);
			if(formList == null) {
				formList = new ArrayList<String>();
			}
			if(!formList.contains(forms[i * 2 + 1])){
				formList.add(forms[i * 2 + 1]);
			}
			formsMap.put(forms[i * 2], formList);
		}
		
		// One entry per distinct base form. Their order follows HashMap iteration and is not the
		// native order.
		result = new BaseFormEntry[formsMap.size()];
		
		int count = 0;
		Set<String> keys = formsMap.keySet();
		for (Iterator<String> i = keys.iterator(); i.hasNext();) {
			result[count] = new BaseFormEntry();
			result[count].baseForm = i.next();
			ArrayList<String> formList = formsMap.get(result[count].baseForm);
			result[count].forms = formList.toArray(new String[formList.size()]);
			count++;
		}

		return result;
	}

	public final Native getNativeEngine() {
		return nativeEngine;
	}

	public final HashSet<String> lookupVariants(String originalWord) {
        return nativeEngine.getVariants(originalWord);
	}

	public final ItemSource getInfoSource() {
		return new MorphologyInfoSource(this);
	}
}
