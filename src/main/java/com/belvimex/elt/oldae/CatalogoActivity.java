/*
 * Hosts the dictionary catalog: a list fragment and, on tablets, a product detail fragment beside
 * it, both inside the drawer layout. The list fragment reports choices through StatusListener. The
 * activity then shows the product in the detail pane, or starts ProductActivity when there is no
 * pane. selectProduct keeps the list position and the detail pane in step; it runs on the first
 * tablet creation, after a tablet state restore, and when a pending select or buy action is found
 * at start. The screen reported to the drawer depends on the fragment's mode and the selected
 * filter.
 */
package com.belvimex.elt.oldae;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.MainNavDrawerActivity;
import com.evrivo.brand.DictionaryProfile;

public class CatalogoActivity extends MainNavDrawerActivity implements StatusListener, DrawerActivity
{
	/**
	 * Found in onCreate from the layout; getCurrentScreen and selectProduct expect it to be set.
	 */
	CatalogoFragment catalogFragment;
	/**
	 * Null on the single-pane layout, which has no product_fragment, so each use checks it first.
	 */
	ProductFragment productFragment;

	@Override
	public final InfoType getCurrentScreen() {
		// Manage mode wins over the filter. Otherwise the bought filter means the user's
		// dictionaries, and any other filter means the find screen.
		if (catalogFragment.catalogMode == DownloadChoice.TWO)
		{
			return InfoType.MY_DICTIONARIES_MANAGE;
		} else if (FilterManager.getInstance().getSelectedFilter() == FilterType.BUYED) {
			return InfoType.MY_DICTIONARIES;
		} else {
			return InfoType.FIND_DICTIONARY_STATE;
		}
	}

	final void selectProduct(Product product)
	{
		// A null request falls back to the product already shown in the detail pane.
		if (product == null && productFragment != null && productFragment.product != null) {
			product = productFragment.product;
		}
		// If there is still no product, or it is not in the current adapter, the first row that is
		// not a SimpleProduct is used. For example, rows [SimpleProduct, SimpleProduct, P] pick P
		// at index 2.
		if (product == null || catalogFragment.adapter.getPosition(product) == -1) {
			int i = 0;
			while (catalogFragment.adapter.getItem(i) instanceof SimpleProduct) {
				i++;
			}
			product = (Product) catalogFragment.adapter.getItem(i);
		}
		// When the list starts with a SimpleProduct row, the list scrolls to the top instead of to
		// the product.
		catalogFragment.selectPosition(product,
				catalogFragment.adapter.getItem(0) instanceof SimpleProduct);
		if (productFragment != null) productFragment.showProduct(product);
	}

	@Override
	public final void setSelectedItem(DrawerItem info) {
		if (info != null)
		{
			// The title is always the full app name. The subtitle is the manage label in manage
			// mode, and otherwise the profile's label for the selected filter and item.
			getSupportActionBar().setTitle(getNavDrawer().activity.getString(R.string.mapp_name_full));
			getSupportActionBar().setSubtitle(info.type == InfoType.MY_DICTIONARIES_MANAGE ?
					getString(R.string.manage_my_apps) :
					DictionaryProfile.getInstance().getItemLabel(FilterManager.getInstance().getSelectedFilter(), info));
		}
	}

	@Override
	public final void onStatusChanged(Product product, DownloadState downloadState) {
		// ProductOpener decides how to open the product for the reported download state.
		ProductOpener.openProduct(this, product, downloadState);
	}
	@Override
	public final void onStatusCleared(Product product) {
		ProductOpener.clearCurrentProduct();
		if (productFragment != null) {
			productFragment.showProduct(product);
		} else {
			// Without a detail pane, the product is shown in its own activity, found by
			// product_id.
			startActivity(new Intent(this, ProductActivity.class).putExtra("product_id", product.productId));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Purchase flows report back through this activity, so results are forwarded to the
		// restore and purchase managers.
		CatalogoFragment.forwardActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (AppHelper.finishIfExpired(this))
            return;
		LayoutInflater inflater = getLayoutInflater();
		View root = inflater.inflate(R.layout.mdrawer_layout, null);
		inflater.inflate(LayoutHelper.getTablet() ? R.layout.mcatalog_activity_twopanes : R.layout.mcatalog_activity, (ViewGroup)root.findViewById(R.id.content_frame), true);
		setContentView(root);
        LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);

		if (DictionaryProfile.getInstance().isSuggestionsEnabled())
		{
			DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
		}
		catalogFragment = (CatalogoFragment) getSupportFragmentManager().findFragmentById(R.id.catalog_fragment);
		catalogFragment.setListener(this);
		productFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.product_fragment);

		// Only a fresh tablet start selects here; after recreation, onRestoreInstanceState does it
		// once the saved state is back.
		if (LayoutHelper.getTablet() && savedInstanceState == null)
		{
			selectProduct(ProductOpener.getLastProduct(CatalogoActivity.this));
		}

		initDrawer(root);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (LayoutHelper.getTablet()) {
			selectProduct(ProductOpener.getLastProduct(CatalogoActivity.this));
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action, including drawer and home, drops the product ProductOpener is holding.
        ProductOpener.clearCurrentProduct();
        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onStart() {
		super.onStart();
		// A pending select or buy action is taken once. Its product is selected first, and for a
		// buy action DictionaryLauncher is then started with the same product.
		if(PendingAction.isPending(new PendingAction[]{PendingAction.INITIATE_BUY_PRODUCT, PendingAction.SELECT_PRODUCT}))
		{
			Pair<PendingAction, Product> pair = PendingAction.takePending();
			selectProduct(pair.second);
			if(PendingAction.INITIATE_BUY_PRODUCT == pair.first) DictionaryLauncher.launch(this, pair.second);
		}
	}

}
