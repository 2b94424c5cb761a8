/*
 * Exposes values from the engine wrapper's dictionary engine as an ItemSource. The count comes
 * from the engine's language field, and each title is localized text for a position. Both values
 * have their byte order reversed through AppUtils.
 */
package com.evrivo.wrappers.sound;

import com.evrivo.core2.ItemSource;
import com.evrivo.core.AppUtils;
import com.evrivo.wrappers.engine.JNIEngine;

final class EngineInfoSource implements ItemSource {
	final EngineWrapper wrapper;
	EngineInfoSource(EngineWrapper wrapper) {
		this.wrapper = wrapper;
	}
	@Override
	public final int getCount() {
        JNIEngine svrWrapper = ((EngineWrapper)wrapper).engine;
        // The native value is byte-reversed before it is used as a count.
        return AppUtils.reverseByteOrder(svrWrapper.nativeEngine.getLanguageFrom(svrWrapper.nativeEngine.getId()));
    }
	@Override
	public final String getTitle(int position) {
        JNIEngine svrWrapper = ((EngineWrapper)wrapper).engine;
        // The position is byte-reversed and then used as the index for localized text of type 2.
        return svrWrapper.getLocalizedText(AppUtils.reverseByteOrder(position), 2);
	}
}
