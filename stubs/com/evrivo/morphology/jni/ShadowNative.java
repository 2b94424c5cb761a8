// Morphology stand-in for the maker's native morphology: a Robolectric shadow of com.evrivo.morphology.jni.Native
// answering from a plain UTF-8 file read from the given path (offset/length inside it). Lines, tab-separated:
// "@key value" headers (0 title, 5 language as a 4-letter code packed little-endian, like the engine's),
// other lines one form each: "base category table label column2 form".
package com.evrivo.morphology.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

@Implements(Native.class)
public class ShadowNative {

    private final HashMap<String, String> head = new HashMap<String, String>();
    private final ArrayList<String[]> rows = new ArrayList<String[]>();

    /**
     * Robolectric calls this empty method instead of Native's own static initializer, so none of
     * Native's static setup runs while this shadow is in use.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int open(String path, long offset, long length) {
        try {
            for (String line : com.evrivo.jni.engine.ShadowNative.readLines(path, offset, length)) {
                String[] f = line.split("\t");
                if (line.startsWith("@")) {
                    head.put(f[0].substring(1), f[1]);
                } else if (f.length == 6) {
                    rows.add(f);
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Implementation
    protected void close() {
        rows.clear();
    }

    @Implementation
    protected String[] getBaseForms(String word) {
        LinkedHashSet<String> pairs = new LinkedHashSet<String>();
        for (String[] r : rows) {
            if (r[5].equalsIgnoreCase(word)) {
                pairs.add(r[0] + "\t" + r[1]);
            }
        }
        ArrayList<String> result = new ArrayList<String>();
        for (String pair : pairs) {
            result.addAll(Arrays.asList(pair.split("\t")));
        }
        return result.toArray(new String[0]);
    }

    @Implementation
    protected HashSet<String> getVariants(String baseForm) {
        HashSet<String> result = new HashSet<String>();
        for (String[] r : rows) {
            if (r[0].equalsIgnoreCase(baseForm)) {
                result.add(r[5]);
            }
        }
        return result;
    }

    @Implementation
    protected ArrayList morphoformsGetInfo(String word, String category, Class formClass, Class itemClass) {
        LinkedHashMap<String, ArrayList> tables = new LinkedHashMap<String, ArrayList>();
        ArrayList result = new ArrayList();
        try {
            for (String[] r : rows) {
                if (r[0].equalsIgnoreCase(word) && r[1].equals(category)) {
                    if (!tables.containsKey(r[2])) {
                        tables.put(r[2], new ArrayList());
                    }
                    tables.get(r[2]).add(itemClass.getConstructor(String.class, String.class, String.class, boolean.class)
                            .newInstance(r[3], r[4], r[5], r[5].equals(r[0])));
                }
            }
            for (Map.Entry<String, ArrayList> table : tables.entrySet()) {
                result.add(formClass.getConstructor(String.class, ArrayList.class).newInstance(table.getKey(), table.getValue()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Implementation
    protected int getHeaderInt(int type) {
        String value = head.get(String.valueOf(type));
        int v = 0;
        for (int i = 0; value != null && i < value.length() && i < 4; i++) {
            v |= (value.charAt(i) & 0xff) << (8 * i);
        }
        return v;
    }

    @Implementation
    protected String getHeaderString(int type) {
        return head.get(String.valueOf(type));
    }
}
