/*
 * When a page finishes loading in the preview fragment's WebView, injects the hide-blocks helper
 * script and runs its preview mode with the product's stored label string.
 */
package com.belvimex.elt.oldae;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvibex.dictionary.LaunchApplication;

final class PreviewWebViewClient
   extends WebViewClient
{
   final SettingsHideBlocksPreviewFragment fragment;
   
   PreviewWebViewClient(SettingsHideBlocksPreviewFragment paramHideBlocksPreviewFragment)
   {
      this.fragment = paramHideBlocksPreviewFragment;
   }
   
   public final void onPageFinished(WebView view, String url)
   {
      // The script matches the control page's helpers but ends in hbs.preview. It sets display
      // none on every hideblock element, then clears display on each block whose shdd-label is in
      // the store string split on ';', e.g. 'a;b' leaves only blocks a and b visible. An empty
      // string splits to one empty label, so only blocks with an empty label would show. After 100
      // ms it calls hbs.done, the name HideBlocksBridge exposes.
      this.fragment.webView.loadUrl("javascript:{if (!('hbs' in window)) window.hbs = {};hbs.blocks = document.getElementsByName('hideblock');hbs.hideAll = function(name, hide) {for (var i=0; i<this.blocks.length; i++) if (this.blocks[i].getAttribute('shdd-label') == name) this.hideSingle(this.blocks[i], hide);};hbs.hideSingle = function(el, hide) { el.style.setProperty('display', hide ? 'none' : null); };hbs.lineAll = function(name, through) {for (var i=0; i<this.blocks.length; i++) if (this.blocks[i].getAttribute('shdd-label') == name) this.lineSingle(this.blocks[i], through);};hbs.lineSingle = function(el, through) { el.style.setProperty('text-decoration', through ? 'line-through' : null); };hbs.control = function(items) {var l = function(e) {var t = e.target; while (!t.hasAttribute('shdd-label')) { t = t.parentElement == null ? t.parentNode : t.parentElement; }var b = t.style.getPropertyValue('text-decoration') == 'line-through';var n = t.getAttribute('shdd-label');hbs.lineAll(n, !b);hbs.changed(n, !b);};for (var i=0; i<this.blocks.length; i++) {var b = this.blocks[i];hbs.background(b, '#efefef');this.lineSingle(b, true);b.onclick = l;}var itemsAr = items.split(';');for (var i=0; i<itemsAr.length; this.lineAll(itemsAr[i++], false));window.setTimeout(function() {hbs.done();}, 100);};hbs.preview = function(items) {for (var i=0; i<this.blocks.length; this.hideSingle(this.blocks[i++], true));var itemsAr = items.split(';');for (var i=0; i<itemsAr.length; this.hideAll(itemsAr[i++], false));window.setTimeout(function() {hbs.done();}, 100);};hbs.background = function(item, value) {if (item.children.length == 0) {item.style.setProperty('background', value);return;}var els = []; for (var i=0;i<item.children.length; els.push(item.children[i++]));do { var el = els.pop();if (el.childNodes.length == 1 && el.firstChild instanceof Text && el.firstChild.nodeValue == ' ') {el.style.setProperty('position', 'relative');el.style.setProperty('z-index', '-1');}el.style.setProperty('background', value);for (var i=0; i<el.children.length; els.push(el.children[i++]));} while (els.length > 0);};hbs.preview('" + HideBlocksStore.forProduct(LaunchApplication.getProduct()).getHidden() + "');}");
   }
}
