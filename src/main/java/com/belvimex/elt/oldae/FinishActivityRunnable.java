/*
 * Ends the catalog fragment's current action mode; it calls finish directly, so the fragment's
 * actionMode must be set when this runs.
 */
package com.belvimex.elt.oldae;

final class FinishActivityRunnable extends Object implements Runnable
{
    final CatalogoFragment fragment;
    FinishActivityRunnable( CatalogoFragment fragment1)
    {
        super();
        fragment = fragment1;
    }
    public final void run()
    {
            fragment.actionMode.finish();
    }
}
