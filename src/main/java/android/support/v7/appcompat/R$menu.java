/*
 * Maps each menu name to a fixed int identifier held in a public static final field, with no
 * instances or methods.
 */
package android.support.v7.appcompat;

public final class R$menu {
    /**
     * Values rise by one per field in declaration order, from back_forward to words_always, so no
     * two menus share an identifier.
     */
    public static final int back_forward = 2131689472;
    public static final int favorites = 2131689473;
    public static final int flashcard_quiz = 2131689474;
    public static final int flashcard_settings = 2131689475;
    public static final int flashcard_settings_contextual_action_bar = 2131689476;
    public static final int flashcard_settings_contextual_float = 2131689477;
    public static final int history = 2131689478;
    public static final int manage = 2131689479;
    public static final int manage_action_mode = 2131689480;
    public static final int news = 2131689481;
    public static final int translation = 2131689482;
    public static final int words = 2131689483;
    public static final int words_always = 2131689484;
}
