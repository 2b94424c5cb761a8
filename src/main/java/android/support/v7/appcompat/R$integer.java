/*
 * Holds static int constants that other code reads to name integer resources by identifier.
 */
package android.support.v7.appcompat;

public final class R$integer
{

    public static final int abc_max_action_buttons = 0x7f0a0000;
    /**
     * Constants are not listed in value order, but each one holds a distinct value.
     */
    public static final int dict_max_length_input = 0x7f0a0004;
    public static final int flashcard_fade_progress_duration = 0x7f0a0002;
    public static final int flashcard_flip_duration = 0x7f0a0001;
    public static final int flashcard_long_fade_duration = 0x7f0a0003;

}
