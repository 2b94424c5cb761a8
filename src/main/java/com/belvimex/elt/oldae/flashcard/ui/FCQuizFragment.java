/*
 * Runs one flashcard quiz session: the cards come from FlashCardProvider, or from a saved Bundle,
 * and are wrapped in a QuizSession while FlashCardLoader loads their full content in the
 * background. Each card's front is shown in webViewOne. The button turns it with a 3D rotation,
 * and the positive or negative button records the answer. showQuizComplete is the step between
 * cards: it shows the next card, or, when none remain, shows the statistics HTML and sets the
 * session to COMPLETE. The card states drive the QuizBullets dots and the PanelController buttons.
 * Helper listeners call back into the package-private fields and methods.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.FlashCardLoader;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.FlashCard;
import com.belvimex.elt.oldae.flashcard.quiz.Card;
import com.belvimex.elt.oldae.flashcard.quiz.CardSide;
import com.belvimex.elt.oldae.flashcard.quiz.CardState;
import com.belvimex.elt.oldae.flashcard.quiz.HtmlListener;
import com.belvimex.elt.oldae.flashcard.quiz.QuizSession;
import com.belvimex.elt.oldae.flashcard.quiz.QuizSnapshot;
import com.evrivo.widget.Rotate3dAnimation;

public class FCQuizFragment extends Fragment implements View.OnClickListener, HtmlListener {
    /**
     * Holds the card list and progress; the repeat button replaces it with a session built from
     * the finished one.
     */
    QuizSession quiz;
    /**
     * Null once the session has completed.
     */
    Card currentCard;
    /**
     * IN_PROGRESS or COMPLETE; saved into the Bundle and read back in onCreateView.
     */
    private SessionStatus state;
    private View rootView;
    WebView webViewOne;
    WebView webViewTwo;
    private Handler handler = new Handler();
    /**
     * Posted 500 ms after a card's front is requested; hideProgress removes it, so it only runs if
     * the HTML is still pending then.
     */
    private Runnable progressRunnable = new QuizShowCardTask(this);
    private FlashCardLoader cardBox;
    View progressBar;
    private Animation.AnimationListener showAnimationListener = new QuizFlipAnimationListener(this);
    Animation.AnimationListener backAnimationListener = new QuizFlipBackListener(this);
    private QuizBullets bullets;
    View bulletsPanel;
    View cardFrame;
    Animation fadeInAnim;
    private Animation fadeOutAnim;
    Animation longFadeAnim;
    /**
     * When set, hideProgress also fades the progress bar out; showCard clears it before scheduling
     * the progress task.
     */
    boolean flipPending;
    PanelController cardController;
    /**
     * The result of requestFrontHtml; only a false result schedules the progress task.
     */
    private boolean waiting;
    private MenuItem deleteItem;
    /**
     * The Bundle the fragment was created from, or the provider's stashed state; the repeat button
     * sets it to null.
     */
    Bundle savedState;
    /**
     * The HTML last loaded into webViewOne: front HTML, an empty page after a delete, or
     * statistics after completion.
     */
    String currentHtml;

    public FCQuizFragment() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_turn_card_quiz:
                // The pivot is the centre of the card frame, and the depth is 0.7 times its width;
                // a 400 px wide frame turns around x = 200 with depth 280.
                final float halfWidth = cardFrame.getWidth() / 2f;
                final float halfHeight = cardFrame.getHeight() / 2f;

                // Turns 0 to 90 degrees in 300 ms. setFillAfter keeps the card edge-on after the
                // end, which FlipEndListener receives.
                Rotate3dAnimation flipAnimation = new Rotate3dAnimation(0, 90, halfWidth, halfHeight, 0.7f * cardFrame.getWidth(), true);
                flipAnimation.setDuration(300);
                flipAnimation.setFillAfter(true);
                flipAnimation.setInterpolator(new AccelerateInterpolator());
                flipAnimation.setAnimationListener(new FlipEndListener(this, (byte) 0));
                cardFrame.startAnimation(flipAnimation);
                setDeleteEnabled(false);
                break;

            // Repeat: a fresh panel and a session built from the old one, bullets rebuilt for it,
            // then the same loading and fade-in as in onCreateView.
            case R.id.btn_repeat_quiz:
                savedState = null;
                cardController = new PanelController(this, rootView);
                cardController.showState(CardState.WAIT_FOR_SHOW);
                cardController.getView().setVisibility(View.INVISIBLE);
                quiz = new QuizSession(quiz);
                state = SessionStatus.IN_PROGRESS;
                bullets = new QuizBullets(rootView, quiz);

                //clear webViews
                webViewOne.loadDataWithBaseURL("card://", "", "text/html", "utf-8", null);

                // Any load still running for the old session is cancelled before a loader is
                // created for the new card list.
                if (cardBox != null) {
                    cardBox.cancel();
                }
                cardBox = FlashCardLoader.recreate();
                cardBox.loadFullAsync(quiz.getCards());
                cardFrame.setVisibility(View.INVISIBLE);
                // One fade-in object animates both the bullets and the card frame, so
                // showAnimationListener receives its end.
                fadeInAnim.setAnimationListener(showAnimationListener);
                bulletsPanel.setVisibility(View.INVISIBLE);
                bulletsPanel.startAnimation(fadeInAnim);
                cardFrame.startAnimation(fadeInAnim);
                break;

            // Records a right answer: show time stamped, try and right-answer counts raised, card
            // COMPLETE, then showQuizComplete moves on.
            case R.id.btn_positive_quiz:
                currentCard.setAnswer(Boolean.TRUE);
                FlashCard flashCard = currentCard.getItem();
                flashCard.setLastShowTime(System.currentTimeMillis());
                flashCard.incrementTryCount();
                flashCard.incrementRightAnsCount();
                currentCard.setState(CardState.COMPLETE);
                cardController.getView().setVisibility(View.INVISIBLE);
                showQuizComplete();
                break;

            // Same as the positive answer, except that only the try count is raised.
            case R.id.btn_negative_quiz:
                currentCard.setAnswer(Boolean.FALSE);
                currentCard.getItem().setLastShowTime(System.currentTimeMillis());
                currentCard.getItem().incrementTryCount();
                currentCard.setState(CardState.COMPLETE);
                cardController.getView().setVisibility(View.INVISIBLE);
                showQuizComplete();
                break;
        }
    }

    private void showCard(Card currentCard) {
        waiting = currentCard.requestFrontHtml(this);
        if (!waiting) {
            handler.removeCallbacks(progressRunnable);
            flipPending = false;
            handler.postDelayed(progressRunnable, 500);
            setDeleteEnabled(false);
        }
    }

    // Restores the card on screen after the initial fade-in, or moves on when there is nothing to restore
    final void restoreQuizState(Bundle bundle) {
        if (bundle == null) {
            showQuizComplete();
        } else {
            webViewOne.setVisibility(View.VISIBLE);
            webViewTwo.setVisibility(View.INVISIBLE);
            // An empty card list goes straight to the completion path.
            if (quiz.getCards().isEmpty()) {
                showQuizComplete();
            } else {
                currentCard = quiz.currentCard();
                // A waiting or front-side card re-requests its front, and a back-side card reloads
                // its back. A COMPLETE card moves on and returns early, so the panel is not
                // animated to that card's state.
                switch (currentCard.getState()) {
                    case WAIT_FOR_SHOW:
                    case SHOWING_FRONT_SIDE:
                        showCard(currentCard);
                        break;
                    case SHOWING_BACK_SIDE:
                        showBackSide();
                        break;
                    case COMPLETE:
                        showQuizComplete();
                        return;
                    default:
                        break;
                }
                // The button panel fades into the state of the restored card.
                cardController.showStateAnimated(currentCard.getState(), fadeInAnim);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //we need recreate current card
        if (state != SessionStatus.COMPLETE && currentCard != null &&
                currentCard.getState() == CardState.SHOWING_BACK_SIDE) {
            webViewOne.setVisibility(View.VISIBLE);
            webViewTwo.setVisibility(View.INVISIBLE);
            cardFrame.clearAnimation();
            showBackSide();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.flashcard_quiz, menu);
        deleteItem = menu.findItem(R.id.delete);
        // setDeleteEnabled dereferences deleteItem, so it relies on this method having run first.
        setDeleteEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        setHasOptionsMenu(true);
        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        // Uses the same fade_in resource with a longer duration from resources; the statistics
        // page uses it.
        longFadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        longFadeAnim.setDuration(getResources().getInteger(R.integer.flashcard_long_fade_duration));
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        rootView = inflater.inflate(R.layout.mflashcard_exercise_view, container, false);
        bulletsPanel = rootView.findViewById(R.id.quiz_panel_bullets);
        progressBar = rootView.findViewById(R.id.progressBar);
        cardController = new PanelController(this, rootView);
        cardController.showState(CardState.WAIT_FOR_SHOW);
        cardController.getView().setVisibility(View.INVISIBLE);
        cardFrame = rootView.findViewById(R.id.card_frame);

        webViewOne = (WebView) rootView.findViewById(R.id.card_webview_one);
        webViewOne.setBackgroundColor(0x00000000);//make it Transparent
        webViewTwo = (WebView) rootView.findViewById(R.id.card_webview_two);
        webViewTwo.setBackgroundColor(0x00000000);//make it Transparent

        //check savedState availability
        savedState = savedInstanceState != null ? savedInstanceState : FlashCardProvider.getInstance().state;
        if (savedState == null) {
            quiz = new QuizSession(FlashCardProvider.getInstance().getCards());
            state = SessionStatus.IN_PROGRESS;
        } else {
            // The provider's stashed state is used once, then cleared, so a later fragment starts
            // from its own state.
            if (FlashCardProvider.getInstance().state != null) {
                FlashCardProvider.getInstance().state = null;
            }
            // These keys match the ones written by saveQuizState; the cards are looked up again
            // through the provider by deck id.
            QuizSnapshot quizSnapshot = (QuizSnapshot) savedState.getSerializable("STATE_KEY_QUIZ");
            long[] cardsIds = savedState.getLongArray("STATE_KEY_CARD_BOX_IDS");
            quiz = new QuizSession(quizSnapshot, FlashCardProvider.getInstance().cardsByIds(cardsIds));
            state = (SessionStatus) savedState.getSerializable("STATE_KEY_FRAGMENT_STATE");
        }
        bullets = new QuizBullets(rootView, quiz);
        //clear webViews
        webViewOne.loadDataWithBaseURL("card://", "", "text/html", "utf-8", null);
        webViewTwo.loadDataWithBaseURL("card://", "", "text/html", "utf-8", null);

        // The background load starts on the session's cards while both panels fade in from
        // invisible.
        cardBox = FlashCardLoader.recreate();
        cardBox.loadFullAsync(quiz.getCards());
        cardFrame.setVisibility(View.INVISIBLE);
        fadeInAnim.setAnimationListener(showAnimationListener);
        bulletsPanel.setVisibility(View.INVISIBLE);
        bulletsPanel.startAnimation(fadeInAnim);
        cardFrame.startAnimation(fadeInAnim);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Delete: the current card leaves the session and is made inactive. If its deck has no
        // active card left, the deck is removed from the provider, and the provider is saved.
        if (id == R.id.delete) {
            currentCard.clearListeners();
            quiz.removeCard(currentCard);
            currentCard.getItem().setActive(false);
            currentCard.getItem().markChanged();
            if (!currentCard.getDeck().hasActiveCard()) {
                FlashCardProvider.getInstance().removeCardById(currentCard.getDeck().getLocalId());
            }
            FlashCardProvider.getInstance().save();
            // If the provider has no cards left, its stashed state is cleared and the host
            // refreshes, when it is an FCMainActivity, or finishes.
            if (FlashCardProvider.getInstance().getCards().isEmpty()) {
                FlashCardProvider.getInstance().state = null;
                if (getActivity() instanceof FCMainActivity) {
                    ((FCMainActivity) getActivity()).refresh();
                } else {
                    getActivity().finish();
                }
            } else {
                // bullets.reset rebuilds the dots for the shortened list before showQuizComplete.
                // Otherwise updateBullets would throw, because the counts differ.
                webViewOne.loadDataWithBaseURL("card://", currentHtml = "", "text/html", "utf-8", null);
                hideProgress();
                bullets.reset();
                showQuizComplete();
                setDeleteEnabled(false);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The background loader is cancelled before the state is written.
        cardBox.cancel();
        super.onSaveInstanceState(outState);
        saveQuizState(outState);
    }

    private void setDeleteEnabled(boolean enabled) {
        deleteItem.setEnabled(enabled);
        // The enabled or disabled icon is resolved through AppHelper.getResourceId.
        deleteItem.setIcon(AppHelper.getResourceId(getActivity(), enabled ? R.drawable.icn_delete : R.drawable.icn_delete_dis));
    }

    /**
     * Advances the quiz: the flip animation is cleared, webViewOne is shown, and then either the
     * next card starts or the completion screen is built.
     */
    final void showQuizComplete() {
        //finish flip animation
        cardFrame.clearAnimation();
        webViewTwo.setVisibility(View.INVISIBLE);
        webViewOne.setVisibility(View.VISIBLE);

        if (quiz.hasMoreCards()) {
            currentCard = quiz.nextCard();
            showCard(currentCard);
        } else {
            FlashCardProvider.getInstance().save();
            bullets.updateBullets(null);
            currentCard = null;

            // With no cards the panel is hidden; otherwise it fades into its COMPLETE buttons.
            if (quiz.getCards().isEmpty()) {
                cardController.getView().setVisibility(View.INVISIBLE);
            } else {
                cardController.showStateAnimated(CardState.COMPLETE, fadeInAnim);
            }
            setDeleteEnabled(false);
            state = SessionStatus.COMPLETE;
            final QuizSession finishedQuiz = quiz;
            // The page-load listener is removed, so loading the statistics page triggers no card
            // callbacks.
            webViewOne.setWebViewClient(null);
            currentHtml = finishedQuiz.statisticsHtml();
            webViewOne.loadDataWithBaseURL("card://", currentHtml, "text/html", "utf-8", null);
            webViewOne.startAnimation(longFadeAnim);
            // The stashed state is cleared, so the next fragment starts a fresh session.
            FlashCardProvider.getInstance().state = null;
        }
    }

    // the card is on the table: it may be deleted now
    final void placeOntoDeckAfterViewing() {
        setDeleteEnabled(true);
    }

    /**
     * The bullets are refreshed without a listener; QuizCardLoadListener receives the back HTML.
     */
    final void showBackSide() {
        bullets.updateBullets(null);
        currentCard.requestBackHtml(new QuizCardLoadListener(this));
    }

    @Override
    public void onHtmlLoaded(String html, CardSide cardSide, Card card) {
        hideProgress();
        if (cardSide.equals(CardSide.FRONT)) {
            QuizPageLoadListener listener = new QuizPageLoadListener(this, (byte) 0);
            webViewOne.setWebViewClient(listener);
            webViewOne.loadDataWithBaseURL("card://", currentHtml = html, "text/html", "utf-8", null);
            card.setState(CardState.SHOWING_FRONT_SIDE);
            bullets.updateBullets(listener);
            card.requestBackHtml(listener);
        }
    }

    final void hideProgress() {
        handler.removeCallbacks(progressRunnable);
        progressBar.setVisibility(View.INVISIBLE);
        if (flipPending) {
            flipPending = false;
            progressBar.startAnimation(fadeOutAnim);
        }
    }

    public final SessionStatus getState() {
        return state;
    }

    /**
     * Writes the snapshot, the status and one deck local id per session card in order; three cards
     * give a long[3].
     */
    public final void saveQuizState(Bundle bundle) {
        bundle.putSerializable("STATE_KEY_QUIZ", quiz.snapshot());
        bundle.putSerializable("STATE_KEY_FRAGMENT_STATE", state);
        final long[] ids = new long[quiz.getCards().size()];
        int i = 0;
        for (Object card : quiz.getCards()) {
            ids[i++] = ((Card) card).getDeck().getLocalId();
        }
        bundle.putLongArray("STATE_KEY_CARD_BOX_IDS", ids);
    }
}
