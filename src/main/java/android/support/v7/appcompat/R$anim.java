/*
 * Holds one int constant per animation name, with no methods or state; the values run
 * consecutively from 2130968576 to 2130968604, rising by one in the alphabetical order the 29
 * fields are listed, so each name maps to a distinct number.
 */
package android.support.v7.appcompat;

/**
 * Every field is static final with a constant initializer, so Java copies these values into any
 * class that reads them when that class is compiled, and a changed number only reaches those
 * classes after they are recompiled.
 */
public final class R$anim
{
  /**
   * This is the lowest value, and each following field adds one; for example fade, six fields
   * later, is 2130968582.
   */
  public static final int abc_fade_in = 2130968576;
  public static final int abc_fade_out = 2130968577;
  public static final int abc_slide_in_bottom = 2130968578;
  public static final int abc_slide_in_top = 2130968579;
  public static final int abc_slide_out_bottom = 2130968580;
  public static final int abc_slide_out_top = 2130968581;
  public static final int fade = 2130968582;
  public static final int fade_in = 2130968583;
  public static final int fade_out = 2130968584;
  public static final int flashcard_flip_animation_in = 2130968585;
  public static final int flashcard_flip_animation_out = 2130968586;
  public static final int flashcard_tile_in = 2130968587;
  public static final int flashcards_layout_animation = 2130968588;
  public static final int grow_from_bottom = 2130968589;
  public static final int grow_from_bottomleft_to_topright = 2130968590;
  public static final int grow_from_bottomright_to_topleft = 2130968591;
  public static final int grow_from_top = 2130968592;
  public static final int grow_from_topleft_to_bottomright = 2130968593;
  public static final int grow_from_topright_to_bottomleft = 2130968594;
  public static final int layout_grid_fade = 2130968595;
  public static final int rail = 2130968596;
  public static final int shrink_from_bottom = 2130968597;
  public static final int shrink_from_bottomleft_to_topright = 2130968598;
  public static final int shrink_from_bottomright_to_topleft = 2130968599;
  public static final int shrink_from_top = 2130968600;
  public static final int shrink_from_topleft_to_bottomright = 2130968601;
  public static final int shrink_from_topright_to_bottomleft = 2130968602;
  public static final int toast_appear = 2130968603;
  public static final int toast_disappear = 2130968604;
}
