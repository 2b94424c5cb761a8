/*
 * Exposes morphology header values as an ItemSource by reading them from the wrapper's native
 * engine. The wrapper must be opened first so its engine exists.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.core2.ItemSource;

final class MorphologyInfoSource implements ItemSource {
	final MorphologyWrapper wrapper;
	MorphologyInfoSource(MorphologyWrapper wrapper) {
		this.wrapper = wrapper;
	}
	@Override
	public final int getCount() {
		return wrapper.nativeEngine.getHeaderInt(5);
	}
	@Override
	public final String getTitle(int position) {
		// Ignores position, so every item gets the same header string 0.
		return wrapper.nativeEngine.getHeaderString(0);
	}
	
}
