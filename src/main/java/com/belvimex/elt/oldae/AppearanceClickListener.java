/*
 * Flips the appearance fragment's keyboardSwitch on every click, so tapping the attached view acts
 * like tapping the switch itself.
 */
package com.belvimex.elt.oldae;

import android.view.View;

final class AppearanceClickListener implements View.OnClickListener {
    final SettingsAppearanceFragment fragment;

    AppearanceClickListener(SettingsAppearanceFragment settingsAppearanceFragment) {
        fragment = settingsAppearanceFragment;
    }

    public final void onClick(View v) {
        fragment.keyboardSwitch.setChecked(!fragment.keyboardSwitch.isChecked());
    }
}
