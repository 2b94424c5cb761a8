/*
 * Forces a pull of ads and news in the background while the fragment's progress bar is visible.
 * When the pull is done, it hides the bar and reloads the news list.
 */
package com.belvimex.elt.oldae;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.LaunchApplication;

final class NewsRefreshTask extends AsyncTask {
    final NewsFragment fragment;


    NewsRefreshTask(final NewsFragment fragment) {
        super();
        this.fragment = fragment;
    }


    /**
     * Any exception is printed and logged, so the task always returns null and the list is still
     * reloaded afterwards.
     */
    private static Void pullAdsAndNews() {
        try {
            AdsManager.getInstance(LaunchApplication.getInstance()).forcePullAdsAndNews();
        } catch (final Exception e) {
            e.printStackTrace();

            Log.e("shdd", "While pulling news (ListNewsFragment) error: " + e.getMessage());
        }

        return null;
    }


    @Override
    protected Object doInBackground(final Object[] args) {
        return pullAdsAndNews();
    }


    @Override
    protected void onPostExecute(final Object result) {
        // The result is always null, so the cast to Void cannot fail.
        super.onPostExecute((Void) result);

        this.fragment.progressBar.setVisibility(View.INVISIBLE);

        // reload news list here
        this.fragment.loadNewsList();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
