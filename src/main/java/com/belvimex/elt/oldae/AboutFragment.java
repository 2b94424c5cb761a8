/*
 * Builds the about page as HTML. A template chosen by the catalog container is read from the
 * assets, its ${...} placeholders are filled with catalog data, localized labels and version
 * numbers, and the result is loaded into a WebView. onCreateView runs these steps in that order,
 * and the two static helpers need only a Context, so they also work outside the fragment.
 */
package com.belvimex.elt.oldae;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivo.core.AppUtils;
import com.evrivo.jni.engine.Native;

import java.io.IOException;

public class AboutFragment extends Fragment
{
	/**
	 * The asset path is built from the container: for example, container "en" reads abouts/en. A
	 * missing or unreadable asset throws an unchecked IllegalStateException instead of returning
	 * an empty page.
	 */
	public static String loadAboutHtml(Context context, String container)
	{
		try
		{
			return AppHelper.readText(context.getAssets().open("abouts/" + container));
		} catch (IOException e)
		{
			throw new IllegalStateException("Cant load about for container");
		}
	}

	/**
	 * Each placeholder is replaced through replaceAll over the whole text, so every occurrence is
	 * filled, and a placeholder not listed here stays as written. Values pass through regex
	 * replacement syntax, so a $ or backslash inside a value is read as a group reference or
	 * escape and is not copied as is.
	 */
	public static String applyAboutTemplate(Context context, String template)
	{
		Catalog catalog = Catalog.getInstance();
		template = template.replaceAll("\\$\\{about_name\\}", catalog.getName());
		template = template.replaceAll("\\$\\{label_version\\}", context.getString(R.string.version));
		template = template.replaceAll("\\$\\{label_sofware\\}", context.getString(R.string.software));
		template = template.replaceAll("\\$\\{label_rate_this_app\\}", context.getString(R.string.rate_this_app));
		template = template.replaceAll("\\$\\{version\\}", AppHelper.getVersionName(context));
		template = template.replaceAll("\\$\\{copyright\\}", catalog.getCopyright());
		template = template.replaceAll("\\$\\{label_web\\}", context.getString(R.string.web));
		template = template.replaceAll("\\$\\{web\\}", catalog.getWebUrl());
		template = template.replaceAll("\\$\\{developer_web\\}", catalog.getDeveloperWebUrl());

		template = template.replaceAll("\\$\\{label_support\\}", context.getString(R.string.support));
		template = template.replaceAll("\\$\\{support\\}", catalog.getSupportUrl());
		template = template.replaceAll("\\$\\{label_provide_feedback\\}", context.getString(R.string.provide_feedback));
		template = template.replaceAll("\\$\\{label_report_problem\\}", context.getString(R.string.report_problem));

		// The "more from" label takes the catalog brand as a format argument of the string
		// resource.
		template = template.replaceAll("\\$\\{label_more\\}", context.getString(R.string.more_from_brand, catalog.getBrand()));
		template = template.replaceAll("\\$\\{label_faq\\}", context.getString(R.string.faq));
		template = template.replaceAll("\\$\\{faq\\}", catalog.getFaqUrl());

		template = template.replaceAll("\\$\\{label_entries_number\\}", context.getString(R.string.entries_number));
		template = template.replaceAll("\\$\\{label_provided_by\\}", context.getString(R.string.provided_by));
		template = template.replaceAll("\\$\\{provided\\}", catalog.getProvided());

		template = template.replaceAll("\\$\\{label_search_engine\\}", context.getString(R.string.search_engine));
		// The native engine version is turned into text before it is substituted.
		template = template.replaceAll("\\$\\{engine_version\\}", String.valueOf(Native.getEngineVersion()));
		template = template.replaceAll("\\$\\{year\\}", "2015");

		return template;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mabout_view, null);
		WebView webView = (WebView) view.findViewById(R.id.web);
		// JavaScript and the JS bridge are set up before any HTML is loaded, so page scripts can
		// reach the bridge from the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		AppUtils.addJsEngine(getActivity(), webView);
		webView.setWebViewClient(new AboutWebViewClient(this));
		String html = loadAboutHtml(getActivity(), Catalog.getInstance().getContainer());
		html = applyAboutTemplate(getActivity(), html);
		webView.loadDataWithBaseURL("about:///", html, "text/html", "utf-8", null);
		return view;
	}
}
