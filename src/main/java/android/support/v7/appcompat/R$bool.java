/*
 * Maps seven names to distinct int constants; there is no logic here.
 */
package android.support.v7.appcompat;

public final class R$bool
{
  public static final int abc_action_bar_embed_tabs_pre_jb = 2131165184;
  public static final int abc_action_bar_expanded_action_views_exclusive = 2131165185;
  /**
   * The values do not follow the listed order: this abc_config group runs backwards, from
   * 2131165189 down to 2131165187.
   */
  public static final int abc_config_actionMenuItemAllCaps = 2131165189;
  public static final int abc_config_allowActionMenuItemTextWithIcon = 2131165188;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131165187;
  public static final int abc_split_action_bar_is_narrow = 2131165186;
  public static final int isTablet = 2131165190;
}
