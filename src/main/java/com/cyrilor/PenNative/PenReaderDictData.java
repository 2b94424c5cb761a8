package com.cyrilor.PenNative;

/**
 * Simple dictionary descriptor class.
 */

public class PenReaderDictData {
    
    /** Dictionary file name */
    public String filename; 
    /** <b>in_assets</b>: File should be loaded within APK or not*/
    public boolean in_assets;
    
    /**
     * Stores both values as given; filename is not checked for null.
     */
    public PenReaderDictData( String filename_, boolean in_assets_) {
        filename = filename_;
        in_assets = in_assets_;
    }

}
