/*
 * Lists a box's flash cards in a grid so the user can enable, disable or remove them. The box
 * comes from FlashCardProvider: its selected cards in ADD_CARDS mode, or a lookup by id otherwise.
 * Each FlashCard is wrapped in a quiz Card whose back-side HTML request goes to a
 * DetailSettingsCallback sharing one CardImageRenderer over a WebView. The grid adapter is
 * attached shortly after the view is built. persistBox and removeCard write changes back to
 * FlashCardProvider, and onStop saves the provider.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.FlashCardLoader;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCCardAdapter;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;
import com.evrivo.brand.DictionaryProfile;

import java.util.ArrayList;
import java.util.List;

public class FCDetailSettingsFragment extends Fragment {

    FCCardAdapter adapter;
    FlashCardLoader flashcardController;
    FCSettingsTarget launchMode;

    List cards;
    private CardBox box;

    /**
     * Arguments go into the bundle so they survive fragment recreation; onCreateView reads them
     * back.
     */
    public static FCDetailSettingsFragment newInstance(long boxId, FCSettingsTarget target) {
        FCDetailSettingsFragment fragment = new FCDetailSettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("INITIAL_FLASHCARD_BOX_ID", boxId);
        bundle.putSerializable("LAUNCH_MODE", target);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Every card of the box is wrapped, enabled or not. A new Card has no HTML yet, so each
     * back-HTML callback is parked until that card's back HTML is loaded.
     */
    private List createCards(CardImageRenderer front) {
        List newCards = new ArrayList();
        for (int i = 0; i < box.getCards().size(); i++) {
            Card card = new Card((FlashCard)box.getCards().get(i), box);
            newCards.add(card);
            card.requestBackHtml(new DetailSettingsCallback(this, front));
        }
        return newCards;
    }

    public final void persistBox() {
        box.syncActivation();
        // The box is stored only if it still has an active card or the provider already holds it.
        if (box.hasActiveCard() || FlashCardProvider.getInstance().containsCard(box)) {
            FlashCardProvider.getInstance().addCard(box);
            FlashCardProvider.getInstance().save();
        }
    }

    public final void removeCard(Card toRemove) {
        final int index = cards.indexOf(toRemove);
        // A card that is not in this list is ignored.
        if (index >= 0) {
            toRemove.getItem().setActive(false);
            final FlashCard card = toRemove.getItem();
            card.markChanged();
            adapter.remove(toRemove);
            toRemove.clearListeners();
            cards.remove(index);
            // With no cards left, the screen closes and the box is removed from the provider by
            // its local id.
            if (cards.isEmpty()) {
                getActivity().finish();
                FlashCardProvider.getInstance().removeCardById(box.getLocalId());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(DictionaryProfile.getInstance().getMenuResource(getActivity()), menu);

        // The info item is hidden in DETAIL_SETTINGS mode.
        if (launchMode == FCSettingsTarget.DETAIL_SETTINGS && menu.findItem(R.id.info) != null) {
            menu.findItem(R.id.info).setVisible(false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        launchMode = (FCSettingsTarget) args.getSerializable("LAUNCH_MODE");
        // The launch mode decides where the box comes from, so creation fails without it.
        if (launchMode == null) {
            throw new IllegalArgumentException("Arguments for " + getClass().getCanonicalName() + " must contains "
                    + FCSettingsTarget.class.getCanonicalName());
        }

        if (launchMode == FCSettingsTarget.ADD_CARDS) {
            // ADD_CARDS relies on FlashCardProvider.selectedCards having been set before this
            // screen opened.
            box = FlashCardProvider.getInstance().selectedCards;
            if (box == null) {
                throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");
            }
        }
        else {
            box = FlashCardProvider.getInstance().findCardById(getArguments().getLong(
                    "INITIAL_FLASHCARD_BOX_ID"));
        }

        setHasOptionsMenu(true);

        final View viewport = inflater.inflate(R.layout.mflashcard_detail_settings_view, container, false);

        final GridView grid = (GridView) viewport.findViewById(R.id.cards_grid);
        // setLayoutTransition exists from API 11 (Honeycomb); a null transition turns off change
        // animations in the grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            grid.setLayoutTransition(null);
        }

        final WebView webview = (WebView) viewport.findViewById(R.id.flash_card_web_view1);
        final CardImageRenderer renderer = new CardImageRenderer(webview);
        cards = createCards(renderer);

        // A single card gets one column; otherwise -1, the GridView.AUTO_FIT value, lets the grid
        // fit as many columns as the width allows.
        if (cards.size() == 1) {
            grid.setNumColumns(1);
        } else {
            grid.setNumColumns(-1);
        }

        // The adapter is attached 50 ms later by LoadGridAdapterRunnable, which receives the same
        // renderer as the cards' callbacks.
        grid.postDelayed(new LoadGridAdapterRunnable(this, renderer, grid), 50L);

        return viewport;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean isConsumed = true;
        if (menuItem.getItemId() == R.id.select_all) {
            // Toggles as a group: when box.isAllEnabled() is true every card is set disabled,
            // otherwise every card is set enabled. Example: false on a 3-card box enables all 3.
            final boolean isAllUnchecked = box.isAllEnabled();
            for (final Card card : (List<Card>) cards) {
                card.getItem().setEnabled(!isAllUnchecked);
            }
            // Redraws the grid so it shows the changed flags.
            adapter.notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.info) {
            FCAddingCardsActivity.showAddingInfoDialog(this);
        } else {
            isConsumed = super.onOptionsItemSelected(menuItem);
        }
        return isConsumed;
    }

    @Override public void onStop() {
        super.onStop();
        // Pending loads are cancelled and card listeners cleared only when a loader exists; the
        // provider is saved on every stop.
        if (flashcardController != null) {
            flashcardController.cancel();
            for (final Card card : (List<Card>) this.cards) {
                card.clearListeners();
            }
        }
        FlashCardProvider.getInstance().save();
    }
}
