/*
 * Contract for the host activity: it receives the drawer's selected item and reports the current
 * screen.
 */
package com.belvimex.elt.oldae;

public interface DrawerActivity {
    public void setSelectedItem(DrawerItem item);
    public InfoType getCurrentScreen();
}
