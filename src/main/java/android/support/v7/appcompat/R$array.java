/*
 * Maps five array names to distinct int constants; month holds the lowest value, not the first
 * field.
 */
package android.support.v7.appcompat;

public final class R$array
{
  public static final int languages_names = 2131623939;
  public static final int languages_values = 2131623940;
  public static final int month = 2131623936;
  public static final int pane_content_names = 2131623937;
  public static final int pane_content_values = 2131623938;
}
