/*
 * Shows the flashcard menu list and forwards item clicks to the hosting activity through
 * SelectionModeCallback. When the provider has no cards, it hides the list and shows a
 * brand-supplied empty message instead. The activity toggles which items are enabled through
 * setNormalMode.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCMenuAdapter;
import com.evrivo.brand.DictionaryProfile;

public class FCMainFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private FCMenuAdapter adapter;
    private SelectionModeCallback activityListener;
    private TextView emptyMessage;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight to adapter menu items; the activity decides what each item does.
        FCMenuItem item = adapter.getMenuItem(position);
        activityListener.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.list);
        adapter = new FCMenuAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // emptyMessage comes from onCreateView, which runs first, so both views exist here.
        // INVISIBLE keeps the hidden view's space in the layout.
        if(FlashCardProvider.getInstance().getCards().isEmpty())
            showEmptyState();
        else {
            emptyMessage.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // The host activity must implement SelectionModeCallback, since every item click is
        // forwarded to it; any other host makes view creation throw.
        if (getActivity() instanceof SelectionModeCallback){
            activityListener = (SelectionModeCallback) getActivity();
            view = inflater.inflate(R.layout.mflashcard_main_view, container);
            emptyMessage = (TextView) view.findViewById(R.id.tv_on_all_cards_delete_complete);
            emptyMessage.setText(DictionaryProfile.getInstance().getEmptyFlashcardsMessage(inflater.getContext()));
        }
        else throw new IllegalArgumentException("Parent activity of " + getClass().getCanonicalName() + " must implements " + SelectionModeCallback.class.getCanonicalName());
        return view;
    }

    /**
     * Needs the views set up in onCreateView and onViewCreated, so calling it before the view
     * exists would dereference null fields.
     */
    public final void showEmptyState() {
        emptyMessage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    public final void setNormalMode(boolean enabled) {
        // Notifying the adapter redraws the list so the new enabled state shows.
        adapter.setItemsEnabled(enabled);
        adapter.notifyDataSetChanged();
    }
}
