/*
 * Exposes the engine's localized-text lookup through the TextSource interface by forwarding each
 * request to the engine it holds.
 */
package com.evrivo.wrappers.engine;

final class JNIEngineTextSource implements TextSource {
	
	final JNIEngine engine;
	
	JNIEngineTextSource(JNIEngine engine) {
		this.engine = engine;
	}
	
	@Override
	public final String getText(int type, int id) {
		return engine.getLocalizedText(type, id);
	}
}
