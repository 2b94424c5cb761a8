/*
 * Holds the process-wide dictionary state: a static singleton set in the constructor, the selected
 * product, its license mode and base string, and one lazily created DictionaryController shared by
 * the activities. The product state is read back from shared preferences the first time getProduct
 * runs. switchProductAndSave writes that state, tears down the controller and search state, and
 * can rebuild the controller. onCreate records a first-run date and starts the mount watcher, ads,
 * layout setup and activation check. Through IParentApplication it also maps numbered slots to
 * resources.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.MediaMountWatcher;
import com.belvimex.elt.oldae.NewsResourceProvider;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.ivs.ActivationManager;
import com.cyrilor.PenNative.IParentApplication;
import com.torvibex.component.news.AdsManager;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.SearchSettings;

import java.io.File;

public class LaunchApplication extends Application implements IParentApplication {
	/**
	 * Assigned in the constructor, so it is already set before onCreate and before any static
	 * getter runs.
	 */
	private static LaunchApplication instance;
	
	/**
	 * Chooses which preferences file getPrefs reads, so enableOdApi must run before the first
	 * getProduct or reloadFromPrefs call; nothing in this class sets it back to false.
	 */
	private static boolean odApiMode = false;
	public static LaunchApplication getInstance() {
		return instance;
	}
	public LaunchApplication() {
		super();
		instance = this;
	}
	public static Resources getAppResources() {
		return getInstance().getResources();
	}
	public static void enableOdApi() {
		odApiMode = true;
	}
	public static boolean isOdApi() {
		return odApiMode;
	}
	
	private static SharedPreferences getPrefs(){
		// OD API state and normal state live in separate files. The OD API file is opened with
		// MODE_MULTI_PROCESS so that writes made in another process are seen.
		String prefsName = isOdApi()? "lapp_odapi": "lapp_normal";
		int perms = isOdApi()? MODE_MULTI_PROCESS : MODE_PRIVATE;
		return getInstance().getSharedPreferences(prefsName, perms);
	}
	
	public static LicenseType getMode() {
		return mode;
	}
	public static Product getProduct() {
		// The restore runs only while product is still null. If an id is saved but Catalog does
		// not find it, product stays null while mode and base are set, and the next call loads
		// again.
		if(product == null) {
			ItemHolder p = loadSavedState();
			if(p != null) {
				product = p.product;
				mode = p.productInfo;
				base = p.label;
			}
		}
		return product;
	}

	/**
	 * Copies only saved values that are non-null and differ from the current ones, so a missing
	 * saved value never clears a field. It returns true if any of the three fields changed; for
	 * example, the same mode with a different product id gives true.
	 */
	public static boolean reloadFromPrefs() {
		ItemHolder p = loadSavedState();
		boolean changed = false;
		if(p != null) {
			if(p.product != null && ! p.product.equals(product)) {				
				product = p.product;
				changed = true;
			}
			if(p.productInfo != null && ! p.productInfo.equals(mode)) {
				mode = p.productInfo;
				changed = true;
			}
			if(p.label != null && ! p.label.equals(base)) {
				base = p.label;
				changed = true;
			}
		}
		return changed;
	}
	/**
	 * mode stays null until something is loaded or switched, and until then all three mode checks
	 * return false.
	 */
	public static boolean isFullMode() {
		return mode == LicenseType.FULL;
	}
	public static boolean isDemoMode() {
		return mode == LicenseType.DEMO;
	}
	public static boolean isPromoMode() {
		return mode == LicenseType.PROMO;
	}
	public static String getBase() {
		return base;
	}
	public static String getInstallDate() {
		// Written only once, in onCreate, under the "lapp" file.
		return getInstance().getSharedPreferences("lapp", MODE_MULTI_PROCESS).getString("lafd", null);
	}
	

	/**
	 * Last result of getExternalFilesDir that was a real directory. It is returned when the
	 * platform gives null.
	 */
	private static File externalDir;
	// Falls back to the last known directory; releases the manager and retries while the directory is unusable
	public static File getExternalDir() {		
		while(true) {
			File result;
			LaunchApplication app = getInstance();
			File dir = app.getExternalFilesDir(null);
			if(dir == null) {
				result = externalDir;
			} else {
			    if(dir.isDirectory())
			        externalDir = dir;
			    result = dir;
			}
			// Each failing pass releases the controller. On a later pass hasManager is false, so
			// the unusable directory is returned instead of looping again.
			if(result == null || result.isDirectory()) return result;
			else if(app.hasManager()) {
				app.releaseManager();
			}
			else {
				return result;
			}		
		}
	}
	
	private static Product product;
	private static LicenseType mode;
	private static String base;
	
	/**
	 * Returns null when no product id is saved. When an id exists but no mode is stored, the mode
	 * falls back to the FULL code.
	 */
	private static ItemHolder loadSavedState(){
		SharedPreferences p = getPrefs();
		String id = p.getString("last_product_id", null);
		ItemHolder result = new ItemHolder();
		if(id != null) {
			result.product = Catalog.getInstance().findProductById(id);		
			result.productInfo = LicenseType.fromCode(p.getString("mode", LicenseType.FULL.code));
			result.label = p.getString("base", null);
		} else {
			result = null;
		}
		return result;
	}
	private DictionaryController manager;
	/**
	 * Any existing controller is released first, so at most one controller is held at a time.
	 */
	private DictionaryController createManager(){
		releaseManager();
		manager = new DictionaryController();
		manager.setContext(this);
		return manager;
	}
	private void releaseManager(){
		if(manager != null) {
			manager.release();
			manager = null;
		}
	}
	public final DictionaryController getManager(Activity context) {
		// The controller is created on first use, and after each release, then bound to the
		// calling activity.
		DictionaryController man = manager == null? createManager(): manager;
		return man.setActivity(context);
	}

	public final void switchProduct(Product product, LicenseType type, String base) {
		switchProductAndSave(product, type, base, true);
	}
	
	/**
	 * Order matters: the preferences are committed synchronously first, then the controller, word
	 * list and search settings are cleared, then the statics are set. With toRelease false the
	 * controller stays null until the next getManager or ensureManager call. product and type must
	 * be non-null, since their fields are read.
	 */
	public final void switchProductAndSave(Product product, LicenseType type, String base, boolean toRelease) {
		//save
		SharedPreferences p = getPrefs();
		SharedPreferences.Editor se = p.edit();
		se.putString("last_product_id", product.productId);
		se.putString("mode", type.code);
		se.putString("base", base);
		se.commit();
		//release
		releaseManager();
		DictionaryProfile.clearWordList();
		SearchSettings.reset();
		
		//set				
		LaunchApplication.product = product;
		LaunchApplication.mode = type;
		LaunchApplication.base = base;
		
		if (toRelease) {
		    createManager();
		}
	}

	
	public final DictionaryController openManager(Activity context) {
		DictionaryController result ;
		result = getManager(context);
		// initialize(true) runs only when the engine is not yet ready. Its result is not checked
		// here.
		if(!result.isEngineReady()) {
			result.initialize(true);
		}
		return result;
	}
	
	public final boolean hasManager() {
		return manager != null;
	}
	public final DictionaryController ensureManager() {
		return manager == null? createManager(): manager;
	}
	
	@Override
	public void onCreate() {
		SharedPreferences lp = getInstance().getSharedPreferences("lapp", MODE_MULTI_PROCESS);
		// The date is written only when the key is absent, so it keeps the first launch date.
		if(!lp.contains("lafd")) {
			lp.edit().putString("lafd", AppHelper.todayString()).commit();
		}
		
		MediaMountWatcher.getInstance().register();
		AdsManager.getInstance(this)
            .initResources(    
                    new NewsResourceProvider(this))
            .process();  
		LayoutHelper.configure(this);
		
		ActivationManager.startCheck(this, true);
	}
	
	@Override
	public void onTerminate() {
		releaseManager();
	}

	// PenReader's resources, by IParentApplication slot
	public int getResource(int what) {
		// The index is the slot number. The 25 entries cover slots 0 to 24, and slots 21 and 22
		// hold 0.
		int[] resources = {R.style.PenReaderTheme, R.layout.penreader_layout, R.array.languages_names,
				R.array.languages_values, R.xml.penreader_preferences, R.string.languages_notify_toast,
				R.string.copy_book_description, R.string.languages_name, R.string.spec_languages_name,
				R.string.restore_usage_name, R.string.copy_book_sure_reset_string, R.string.copy_book_search_letters_name,
				R.string.copy_book_variant_description, R.string.use_often, R.string.use_rarely, R.string.use_never,
				R.string.use_frequency_name, R.string.time_second_name, R.string.penreader_copybook,
				R.string.penreader_settings, android.R.drawable.ic_dialog_info, 0, 0, R.string.ok, R.string.cancel};
		// For example, what = 23 gives R.string.ok, while what = 25 or -1 gives 0, the same as the
		// empty slots.
		return what >= 0 && what < resources.length ? resources[what] : 0;
	}

	public String getStringById(int id) {
		// The two language slots come from the current product, not from resources. They give null
		// when no product is loaded.
		if (id == RESOURCE_APP_FIRST_LANGUAGE || id == RESOURCE_APP_SECOND_LANGUAGE) {
			if (getProduct() == null) return null;
			return id == RESOURCE_APP_FIRST_LANGUAGE ? getProduct().languageFrom : getProduct().languageTo;
		}
		int res = getResource(id);
		// A 0 from getResource, meaning an unknown or empty slot, maps to null instead of calling
		// getString(0).
		return res == 0 ? null : getString(res);
	}

	public boolean PenReaderDatFileInAssets() {
		return AppUtils.hasDataFile(this);
	}

}
