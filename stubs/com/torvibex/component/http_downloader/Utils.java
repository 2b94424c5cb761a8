// Stand-in for the maker's http_downloader component (not to be had): free and total space of a file system.
package com.torvibex.component.http_downloader;

import java.io.File;

public class Utils {

    private static File existing(File file) {
        while (file != null && !file.exists())
            file = file.getParentFile();
        return file;
    }

    public static long getAvailableBytesInFileSystemAt(File file) {
        file = existing(file);
        return file == null ? 0 : file.getUsableSpace();
    }

    public static long getTotalBytesInFileSystemAt(File file) {
        file = existing(file);
        return file == null ? 0 : file.getTotalSpace();
    }

    public static boolean hasEnoughFreeSpaceInFileSystemFor(File file, long bytes) {
        return getAvailableBytesInFileSystemAt(file) >= bytes;
    }
}
