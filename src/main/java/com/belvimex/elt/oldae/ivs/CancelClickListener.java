/*
 * Click handler that cancels the owning IvsLogoutDialog through Dialog.cancel.
 */
package com.belvimex.elt.oldae.ivs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final IvsLogoutDialog owner;
	
	CancelClickListener(IvsLogoutDialog owner){
		this.owner =  owner;
		
	}
	
	public final void onClick(View v) {
		owner.cancel();
	}

}
