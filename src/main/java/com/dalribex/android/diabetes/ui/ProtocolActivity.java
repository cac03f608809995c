/*
 * BaseActivity asks for the content view and the title. Both read the launching intent's extras
 * and fall back to the agreement page and its string resource.
 */
package com.dalribex.android.diabetes.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.BaseHttpUrl;

/**
 * Web page screen. Shows the page of the "Url" extra under the "title" extra; started without
 * them, it shows the service agreement.
 */
public class ProtocolActivity extends BaseActivity {
	private View view;
	private WebView webView;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_protocol, null);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView.
				view.loadUrl(url);
				// Returning true after loading the link keeps the system from handing it to
				// another app.
				return true;
			}
		});
		String url = getIntent().getStringExtra("Url");
		// An empty Url extra is still loaded as it stands; only a missing extra falls back.
		webView.loadUrl(url != null ? url : BaseHttpUrl.protocolInterfaceUrl);
		return view;
	}

	@Override
	protected String getContentTitle() {
		String title = getIntent().getStringExtra("title");
		return title != null ? title : getString(R.string.my_info_view_protocol_value);
	}
}
