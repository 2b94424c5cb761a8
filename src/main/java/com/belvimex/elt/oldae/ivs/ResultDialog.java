/*
 * Builds a result dialog from the ivs_result layout. The message shows the cause text, followed by
 * an optional bracketed result code drawn at half the message's alpha, and the OK button dismisses
 * the dialog. The back key cancels it, but a touch outside does not. The cancel and dismiss
 * listeners pass the close to an optional DialogCloseListener set through setCallback.
 */
package com.belvimex.elt.oldae.ivs;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;

final class ResultDialog extends Dialog {
	/**
	 * Optional close callback; it is null until setCallback and is cleared by the cancel listener
	 * after it has been called.
	 */
	DialogCloseListener listener;
	
	/**
	 * @param context	the owning activity
	 * @param msg		the message to display
	 */
	public ResultDialog(Activity context, CharSequence msg){
		// A null result code means no bracketed suffix is added.
		this(context, msg, null);
	}
	
	/**
	 * @param context		the owning activity
	 * @param cause			the cause for failure to be displayed
	 * @param resultCode	the result code to display
	 */
	public ResultDialog(Activity context, CharSequence cause, String resultCode){
		super(context, R.style.ContainerDialogTheme);
		
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new ResultDialogCancelListener(this));
		setOnDismissListener(new ResultDismissListener(this));
		
		final LayoutInflater factory = LayoutInflater.from(context);
		final View layout = factory.inflate(R.layout.ivs_result, null);
		
		// title
		final TextView title = (TextView) layout.findViewById(R.id.title);
		String result = null;
		if(!TextUtils.isEmpty(result)){
			title.setText(result);
		}
		title.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
		
		// cause
		final TextView message = (TextView) layout.findViewById(R.id.message);
		CharSequence msg = cause;
		if(resultCode != null){
			final String suffix = "[" + resultCode + "]";
			// For cause "Failed" and code "42" this builds "Failed [42]"; string concatenation
			// keeps only the cause's plain text, not any spans it carried.
			final SpannableStringBuilder sb = new SpannableStringBuilder(msg + " " + suffix);
			// lastIndexOf finds the suffix at the end even if the cause text already contains the
			// same bracketed code.
			final int i = sb.toString().lastIndexOf(suffix);
			
			// add suffix as a span
			final int a = (int) ((message.getCurrentTextColor() >>> 24 & 0xff) * 0.5);
			
			sb.setSpan(
					new ForegroundColorSpan(
							a << 24 | (message.getCurrentTextColor() & 0xffffff)
					),
					i, i + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			);
			
			msg = sb;
		}
		
		message.setText(msg);

		// ok button
		layout.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
		
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns this so the callback can be set in a chain right after construction.
	 */
	final ResultDialog setCallback(DialogCloseListener listener){
		this.listener = listener;
		return this;
	}
}
