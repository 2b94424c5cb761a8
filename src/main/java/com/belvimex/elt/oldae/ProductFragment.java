/*
 * Shows the detail page for one product: icon, name, optional end date, description, badges, buy,
 * launch and demo buttons, and download rows for the dictionary and two sound packs. showProduct
 * stores the product and fills the static parts, then calls refreshViews, which rebuilds the
 * changing parts from purchase status, trial, promo and download state. Listeners are added in
 * onStart and removed in onDestroy, and most of their callbacks simply call refreshViews.
 * refreshViews reads the product field and getView(), so showProduct must run after onCreateView
 * before any refresh. onDownloadChanged also turns failed downloads into error dialogs and can
 * open the product when its dictionary download succeeds.
 */
package com.belvimex.elt.oldae;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.ivs.ActivationManager;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

import java.util.ArrayList;
import java.util.Locale;

public class ProductFragment extends Fragment implements ItemCallback, BillingListener,
		TrialListener, PurchasesSortedCallback, MediaListener, DownloadCallbacks {

	/**
	 * Static, so it can be called without a fragment instance; it passes the activity result on to
	 * the PurchaseManager singleton.
	 */
	static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set in onCreateView; showProduct scrolls it back to the top for each newly shown product.
	 */
	private View scrollView;
	/**
	 * The latest error dialog from onDownloadChanged; a visible one is dismissed before a new one
	 * replaces it.
	 */
	AlertDialog dialog;
	/**
	 * Set by showProduct; refreshViews and its callers dereference it, so it must be set before
	 * any refresh.
	 */
	Product product;

	@Override public final void onPrepared() {
		refreshViews();
	}

	@Override public final void accept(Product product) {
		refreshViews();
	}

	/**
	 * Refreshes only when this product is in either list; contains compares with equals.
	 */
	@Override public final void onPurchasesSorted(ArrayList<Product> restoring, ArrayList<Product> upgrades) {
		if (restoring.contains(product) || upgrades.contains(product)) {
			refreshViews();
		}
	}

	@Override public final void onDismissed() {
		refreshViews();
	}

	final void showProduct(Product product) {
		this.product = product;
		// Saves the shown product's id under "lvp" in the ProductState preferences; commit writes
		// it synchronously.
		PrefKey.getPrefs(getActivity(), PrefKey.ProductState).edit().putString("lvp", product.productId).commit();
		final View view = getView();
		scrollView.scrollTo(0, 0);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		int icon = product.getIconId(getResources(), getActivity().getPackageName());
		iconView.setImageResource(icon);

		TextView nameView = (TextView) view.findViewById(R.id.name);
		// The "new" tag is drawn inside the name only when examples are visible; refreshViews
		// tests the opposite condition to show it as a separate badge, so it appears once.
		if (product.isNew && DictionaryProfile.getInstance().isExampleVisible()) {
			String dictName = product.getNameWithSeparator("<br/>");

			// The appended " $ " puts the placeholder '$' at length-2, and the span [length-2,
			// length-1) covers just that char; for name "Abc" the text is "Abc $ " (length 6), so
			// the image replaces index 4.
			SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(dictName)+" $ ");  // add a char to replace it
			ImageSpan span = new ImageSpan(getActivity(), DictionaryProfile.getInstance().getNewTagResource(getActivity(), getResources()), ImageSpan.ALIGN_BASELINE);  
		    ssb.setSpan(span, ssb.length()-2, ssb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		    nameView.setText(ssb);
		}
		else {
			nameView.setText(Html.fromHtml(product.getNameWithSeparator("<br/>")));
		}

        //for IVS-based products fragment shows end-date
        TextView endDate = (TextView) view.findViewById(R.id.product_available_until);
        PurchaseStatus2 purchaseStatus = PurchaseStatus2.getStatus(product);

        // The end date is shown only on phones, for IVS_SERIAL status, and only when an end date
        // exists; in every other case the view is hidden.
        if (!LayoutHelper.getTablet() && purchaseStatus == PurchaseStatus2.IVS_SERIAL && PurchaseStatus2.getIvsEndDate(product)!=null) {
            endDate.setVisibility(View.VISIBLE);
            endDate.setText(ActivationManager.getAvailableUntilText(PurchaseStatus2.getIvsEndDate(product)));
        }
        else {
            endDate.setVisibility(View.GONE);
        }

		TextView description = (TextView) view.findViewById(R.id.description);
		String descriptionHtml = Catalog.getInstance().getDescription(product);
		description.setText(Html.fromHtml(descriptionHtml));

		// Static content is set; the state-dependent buttons, badges and rows are filled by
		// refreshViews.
		refreshViews();
	}

	@Override public final void onBillingStopped() {
		refreshViews();
	}

	@Override public final void onTrialChanged() {
		refreshViews();
	}

	@Override public final void onMediaChanged() {
		refreshViews();
	}

	public final void refreshViews() {
		final View view = getView();
		Resources resources = getResources();
		// Stores the trial flag as a boxed Boolean tag so onResume can tell whether the trial
		// state changed since the last refresh.
		view.setTag(TrialManager.getInstance().isWithinPeriod());
		final boolean available;
		{
			Product product = this.product;
			LaunchApplication.getInstance();
			available = PurchaseStatus2.isAvailable(product);
		}
		final boolean uiPromoEventActive;
		{
			uiPromoEventActive = product.isPromo();
		}

		// Free until promo
		TitleViews promoViews = new TitleViews(view.findViewById(R.id.promo));
		// The promo row is filled and shown only while the product reports a promotion.
		if (uiPromoEventActive) { // promotion event is running
			promoViews.textView.setText(DictionaryProfile.getInstance().getFreeUntilSpecText(resources, TrialManager.getInstance().getPeriodEnd()));
			promoViews.view.setVisibility(View.VISIBLE);
		}

		// Price tags
		BadgeViews badgeViews = new BadgeViews(view.findViewById(R.id.tags));
		PriceDiscount prices = PurchaseStatus2.getPrices(product);
		// Opposite of the showProduct test, so the "new" tag shows here only when it was not put
		// into the name.
		if (product.isNew && !DictionaryProfile.getInstance().isExampleVisible()) {
			badgeViews.neuBadge.setImageResource(DictionaryProfile.getInstance().getNewTagResource(getActivity(), resources));
			badgeViews.showBadge(badgeViews.neuBadge);
		}

		// Bestseller badge
		if (DictionaryProfile.getInstance().isTtsEnabled() && product.isBestsellerFor(Locale.getDefault())) {
			badgeViews.showBadge(badgeViews.bestsellerBadge);
		}

		// Discount badges are shown only for products not yet available and with a discount; with
		// voice enabled a text badge is used, e.g. 25 gives "-25%", otherwise the "tag_discount"
		// drawable is looked up by name and set only if the image is still empty.
		if (!available && prices.discountPercent > 0) {
			if (DictionaryProfile.getInstance().isVoiceEnabled()) {
				badgeViews.discountText.setText("-" + prices.discountPercent + "%");
				badgeViews.showBadge(badgeViews.discountText);
			}
			else {
				if (badgeViews.discountImage.getDrawable() == null) {
					badgeViews.discountImage.setImageResource(resources.getIdentifier("tag_discount", "drawable", getActivity().getPackageName()));
				}
				badgeViews.showBadge(badgeViews.discountImage);
			}
		}

		// Launch
		ProductButtonViews launchViews = new ProductButtonViews(view.findViewById(R.id.launch));
		// Click listeners are bound again on every refresh and get this fragment, so they act on
		// the product it holds at click time.
		launchViews.buyButton.setOnClickListener(new DemoDictClickListener(this));
		launchViews.appButton.setOnClickListener(new DictOpenClickListener(this));
		launchViews.demoButton.setOnClickListener(new DemoDictOpenClickListener(this));
		launchViews.pauseButton.setOnClickListener(new DemoDictCancelClickListener(this));

		DownloadState downloadState;
		DownloadInfo downloadInfo;
		DictType downloadType;

		// Download "Dictionary"
		DownloadRowViews baseViews = new DownloadRowViews(launchViews.view, launchViews.view.findViewById(R.id.dictionary));
		baseViews.downloadButton.setText(DictionaryDownloadManager.buildDownloadLabel(getActivity(), product, DictType.DICT, baseViews.downloadButton, 0.9f, 0.8f));
		baseViews.downloadButton.setOnClickListener(new DictDownloadClickListener(this));
		baseViews.pauseButton.setOnClickListener(new DictCancelClickListener(this));

		// An available product, or one under promo, uses the full dictionary; otherwise the demo.
		// The switch below branches on this choice.
		downloadType = (available || uiPromoEventActive) ? DictType.DICT : DictType.DEMO_DICT;
		downloadState = DictionaryDownloadManager.getInstance().getDownloadStatus(product, downloadType);
		switch (downloadType) {
			default:
				throw new IllegalArgumentException();
			case DEMO_DICT:
				// For the demo, any state other than downloading shows the demo button; while
				// downloading, progress, status text and the pause button are shown in the launch
				// area.
				switch (downloadState) {
					case MISSED:   // download not started
					case ASSETS:   // no current download, there is an asset
					case DOWNLOADED: // no current download, the file is downloaded
                        launchViews.demoButton.setVisibility(View.VISIBLE);
						break;
					case DOWNLOADING:
						downloadInfo = DictionaryDownloadManager.getInstance().getDownloadInfo(product, downloadType);
						if (DownloadInfo.canShowProgress(downloadInfo)) { // can show %, have size
							launchViews.statusLeft.setText(getString(R.string.download_size_of, AppHelper.formatBytes(downloadInfo.currentBytes), AppHelper.formatBytes(downloadInfo.request.fileSize)));
							// Percent is computed in double so the division does not truncate to
							// 0; e.g. 3,500,000 of 10,000,000 bytes gives 35.
							int progress = (int)((double)downloadInfo.currentBytes / (double)downloadInfo.request.fileSize * 100);
							launchViews.statusRight.setText(progress + "%");
							launchViews.statusRight.setVisibility(View.VISIBLE);

							launchViews.progressBar.setIndeterminate(false);
							launchViews.progressBar.setProgress(progress);
						}
						else { // no %, unknown size
							// Without a known size no percent can be computed, so a generic label
							// and an indeterminate bar are shown.
							launchViews.statusLeft.setText(DictionaryProfile.getInstance().getDownloadingLabel(getActivity().getApplicationContext()));
							launchViews.progressBar.setIndeterminate(true);
						}
						// common params
						launchViews.statusLeft.setVisibility(View.VISIBLE);
						launchViews.progressBar.setVisibility(View.VISIBLE);
						launchViews.pauseButton.setVisibility(View.VISIBLE);
						break;
					default:
						throw new IllegalArgumentException();
				}
				break;
			case DICT:
				// For the full dictionary, MISSED offers the download button, ASSETS and
				// DOWNLOADED show the launch button, and DOWNLOADING shows progress in the
				// dictionary row instead of the launch area.
				switch (downloadState) {
					case MISSED:   // download not started
						baseViews.showRow(baseViews.downloadButton);
						break;
					case ASSETS:   // no current download, there is an asset
					case DOWNLOADED: // no current download, the file is downloaded
                        launchViews.appButton.setText(DictionaryProfile.getInstance().getLaunchLabel(product));
						launchViews.appButton.setVisibility(View.VISIBLE);
						break;
					case DOWNLOADING:
						downloadInfo = DictionaryDownloadManager.getInstance().getDownloadInfo(product, downloadType);
						if (DownloadInfo.canShowProgress(downloadInfo)) { // can show %, have size
							baseViews.statusLeft.setText(getString(R.string.download_size_of, AppHelper.formatBytes(downloadInfo.currentBytes), AppHelper.formatBytes(downloadInfo.request.fileSize)));
							int progress = (int)((double)downloadInfo.currentBytes / (double)downloadInfo.request.fileSize * 100);

							baseViews.statusRight.setText(progress + "%");
							baseViews.showRow(baseViews.statusRight);

							baseViews.progressBar.setIndeterminate(false);
							baseViews.progressBar.setProgress(progress);
						}
						else { // no %, unknown size
							baseViews.statusLeft.setText(DictionaryProfile.getInstance().getDownloadingLabel(getActivity().getApplicationContext()));
							baseViews.progressBar.setIndeterminate(true);
						}
						// common params
						baseViews.showRow(baseViews.statusLeft);
						baseViews.showRow(baseViews.progressBar);
						baseViews.showRow(baseViews.pauseButton);
						break;
					default:
						throw new IllegalArgumentException();
				}
		}


		// Buy

        if (!available && launchViews.pauseButton.getVisibility() != View.VISIBLE) {
			// Shown only for a product that is not available and while the demo pause button is
			// not visible. The label is the struck-through price when discounted, the generic
			// "buy" text when listPrice is the Price.ZERO instance (reference comparison), and
			// otherwise the list price text.
			launchViews.buyButton.setText(
                (prices.discountPercent > 0) ? AppHelper.strikeThroughText(prices) :
                    ((prices.listPrice == Price.ZERO)? getString(R.string.in_app_buy) : prices.listPrice.text)
            );

			launchViews.buyButton.setVisibility(View.VISIBLE);
		}



		// Download "Sound 1"
		DownloadRowViews rowViews1 = new DownloadRowViews(view, view.findViewById(R.id.sound1));
		// A sound row is filled only when the product has that sound type and is available or
		// under promo; ASSETS and DOWNLOADED leave the row without any buttons.
		if (DictType.SOUND1.isAvailable(product) && (available || uiPromoEventActive)) {
			rowViews1.downloadButton.setText(DictionaryDownloadManager.buildDownloadLabel(getActivity(), product, DictType.SOUND1, rowViews1.downloadButton, 0.9f, 0.8f));
			rowViews1.downloadButton.setOnClickListener(new Sound1DownloadClickListener(this));
			rowViews1.pauseButton.setOnClickListener(new Sound1CancelClickListener(this));
			switch (DictionaryDownloadManager.getInstance().getDownloadStatus(product, DictType.SOUND1)) {
				case MISSED:
					rowViews1.showRow(rowViews1.downloadButton);
					break;
				case DOWNLOADING:
					downloadInfo = DictionaryDownloadManager.getInstance().getDownloadInfo(product, DictType.SOUND1);
					if (DownloadInfo.canShowProgress(downloadInfo)) { // can show %, have size
						rowViews1.statusLeft.setText(getString(R.string.download_size_of, AppHelper.formatBytes(downloadInfo.currentBytes), AppHelper.formatBytes(downloadInfo.request.fileSize)));
						int progress = (int)((double)downloadInfo.currentBytes / (double)downloadInfo.request.fileSize * 100);

						rowViews1.statusRight.setText(progress + "%");
						rowViews1.showRow(rowViews1.statusRight);

						rowViews1.progressBar.setIndeterminate(false);
						rowViews1.progressBar.setProgress(progress);
					}
					else { // no %, unknown size
						rowViews1.statusLeft.setText(DictionaryProfile.getInstance().getDownloadingLabel(getActivity().getApplicationContext()));
						rowViews1.progressBar.setIndeterminate(true);
					}
					// common params
					rowViews1.showRow(rowViews1.statusLeft);
					rowViews1.showRow(rowViews1.progressBar);
					rowViews1.showRow(rowViews1.pauseButton);
					break;
				case ASSETS:
				case DOWNLOADED:
					break;
				default:
					throw new IllegalArgumentException();
			}
		}


		// Download "Sound 2"
		DownloadRowViews rowViews2 = new DownloadRowViews(view, view.findViewById(R.id.sound2));
		// Same rules as the first sound row, for the second sound type.
		if (DictType.SOUND2.isAvailable(product) && (available || uiPromoEventActive)) {
			rowViews2.downloadButton.setText(DictionaryDownloadManager.buildDownloadLabel(getActivity(), product, DictType.SOUND2, rowViews2.downloadButton, 0.9f, 0.8f));
			rowViews2.downloadButton.setOnClickListener(new Sound2DownloadClickListener(this));
			rowViews2.pauseButton.setOnClickListener(new Sound2CancelClickListener(this));
			switch (DictionaryDownloadManager.getInstance().getDownloadStatus(product, DictType.SOUND2)) {
				case MISSED:
					rowViews2.showRow(rowViews2.downloadButton);
					break;
				case DOWNLOADING:
					downloadInfo = DictionaryDownloadManager.getInstance().getDownloadInfo(product, DictType.SOUND2);
					if (DownloadInfo.canShowProgress(downloadInfo)) { // can show %, have size
						rowViews2.statusLeft.setText(getString(R.string.download_size_of, AppHelper.formatBytes(downloadInfo.currentBytes), AppHelper.formatBytes(downloadInfo.request.fileSize)));
						int progress = (int)((double)downloadInfo.currentBytes / (double)downloadInfo.request.fileSize * 100);

						rowViews2.statusRight.setText(progress + "%");
						rowViews2.showRow(rowViews2.statusRight);

						rowViews2.progressBar.setIndeterminate(false);
						rowViews2.progressBar.setProgress(progress);
					}
					else { // no %, unknown size
						rowViews2.statusLeft.setText(DictionaryProfile.getInstance().getDownloadingLabel(getActivity().getApplicationContext()));
						rowViews2.progressBar.setIndeterminate(true);
					}
					// common params
					rowViews2.showRow(rowViews2.statusLeft);
					rowViews2.showRow(rowViews2.progressBar);
					rowViews2.showRow(rowViews2.pauseButton);
					break;
				case ASSETS:
				case DOWNLOADED:
					break;
				default:
					throw new IllegalArgumentException();
			}
		}
	} // refreshViews

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the fragment framework adds the returned view. The scroll
		// view is kept for showProduct.
		final View view = inflater.inflate(R.layout.mproduct_view, container, false);
		this.scrollView = view.findViewById(R.id.scroll);
		return view;
	}

	@Override
	public void onDestroy() {
		// Undoes the six registrations made in onStart and cancels any purchase still in progress.
		super.onDestroy();
		BillingManager.getInstance().removeListener(this);
		PurchaseRestoreManager.getInstance().removeListener(this);
		PurchaseManager.getInstance().removeListener(this);
		PurchaseManager.getInstance().cancelPurchase();
		TrialManager.getInstance().removeListener(this);
		MediaMountWatcher.getInstance().removeListener(this);
		DictionaryDownloadManager.getInstance().removeListener(this);
	}

	@Override
	public void onDownloadChanged(DownloadInfo info, DownloadListener.Type type) {
		// Every download change, progress or state, refreshes the page first; only STATE events go
		// on to the handling below.
		refreshViews();

		String errMsg = null;

		if (type == DownloadListener.Type.STATE) {
			// The product is taken from the request's "product" meta entry rather than from the
			// field, since the download may belong to another product.
			Product product = (Product) (info.request.meta.get("product"));

			switch (info.status) {
				// Progress, pause and cancel states return early, so they never remove the
				// notification or show a dialog.
				case CONNECTING:
				case DOWNLOADING:
					refreshViews();
					return;

				case PAUSED:
					return;

				case CANCELED:
					return;

				// errors
				case HTTP_CODE_500_INTERNAL_ERROR:
				// Server, redirect and resume failures get the "try later" message; data and
				// network failures below get the "check network" message.
				case HTTP_CODE_503_UNAVAILABLE:
				case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
				case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
				case HTTP_CODE_all_UNHANDLED_OTHER:
				case HTTP_CANNOT_RESUME:
				case TOO_MANY_REDIRECTS:
					errMsg = getString(R.string.cant_download_base_try_later);
					break;
				case HTTP_DATA_ERROR:
				case NETWORK_UNAVAILABLE:
					errMsg = getString(R.string.cant_download_base_check_network);
					break;

				case FILE_ERROR:
					errMsg = getString(R.string.cant_download_base_fs_error);
					break;

				case STORAGE_INSUFFICIENT_SPACE:
					errMsg = getString(R.string.cant_download_base_ext_storage_insufficient_space);
					break;

				case SUCCESSFULL:
					Object o = info.request.meta.get("type");
					// Only dictionary or demo downloads can open the product. The type is chosen
					// by the same available-or-promo rule as refreshViews, and the product opens
					// only when that type is downloaded and ProductOpener.releaseIfCurrent returns
					// true for it.
					if (o == DictType.DEMO_DICT || o == DictType.DICT) {
						DictionaryDownloadManager m = DictionaryDownloadManager.getInstance();
						LaunchApplication.getInstance();
						DownloadState downloadState = m.getDownloadStatus(product,
								(PurchaseStatus2.isAvailable(product) || product.isPromo()) ? DictType.DICT : DictType.DEMO_DICT);
						if (downloadState == DownloadState.DOWNLOADED && ProductOpener.releaseIfCurrent(product)) {
							ProductOpener.openProduct(getActivity(), product, downloadState);
						}
					}
					break;

				case UNKNOWN_ERROR:
					errMsg = getString(R.string.cant_download_base);
					break;
				default:
					throw new IllegalArgumentException();
			}
			// Reached only for finished or failed downloads; while resumed, the system
			// notification for the request is removed and ProductOpener's current product is
			// cleared.
			if (isResumed()) {
				DictionaryDownloadManager.getInstance().removeNotification(info.request);
				ProductOpener.clearCurrentProduct();
			}

			// A dialog appears only when there is an error message and info.consume() returns
			// true; a dialog already showing is dismissed first, and the new one gets a dismiss
			// listener for this download's product.
			if (errMsg != null && info.consume()) {
				if (this.dialog != null && this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
				this.dialog = DialogHelper.showErrorDialog(getActivity(), errMsg);
				this.dialog.setOnDismissListener(new ProductDismissListener(this, product));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears ProductOpener's current product, which the SUCCESSFULL branch checks before
		// opening a product.
		ProductOpener.clearCurrentProduct();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The != compares references, which here works as a value test: Boolean.valueOf and the
		// autoboxed tag both yield the cached TRUE/FALSE instances. The page refreshes only when
		// the trial state differs from the last refresh.
		if (Boolean.valueOf(TrialManager.getInstance().isWithinPeriod()) != this.getView().getTag()) {
			refreshViews();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on each start so callbacks update the page while it is visible; the matching
		// removals are in onDestroy.
		BillingManager.getInstance().addListener(this);
		PurchaseRestoreManager.getInstance().addListener(this);
		PurchaseManager.getInstance().addListener(this);
		TrialManager.getInstance().addListener(this);
		MediaMountWatcher.getInstance().addListener(this);
		DictionaryDownloadManager.getInstance().addListener(this);
	}
}
