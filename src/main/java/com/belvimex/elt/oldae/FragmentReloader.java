/*
 * Runnable that reloads the held NewsFragment's news list each time it runs.
 */
package com.belvimex.elt.oldae;

final class FragmentReloader implements Runnable {
    final NewsFragment fragment;


    FragmentReloader(final NewsFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void run() {
        this.fragment.loadNewsList();
    }
}
