/*
 * Shows the page of the one product named by the "product_id" extra and closes itself when the app
 * has expired or the id matches no catalog product. The product is looked up once in onCreate and
 * handed to the layout's ProductFragment on every onStart. Activity results go on to that
 * fragment's static dispatcher.
 */
package com.belvimex.elt.oldae;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * The page of one product (phones; tablets show it beside the catalog). Extra "product_id" names the product.
 */
public class ProductActivity extends ActionBarActivity {
    private ProductFragment productFragment;
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the expiry check finishes the activity, nothing else may run, so no layout is set.
        if (AppHelper.finishIfExpired(this)) {
            return;
        }
        product = Catalog.getInstance().findProductById(getIntent().getStringExtra("product_id"));
        // An unknown or missing id finishes the activity before any layout is inflated, so onStart
        // never sees a null product.
        if (product == null) {
            finish();
            return;
        }
        setContentView(R.layout.mproduct_activity);
        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.product_fragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment exists only if the layout declares it; the product is shown again each time
        // the activity becomes visible.
        if (productFragment != null) {
            productFragment.showProduct(product);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from purchase or other flows are passed on even though this activity did not
        // start them itself.
        ProductFragment.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up arrow just closes the page and returns to the caller.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
