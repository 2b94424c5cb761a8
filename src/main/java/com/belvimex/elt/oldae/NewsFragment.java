/*
 * Lists the news stored on the device and passes clicked items on. At start it shows the stored
 * news at once and runs NewsRefreshTask on the thread pool. loadNewsList can run again to swap in
 * a new cursor, and on each run it opens the item named by a pending news notification. A click
 * marks the item read, selects it and posts the notifier and the reloader.
 */
package com.belvimex.elt.oldae;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvibex.component.news.AdsManager;
import com.torvibex.component.news.NewsItemDB;

/**
 * The list of news; a selected item goes to the listener (the news activity).
 */
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener {
    View progressBar;
    /**
     * Set by the activity after the layout is inflated; it receives the selected items.
     */
    NewsItemListener listener;
    private ListView listView;
    private NewsListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mnews_view, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.news_empty_stub));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored news appear at once while the refresh task runs in the background.
        loadNewsList();
        AppHelper.executeTask(new NewsRefreshTask(this));
    }

    final void loadNewsList() {
        // A late call after the fragment has left its activity does nothing.
        if (getActivity() == null) {
            return;
        }
        Cursor cursor = AdsManager.getInstance(getActivity().getApplicationContext()).getNews();
        // The adapter is created only once; later loads just swap in the new cursor.
        if (adapter == null) {
            listView.setAdapter(adapter = new NewsListAdapter(this, getActivity(), cursor));
        } else {
            adapter.swapCursor(cursor);
        }
        // a news notification names the item to open
        if (PendingAction.isPending(PendingAction.NOTIFICATION_NEWS)) {
            // takePending consumes the pending action, so the notification opens its item only
            // once; its value is the news id.
            int id = ((Integer) PendingAction.takePending().second).intValue();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A row whose id matches goes through the same path as a user click.
                if (adapter.getItemId(i) == id) {
                    onItemClick(listView, null, i, id);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsItemDB item = (NewsItemDB) adapter.getItem(position);
        AdsManager.getInstance(getActivity().getApplicationContext()).markAsRead(item);
        adapter.setSelectedItem(item);
        // Both runnables are posted to the list's queue, so they run after this click handler
        // returns, the notifier first.
        listView.post(new NewsItemNotifier(this, item));
        listView.post(new FragmentReloader(this));
    }
}
