/*
 * Starts the dictionary service with Robolectric, wraps its binder in a Messenger, and sends
 * requests the way a client app would. ask puts each non-null parameter into the message data and
 * sends it, and a main-looper Handler collects the reply. Start.settle then runs the looper, and
 * ask removes the oldest collected reply, so each call takes out exactly one reply. The image
 * check runs with the PictureWebView shadow, which @Config applies to every WebView in this class.
 */
package com.evrivo.core.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;

import com.belvimex.elt.oldae.Start;
import com.belvimex.elt.oldae.Steps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Another app's requests to the service's Messenger get base forms, the article as text and as a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenDictionaryAPIServiceTest.PictureWebView.class)
public class OpenDictionaryAPIServiceTest {

    /** The host's web view neither sizes itself nor draws a page; this one takes its measured size and tells its picture
     *  listener once a page is loaded, as a device's does. */
    @Implements(WebView.class)
    public static class PictureWebView extends ShadowWebView {
        /**
         * Robolectric injects the real WebView here, so View-level methods can be called on it.
         */
        @RealObject WebView real;
        /**
         * Only the listener set most recently is kept; if it is null, no callback is made.
         */
        WebView.PictureListener listener;

        @Implementation
        protected void setPictureListener(WebView.PictureListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void onMeasure(int width, int height) {
            // setMeasuredDimension is called by reflection because it is protected on View. The
            // view takes exactly the size in each spec whatever its mode, e.g. 300 by 200 for the
            // image request below.
            ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(width)), ClassParameter.from(int.class, View.MeasureSpec.getSize(height)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Calls View's own setFrame on the real object and skips the shadow, so layout gives
            // the view real bounds. The result is View's flag that the frame changed.
            return Shadow.directlyOn(real, View.class, "setFrame", ClassParameter.from(int.class, left), ClassParameter.from(int.class, top),
                    ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
        }

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The parent shadow still records the loaded data. The callback is posted, not called,
            // so it runs on a later looper pass after loadDataWithBaseURL has returned.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // No picture is signalled if no listener was set.
                    if (listener != null)
                        listener.onNewPicture(real, new Picture());
                }
            });
        }
    }

    /**
     * Static and shared by every ask call, including those from the rules test; replies wait here
     * until ask removes them.
     */
    static final List<Bundle> replies = new ArrayList<Bundle>();

    /** Sends a request as the Open Dictionary API library does and returns the reply. */
    static Bundle ask(Messenger service, String client, String query, String value) throws Exception {
        // Message.obtain takes a message from the platform pool; getData creates the message's
        // Bundle on first use.
        Message request = Message.obtain();
        if (client != null)
            request.getData().putString("client", client);
        if (query != null)
            request.getData().putString("query", query);
        if (value != null)
            request.getData().putString("value", value);
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message reply) {
                // The reply data is copied into a new Bundle because the looper recycles the
                // Message after handleMessage returns.
                replies.add(new Bundle(reply.getData()));
            }
        });
        service.send(request);
        Start.settle();
        // Returns null if the service sent nothing before the looper settled.
        return replies.isEmpty() ? null : replies.remove(0);
    }

    static Messenger bind() {
        // Creates the service and wraps the IBinder that its onBind returns for an empty Intent.
        return new Messenger(Robolectric.buildService(OpenDictionaryAPIService.class).create().get().onBind(new Intent()));
    }

    static final String CLIENT = "odapi://client?open_dictionary_api_version_code=1";

    @Test
    public void answersBaseFormsTextAndImage() throws Exception {
        Steps.restorePurchase(Steps.launchWithFullBase());
        Messenger service = bind();

        Bundle forms = ask(service, CLIENT, "odapi://morphology?queryId=morpho_base_forms", "Häuser");
        assertEquals("morphology", forms.getString("result"));
        // The morphology value is a two-dimensional String array, and "Haus" is expected in its
        // first cell.
        assertEquals("Haus", ((String[][]) forms.getSerializable("value"))[0][0]);

        Bundle text = ask(service, CLIENT, "odapi://translate?queryId=translate_as_text", "Haus");
        assertEquals("translate", text.getString("result"));
        String[] article = text.getStringArray("value");
        assertTrue(article[0], article[0].contains(">house; home<"));

        Bundle image = ask(service, CLIENT, "odapi://translate?queryId=translate_as_image&width=300&height=200", "Hund");
        // The reply's error strings serve as the assertion message, so a failed image shows the
        // service's own reason.
        assertEquals(java.util.Arrays.toString(image.getStringArray("value")), "translate", image.getString("result"));
        Bitmap picture = BitmapFactory.decodeByteArray(image.getByteArray("value"), 0, image.getByteArray("value").length);
        // The decoded picture must have the width and height given in the query, 300 by 200.
        assertArrayEquals(new int[] {300, 200}, new int[] {picture.getWidth(), picture.getHeight()});
    }
}
