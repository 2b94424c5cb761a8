// Stand-in for appcompat-v7's android.support.v7.view.ActionMode (not served): the members the app calls on it.
package android.support.v7.view;

public abstract class ActionMode {
    public abstract void setTitle(CharSequence title);

    public abstract void invalidate();

    public abstract void finish();
}
