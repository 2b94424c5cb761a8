package com.torvibex.dictionary;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;

import java.util.Arrays;

/**
 * List adapter for the tram chooser. Each row shows a check mark, a type icon and a label, styled
 * by whether its item is the selected one, and an info button. The adapter also handles clicks on
 * every info button: it reads the row's item from the button's tag and opens an InfoPopup stored
 * on the TramPopup.
 */
final class TramAdapter extends ArrayAdapter implements View.OnClickListener {
    final TramPopup popup;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Compared by reference with each row's item; when it is null, every check mark is hidden.
     */
    private Object selected;

    public TramAdapter(TramPopup tramPopup, Context context, TramItem selectedItem, TramItem[] items) {
        super(context, R.layout.tram_item, Arrays.asList(items));
        this.popup = tramPopup;
        this.selected = selectedItem;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        TramItem item = (TramItem) getItem(position);
        // Recycled rows are reused, and every view below is reset so nothing carries over from the
        // row's earlier item.
        if (view == null) {
            view = this.inflater.inflate(R.layout.tram_item, viewGroup, false);
        }
        if (this.selected == null) {
            ((ImageView) view.findViewById(R.id.check)).setVisibility(View.GONE);
        } else {
            ((ImageView) view.findViewById(R.id.check)).setImageResource(this.selected == item ? R.drawable.icn_check_sel : R.drawable.icn_check);
        }
        ((ImageView) view.findViewById(R.id.type)).setImageResource(this.selected == item ? item.selectedIconRes : item.iconRes);
        TextView label = (TextView) view.findViewById(R.id.name);
        label.setText(item.label);
        label.setTextColor(this.resources.getColor(this.selected == item ? R.color.tram_list_label_color_sel : R.color.tram_list_label_color));
        ImageView info = (ImageView) view.findViewById(R.id.info);
        info.setOnClickListener(this);
        // The tag passes this row's item to onClick.
        info.setTag(item);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // The new info popup is stored on the tram popup so that dismissAll can close it as well;
        // it opens below anchorOrDefault.
        InfoPopup.show(popup.infoPopup = new InfoPopup(popup.activity, (byte) 0), (TramItem) view.getTag(), popup.anchorOrDefault);
    }
}
