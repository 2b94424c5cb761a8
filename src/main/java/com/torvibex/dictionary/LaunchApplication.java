package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.belvimex.elt.oldae.Base;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DownloadUtils;
import com.belvimex.elt.oldae.MediaMountWatcher;
import com.belvimex.elt.oldae.NewsResourceProvider;
import com.belvimex.elt.oldae.PreferenceFlags;
import com.belvimex.elt.oldae.ivs.ActivationManager;
import com.torvibex.component.news.AdsManager;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.SearchSettings;

import java.io.File;

public class LaunchApplication extends Application {
	private static LaunchApplication instance;
	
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
		String prefsName = isOdApi()? "lapp_odapi": "lapp_normal";
		int perms = isOdApi()? MODE_MULTI_PROCESS : MODE_PRIVATE;
		return getInstance().getSharedPreferences(prefsName, perms);
	}
	
	public static LicenseType getMode() {
		return mode;
	}
	public static Base getProduct() {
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
		return getInstance().getSharedPreferences("lapp", MODE_MULTI_PROCESS).getString("lafd", null);
	}
	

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
			if(result == null || result.isDirectory()) return result;
			else if(app.hasManager()) {
				app.releaseManager();
			}
			else {
				return result;
			}		
		}
	}
	
	private static Base product;
	private static LicenseType mode;
	private static String base;
	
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
		DictionaryController man = manager == null? createManager(): manager;
		return man.setActivity(context);
	}

	public final void switchProduct(Base product, LicenseType type, String base) {
		switchProductAndSave(product, type, base, true);
	}
	
	public final void switchProductAndSave(Base product, LicenseType type, String base, boolean toRelease) {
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
		if(!lp.contains("lafd")) {
			lp.edit().putString("lafd", DownloadUtils.todayString()).commit();
		}
		
		MediaMountWatcher.getInstance().register();
		AdsManager.getInstance(this)
            .initResources(    
                    new NewsResourceProvider(this))
            .process();  
		PreferenceFlags.configure(this);
		
		ActivationManager.startCheck(this, true);
	}
	
	@Override
	public void onTerminate() {
		releaseManager();
	}

}
