package com.lorlemex;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SSDKWebViewClient extends WebViewClient {

	/**
	 * These hold the same values as the WebViewClient ERROR_ constants, so an errorCode forwarded
	 * to onReceivedError matches either set.
	 */
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_HOST_LOOKUP = -2;
	public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
	public static final int ERROR_AUTHENTICATION = -4;
	public static final int ERROR_PROXY_AUTHENTICATION = -5;
	public static final int ERROR_CONNECT = -6;
	public static final int ERROR_IO = -7;
	public static final int ERROR_TIMEOUT = -8;
	public static final int ERROR_REDIRECT_LOOP = -9;
	public static final int ERROR_UNSUPPORTED_SCHEME = -10;
	public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
	public static final int ERROR_BAD_URL = -12;
	public static final int ERROR_FILE = -13;
	public static final int ERROR_FILE_NOT_FOUND = -14;
	public static final int ERROR_TOO_MANY_REQUESTS = -15;

	private WebViewClient wbClient;
	private ShareSDKUtils shareSDK;

	public SSDKWebViewClient(ShareSDKUtils shareSDK) {
		this.shareSDK = shareSDK;
	}

	/**
	 * The next callback reads the new delegate. Passing null goes back to the fallback behaviour.
	 */
	public void setWebViewClient(WebViewClient wbc) {
		this.wbClient = wbc;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView from navigating to the init URL, and the delegate never
		// sees it.
		if (url.startsWith("sharesdk://init")) {
			shareSDK.onInit();
			return true;
		} else if (wbClient != null) {
			return wbClient.shouldOverrideUrlLoading(view, url);
		} else {
			return false;
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Checked here too, so the init signal reaches onInit even for a load that never passes
		// through shouldOverrideUrlLoading, such as one started with loadUrl.
		if (url.startsWith("sharesdk://init")) {
			shareSDK.onInit();
		} else if (wbClient != null) {
			wbClient.onPageStarted(view, url, favicon);
		}
	}

	public void onPageFinished(WebView view, String url) {
		if (wbClient != null) {
			wbClient.onPageFinished(view, url);
		}
	}

	public void onLoadResource(WebView view, String url) {
		if (wbClient != null) {
			wbClient.onLoadResource(view, url);
		}
	}

	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		if (wbClient != null) {
			wbClient.onTooManyRedirects(view, cancelMsg, continueMsg);
		} else {
			// Without a delegate the redirect chain is stopped by sending the cancel message, so
			// the load does not wait for an answer.
			cancelMsg.sendToTarget();
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (wbClient != null) {
			wbClient.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		if (wbClient != null) {
			wbClient.onFormResubmission(view, dontResend, resend);
		} else {
			dontResend.sendToTarget();
		}
	}

	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		if (wbClient != null) {
			wbClient.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (wbClient != null) {
			wbClient.onReceivedSslError(view, handler, error);
		} else {
			// Without a delegate, the page with the certificate error is not loaded.
			handler.cancel();
		}
	}

	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		if (wbClient != null) {
			wbClient.onReceivedHttpAuthRequest(view, handler, host, realm);
		} else {
			handler.cancel();
		}
	}

	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return wbClient != null? wbClient.shouldOverrideKeyEvent(view, event): false;
	}

	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		if (wbClient != null) {
			wbClient.onUnhandledKeyEvent(view, event);
		}
	}

	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		if (wbClient != null) {
			wbClient.onScaleChanged(view, oldScale, newScale);
		}
	}

}
