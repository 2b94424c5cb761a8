/*
 * Asks the user to confirm signing out of IVS, naming the stored user in bold. The no button goes
 * to CancelClickListener and the yes button to ActivationClickListener, both given this dialog;
 * logout saves an empty user, clears the IVS serial on each product whose status is IVS_SERIAL,
 * and opens dictionary search when no activation listeners are pending.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.elt.oldae.FilterType;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.InfoType;
import com.torvibex.component.ivs.model.IvsUser;

import java.util.List;

public final class IvsLogoutDialog extends Dialog {

    public IvsLogoutDialog(Activity activity) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        IvsClientConfig config = new IvsClientConfig(activity.getApplicationContext());
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ivs_logout, null);
        TextView message = (TextView) contentView.findViewById(R.id.message);

        // The login is HTML-escaped before the bold tags wrap it, so a < in a name shows as text;
        // String.valueOf turns a null login into the text null, and %linebreaks% becomes two line
        // breaks.
        message.setText(Html.fromHtml(activity.getString(R.string.ivs_logout_message)
                .replace("%username%", "<b>" + TextUtils.htmlEncode(String.valueOf(IvsUser.restore(config).getLogin())) + "</b>")
                .replaceAll("%linebreaks%", "<br/><br/>")
        ));

        contentView.findViewById(R.id.no).setOnClickListener(new CancelClickListener(this));
        contentView.findViewById(R.id.yes).setOnClickListener(new ActivationClickListener(this, activity, config));

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Clears the stored user, drops IVS serial activations and, if nothing else handles it, opens the dictionary search
    static void logout(IvsLogoutDialog dialog, Activity activity, IvsClientConfig config) {
        dialog.dismiss();
        new IvsUser(null, null).save(config);
        activity.getApplicationContext();
        // The filtered result is cast to List<Product>; each product it yields has its IVS serial
        // cleared.
        for (Product item : (List<Product>) PurchaseStatus2.filterByStatus(PurchaseStatus2.IVS_SERIAL, Catalog.getInstance().getProducts())) {
            PurchaseStatus2.clearIvsSerial(item);
        }
        // Navigation is skipped while activation listeners are pending.
        if (!ActivationManager.hasPendingListeners()) {
            Navigator.navigateOrDefer(null, activity, InfoType.FIND_DICTIONARY_STATE, FilterType.ALL);
        }
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }

}
