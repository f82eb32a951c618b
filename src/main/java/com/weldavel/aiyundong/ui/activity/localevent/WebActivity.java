/*
 * Shows one web page inside the activity: onCreate binds the views, sets up the WebView and loads
 * the intent's "url" extra. Each title the page reports replaces the title bar text, and the back
 * key walks the page history before closing.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

/**
 * 横幅网页：在本页的WebView中打开url，标题取网页标题
 */
public class WebActivity extends BaseActivity implements TitleView.TitleClickEventListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_layout);
		// Must run after setContentView and before the fields are used; until then titleView and
		// webView are null.
		ViewUtils.inject(this);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleView.setTitle(title);
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without the extra nothing is loaded and the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The title bar's back button closes at once, without walking the page history as the back key
	 * does.
	 */
	@Override
	public void onleftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}
}
