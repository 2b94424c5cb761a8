package com.evrivo.brand;

/**
 * How a screen opened from the navigation drawer is shown.
 */
public enum ActivityLaunchMode {
    /** Opened above the current activity, with "up" navigation back to it. */
    AS_CHILD_ACTIVITY,
    /** Replaces the current activity as a new drawer section. */
    REPLACE_CURRENT_ACTIVITY
}
