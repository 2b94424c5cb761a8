/*
 * Builds the cancelable login dialog: a branded message, login and password fields, and OK and
 * cancel buttons whose listeners drive the login flow. One text watcher hides the field error
 * markers as input arrives, keyboard actions trigger the OK button, and OK starts LoginAsyncTask,
 * which dismisses this dialog and may show it again after a failure or a cancel.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;

public final class IvsLoginDialog extends Dialog {

    public IvsLoginDialog(final Activity activity) {
        super(activity, R.style.ContainerDialogTheme);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Tablets get the landscape layout; both layouts must provide every view id looked up
        // below.
        View contentView = LayoutInflater.from(activity).inflate(LayoutHelper.getTablet() ? R.layout.ivs_login_land : R.layout.ivs_login, null);
        TextView message = (TextView) contentView.findViewById(R.id.message);

        // The %ivs_my% placeholder is replaced with the brand's text.
        message.setText(activity.getString(R.string.ivs_login_message).replace("%ivs_my%", DictionaryProfile.getInstance().getBrandedText(activity)));

        EditText login = (EditText) contentView.findViewById(R.id.login);
        login.setTypeface(AppUtils.getDefaultTypeface(activity));

        EditText password = (EditText) contentView.findViewById(R.id.password);
        password.setTypeface(AppUtils.getDefaultTypeface(activity));

        View ok = contentView.findViewById(R.id.ok);

        TextWatcher textWatcher = new LoginTextWatcher(this, login, contentView, password);
        login.addTextChangedListener(textWatcher);
        // On Next, OK is clicked only while the login is blank, which shows the login error;
        // otherwise the default Next handling runs.
        login.setOnEditorActionListener(new LoginNextActionListener(this, login, ok));
        password.addTextChangedListener(textWatcher);
        password.setOnEditorActionListener(new PasswordDoneActionListener(this, ok));

        ok.setOnClickListener(new LoginButtonClickListener(this, login, password, activity, contentView));
        contentView.findViewById(R.id.cancel).setOnClickListener(new CancelLoginClickListener(this));

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final boolean onSearchRequested() {
        return false;
    }
}
