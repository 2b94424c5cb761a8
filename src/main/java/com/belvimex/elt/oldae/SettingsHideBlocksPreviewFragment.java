/*
 * Holds the WebView that shows hide-blocks previews and serves as a WebViewHolder target. The page
 * is set up once, on first resume. With no previewArgs it only installs the "hbs" bridge and the
 * client and waits for content. With args it installs them only in PREVIEW mode and then loads the
 * "h" HTML.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivo.translation.TranslationController;

public class SettingsHideBlocksPreviewFragment extends Fragment implements WebViewHolder {
	Bundle previewArgs;
	WebView webView;
	private Activity hostActivity;
	private boolean loaded;

	private void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PreviewBridge(this), "hbs");
		webView.setWebViewClient(new PreviewWebViewClient(this));
	}

	@Override
	public final WebView getWebView() {
		return webView;
	}

	@Override
	public final void loadTranslation(final String html) {
		TranslationController.loadTranslation(webView, html);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.settings_hide_blocks_preview_view, null);
		webView = (WebView)v.findViewById(R.id.web);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			if (previewArgs == null) {
				setupWebView();
			} else {
				if (previewArgs.getSerializable("a") == PreviewMode.PREVIEW) {
					setupWebView();
				}
				TranslationController.loadTranslation(webView, previewArgs.getString("h"));
			}
			// Set after either branch so later resumes of the same instance neither reload the
			// page nor register the bridge again.
			loaded = true;
		}
	}
}
