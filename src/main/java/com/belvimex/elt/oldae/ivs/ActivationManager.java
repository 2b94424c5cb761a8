/*
 * Coordinates checks of which products have an active serial. One lazily created instance holds
 * the listeners and the running ActivationChecker, and a static timestamp records the last OK
 * server response. A check started by startCheck fetches serials through getActivatedSerials,
 * keeps Android or any-platform ones and maps each catalog product to its latest-ending active
 * serial; updateSerials then clears products that lost their serial and saves the map, and
 * notifyListeners reports the removed products.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.Context;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.IvsIdSetting;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.ProductSetting;
import com.belvimex.elt.oldae.PurchaseRestoreManager;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.component.ivs.IvsController;
import com.torvibex.component.ivs.model.IvsActivatedCustomerSerials;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.component.ivs.model.IvsPlatform;
import com.torvibex.component.ivs.model.IvsProduct;
import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.component.ivs.net.Status;
import com.torvibex.dictionary.LaunchApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public final class ActivationManager {
	/**
	 * A set, so adding the same listener twice registers it once.
	 */
	private HashSet listeners = new HashSet();
	private static ActivationManager instance;
	/**
	 * Epoch millis of the last OK response; it starts at 0, so the first unforced check is always
	 * due.
	 */
	private static final AtomicLong lastCheckTime = new AtomicLong(0);
	/**
	 * The running check or null; non-null blocks startCheck, and ActivationCheckTask or
	 * cancelCheck clears it.
	 */
	ActivationChecker checker;

	private ActivationManager(){
		
	}
	
	public final void addListener(ActivationListener l){
		listeners.add(l);
	}
	
	public final void removeListener(ActivationListener l){
		listeners.remove(l);
	}
	
	public static ActivationManager getInstance(){
		if(instance == null){
			instance = new ActivationManager();
		}
		
		return instance;
	}
	
	/**
	 * Sets cancelled before cancelling the task, so a task that still reaches onPostExecute skips
	 * applying its result.
	 */
	public final void cancelCheck() {
		if (checker != null){
			checker.cancelled = true;
			checker.cancelTask();
			checker = null;
		}
	}

	/** Finds the best-suited active serial for the given product id.
	 * Among the serials active today, the one with the latest end date wins.
	 */
	private static IvsActivatedSerial findActiveSerial(List change, String id) {
		// first, filter out relevant serials, then use best value.
		final List relevant = new ArrayList();
		
		for(Object obj : change){
			final IvsActivatedSerial sr = (IvsActivatedSerial) obj;
			for(IvsProduct prod : sr.getProducts()){
				if(prod.getId().toString().equals(id)){
					boolean isActive = false;
					// A serial with neither date stays inactive. A missing date becomes
					// Long.MAX_VALUE, a far-future instant, so a missing end never expires, while
					// a missing start fails isBeforeDay(start, today) and excludes the serial.
					if(sr.getStartDate() != null || sr.getEndDate() != null){		
	        			Calendar tod = Calendar.getInstance();
	        	        // Today is read in the device zone and start and end in UTC; isBeforeDay
	        	        // compares each Calendar's fields in its own zone.
	        	        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	        	        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	        	        start.setTimeInMillis((sr.getStartDate() != null ? sr.getStartDate() : Long.MAX_VALUE));
		        		end.setTimeInMillis((sr.getEndDate() != null ? sr.getEndDate() : Long.MAX_VALUE));
	        			isActive = (isBeforeDay(start, tod) && isBeforeDay(tod, end));
					} 
					
					if(isActive){
						relevant.add(sr);
					}
				
				}
			}
		}
		
		// Now find suited one
		if(relevant.isEmpty()){
			return null;
		}else if(relevant.size() > 1){
			// EndDateComparator moves the latest end date, or an open end, to index 0.
			Collections.sort(relevant, new EndDateComparator());
		}
		return (IvsActivatedSerial)relevant.get(0);
	}

	/**
	 * Builds the "available until" text for the given date (UTC).
	 */
	public static CharSequence getAvailableUntilText(Long date) {
		// Formatting in UTC keeps the shown day equal to the end date's UTC day; date must not be
		// null, since it is unboxed below.
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return LaunchApplication.getInstance().getResources().getString(R.string.ivs_prod_available_until)
				.replaceAll("%date%", format.format(new Date(date.longValue())));
	}
	
	/**
	 * @param change Current activated serials
	 * @returns HashMap<Prod,IvsActivatedSerial>
	 */
	public static HashMap mapProductsToSerials (List change) {
		// Keys are catalog Products and values their chosen serial; a product without an active
		// serial gets no entry.
		final HashMap change2 = new HashMap();
		final ArrayList prods = Catalog.getInstance().getProducts();

		for (Object o : prods) {
			Product p=(Product)o;
			IvsActivatedSerial ser = findActiveSerial(change, IvsIdSetting.getIvsId(p));
			if(ser != null){
				change2.put(p, ser);
			}
		}
		return change2;
	}

	public static Map getActivatedSerials(Context context) {
        final IvsController controller = new IvsController(context, new IvsClientConfig(context));
        final IvsActivatedCustomerSerials g = controller.getActivatedCustomerSerialCodes();

        Map change = null;
        // Any non-OK status returns null, which onPostExecute treats as no change, while OK with
        // no serials returns an empty map, which makes updateSerials clear every serial-activated
        // product.
        if (g.getStatus().equals(Status.OK)) {
        	// Only OK responses restart the one-day interval that startCheck checks.
        	recordCheckTime();
        	if( g.getCurActivatedSerials() != null && !g.getCurActivatedSerials().isEmpty()) {
        		// keep only serials for Android or any platform
        		final List list = IvsController.getFilteredByPlatform(g.getCurActivatedSerials(), IvsPlatform.PlatformEnum.ANDROID, IvsPlatform.PlatformEnum.ANY);
        		change = mapProductsToSerials(list);
        	}else {
        		// No active serials.
        		change = Collections.emptyMap();
        	}
        }
        return change;
	}
			
	public static void recordCheckTime(){
		lastCheckTime.set(System.currentTimeMillis());
	}
	
	public static void startCheck(Context context, boolean force){
		if(!ProductSetting.isIvsEnabled()){
			return;
		}
		
		final IvsClientConfig resources = new IvsClientConfig(context);
		final IvsUser user = IvsUser.restore(resources);
		
		boolean reg = !user.isEmpty();
		boolean running = (getInstance().checker != null || PurchaseRestoreManager.getInstance().isRunning());
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so an unforced check runs only once more than a day
		// has passed, and no check starts offline or while another check or a purchase restore
		// runs.
		if (reg && !running && AppHelper.isNetworkConnected(context) && (force || (System.currentTimeMillis() - lastCheckTime.get()) > 24 * 60 * 60 * 1000)) { 
			final ActivationManager m = getInstance();
			m.cancelCheck();
			m.checker = new ActivationChecker(context);
			m.checker.start();
		}
	}

	/**
	 * Listeners must not add or remove listeners inside onSerialsUpdated, because the HashSet
	 * iterator would then throw ConcurrentModificationException.
	 */
	public static void notifyListeners(LinkedList list) {
		final Iterator it = getInstance().listeners.iterator();
		while(it.hasNext()) {
			final ActivationListener l = (ActivationListener) it.next();
			l.onSerialsUpdated(list);
		}
	}
	
	/**
	 * Compares year, then month, then day, and returns true for equal days: with year and month
	 * equal, days 5 and 5 give true, and days 6 and 5 give false.
	 */
	private static boolean isBeforeDay(Calendar from, Calendar to) {
	    if (from.get(Calendar.YEAR) > to.get(Calendar.YEAR)) return false;
	    if (from.get(Calendar.YEAR) < to.get(Calendar.YEAR)) return true;
	    if (from.get(Calendar.MONTH) > to.get(Calendar.MONTH)) return false;
	    if (from.get(Calendar.MONTH) < to.get(Calendar.MONTH)) return true;
	    if (from.get(Calendar.DAY_OF_MONTH) > to.get(Calendar.DAY_OF_MONTH)) return false;
	    return true;
	}

	/**
	 * A null g changes nothing and returns false; otherwise it returns true when any product was
	 * removed or newly added to install.
	 */
	public static boolean updateSerials(Map g, List install, LinkedList uninstall) {
        boolean changed = false;
		final ArrayList<Product> prods = Catalog.getInstance().getProducts(); 

		if (g != null) {
    		for (Product product : (List<Product>) PurchaseStatus2.filterByStatus(PurchaseStatus2.IVS_SERIAL, prods)) {
    			// A product still marked as serial-activated but missing from the new map has lost
    			// its serial, so it is cleared and reported for uninstall.
    			if(g.get(product) == null){ // deactivated
    				PurchaseStatus2.clearIvsSerial(product);
    				uninstall.add(product);
    				changed = true;
    			} 
    		}
    		PurchaseStatus2.saveIvsSerials(g);

    		for (Object o : g.keySet()) {
    			Product p=(Product)o;
    			if(!install.contains(p)){ // activated
    				install.add(p);
    				changed = true;
    			}
    		}
        }
		return changed;
	}

	static boolean hasPendingListeners() {
		final Iterator it = getInstance().listeners.iterator();
		while(it.hasNext()) {
			it.next();
		}
		return false;
	}
	
	static boolean anyListenerChanged() {
		boolean result = false;
		final Iterator it = getInstance().listeners.iterator();
		while(it.hasNext()) {
			final ActivationListener l = (ActivationListener) it.next();
			// |= does not short-circuit, so each listener's hasChanged runs even after one has
			// returned true.
			result |= l.hasChanged();
		}
		return result;
	}
}
