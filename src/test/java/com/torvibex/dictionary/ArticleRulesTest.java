/*
 * Gives articles targets that the shipped base does not hold and checks that nothing changes. A
 * sound link and a swipe play no audio, a lookup of an unknown word leaves der Apfel shown, and a
 * link to a missing id keeps das Gebäude. A missing picture path on the image server answers 404.
 * Audio is watched through ShadowAudioTrack's data listener, which collects every buffer written.
 * At the end, typing haus must still fill the list with twelve rows.
 */
package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.Start;
import com.evrivo.translation.JsBridge;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/** Article rules: links and lookups of words that are not there, a missing picture, the list's first word, no sound, exact headwords. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwipeTest.RealViewAnimator.class)
public class ArticleRulesTest {

    @Test
    public void missingTargetsChangeNothing() throws Exception {
        final List<Object> played = new ArrayList<Object>();
        // Any audio data written to an AudioTrack lands in played, so an empty list proves nothing
        // was played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        Activity words = Start.launch();
        ListView list = (ListView) words.findViewById(R.id.list);
        // The first list row hides its sound icon.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.sound).getVisibility());

        TranslationActivity apfel = Articles.open(words, 0);
        WebView web = Articles.web(apfel);
        assertEquals(View.GONE, apfel.translationFragment.bottomToolbar.voiceButton.getVisibility());
        // Follows a sound link; with nothing to play, played must stay empty.
        Articles.follow(web, "sound:/0?id=5");
        // Swipes the article using SwipeTest's real ViewAnimator shadow; the page must still show
        // der Apfel afterwards.
        SwipeTest.swipe(apfel, 50, 300);
        ((JsBridge) shadowOf(web).getJavascriptInterface("Android")).translate("Xyzzy", "S0");
        Start.settle();
        assertTrue(Articles.text(Articles.web(apfel)).contains("der Apfel"));
        assertTrue(played.isEmpty());

        TranslationActivity gebaeude = Articles.open(words, 4);
        web = Articles.web(gebaeude);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The Gebäude article carries a cross-reference span in style S0.
        assertTrue(html.contains("<span shdd-cref><span class=\"S0\">Gebäude</span></span>"));
        // A link to an id the base lacks leaves the Gebäude page in place.
        Articles.follow(web, "link:/0?id=99&type=0&self=false#Nichts");
        assertTrue(Articles.text(web).contains("das Gebäude"));
        // Follows the first single-quoted link: target in the Gebäude page, which opens das Haus.
        Articles.follow(web, PictureTest.find("'(link:[^']*)'", html));
        Articles.loaded(web);
        html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(Articles.text(web).contains("das Haus"));
        URL picture = new URL(PictureTest.find("src=\"(http:[^\"]*)\"", html));
        // Resolves a different image path against the served picture's URL, so it reaches the same
        // server; that path is not served, and the answer is 404.
        assertEquals(404, ((HttpURLConnection) new URL(picture, "/9_0_0.jpg").openConnection()).getResponseCode());

        ((WordsFragmentDictionary) ((WordsActivity) words).wordsFragment).searchInput.setText("haus");
        Start.settle();
        // After the failed lookups, the word list search still works and gives twelve rows for
        // haus.
        assertEquals(12, list.getAdapter().getCount());
    }
}
