/*
 * Maps 41 dimension names to int constants, with no methods or shared state. Every value from
 * 2131296256 through 2131296296 is used exactly once. The fields are listed alphabetically but the
 * values are not, so a name's position says nothing about its number.
 */
package android.support.v7.appcompat;

public final class R$dimen
{
  public static final int abc_action_bar_default_height = 2131296258;
  public static final int abc_action_bar_icon_vertical_padding = 2131296259;
  public static final int abc_action_bar_progress_bar_size = 2131296266;
  public static final int abc_action_bar_stacked_max_height = 2131296265;
  public static final int abc_action_bar_stacked_tab_max_width = 2131296257;
  public static final int abc_action_bar_subtitle_bottom_margin = 2131296263;
  public static final int abc_action_bar_subtitle_text_size = 2131296261;
  public static final int abc_action_bar_subtitle_top_margin = 2131296262;
  public static final int abc_action_bar_title_text_size = 2131296260;
  public static final int abc_action_button_min_width = 2131296264;
  /**
   * abc_config_prefDialogWidth holds the lowest value, 2131296256, even though it is the eleventh
   * field listed.
   */
  public static final int abc_config_prefDialogWidth = 2131296256;
  public static final int abc_dropdownitem_icon_width = 2131296272;
  public static final int abc_dropdownitem_text_padding_left = 2131296270;
  public static final int abc_dropdownitem_text_padding_right = 2131296271;
  public static final int abc_panel_menu_list_width = 2131296267;
  public static final int abc_search_view_preferred_width = 2131296269;
  public static final int abc_search_view_text_min_width = 2131296268;
  public static final int card_gradient_border = 2131296282;
  /**
   * card_height and the two card_webview sizes run from 2131296292 to 2131296294, while
   * card_width, listed just below them, sits one lower at 2131296291.
   */
  public static final int card_height = 2131296292;
  public static final int card_webview_height = 2131296293;
  public static final int card_webview_width = 2131296294;
  public static final int card_width = 2131296291;
  public static final int dialog_fixed_height_major = 2131296275;
  public static final int dialog_fixed_height_minor = 2131296276;
  public static final int dialog_fixed_width_major = 2131296273;
  public static final int dialog_fixed_width_minor = 2131296274;
  public static final int drawer_width = 2131296281;
  public static final int flashcard_bullet_size = 2131296290;
  public static final int flashcard_main_menu_list_item_height = 2131296284;
  /**
   * The flashcard_margin values rise with size: xsmall is 2131296285, then small, normal, large
   * and xlarge each add one, up to 2131296289, even though the fields appear alphabetically.
   */
  public static final int flashcard_margin_large = 2131296288;
  public static final int flashcard_margin_normal = 2131296287;
  public static final int flashcard_margin_small = 2131296286;
  public static final int flashcard_margin_xlarge = 2131296289;
  public static final int flashcard_margin_xsmall = 2131296285;
  public static final int flashcard_settings_list_item_height = 2131296283;
  public static final int ivs_dialog_margin_large = 2131296278;
  public static final int ivs_dialog_margin_small = 2131296277;
  /**
   * The two spacer weights take the top values in the set, 2131296295 and 2131296296.
   */
  public static final int left_right_spacer_weight_center = 2131296295;
  public static final int left_right_spacer_weight_twopanes = 2131296296;
  public static final int padding_text_item = 2131296279;
  public static final int padding_text_item_right = 2131296280;
}
