// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (not served): r7's FragmentActivity
// handing out the platform action bar (from the window decor of an action-bar theme) through the ActionBar wrapper.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}
