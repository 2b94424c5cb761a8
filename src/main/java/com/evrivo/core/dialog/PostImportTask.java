/*
 * Runs on the Handler thread after an import and fills missing item languages. It does so only
 * when the dictionary engine is ready.
 */
package com.evrivo.core.dialog;

import com.torvibex.dictionary.LaunchApplication;

final class PostImportTask implements Runnable {
    final DictionaryDataImporter importer;

    PostImportTask(DictionaryDataImporter importer) {
        this.importer = importer;
    }

    /**
     * Stage of import - fills missing languages of imported items.
     */
    public final void run() {
        LaunchApplication launchApp = LaunchApplication.getInstance();
        // If the engine is not ready, nothing is done. The "nf_" flag stays set, so a later
        // fillMissingLanguages call can still fill the languages.
        if(launchApp.ensureManager().isEngineReady()) {
            DictionaryDataImporter.fillMissingLanguages(importer.context, LaunchApplication.getProduct(),
            	launchApp.ensureManager().getEngine());
        }
    }
}
