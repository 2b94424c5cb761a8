/*
 * Fills a demo footer view with the current product's icon, name and a buy-more-results message,
 * and starts a product purchase when clicked.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;

final class DemoFooterClickListener implements View.OnClickListener {
    final DemoHost host;
    final Button buyButton;
    final View footerView;

    DemoFooterClickListener(DemoHost host, Button buyButton, View footerView) {
        this.host = host;
        this.buyButton = buyButton;
        this.footerView = footerView;
        // The listener stores itself as the buy button's tag, so code holding the button can get
        // back to this listener.
        buyButton.setTag(this);
        ((ImageView)this.footerView.findViewById(R.id.icon)).setImageResource(LaunchApplication.getProduct().getIconId(host.activity.getResources(),
                host.activity.getPackageName()));
        ((TextView)this.footerView.findViewById(R.id.name)).setText(Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator("<br/>")));
        ((TextView)this.footerView.findViewById(R.id.message)).setTypeface(AppUtils.getDefaultTypeface((Context) host.activity));
        ((TextView)this.footerView.findViewById(R.id.message)).setText(R.string.demo_fts_buy_more_results);
    }



    @Override
    public final void onClick(View v) {
        // The purchase uses the host activity and the current product from LaunchApplication.
        AppUtils.buyProduct(host.activity, LaunchApplication.getProduct());
    }
}
