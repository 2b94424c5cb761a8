/*
 * Holds int identifiers for four raw resources, with consecutive values rising by one per field.
 */
package android.support.v7.appcompat;

public final class R$raw {
    public static final int catalog = 2131099648;
    public static final int descriptions = 2131099649;
    public static final int functions = 2131099650;
    public static final int info_sign = 2131099651;
}
