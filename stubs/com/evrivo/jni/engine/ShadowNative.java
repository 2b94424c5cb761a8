// Engine stand-in for the maker's native dictionary engine (libnative_engine.so): a Robolectric shadow of
// com.evrivo.jni.engine.Native answering from a plain UTF-8 base read from the given file (offset/length inside it).
// Base lines, tab-separated: "@key value" is a header of the dictionary (before the first "@list") or of the list;
// "@list" starts a word list; "@style bold italic rrggbb lang"; "@picture n base64"; "@sound n rate base64-pcm";
// any other line is "headword field..." with fields "<kind><style>:<text>": h/t/x open a paragraph (its other fields
// are set apart by a space), g text,
// p phonetics, l link to that entry of the list, z hidden block "label:text", i picture "n[:big]", s sound n,
// m empty link to that entry of the last list of type 0x600 (morphology articles),
// f flash card "list:entry:list:entry" (its front and back articles).
// A list whose lines start with ">" is a tree in file order (not sorted): each ">" is one folder level down, a line is
// a folder when the next one lies deeper; its words are the current folder's (entered by index, -1 back to the top),
// global indexes count all its lines.
// Header values that are no numbers are 4-letter codes, packed little-endian as the engine hands them out.
// The dictionary header "@engine n" is the engine's version (getEngineVersion), as the base opened last gives it.
package com.evrivo.jni.engine;

import com.evrivo.translation.SldStyleInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@Implements(Native.class)
public class ShadowNative {

    static final class WordList {
        final HashMap<String, String> head = new HashMap<String, String>();
        final ArrayList<String[]> rows = new ArrayList<String[]>();
        final ArrayList<int[]> refs = new ArrayList<int[]>();
        final ArrayList<String[]> all = new ArrayList<String[]>();
        final ArrayList<Integer> parent = new ArrayList<Integer>();
        final LinkedList<Integer> path = new LinkedList<Integer>();
    }

    @RealObject
    Native real;
    private final WordList dictionary = new WordList();
    private final ArrayList<WordList> lists = new ArrayList<WordList>();
    private final ArrayList<SldStyleInfo> styles = new ArrayList<SldStyleInfo>();
    private final HashMap<String, String[]> media = new HashMap<String, String[]>();
    private int fixed, current, word = -1, before;
    private static int engine;

