/*
 * Indexed source of titles: callers ask for the count, then a title by index.
 */
package com.evrivo.core2;

public interface ItemSource {

    int getCount();

    String getTitle(int index);

}
