/*
 * Caches the views of one list row, found by id in the inflated layout, together with per-row
 * state that adapters fill in while binding. The constructor replaces each text view's typeface
 * with the app typeface of the same bold and italic style. applyTextSize sizes the views from the
 * search text size setting, and bindSound wires the sound button to an ItemActionListener.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.DictionaryId;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.WordItem;

public final class ItemViewHolder {
    /**
     * Every text view of the row, any of which may be null when the layout lacks that id;
     * applyTextSize walks this array.
     */
    TextView[] textViews;
    public TextView pathView;
    public TextView textView;
    public TextView text1View;
    public TextView text2View;
    public TextView text3View;
    public TextView folderNameView;
    public View soundButton;
    public ProgressBar soundProgress;
    public ImageView iconLeft;
    public ImageView iconRight;
    
    public int itemId;
    /**
     * Set by adapters while binding; a value of -1 stops bindSound from wiring the sound button.
     */
    public int state;
    /**
     * Starred flag, copied from the item in bindSound.
     */
    public boolean marked = false;
    public DictionaryId folderEntry;
    LinearLayout parentLayout;

    /**
     * Leaves all views null and textViews unset, so applyTextSize must not be called on a holder
     * made this way.
     */
    public ItemViewHolder() {
    }

    public ItemViewHolder(Context context, View view) {
        this.pathView = (TextView)view.findViewById(R.id.path);
        this.textView = (TextView)view.findViewById(R.id.text);
        this.text1View = (TextView)view.findViewById(R.id.text1);
        this.text2View = (TextView)view.findViewById(R.id.text2);
        this.text3View = (TextView)view.findViewById(R.id.text3);
        this.folderNameView = (TextView)view.findViewById(R.id.folder_name);
        this.textViews = new TextView[] { this.pathView, this.textView,
                this.text1View, this.text2View, this.text3View,
                this.folderNameView };
        
        for (TextView textView : this.textViews) {
            if (textView != null) {
                Typeface tf = textView.getTypeface();
                // A missing typeface counts as normal; the bold and italic bits are passed on so
                // the replacement keeps the style.
                int style = Typeface.NORMAL;
                if (tf != null) {
                    style = tf.getStyle();
                }
                textView
                        .setTypeface(AppUtils
                                .getTypeface(
                                        context,
                                        style == Typeface.BOLD
                                                || style == Typeface.BOLD_ITALIC,
                                        (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC)),
                                 style);
            }
        }
        this.soundButton = view.findViewById(R.id.sound);
        this.soundProgress = (ProgressBar)view.findViewById(R.id.sound_progress);
        this.iconLeft = (ImageView)view.findViewById(R.id.icon_left);
        // Under the special engine, the left icon starts out as the profile logo.
        if (AppUtils.isSpecialEngine() && this.iconLeft != null) {
            this.iconLeft.setImageDrawable(context.getResources().getDrawable(DictionaryProfile.getInstance().getLogoResource()));
        }
        this.iconRight = (ImageView)view.findViewById(R.id.icon_right);
        this.parentLayout = (LinearLayout)view.findViewById(R.id.parent);
    }

    public final void applyTextSize() {
        TextView[] textViewArray = textViews;
        int length = textViewArray.length;
        for (int i = 0; i < length; i++) {
            TextView v = textViewArray[i];
            if (v != null) {
                // The headword view uses the setting as it is, the path view 6 less and the other
                // views 3 less; for example, a setting of 18 gives 18, 12 and 15.
                v.setTextSize(v == textView
                    ? (float)SearchSettings.getTextSize()
                    : (float)(SearchSettings.getTextSize() - (v == pathView ? 6 : 3)));
            }

        }
    }

    public final void bindSound(ItemActionListener listener, WordItem item) {
        // Rows with state -1 get no listener; otherwise the click listener captures this holder,
        // so at click time it sees the current itemId, state and folderEntry.
        if (-1 != state) {
            marked = item.isStarred();
            soundButton.setFocusable(false);
            soundButton.setOnClickListener(new SoundClickListener(this, listener));
        }
    }
}
