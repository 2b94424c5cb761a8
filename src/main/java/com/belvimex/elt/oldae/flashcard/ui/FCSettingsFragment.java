/*
 * Lists the provider's CardBox decks, sorted by score or by name according to a radio group, and
 * supports deleting, select-all toggling and an info dialog. The host activity must implement
 * CardSelectionListener and SettingsChangeListener, which onCreateView checks. Changes are saved
 * to the provider after each delete and on pause.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogArgs;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCCardListAdapter;
import com.evrivo.brand.DictionaryProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FCSettingsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    FCCardListAdapter adapter;
    private FlashcardSettingsArgs arguments;
    ListView listView;
    CardSelectionListener settingsListener;
    private SelectionMode mode;
    private SettingsChangeListener modeListener;
    /**
     * One instance serves as both the list's item-click listener and the adapter's listener.
     */
    private SettingsItemClickListener itemClickListener = new SettingsItemClickListener(this);
    FlashCardProvider deck;
    List cards;
    private RadioGroup sortGroup;
    private Comparator scoreComparator = new PositionComparator(this);
    private Comparator nameComparator = new CollatorComparator(this);

    public static FCSettingsFragment newInstance() {
        return new FCSettingsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deck = FlashCardProvider.getInstance();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any change of sort choice re-sorts and installs a new adapter.
        cards = sortedCards();
        showCards(cards);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final boolean status;
        if (id == R.id.delete) {
            // The context menu's position selects the deck. It is removed and saved, and the list
            // is re-sorted; an empty list makes the host refresh.
            final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            final CardBox card = adapter.getItemAt(menuInfo.position);
            deck.removeCardById(card.getLocalId());
            deck.save();
            cards = sortedCards();
            adapter.setCards(cards);
            if (cards.isEmpty()) {
                modeListener.refresh();
            }
            status = true;
        } else {
            status = super.onContextItemSelected(item);
        }
        return status;
    }

    private void showCards(List list) {
        adapter = new FCCardListAdapter(getActivity(), list);
        adapter.listener = itemClickListener;
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.flashcard_settings_contextual_float, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (arguments.inflateActionBar) {
            inflater.inflate(DictionaryProfile.getInstance().getMenuResource(getActivity()), menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The options menu is only used when the arguments ask for action bar items.
        arguments = new FlashcardSettingsArgs(getArguments(), (byte) 0);
        if (arguments.inflateActionBar) {
            setHasOptionsMenu(true);
        }
        final View view = inflater.inflate(R.layout.mflashcard_settings_view, container, false);
        sortGroup = (RadioGroup) view.findViewById(R.id.radio_group_sort);
        sortGroup.setOnCheckedChangeListener(this);
        listView = (ListView) view.findViewById(R.id.list);
        // Throws IllegalArgumentException when view creation finds the host missing either
        // listener interface.
        if (getActivity() instanceof CardSelectionListener) {
            settingsListener = (CardSelectionListener) getActivity();
        } else {
            throw new IllegalArgumentException("Parent activity of " + getClass().getCanonicalName() + " must implements " + CardSelectionListener.class.getCanonicalName());
        }

        if (getActivity() instanceof SettingsChangeListener) {
            modeListener = (SettingsChangeListener) getActivity();
        } else {
            throw new IllegalArgumentException("Parent activity of " + getClass().getCanonicalName() + " must implements " + SettingsChangeListener.class.getCanonicalName());
        }

        cards = sortedCards();
        showCards(cards);

        // On Honeycomb and later the list uses multi-select contextual mode; earlier versions use
        // single choice with a floating context menu handled by onContextItemSelected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new ContextualActionCallback(this, (byte) 0));
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            registerForContextMenu(listView);
        }
        listView.setOnItemClickListener(itemClickListener);
        adapter.listener = itemClickListener;
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select_all) {
            final Set cards = deck.getCards();
            // A toggle: if countDueCards equals the deck total, every card is disabled, otherwise
            // every card is enabled. With 5 cards, 5 due disables all and 3 due enables all.
            final int size = deck.countDueCards();
            for (final CardBox card : (Set<CardBox>) cards) {
                card.setEnabled(size != cards.size());
            }
            adapter.notifyDataSetChanged();
        } else {
            // Every item other than select_all shows the info dialog. %breakline% becomes a
            // newline, and the image placeholders become drawable spans.
            final String pattern = getString(R.string.flashcard_settings_info_html).replaceAll("%breakline%", "\n");
            final Spanned span = AppHelper.addImageSpans(getActivity(), pattern,
                    new Pair<String, Integer>("%img_select_all%", R.drawable.flashcard_info_select_all),
                    new Pair<String, Integer>("%img_chevron%", R.drawable.flashcard_info_chevron),
                    new Pair<String, Integer>("%img_trash%", R.drawable.flashcard_info_trash),
                    new Pair<String, Integer>("%img_mark_delete%", R.drawable.flashcard_info_mark_delete),
                    new Pair<String, Integer>("%img_bucket%", R.drawable.flashcard_info_bucket));
            final DialogArgs args = new DialogArgs()
                    .setMessage(span)
                    .setTitle(getString(R.string.flashcard_dialog_what_to_do))
                    .setCustomBrandTitle()
                    .setIgnoreActivityHandleClicks()
                        .setButtons(DialogButton.okButtons());
            CommonDialog dialog = CommonDialog.createFromArgs(getActivity(), args);
            dialog.showWithMessage("FLASHCARD_SETTINGS_INFO_DIALOG");
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        deck.save();
    }

    private List sortedCards() {
        // Sorts a copy of the provider's cards: by score when rb_score_sort is checked, by name
        // for any other choice.
        final List<CardBox> sortedCards = new ArrayList<CardBox>(deck.getCards());
        if (sortGroup.getCheckedRadioButtonId() == R.id.rb_score_sort) {
            Collections.sort(sortedCards, scoreComparator);
        } else {
            Collections.sort(sortedCards, nameComparator);
        }
        return sortedCards;
    }

    /**
     * The sort buttons are enabled only in NORMAL mode, and the mode is passed on to the host.
     */
    public final void setMode(SelectionMode mode) {
        this.mode = mode;
        for (int i = 0; i < sortGroup.getChildCount(); i++) {
            sortGroup.getChildAt(i).setEnabled(mode.equals(SelectionMode.NORMAL));
        }
        modeListener.onModeChanged(this.mode);
    }

    public final void refresh() {
        cards = sortedCards();
        adapter.setCards(cards);
        if (cards.isEmpty()) {
            modeListener.refresh();
        }
    }
}
