/*
 * Click handler that passes the dialog, activity and client config captured at construction to
 * IvsLogoutDialog.logout, starting the logout.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.view.View;

final class ActivationClickListener implements View.OnClickListener {
	final IvsLogoutDialog owner;
	final Activity activity;
	final IvsClientConfig clientResources;
	
	ActivationClickListener(IvsLogoutDialog owner, Activity activity, IvsClientConfig clientResources){
		this.owner =  owner;
		this.activity = activity;
		this.clientResources = clientResources;
	}
	
	public final void onClick(View v) {
		IvsLogoutDialog.logout(owner, activity, clientResources);
	}
}
