/*
 * Declares the native methods of a morphology library, which the static block loads when the class
 * is first initialised; open takes a path plus an offset and a length.
 */
package com.evrivo.morphology.jni;

import com.evrivo.core.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class Native {

    static {
        AppUtils.loadNativeLibrary("native_morphology", "libnative_morphology.so");
    }

    public native int open(String path, long offset, long length);

    public native void close();

    public native String[] getBaseForms(String word);

    public native HashSet<String> getVariants(String baseForm);

    public native ArrayList morphoformsGetInfo(String word, String category, Class formClass, Class itemClass);

    public native int getHeaderInt(int type);

    public native String getHeaderString(int type);
}
