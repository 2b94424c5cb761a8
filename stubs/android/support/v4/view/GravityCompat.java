// Stand-in for support-v4's android.support.v4.view.GravityCompat (newer than the served r7): the platform's relative gravity.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
}
