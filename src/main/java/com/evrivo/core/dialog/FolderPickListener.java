/*
 * Callback for a picked folder path. It returns a boolean result.
 */
package com.evrivo.core.dialog;

import java.util.List;

public interface FolderPickListener {
    boolean onFolderPicked(List path);
}
