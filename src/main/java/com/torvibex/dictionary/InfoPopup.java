/*
 * Popup with an info card for one tram item: the icon, title and HTML description are inflated
 * from tram_info and shown as a dropdown below an anchor. For voice and pen-reader items, the
 * first "XXX" in the description is covered by an inline 16dp icon. Closing on an outside touch
 * comes from TouchDismissPopup.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.evrivo.search.SearchMode;

final class InfoPopup extends TouchDismissPopup {
    /**
     * The byte argument is ignored and the call goes to the private constructor.
     */
    InfoPopup(Activity activity, byte b) {
        this(activity);
    }

    private InfoPopup(Activity activity) {
        super(activity);
    }

    static void show(InfoPopup popup, TramItem item, View anchor) {
        View infoView = LayoutInflater.from(popup.activity).inflate(R.layout.tram_info, null);
        ((ImageView) infoView.findViewById(R.id.icon)).setImageResource(item.iconRes);
        ((TextView) infoView.findViewById(R.id.title)).setText(item.label);
        TextView text = (TextView) infoView.findViewById(R.id.description);

        Spanned description;
        // Only voice and pen-reader items get the inline icon; all other items show the parsed
        // HTML as it is.
        if (item.type != SearchMode.VOICE && item.type != SearchMode.PENREADER) {
            description = Html.fromHtml(popup.activity.getString(item.infoRes));
        } else {
            // the "XXX" placeholder in the text is replaced by a small icon
            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(popup.activity.getString(item.infoRes)));
            // Density turns 16dp into pixels, so a density of 2.0 gives a 32 by 32 bitmap.
            float density = popup.activity.getResources().getDisplayMetrics().density;
            // Offset of the first "XXX" in the plain text; the span below covers exactly those
            // three characters.
            int index = builder.toString().indexOf("XXX");
            // Pen-reader items use a fixed drawable, while voice items reuse their own icon
            // resource.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(popup.activity.getResources(), item.type == SearchMode.PENREADER ? R.drawable.ic_menu_close_clear_cancel : item.iconRes), (int) (16.0f * density), (int) (density * 16.0f), true);
            ImageSpan span = new ImageSpan(popup.activity, scaledBitmap);
            builder.setSpan(span, index, "XXX".length() + index, 33);
            description = builder;
        }
        text.setText(description);

        popup.setContentView(infoView);
        // Wrap content in both directions so the popup takes the size of the card.
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
    }
}
