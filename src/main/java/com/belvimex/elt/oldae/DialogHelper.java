/*
 * Builds and shows the app's dialogs: info and error alerts, yes/no and OK/cancel prompts, message
 * dialogs with a neutral button, a storage destination picker, a loading overlay, and the purchase
 * and restore-purchase lists. The builders leave back-button cancelling on but turn off dismissal
 * by touching outside. Button behaviour comes from small listener classes, each of which
 * dismisses, runs a Runnable, or both in a fixed order. The two purchase dialogs share the weakly
 * held currentDialog slot: each dismisses the dialog tracked there before showing its own, and
 * isDialogShowing reports on that slot.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvibex.component.http_downloader.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class DialogHelper {
	/**
	 * Held weakly, so a tracked dialog can still be garbage collected. Only showPurchaseDialog and
	 * showRestorePurchasesDialog set it.
	 */
	private static WeakReference<Dialog> currentDialog = null;

	/**
	 * Shared base for the info and error alerts; the caller shows it. OK dismisses first and then
	 * runs runAfter, which may be null.
	 */
	private static AlertDialog buildAlertDialog(final Context context, final int
			iconId, final int titleId, final String message, final Runnable runAfter) {
		final AlertDialog d = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setIcon(iconId)
				.setTitle(titleId)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DismissRunListener(runAfter))
				.create();

		d.setCanceledOnTouchOutside(false);

		return d;
	}

	/**
	 * OK only dismisses. The neutral button dismisses and then runs runInNeutralButton without a
	 * null check, so that task must not be null.
	 */
	public static AlertDialog showNeutralIconDialog(final Context context, final int
			iconId, final int titleId, final String message, final String neutralButtonText,
			final Runnable runInNeutralButton) {

		final AlertDialog d = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setIcon(iconId)
				.setTitle(titleId)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DismissButtonListener())
				.setNeutralButton(neutralButtonText, new DismissRunListener2(runInNeutralButton))
				.create();

		d.setCanceledOnTouchOutside(false);
		d.show();
		return d;
	}

	public static AlertDialog showErrorMessage(final Context context, final String message) {
		return showErrorDialog(context, message);
	}

	public static AlertDialog showInfoDialog(final Context context, final String message, final Runnable
			runAfter) {
		final AlertDialog d = buildAlertDialog(context, android.R.drawable.ic_dialog_info, R
		.string.shdd_info, message, runAfter);

		d.show();
		return d;
	}

	/**
	 * Has no title or icon. Cancel has a null listener and just closes the dialog; the neutral
	 * button dismisses and then runs the task.
	 */
	public static AlertDialog showMessageWithNeutral(final Context context, final String
			message, final String neutralButtonText, final Runnable runInNeutralButton) {
		final AlertDialog d = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setMessage(message)
				.setNegativeButton(R.string.cancel, null)
				.setNeutralButton(neutralButtonText, new DismissRunNeutralListener(runInNeutralButton))
				.create();
		d.setCanceledOnTouchOutside(false);

		d.show();
		return d;
	}

	/**
	 * Shows one selectable row per destination and disables rows whose volume lacks room for the
	 * rest of the download. The first row with room is preselected. If no row has room, the
	 * confirm button stays disabled and never calls the callback.
	 */
	public static Dialog showDestinationPicker(final Activity activity,
	                                           final Product product, final DictType type,
	                                           final LinkedList<StorageVolume> destinations,
	                                           final Converter<StorageVolume,
			                                           Boolean> callback) {
		final View root = LayoutInflater.from(activity).inflate(R.layout.download_destination,
				null);
		final LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);

		((ScrollView) root.findViewById(R.id.scroll)).addView(container, new ViewGroup
				.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.WRAP_CONTENT));

		// The first pass counts internal-like volumes (i) and removable external ones (e), so a
		// number suffix is added only when a kind repeats. For example, two internal volumes get
		// "(1)" and "(2)", while a single external one gets no suffix.
		int e = 0;
		int i = 0;

		for (final StorageVolume s : destinations) {
			if (s != StorageVolumes.internalVolume && !s.emulated && s.removable) {
				e++;
			} else {
				i++;
			}
		}

		int ee = 0;
		int ii = 0;

		for (final StorageVolume destination : destinations) {
			LayoutInflater.from(activity).inflate(R.layout.download_destionation_storage, container);

			// Inflating with a root appends the row to container and returns the container, so the
			// new row is read back as the last child.
			final View item = container.getChildAt(container.getChildCount() - 1);
			// The row's tag carries its volume, which ConfirmClickListener reads when the user
			// confirms.
			item.setTag(destination);

			final TextView title = (TextView) item.findViewById(R.id.title);

			// This test is the exact negation of the counting loop's test, so the labels line up
			// with the counts i and e.
			if (destination == StorageVolumes.internalVolume || destination.emulated || !destination.removable) {
				title.setText(activity.getString(R.string.download_destionation_internal) +
						(i > 1 ? " (" + (++ii) + ")" : ""));
			} else {
				title.setText(activity.getString(R.string.download_destionation_external) +
						(e > 1 ? " (" + (++ee) + ")" : ""));
			}

			ManageBasesDialog.updateStorageInfo(destination, item);

			// A row is usable only if the volume's file system has room for the bytes of this
			// product and type that are still to download.
			final boolean enableDestination = Utils.hasEnoughFreeSpaceInFileSystemFor(new
							File(destination.path),
					type.remainingBytes(product, destination));

			// The container's tag records the selected row, and the first usable row becomes the
			// default selection.
			if (container.getTag() == null && enableDestination) {
				item.setSelected(true);
				item.requestFocus();
				container.setTag(item);
			}

			item.setFocusable(enableDestination);
			item.findViewById(R.id.radio).setEnabled(enableDestination);
			// Disabled rows still get a listener, so tapping them shows the insufficient-space
			// toast.
			item.setOnClickListener(new StorageSelectListener(enableDestination, activity,
					container, item));
		}

		final Dialog d = new NoSearchDialog(activity);

		d.setCancelable(true);
		d.setCanceledOnTouchOutside(false);
		d.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
				.WRAP_CONTENT, ViewGroup
				.LayoutParams.WRAP_CONTENT));

		final View confirm = root.findViewById(R.id.ok);
		// With no usable destination the container has no tag, so confirm is disabled and gets no
		// click listener.
		confirm.setEnabled(container.getTag() != null);

		if (confirm.isEnabled()) {
			confirm.setOnClickListener(new ConfirmClickListener(callback, container,
					d));
		}

		d.show();
		return d;
	}

	/**
	 * Shows a full-screen translucent dialog that cannot be cancelled, so the caller must dismiss
	 * it. A spinner is added later by ShowProgressTask, and only if the overlay is still showing
	 * at that point.
	 */
	public static Dialog showLoadingOverlay(final Context context) {
		final FrameLayout overlay = new FrameLayout(context);
		overlay.setBackgroundColor(Color.parseColor("#55ffffff"));
		overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup
						.LayoutParams.MATCH_PARENT));
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.setContentView(overlay);
		d.show();

		// Even a zero delay goes through the Handler, so the spinner appears after this method
		// returns. new Handler() needs a Looper on the calling thread.
		final long delayMsGUI = 0;

		if (delayMsGUI >= 0) {
			new Handler().postDelayed(new ShowProgressTask(d, context, overlay), delayMsGUI);
		}

		return d;
	}

	public static void showRestoreDialog(final Activity activity) {
		new RestoreDialog(activity).show();
	}

	/**
	 * Replaces any tracked purchase dialog. A null or empty message hides the message view. Both
	 * OK and cancel open the dictionaries management screen through the same OpenManageTask.
	 */
	public static void showPurchaseDialog(final Activity activity, final String title, final
	String message, final Product... products) {
		dismissCurrentDialog();

		final View dialogView = activity.getLayoutInflater().inflate(R.layout.mpurchase_dialog,
				null);

		if (TextUtils.isEmpty(message)) {
			((TextView) dialogView.findViewById(R.id.message)).setVisibility(View.GONE);
		} else {
			((TextView) dialogView.findViewById(R.id.message)).setText(message);
		}

		((ListView) dialogView.findViewById(R.id.list)).setAdapter(new PurchaseItemsAdapter
				(activity, products, activity));

		final OpenManageTask task = new OpenManageTask(activity);

		final Dialog d = new AlertDialog.Builder(activity)
				.setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(title)
				.setView(dialogView)
				.setPositiveButton(R.string.ok, new PositiveRunListener(task))
				.setOnCancelListener(new CancelRunListener(task))
				.create();

		d.setCanceledOnTouchOutside(false);
		d.show();
		currentDialog = new WeakReference<Dialog>(d);
	}

	/**
	 * Works like showPurchaseDialog but lists product ids rather than Product objects. The neutral
	 * button dismisses and then runs intallAllPurchased.
	 */
	public static void showRestorePurchasesDialog(final Activity activity, final String
			messageAfterInProgress,
	                                              final LinkedList<String> purchased, final
	                                              Runnable intallAllPurchased) {
		dismissCurrentDialog();

		final OpenManageTask task = new OpenManageTask(activity);

		final Dialog d = new AlertDialog.Builder(activity)
				.setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setAdapter(new PurchaseDialogAdapter(activity, purchased, activity), null)
				.setTitle(messageAfterInProgress)
				.setPositiveButton(R.string.ok, new PositiveRunListener(task))
				.setOnCancelListener(new CancelRunListener(task))
				.setNeutralButton(R.string.restore_more_purchases_instruction, new DismissRunNeutralListener(intallAllPurchased))
				.create();

		d.setCanceledOnTouchOutside(false);
		d.show();
		currentDialog = new WeakReference<Dialog>(d);
	}

	/**
	 * Covers only the purchase dialogs tracked in currentDialog. Returns false when none was set
	 * or when the reference has been collected.
	 */
	public static boolean isDialogShowing() {
		if (currentDialog == null) {
			return false;
		} else {
			final Dialog d = currentDialog.get();

			if (d == null) {
				return false;
			} else {
				return d.isShowing();
			}
		}
	}

	public static AlertDialog showErrorDialog(final Context context, final String message) {
		final AlertDialog d = buildAlertDialog(context, android.R.drawable.ic_dialog_alert, R
				.string.shdd_error, message, null);
		d.show();
		return d;
	}

	/**
	 * The slot is cleared only when the dialog was still reachable. A collected reference stays in
	 * place, and isDialogShowing treats it as not showing.
	 */
	private static void dismissCurrentDialog() {
		if (currentDialog != null) {
			final Dialog d = currentDialog.get();

			if (d != null) {
				d.dismiss();
				currentDialog = null;
			}
		}
	}

	/**
	 * Yes runs the task before dismissing, and No only closes the dialog.
	 */
	public static void showYesNoDialog(final Context context, final String message, final
	Runnable yesActivity) {
		final Dialog d = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new RunDismissPositiveListener(yesActivity))
				.setNegativeButton(R.string.no, null)
				.create();

		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	/**
	 * Behaves like showYesNoDialog with OK/Cancel labels: the task runs first and the dialog is
	 * dismissed afterwards.
	 */
	public static void showOkCancelDialog(final Context context, final String message,
	                                      final Runnable yesActivity) {
		final Dialog d = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new RunDismissNegativeListener(yesActivity))
				.setNegativeButton(R.string.cancel, null)
				.create();

		d.setCanceledOnTouchOutside(false);
		d.show();
	}
}
