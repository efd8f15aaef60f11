/*
 * Installs an SSDKWebViewClient as the WebView's client, built around a new instance of this class
 * and given the caller's client through setWebViewClient; onInit sets up ShareSDK with the
 * WebView's context.
 */
package com.lorlemex;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;

public class ShareSDKUtils {

	private WebView webView;

	private ShareSDKUtils(WebView webView) {
		this.webView = webView;
	}

	public static void prepare(WebView webView, WebViewClient wbClient) {
		SSDKWebViewClient client = new SSDKWebViewClient(new ShareSDKUtils(webView));
		client.setWebViewClient(wbClient);
		webView.setWebViewClient(client);
	}

	public void onInit() {
		ShareSDK.initSDK(webView.getContext());
	}
}