    /**
     * Robolectric calls this in place of Native's static initializer, so with this empty body none
     * of that initializer's code runs when Native is loaded under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    static String key(String s) {
        return Normalizer.normalize(s == null ? "" : s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace("ß", "ss");
    }

    static int code(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.decode(value);
        } catch (NumberFormatException e) {
            int v = 0;
            for (int i = 0; i < value.length() && i < 4; i++) {
                v |= (value.charAt(i) & 0xff) << (8 * i);
            }
            return v;
        }
    }

    static List<String> tokens(String s) {
        ArrayList<String> result = new ArrayList<String>();
        for (String token : s.split("[^\\p{L}\\p{N}]+")) {
            if (token.length() > 0) {
                result.add(token);
            }
        }
        return result;
    }

    static int styleOf(String field) {
        int colon = field.indexOf(':');
        return colon > 1 ? Integer.parseInt(field.substring(1, colon)) : 0;
    }

    static String value(String field) {
        return field.substring(field.indexOf(':') + 1);
    }

    static int distance(String a, String b) {
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            d[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return d[b.length()];
    }

    static String letters(String s) {
        char[] c = key(s).replaceAll("[^\\p{L}\\p{N}]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private WordList list() {
        return lists.get(current);
    }

    private String[] row(int index) {
        return index >= 0 && index < list().rows.size() ? list().rows.get(index) : null;
    }

    private int head(WordList list, int type) {
        return code(list.head.get(String.valueOf(type)));
    }

    private int find(int index, String text, boolean exact) {
        ArrayList<String[]> rows = lists.get(index).rows;
        if (exact) {
            int found = -1;
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i)[0].equals(text)) {
                    return i;
                } else if (rows.get(i)[0].equalsIgnoreCase(text)) {
                    found = i;
                }
            }
            return found;
        }
        String k = key(text);
        int low = 0, high = rows.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (key(rows.get(middle)[0]).compareTo(k) < 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return Math.min(low, rows.size() - 1);
    }

    private int reverse() {
        for (int i = 0; i < fixed; i++) {
            WordList l = lists.get(i);
            if (head(l, 12) == head(list(), 12) && head(l, 10) == head(list(), 11) && head(l, 11) == head(list(), 10)) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<Integer> children(WordList l, int folder) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < l.parent.size(); i++) {
            if (l.parent.get(i) == folder) {
                result.add(i);
            }
        }
        return result;
    }

    // the words of a tree list are the current folder's, referring to their global indexes
    private void level(WordList l) {
        int folder = -1;
        for (int i : l.path) {
            folder = children(l, folder).get(i);
        }
        l.rows.clear();
        l.refs.clear();
        for (int i : children(l, folder)) {
            l.rows.add(l.all.get(i));
            l.refs.add(new int[] {lists.indexOf(l), i});
        }
    }

    private int field(int index, char kind) {
        String[] row = row(index);
        for (int i = 1; row != null && i < row.length; i++) {
            if (row[i].charAt(0) == kind) {
                return code(value(row[i]).split(":")[0]);
            }
        }
        return -1;
    }

    private int results(int source, List<Integer> found) {
        WordList from = lists.get(source), result = new WordList();
        result.head.putAll(from.head);
        result.head.put("12", "4");
        for (Integer i : found) {
            result.rows.add(from.rows.get(i));
            result.refs.add(new int[] {source, i});
        }
        if (lists.size() == fixed) {
            before = current;
        }
        lists.add(result);
        current = lists.size() - 1;
        word = -1;
        real.doUpdateSearch(-2);
        return 0;
    }

    private int similar(String query, int limit, int max) {
        ArrayList<Integer> found = new ArrayList<Integer>();
        ArrayList<String[]> rows = list().rows;
        for (int d = 0; d <= limit; d++) {
            for (int i = 0; i < rows.size() && found.size() < max; i++) {
                if (distance(key(rows.get(i)[0]), key(query)) == d) {
                    found.add(i);
                }
            }
        }
        return results(current, found);
    }

    private String prepare(String query, com.evrivo.morphology.jni.Native morphology) {
        StringBuilder result = new StringBuilder();
        for (String token : tokens(query)) {
            result.append(result.length() > 0 ? " " : "").append(key(token));
            String[] forms = morphology == null ? null : morphology.getBaseForms(token);
            for (int i = 0; forms != null && i < forms.length; i += 2) {
                result.append('|').append(key(forms[i]));
            }
        }
        return result.toString();
    }

    /** The lines of a base lying at offset/length inside the file (the whole file past offset when length is 0). */
    public static String[] readLines(String path, long offset, long length) throws java.io.IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        byte[] data = new byte[(int) (length > 0 ? length : file.length() - Math.max(offset, 0))];
        file.seek(Math.max(offset, 0));
        file.readFully(data);
        file.close();
        return new String(data, StandardCharsets.UTF_8).split("\r?\n");
    }

    @Implementation
    protected int open(String path, int level, long offset, long length) {
        try {
            WordList list = dictionary;
            for (String line : readLines(path, offset, length)) {
                String[] f = line.split("\t");
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                } else if (f[0].equals("@list")) {
                    lists.add(list = new WordList());
                } else if (f[0].equals("@style")) {
                    SldStyleInfo style = new SldStyleInfo();
                    style.setBold(code(f[1]));
                    style.setItalic(code(f[2]));
                    style.setColor(Integer.parseInt(f[3], 16));
                    style.setLanguage(code(f[4]));
                    style.setBackgroundColor(0xffffffff);
                    style.setVisible(true);
                    styles.add(style);
                } else if (f[0].equals("@picture") || f[0].equals("@sound")) {
                    media.put(f[0] + f[1], f);
                } else if (f[0].startsWith("@")) {
                    list.head.put(f[0].substring(1), f[1]);
                } else {
                    int depth = f[0].length() - f[0].replaceFirst("^>+", "").length();
                    f[0] = f[0].substring(depth);
                    list.rows.add(f);
                    list.all.add(f);
                    list.parent.add(depth);
                }
            }
            for (WordList l : lists) {
                LinkedList<Integer> above = new LinkedList<Integer>();
                for (int i = 0; i < l.all.size(); i++) {
                    int depth = l.parent.get(i);
                    while (above.size() > depth) {
                        above.removeLast();
                    }
                    l.parent.set(i, above.isEmpty() ? -1 : above.getLast());
                    above.add(i);
                }
                if (!l.all.isEmpty() && Collections.max(l.parent) >= 0) {
                    level(l);
                    continue;
                }
                l.all.clear();
                l.parent.clear();
                Collections.sort(l.rows, new Comparator<String[]>() {
                    public int compare(String[] a, String[] b) {
                        return strCmpA(a[0], b[0]);
                    }
                });
            }
            fixed = lists.size();
            engine = code(dictionary.head.get("engine"));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Implementation
    protected int getNumberOfList(int id) {
        return lists.size();
    }

    @Implementation
    protected int getCurrentWordList(int id) {
        return current;
    }

    @Implementation
    protected int setCurrentWordlist(int id, int index) {
        if (index < 0 || index >= lists.size()) {
            return 1;
        }
        current = index;
        word = -1;
        return 0;
    }

    @Implementation
    protected int getListHeaderInt(int id, int index, int type) {
        return index >= 0 && index < lists.size() ? head(lists.get(index), type) : 0;
    }

    @Implementation
    protected String getListHeaderString(int id, int index, int locale, int type) {
        return index >= 0 && index < lists.size() ? lists.get(index).head.get(String.valueOf(type)) : null;
    }

    @Implementation
    protected String getHeaderString(int id, int locale, int type) {
        return dictionary.head.get(String.valueOf(type));
    }

    @Implementation
    protected int getDictionaryID(int id) {
        return code(dictionary.head.get("id"));
    }

    @Implementation
    protected int getDictionaryMajorVersion(int id) {
        return code(dictionary.head.get("major"));
    }

    @Implementation
    protected int getDictionaryMinorVersion(int id) {
        return code(dictionary.head.get("minor"));
    }

    @Implementation
    protected static int getEngineVersion() {
        return engine;
    }

    @Implementation
    protected ArrayList getStyleInfo(int id) {
        return new ArrayList<SldStyleInfo>(styles);
    }

    @Implementation
    protected int getRealVariantIndexByTypeVariant(int id, int variant) {
        return variant == 0 ? 0 : -1;
    }

    @Implementation
    protected int getNumberOfWords(int id) {
        return list().rows.size();
    }

    @Implementation
    protected String getWordByIndex(int id, int index, int variant) {
        String[] row = row(index);
        if (row == null) {
            return null;
        }
        word = index;
        return variant == 0 ? row[0] : null;
    }

    @Implementation
    protected int getCurrentIndex(int id) {
        return word;
    }

    @Implementation
    protected int getCurrentGlobalIndex(int id) {
        return getRealGlobalIndex(id, word);
    }

    @Implementation
    protected int getRealGlobalIndex(int id, int index) {
        return index >= 0 && index < list().refs.size() ? list().refs.get(index)[1] : index;
    }

    @Implementation
    protected int getRealListIndex(int id, int index) {
        return index >= 0 && index < list().refs.size() ? list().refs.get(index)[0] : current;
    }

    @Implementation
    protected int getCurrentWordSoundIndex(int id) {
        return field(word, 's');
    }

    @Implementation
    protected int getCurrentWordPictureIndex(int id) {
        return field(word, 'i');
    }

    // the word, else the closest one after it in sort order
    @Implementation
    protected int getWordByText(int id, String text) {
        int found = find(current, text, true);
        return word = found >= 0 ? found : find(current, text, false);
    }

    @Implementation
    protected int getMostSimilarWordByText(int id, String text) {
        int found = find(current, text, false);
        return found >= 0 && key(list().rows.get(found)[0]).equals(key(text)) ? (word = found) : -1;
    }

    @Implementation
    protected int getWordByShowAndPartOfSpeech(int id, String show, String partOfSpeech, boolean lock) {
        return word = find(current, show, false);
    }

    @Implementation
    protected int getScrollIndex(int id, int index, String text) {
        return index >= 0 && index < lists.size() ? find(index, text, false) : -1;
    }

    @Implementation
    protected int getIdByLink(int id, int index, int wordIndex, int unused) {
        return index >= 0 && index < lists.size() && wordIndex >= 0 && wordIndex < lists.get(index).rows.size() ? wordIndex : -1;
    }

    @Implementation
    protected int strCmpA(String a, String b) {
        int c = key(a).compareTo(key(b));
        return c != 0 ? c : String.valueOf(a).compareTo(String.valueOf(b));
    }

    @Implementation
    protected int strICmp(String a, String b, int size) {
        return String.valueOf(a).toLowerCase(Locale.ROOT).compareTo(String.valueOf(b).toLowerCase(Locale.ROOT));
    }

    @Implementation
    protected boolean isSeparator(int id, int c) {
        return !Character.isLetterOrDigit(c);
    }

    @Implementation
    protected LinkedList tokenizeStringByDatabaseDelims(int id, String text) {
        return new LinkedList<String>(tokens(text));
    }

    @Implementation
    protected boolean isListSorted(int id, int index) {
        return index < fixed;
    }

    @Implementation
    protected LinkedList getCurrentPath(int id) {
        return new LinkedList<Integer>(list().path);
    }

    // the folders down to the word, each by its index in its folder, then the word's
    @Implementation
    protected LinkedList getPathsByGlobalIndex(int id, int index) {
        WordList l = list();
        if (index < 0 || index >= l.all.size()) {
            return new LinkedList<Integer>(Collections.singletonList(index));
        }
        LinkedList<Integer> path = new LinkedList<Integer>();
        for (int i = index; i >= 0; i = l.parent.get(i)) {
            path.addFirst(children(l, l.parent.get(i)).indexOf(i));
        }
        return path;
    }

    @Implementation
    protected boolean hasHierarchy(int id, int index) {
        return index >= 0 && index < list().refs.size() && list().parent.contains(list().refs.get(index)[1]);
    }

    // enters the folder of the current folder's word, -1 goes back to the top
    @Implementation
    protected int setCatalog(int id, int index) {
        if (index >= 0 && !hasHierarchy(id, index)) {
            return 1;
        }
        if (index < 0) {
            list().path.clear();
        } else {
            list().path.add(index);
        }
        word = -1;
        if (list().all.size() > 0) {
            level(list());
        }
        return 0;
    }

    @Implementation
    protected byte[] getHistoryElementRaw(int id, int index) {
        String[] row = row(index);
        return row == null ? null : row[0].getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected int checkHistoryElementRaw(int id, byte[] data) {
        int found = data == null ? -1 : find(current, new String(data, StandardCharsets.UTF_8), true);
        return found < 0 ? -1 : (word = found);
    }

    @Implementation
    protected boolean switchCurrentDirection(int id) {
        int reverse = reverse();
        if (reverse < 0) {
            return false;
        }
        setCurrentWordlist(id, reverse);
        return true;
    }

    @Implementation
    protected boolean switchDirection(int id, String query) {
        int reverse = reverse();
        if (reverse < 0 || find(current, query, true) >= 0 || find(reverse, query, true) < 0) {
            return false;
        }
        setCurrentWordlist(id, reverse);
        return true;
    }

    @Implementation
    protected void resetSearch(int id) {
        if (current >= fixed) {
            current = before;
            word = -1;
        }
        while (lists.size() > fixed) {
            lists.remove(lists.size() - 1);
        }
    }

    @Implementation
    protected int prepareQueryAndDoWildCardSearch(int id, int index, String pattern, int max, boolean letter, Object matrix) {
        index = index >= 0 && index < fixed ? index : current;
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern p = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        ArrayList<Integer> found = new ArrayList<Integer>();
        ArrayList<String[]> rows = lists.get(index).rows;
        for (int i = 0; i < rows.size() && found.size() < max; i++) {
            if (p.matcher(rows.get(i)[0]).matches()) {
                found.add(i);
            }
        }
        return results(index, found);
    }

    @Implementation
    protected int doFuzzySearch(int id, String query, int max, int flags) {
        return similar(query, Math.max(1, query.length() / 3), max);
    }

    @Implementation
    protected int doSpellingSearch(int id, String query) {
        return similar(query, 2, 10);
    }

    @Implementation
    protected int doAnagramSearch(int id, String query) {
        ArrayList<Integer> found = new ArrayList<Integer>();
        ArrayList<String[]> rows = list().rows;
        for (int i = 0; i < rows.size(); i++) {
            if (letters(rows.get(i)[0]).equals(letters(query))) {
                found.add(i);
            }
        }
        return results(current, found);
    }

    @Implementation
    protected String prepareQueryForFullTextSearch(int id, String query, int flags) {
        return prepare(query, null);
    }

    @Implementation
    protected String prepareQueryForFullTextSearch(int id, String query, int flags, Object morphology) {
        return prepare(query, (com.evrivo.morphology.jni.Native) morphology);
    }

    @Implementation
    protected int doFullTextSearch(int id, String query, int max) {
        int source = current;
        for (int i = 0; i < fixed; i++) {
            WordList l = lists.get(i);
            if (head(l, 12) == 1 && head(l, 10) == head(list(), 10) && head(l, 11) == head(list(), 11)) {
                source = i;
            }
        }
        ArrayList<Integer> found = new ArrayList<Integer>();
        ArrayList<String[]> rows = lists.get(source).rows;
        for (int i = 0; i < rows.size() && found.size() < max; i++) {
            HashSet<String> words = new HashSet<String>();
            for (String field : rows.get(i)) {
                words.addAll(tokens(key(value(field))));
            }
            boolean all = query.trim().length() > 0;
            for (String part : query.trim().split(" +")) {
                all &= !Collections.disjoint(words, Arrays.asList(key(part).split("\\|")));
            }
            if (all) {
                found.add(i);
            }
        }
        return results(source, found);
    }

    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int id, String query, int flags) {
        return prepare(query, null).split(" ");
    }

    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int id, String query, Object morphology) {
        return prepare(query, (com.evrivo.morphology.jni.Native) morphology).split(" ");
    }

    @Implementation
    protected int sortSearchListRelevant(int id, int index, String query, Object[] patterns, int flags) {
        final HashSet<String> words = new HashSet<String>();
        for (Object pattern : patterns) {
            words.addAll(Arrays.asList(String.valueOf(pattern).split("\\|")));
        }
        final WordList l = lists.get(index >= 0 && index < lists.size() ? index : current);
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < l.rows.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Boolean.compare(!words.contains(key(l.rows.get(a)[0])), !words.contains(key(l.rows.get(b)[0])));
            }
        });
        ArrayList<String[]> rows = new ArrayList<String[]>();
        ArrayList<int[]> refs = new ArrayList<int[]>();
        for (Integer i : order) {
            rows.add(l.rows.get(i));
            if (i < l.refs.size()) {
                refs.add(l.refs.get(i));
            }
        }
        l.rows.clear();
        l.rows.addAll(rows);
        l.refs.clear();
        l.refs.addAll(refs);
        return 0;
    }

    @Implementation
    protected int translateWord(int id, int index) {
        String[] row = row(index);
        if (row == null) {
            return 1;
        }
        int list = getRealListIndex(id, index);
        real.flagTranslation(0);
        int paragraph = -1;
        for (int i = 1; i < row.length; i++) {
            char kind = row[i].charAt(0);
            int style = styleOf(row[i]);
            String text = value(row[i]);
            if ("htx".indexOf(kind) >= 0) {
                if (paragraph >= 0) {
                    real.buildParagraph("", paragraph, 1, 0, 0, 0, 0, 0, 0);
                }
                real.buildParagraph("", paragraph = style, 0, 0, 0, 0, 0, 0, 0);
            } else if (paragraph >= 0) {
                real.buildText(" ", style); // fields of one paragraph stand apart, as in a base's text
            }
            if (kind == 'p') {
                real.buildPhonetic(text, style);
            } else if (kind == 'l') {
                real.buildLink("", style, 0, list, find(list, text, true), "", 0, text, 0);
                real.buildText(text, style);
                real.buildLink("", style, 1, list, 0, "", 0, text, 0);
            } else if (kind == 'm') {
                int forms = fixed - 1;
                while (forms > 0 && head(lists.get(forms), 12) != 0x600) {
                    forms--;
                }
                real.buildLink("", style, 0, forms, find(forms, text, true), "", 0, text, 0);
                real.buildLink("", style, 1, forms, 0, "", 0, text, 0);
            } else if (kind == 'z') {
                String[] part = text.split(":", 2);
                real.buildHideBlock("", style, 0, part[0], 0);
                real.buildText(part[1], style);
                real.buildHideBlock("", style, 1, part[0], 0);
            } else if (kind == 'i') {
                String[] part = text.split(":");
                real.buildImage(style, code(part[0]), part.length > 1 ? code(part[1]) : -1, 0, -1, -1);
            } else if (kind == 's') {
                real.buildSound(style, code(text), 0, text, 0, 0, null);
            } else if (kind == 'f') {
                String[] part = text.split(":");
                real.addFlashCardsLink(code(part[0]), code(part[1]), code(part[2]), code(part[3]), style, 0);
            } else {
                real.buildText(text, style);
            }
        }
        if (paragraph >= 0) {
            real.buildParagraph("", paragraph, 1, 0, 0, 0, 0, 0, 0);
        }
        real.flagTranslation(65535);
        return 0;
    }

    @Implementation
    protected byte[] getWordPicture(int id, int index, int scale) {
        String[] f = media.get("@picture" + index);
        return f == null ? null : Base64.getDecoder().decode(f[2]);
    }

    @Implementation
    protected int playSoundByIndex(int id, int index, int list, int play, int variant) {
        String[] f = media.get("@sound" + index);
        if (f == null || real.getLauncher() == null) {
            return 1;
        }
        real.buildSound(Base64.getDecoder().decode(f[3]), 2, code(f[2]));
        return 0;
    }
}
