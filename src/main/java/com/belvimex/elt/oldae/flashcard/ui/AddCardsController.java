/*
 * Drives the popup for adding cards from the provider's selected box. The constructor takes that
 * box, builds the popup and fills its grid: each flash card becomes a Card, and its back-side html
 * is rendered through one shared renderer while a loader fetches reduced card data in the
 * background. Button clicks go to AddCardsClickListener, which reads the package fields here.
 * finishAdding stops the loader and stores the box in the provider when needed; it relies on
 * setUpGrid having run, because that is where the loader is created.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.FlashCardLoader;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.ui.adapter.FCCardAdapter;
import com.belvimex.elt.oldae.flashcard.ui.widget.CardImageRenderer;
import com.evrivo.widget.quickaction.AddCardPopup;

import java.util.ArrayList;
import java.util.List;

/** Контроллер всплывающего окна добавления карт {@link AddCardPopup} */
public final class AddCardsController implements PopupWindow.OnDismissListener {
    final Fragment fragment;
    final CardBox box;
    AddCardPopup widgetManager; 
    /**
     * Holds one Card per flash card of the box; the adapter and the click listener share this
     * list.
     */
    ArrayList cards;
    FCCardAdapter adapter;
    private FlashCardLoader cardProvider;
    /**
     * Set at declaration, before the constructor body runs, so setUpGrid can hand it to the
     * buttons.
     */
    private View.OnClickListener clickListener = new AddCardsClickListener(this);

    public AddCardsController(Fragment fragment) {
        this.fragment = fragment;
        this.box = FlashCardProvider.getInstance().selectedCards; 
        // Fails early when the provider has no selected box, since every later step reads it.
        if (box == null)
            throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");

        widgetManager = new AddCardPopup(fragment.getActivity().getApplicationContext());
        widgetManager.setListener(this);
        setUpGrid(widgetManager.getContentView());
    }

    @Override
    public final void onDismiss() {
        finishAdding();
    }
    
    public final void attachView(View anchor) {
        widgetManager.show(anchor);
    }

    public final void finishAdding() {
        cardProvider.cancel();
        
        // Activation is synced before refreshEnabled reports whether any card stays enabled. The
        // box is added and saved when cards remain or when the provider already holds it. So an
        // existing box is updated even with none left, while a new box with none selected is not
        // added.
        box.syncActivation();
        boolean someCardsLeft = box.refreshEnabled();
        
        if (someCardsLeft || FlashCardProvider.getInstance().containsCard(box)) {
            FlashCardProvider.getInstance().addCard(box);
            FlashCardProvider.getInstance().save();
        }
    }

    private void setUpGrid(View controlsContainer) {
        GridView gridView = (GridView) controlsContainer.findViewById(R.id.cards_grid);
        WebView flashcardWebView = (WebView) controlsContainer.findViewById(R.id.flash_card_web_view1);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            gridView.setLayoutTransition(null); // отключаем анимацию раскладки
        }

        // 1. put all flashcards into the gridview as non loaded html views
        cards = new ArrayList(); 
        List flashCardList = box.getCards();
        
        CardImageRenderer cardView = new CardImageRenderer(flashcardWebView);

        for (Object flashcard : flashCardList) {
            Card card = new Card((FlashCard) flashcard, box);
            cards.add(card);
            card.requestBackHtml(new BoxCardListener(this, cardView));
        }

        // The loader starts before the adapter is bound, so reduced data loads while the grid is
        // set up; finishAdding cancels it.
        cardProvider = FlashCardLoader.recreate(); 
        cardProvider.loadReducedAsync(cards);
        
        adapter = new FCCardAdapter(fragment.getActivity(), cards, FCSettingsTarget.ADD_CARDS, cardView);
        gridView.setAdapter(adapter);

        if (cards.size() == 1)    
            gridView.setNumColumns(1);
        else // автоматически по ширине
            gridView.setNumColumns(GridView.AUTO_FIT);

        controlsContainer.findViewById(R.id.select_all).setOnClickListener(clickListener);
        controlsContainer.findViewById(R.id.info).setOnClickListener(clickListener);
        controlsContainer.findViewById(R.id.done).setOnClickListener(clickListener);
    }
}
