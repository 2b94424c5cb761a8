package com.evrivo.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

	// Drops spaces and characters outside the single-byte range
	private static Uri sanitizeUri(final Uri uri){
		final String original = uri.toString();
		final int length = original.length();
		final char[] clasped = new char[length];
		int to=0;
		for(int from=0; from < length; ++from){
			// Example: "a b" becomes "ab". The URI is parsed again from the kept characters.
			if(original.charAt(from) < 255 && original.charAt(from) != ' '){
				clasped[to++] = original.charAt(from);
			}
		}
		
		// Only the first to characters are used; the rest of the array stays unused.
		return Uri.parse(new String(clasped, 0, to));
	}
	
	/**
	 * Helper method to launch Intent with URL. Creates Intent with ACTION_VIEW.
	 * Potential problem: throws an exception if no activity handles the intent.
	 */
	public static void openUrl(final Context context, final String link){
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(sanitizeUri(Uri.parse(link)));
		context.startActivity(intent);
	}
}
