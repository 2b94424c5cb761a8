/*
 * Shows the catalog list and reacts to billing, trial, storage and download events; in manage mode
 * it also lets the user select downloaded dictionaries to delete or move. The mode is fixed in
 * onCreate from the profile or the selected filter. refreshList rebuilds the adapter, the language
 * bar and an optional storage footer from the filtered products. Listeners are registered with the
 * shared managers in onStart and removed in onDestroy, and only the most recently created instance
 * also stops their running work. Most events either redraw the list or rebuild it through
 * openProduct, which hands the selection to CatalogoActivity.
 */
package com.belvimex.elt.oldae;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogArgs;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class CatalogoFragment
	extends Fragment
	implements AdapterView.OnItemClickListener, ItemCallback, BillingListener,
			TrialListener, PurchasesSortedCallback, MediaListener,
			ListCallback, DownloadCallbacks {
	/**
	 * The most recently created fragment. An older instance destroyed after a newer one was
	 * created must not cancel the newer one's billing, purchase or trial work.
	 */
	private static CatalogoFragment instance;

    private ListView listView;
    private View languageBar;
    TextView fromLanguageView;
    TextView toLanguageView;
    ArrayAdapter adapter;

    AlertDialog dialog;
	CatalogoActivity activity;
    /**
     * DownloadChoice.TWO is manage mode, which enables the options menu, multi-select and long
     * click.
     */
    int catalogMode;
    StatusListener listener;
    Product selectedProduct;
	/**
	 * Non-null while multi-select is active; selectedProducts holds the picked products during
	 * that time.
	 */
	ActionMode actionMode;
	HashSet<Product> selectedProducts;

	private View footerView;

	/**
	 * Static so the activity can forward results without a reference to the fragment; both
	 * managers receive every result.
	 */
	static void forwardActivityResult(int requestCode, int resultCode, Intent data)
	{
		PurchaseRestoreManager.getInstance().onActivityResult(requestCode, resultCode, data);
		PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	final void toggleSelection(Product product)
    {
        // remove returns false when the product is absent, so one call both unselects and selects.
        // An empty set ends the action mode; otherwise the title shows the count, for example "3".
        if(!selectedProducts.remove(product)) selectedProducts.add(product);
        if(selectedProducts.isEmpty()) actionMode.finish();
		else
		{
			actionMode.setTitle("" + selectedProducts.size());
			actionMode.invalidate();
		}
        notifyListChanged2();
    }

	final void openProduct(Product product)
	{
		// In manage mode with nothing purchasable left, the user is sent to the find screen with
		// the ALL filter and the list is not rebuilt.
		if(catalogMode == DownloadChoice.TWO && !Catalog.hasPurchasable()) Navigator.navigateOrDefer(null, activity,
				InfoType.FIND_DICTIONARY_STATE, FilterType.ALL);
		else
		{
			// The list is rebuilt first, so that selectProduct looks the product up in the new
			// adapter.
			refreshList();
			CatalogoActivity catalogActivity = (CatalogoActivity)getActivity();
			catalogActivity.selectProduct(product);
		}
	}

	final void refreshList( )
	{
		// The trial state at build time is stored as the view tag. Boolean.valueOf returns the
		// shared TRUE or FALSE object, so later reference comparisons with a fresh valueOf detect
		// a change.
		getView().setTag(Boolean.valueOf(TrialManager.getInstance().isWithinPeriod()));
		LanguageSelector selector = LanguageSelector.getInstance();
		ArrayList<Product> products = FilterManager.getInstance().filterDictionaries();
		Resources res = getActivity().getResources();
		// The language bar appears only when the selector asks for it and the fragment is not in
		// manage mode. The unfiltered list is kept so the pickers can offer every language.
		if(selector.isLanguageFilterNeeded(products) && catalogMode != DownloadChoice.TWO)
		{
			ArrayList<Product> all = new ArrayList<Product>(products);
			products = selector.filterByLanguages(products);
			languageBar.setVisibility(View.VISIBLE);
			// The _all_languages marker shows the lang_all label; any other language code is
			// mapped to its string resource.
			fromLanguageView.setText(getString("_all_languages".equals(selector.getFirstLanguage()) ? R.string.lang_all : AppHelper.getLangStringId(res, selector.getFirstLanguage())));
			fromLanguageView.setOnClickListener(new LanguageMenuClickListener(this, selector, res, all));
			toLanguageView.setText(getString("_all_languages".equals(selector.getSecondLanguage()) ? R.string.lang_all : AppHelper.getLangStringId(res, selector.getSecondLanguage())));
			toLanguageView.setOnClickListener(new LanguageMenuClickListener2(this, selector, res, all));
		} else {
			languageBar.setVisibility(View.GONE);
		}
		adapter = new CatalogoAdapter(this, getActivity(), products);

        // A rebuilt list makes the current selection invalid, so action mode ends and the old
        // footer is removed before a new one may be added.
        if(actionMode!=null) actionMode.finish();
		if(footerView!=null) listView.removeFooterView(footerView);
		if(DictionaryProfile.getInstance().isCompact())
		{
			// The compact inline manage footer supports exactly one purchasable product; any other
			// count throws.
			if(Catalog.getPurchasableProducts().size()!=1) throw new IllegalStateException(
					"Inline Mange bases available only if catalog has one product");
			LinkedList<StorageVolume> volumes = StorageVolumes.getVolumes();
			// An internal volume is added when there is no emulated or non-removable volume, so
			// the footer can offer internal storage.
			if(!StorageVolumes.hasEmulated(volumes) && !StorageVolumes.hasNonRemovable(volumes))
				volumes.add(StorageVolumes.internalVolume);
			footerView = ManageBasesDialog.createView(getActivity(),
					(Product) Catalog.getPurchasableProducts().get(0), volumes, new DeleteBasesCallback(this), new DownloadClickCallback(this));
			listView.addFooterView(footerView);
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Long click, which starts selection, is wired only in manage mode with swipe enabled.
		if(catalogMode == DownloadChoice.TWO && DictionaryProfile.getInstance().isSwipeEnabled()) listView.setOnItemLongClickListener(
				new CatalogoItemLongClickListener(this));
	}
	final void notifyListChanged2()
	{
		adapter.notifyDataSetChanged();
		listView.requestLayout();
	}

	@Override
	public final void onPrepared()
	{
		notifyListChanged2();
	}

	public final void setListener(StatusListener listener) {
		this.listener = listener;
	}
	@Override
	public final void accept(Product product)
	{
		openProduct(product);
	}

	/**
	 * When top is true the list scrolls to index 0 whatever the product is; selectedProduct is
	 * recorded in both cases.
	 */
	public final void selectPosition(Product product, boolean top)
    {
        listView.setSelection(top ? 0 : adapter.getPosition(product));
        selectedProduct = product;
    }

	@Override
	public final void onPurchasesSorted(ArrayList<Product> purchasedProducts, ArrayList<Product> unpurchasedProducts)
	{
		// Once purchases are sorted, the list is rebuilt and the activity keeps the shown product
		// or picks the first one.
		openProduct(null);
	}

	@Override
	public final void onListReady(LinkedList<Product> products)
	{
		// Expects at least one product and opens the first.
		openProduct(products.get(0));
	}

	@Override
	public final void onDismissed()
	{
		notifyListChanged2();
		activity.supportInvalidateOptionsMenu();
		if(actionMode != null) actionMode.invalidate();
	}

	@Override
	public final void onBillingStopped()
	{
		notifyListChanged2();
	}

	@Override
	public final void onTrialChanged()
	{
		// No tag means refreshList has not run for this view yet, so there is nothing to compare.
		if(getView().getTag() == null) return;
		// A changed trial state rebuilds the list; an unchanged one only redraws it.
		if( Boolean.valueOf(TrialManager.getInstance().isWithinPeriod()) != getView().getTag())
		{
			openProduct(null);
		} else {
			notifyListChanged2();
		}
	}

	@Override
	public final void onMediaChanged()
	{
		notifyListChanged2();
		activity.supportInvalidateOptionsMenu();
		if(actionMode != null) actionMode.invalidate();
	}

	@Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a CatalogoActivity, or this cast throws.
        this.activity = (CatalogoActivity)activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// A profile value of 0 means no fixed mode: the bought filter selects manage mode (TWO),
		// and any other filter selects ONE.
		catalogMode = DictionaryProfile.getInstance().getMaxCards();
		if(catalogMode == 0) catalogMode = FilterType.BUYED == FilterManager.getInstance().getSelectedFilter() ?
				DownloadChoice.TWO : DownloadChoice.ONE;
		selectedProducts = new HashSet<>();
		// Only manage mode adds items to the options menu.
		setHasOptionsMenu(catalogMode==DownloadChoice.TWO);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Menu items appear only while the activity is live, the drawer is closed and the word
        // list is visible; action mode swaps in its own menu.
        if(catalogMode==DownloadChoice.TWO && activity!=null && !activity.isFinishing() &&
				!activity.getNavDrawer().isDrawerOpen() && DictionaryProfile.getInstance().isWordListVisible())
            inflater.inflate(actionMode != null ? R.menu.manage_action_mode : R.menu.manage, menu);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.mcatalog_view, null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BillingManager.getInstance().removeListener(this);
		ProgressDialogManager.getInstance().removeListener(this);
		PurchaseRestoreManager.getInstance().removeListener(this);
		PurchaseManager.getInstance().removeListener(this);
		TrialManager.getInstance().removeListener(this);
		MediaMountWatcher.getInstance().removeListener(this);
		DictionaryDownloadManager.getInstance().removeListener(this);
		// Listeners are always removed, but shared work is stopped or cancelled only by the
		// current instance.
		if(instance == this)
		{
			instance = null;
			BillingManager.getInstance().stop();
			ProgressDialogManager.getInstance().cancel();
			PurchaseRestoreManager.getInstance().cancel();
			PurchaseManager.getInstance().cancelPurchase();
			TrialManager.getInstance().stopValidation();
		}
	}

	@Override
	public void onDownloadChanged(DownloadInfo downloadInfo, DownloadListener.Type type)
	{
		// On tablets only STATE events are handled, so progress updates there cause no redraw.
		if( LayoutHelper.getTablet() && type != DownloadListener.Type.STATE) return;
		notifyListChanged2();
		activity.supportInvalidateOptionsMenu();
		if(actionMode != null) actionMode.invalidate();
		if(type == DownloadListener.Type.STATE)
		{
			Product product = (Product)downloadInfo.request.meta.get("product");
			String error = null;
			// In-progress and canceled states return early with no dialog. Success may open the
			// dictionary, and each error status maps to its own message.
			switch(downloadInfo.status)
			{
				case CONNECTING:
				case DOWNLOADING:
				case PAUSED:
				case CANCELED:
					return;
				case SUCCESSFULL:
					if(downloadInfo.request.meta.get("type") == DictType.DEMO_DICT ||
							downloadInfo.request.meta.get("type") == DictType.DICT)
					{
						DictionaryDownloadManager dictionaryDownloadManager = DictionaryDownloadManager.getInstance();
						LaunchApplication.getInstance();
						// The demo type is expected when the product is neither available by
						// purchase status nor a promo; otherwise the full dictionary is expected.
						// The product opens only when that download is complete and ProductOpener
						// still holds it as current.
						DownloadState localStatus = dictionaryDownloadManager.getDownloadStatus(product, !PurchaseStatus2.isAvailable(product) && !product.isPromo() ? DictType.DEMO_DICT : DictType.DICT);
						if (localStatus == DownloadState.DOWNLOADED)
						{
							if (ProductOpener.releaseIfCurrent(product))
								ProductOpener.openProduct(getActivity(), product, localStatus);
						}
					}
					break;
				case HTTP_CODE_500_INTERNAL_ERROR:
				case HTTP_CODE_503_UNAVAILABLE:
				case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
				case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
				case HTTP_CODE_all_UNHANDLED_OTHER:
				case HTTP_CANNOT_RESUME:
				case TOO_MANY_REDIRECTS:
					error = getString(R.string.cant_download_base_try_later);
					break;
				case HTTP_DATA_ERROR:
				case NETWORK_UNAVAILABLE:
					error = getString(R.string.cant_download_base_check_network);
					break;
				case FILE_ERROR:
					error = getString(R.string.cant_download_base_fs_error);
					break;
				case STORAGE_INSUFFICIENT_SPACE:
					error = getString(R.string.cant_download_base_ext_storage_insufficient_space);
					break;
				case UNKNOWN_ERROR:
					error = getString(R.string.cant_download_base);
					break;
				default:
					// Any status not listed above throws.
					throw new IllegalArgumentException();
			}
			// The notification and the current product are dropped only while this screen is
			// resumed.
			if(isResumed())
			{
				DictionaryDownloadManager.getInstance().removeNotification(downloadInfo.request);
				ProductOpener.clearCurrentProduct();
			}
			// consume() lets each download error produce a single dialog, and any error dialog
			// still showing is dismissed first.
			if(error != null && downloadInfo.consume())
			{
                if(dialog!=null && dialog.isShowing()) dialog.dismiss();
				dialog = DialogHelper.showErrorDialog(getActivity(), error);
				// The dismiss listener gets the product so it can act on it once the error is
				// closed.
				dialog.setOnDismissListener(new DismissListener(this, product));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Product product = (Product) adapter.getItem(position);
		// SimpleProduct rows ignore clicks. In action mode a click toggles selection instead of
		// opening the product.
		if(!(product instanceof SimpleProduct))
        {
			if(actionMode!=null) toggleSelection(product);
            else
            {
                listener.onStatusCleared(product);
                selectedProduct = product;
            }
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch(item.getItemId())
		{
			case R.id.howto:
				String message = activity.getString(R.string.manage_message);
				SpannableStringBuilder messageSpannable = new SpannableStringBuilder(message);
				String trashTag = "%trash_icon%";
				String editTag = "%edit_icon%";
				// Each tag in manage_message is covered by its icon, with the span over the tag's
				// characters, so both tags must appear in the string.
				messageSpannable.setSpan(new ImageSpan(getActivity(), R.drawable.icn_delete_howto, ImageSpan.ALIGN_BOTTOM),
						message.indexOf(trashTag), message.indexOf(trashTag) + trashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				messageSpannable.setSpan(new ImageSpan(getActivity(), R.drawable.icn_edit_howto, ImageSpan.ALIGN_BOTTOM),
						message.indexOf(editTag), message.indexOf(editTag) + editTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				CommonDialog.createFromArgs(activity,
						new DialogArgs()
								.setTitle(item.getTitle().toString())
								.setCustomBrandTitle()
								.setMessage(messageSpannable)
								.setIgnoreActivityHandleClicks()
								.setButtons(DialogButton.okButtons()))
						.showWithMessage("manage-message");
				handled = true;
				break;
            case R.id.delete_all:
            case R.id.delete:
            {
                // delete_all asks about every base. delete chooses single or multiple wording from
                // the selection size, so one selected product gives the single text.
                int titleId = item.getItemId() == R.id.delete_all ? R.string.delete_bases_all_confirm :
                        selectedProducts.size() == 1 ? R.string.delete_bases_all_single_confirm :
                                R.string.delete_bases_all_multiple_confirm;
                DialogHelper.showYesNoDialog(activity, getString(titleId), new DeleteBasesRunnable(this, item.getItemId()));
                handled = true;
                break;
            }
			case R.id.manage:
				// Manage acts on one product, the first returned by the HashSet's iterator, so the
				// selection must not be empty.
				Product next = selectedProducts.iterator().next();
				DictionaryDownloadManager.chooseStorage(activity, next, new DeleteCallback(this), new FinishActivityRunnable(this));
				handled = true;
				break;
		}
		return handled;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the screen drops the product waiting to be opened.
		ProductOpener.clearCurrentProduct();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
        MenuItem menuItem = menu.findItem(R.id.delete_all);
		if(menuItem!=null)
        {
			DictionaryDownloadManager dm = DictionaryDownloadManager.getInstance();

            boolean hasDownloadeds = false;
            // The loop stops at the first volume whose directory has a file accepted by the
            // filter. listFiles returns null for a missing or unreadable directory, which counts
            // as having no files.
            for(StorageVolume storageVolume : StorageVolumes.getAllVolumes())
            {
                File[] files = new File(storageVolume.path).listFiles(new SdcFileFilter2(dm));
                if(files!=null && files.length>0)
                {
                    hasDownloadeds = true;
                    break;
                }
            }
            menuItem.setVisible(hasDownloadeds).setIcon(AppHelper.decodeDrawable(
                    activity.getResources(), R.drawable.action_mode_delete));
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The trial state may have changed while the screen was away; the comparison works as in
		// onTrialChanged, against the tag set by refreshList.
		if( Boolean.valueOf(TrialManager.getInstance().isWithinPeriod()) != getView().getTag())
			openProduct(null);
		else
			notifyListChanged2();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		BillingManager.getInstance().addListener(this);
		ProgressDialogManager.getInstance().addListener(this);
		PurchaseRestoreManager.getInstance().addListener(this);
		PurchaseManager.getInstance().addListener(this);
		TrialManager.getInstance().addListener(this);
		MediaMountWatcher.getInstance().addListener(this);
		DictionaryDownloadManager.getInstance().addListener(this);
		// When AppHelper.isSpecActive() is true, listeners are registered but no billing, restore
		// or trial work starts.
		if(AppHelper.isSpecActive()) return;
		if(PurchaseStatus2.isPriceSyncDue(getActivity()))
		{
			// Billing starts only when a price sync is due and billing is not already running.
			if( !BillingManager.getInstance().isRunning() )
			{
				BillingManager.getInstance().start(getActivity());
			}
		}
		final boolean isGooglePlay = AppStore.current.equals(AppStore.GOOGLE);
		// Restore starts only on the GOOGLE store, when it is not already running and
		// migration_launched_first_time is unset, and it needs at least one account and a network
		// connection.
		if(isGooglePlay && !PurchaseRestoreManager.getInstance().isRunning() && !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				"migration_launched_first_time", false))
		{
			Account[] accounts = AppHelper.getGoogleAccounts(getActivity());
			if(accounts != null && accounts.length != 0 && AppHelper.isNetworkConnected(getActivity()))
				PurchaseRestoreManager.getInstance().start(getActivity(), true, accounts);
		}
		TrialManager.getInstance().startValidation(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		languageBar = getView().findViewById(R.id.lang);
		fromLanguageView = (TextView)languageBar.findViewById(R.id.from);
		toLanguageView = (TextView)languageBar.findViewById(R.id.to);
		listView = (ListView) getView().findViewById(android.R.id.list);
		// A one-pixel divider in the catalog color replaces the default divider.
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.catalog_list_divider_color)));
		listView.setDividerHeight(1);
		// refreshList uses the views found above and getView(), so it can only run after the view
		// has been created.
		refreshList();
	}
}
