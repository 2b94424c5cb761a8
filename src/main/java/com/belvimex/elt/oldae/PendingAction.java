/*
 * Holds at most one pending action with an extra value in a static Pair. setPending replaces any
 * earlier entry, takePending hands the entry out once and clears it, and isPending checks the
 * action without clearing.
 */
package com.belvimex.elt.oldae;

import android.util.Pair;

public enum PendingAction {
	SELECT_PRODUCT,
	INITIATE_BUY_PRODUCT,
	NOTIFICATION_NEWS,
	OPEN_PATH;

	private static Pair pending;

	/**
	 * Returns null when nothing is pending; a second call right after a successful one also
	 * returns null.
	 */
	public static Pair takePending() {
		Pair result = null;
		if (pending != null) {
			result = pending;
			pending = null;
		}
		return result;
	}

	public static void setPending(PendingAction action, Object extra) {
		pending = new Pair(action, extra);
	}

	public static boolean isPending(PendingAction... actions) {
		boolean result = false;
		if (pending != null) {
            for (PendingAction action : actions) {
                if (action == pending.first) {
                    result = true;
                    break;
                }
            }
		}
		return result;
	}
}
