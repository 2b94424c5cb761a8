/*
 * Holds one promotion period loaded from the catalog's "promo" object and answers whether a
 * product is free now and how many days remain. The end is stored as the midnight after the end
 * day, so the period is the half-open range [start, end). schedule posts one runnable on the main
 * thread for the next boundary, and that runnable notifies listeners and then schedules the
 * following boundary, so both the start and the end are announced.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The promotion period of the catalog's "promo" entry ({"start": "yyyy-MM-dd", "end": "yyyy-MM-dd", "products": [ids]}):
 * from the start day through the end day the listed products (all products without a list) may be used for free.
 */
public final class TrialManager {
    private static TrialManager instance;
    private long start;
    private long end;
    private JSONArray products;
    private final HashSet<TrialListener> listeners = new HashSet<TrialListener>(2);
    /**
     * The main looper makes listeners run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            // Listeners are called on a copy, so one may remove itself during the call.
            for (TrialListener listener : new HashSet<TrialListener>(listeners)) {
                listener.onTrialChanged();
            }
            schedule();
        }
    };

    public static TrialManager getInstance() {
        if (instance == null) {
            instance = new TrialManager();
        }
        return instance;
    }

    final void loadConfig(JSONObject promo) {
        // Values are reset first, so a null promo or a failed parse leaves no period: with end 0,
        // isWithinPeriod is false.
        start = end = 0;
        products = null;
        if (promo != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                start = format.parse(promo.getString("start")).getTime();
                // Adding a day makes the end day fully included: end is its following midnight, in
                // local time.
                end = format.parse(promo.getString("end")).getTime() + 24 * 60 * 60 * 1000L;
                products = promo.optJSONArray("products");
            } catch (Exception e) {
                // A missing key or a bad date clears the period. products may keep a list, but
                // isEntitled checks the period first.
                start = end = 0;
            }
        }
    }

    public final boolean isWithinPeriod() {
        long now = System.currentTimeMillis();
        return start <= now && now < end;
    }

    public final boolean isEntitled(Product product) {
        if (!isWithinPeriod()) {
            return false;
        }
        // Without a "products" array, every product is free during the period.
        if (products == null) {
            return true;
        }
        for (int i = 0; i < products.length(); i++) {
            if (product.productId.equals(products.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** @return the end of the period (the first moment after it) */
    public final long getPeriodEnd() {
        // Returns the last millisecond inside the period, since end itself is the first moment
        // after it.
        return end - 1;
    }

    public final int getDaysLeft() {
        // Rounds up to whole days. With 1.5 days left it gives 2, with exactly 1 day it gives 1,
        // and outside the period it gives 0.
        return isWithinPeriod() ? (int) ((end - System.currentTimeMillis() + 24 * 60 * 60 * 1000L - 1) / (24 * 60 * 60 * 1000L)) : 0;
    }

    public final void addListener(TrialListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(TrialListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners when the period begins or ends while the activity runs. */
    public final void startValidation(Activity activity) {
        // Calling this again only replaces the pending callback, so there are never two.
        schedule();
    }

    public final void stopValidation() {
        handler.removeCallbacks(changed);
    }

    private void schedule() {
        handler.removeCallbacks(changed);
        long now = System.currentTimeMillis();
        // The next boundary is start before the period and end during it. After the period it is
        // 0, and nothing is posted.
        long next = now < start ? start : now < end ? end : 0;
        if (next != 0) {
            handler.postDelayed(changed, next - now);
        }
    }
}
