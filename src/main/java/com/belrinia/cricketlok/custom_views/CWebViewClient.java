package com.belrinia.cricketlok.custom_views;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of the content screens: pages and their links stay inside the WebView.
 */
public class CWebViewClient extends WebViewClient {
}
