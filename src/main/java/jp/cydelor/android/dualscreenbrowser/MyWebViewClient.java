/*
 * Binds one pane's WebView to a page-load listener, a tab listener and a chrome client, all using
 * the pane's index into Main and MyUtils. Page starts and finishes toggle loading and record the
 * finished URL in MyUtils.currents. Selecting the tab makes the pane active, and received titles
 * rename the tab. A full-screen view sent by the page hides the WebView and takes its place in the
 * same parent until stopVideo removes it.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ペインごとのウェブクライアントとタブ
 */
public class MyWebViewClient extends WebViewClient implements ActionBar.TabListener {
	/**
	 * True from onPageStarted until onPageFinished.
	 */
	boolean loading = false;
	private int index;
	private Main main;
	private WebView content;
	private View video = null;
	private WebChromeClient.CustomViewCallback videoCallback = null;

	public MyWebViewClient(int _index, Main _main, WebView _content) {
		index = _index;
		main = _main;
		content = _content;
		// The constructor attaches itself to the WebView, so it must be built before the pane
		// loads a page for the loads to reach these callbacks.
		content.setWebViewClient(this);
		content.setWebChromeClient(new ChromeClient());
		content.setRotation(MyUtils.orientations[index]);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		loading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		loading = false;
		MyUtils.currents[index] = url;
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		main.active = index;
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public boolean isPlayingVideo() {
		return video != null;
	}

	// 全画面ビデオを閉じる
	public void stopVideo() {
		if(video == null) return;
		((ViewGroup)content.getParent()).removeView(video);
		// video is cleared before the callback runs, so an onHideCustomView arriving from the
		// callback finds nothing left to stop.
		video = null;
		videoCallback.onCustomViewHidden();
		content.setVisibility(View.VISIBLE);
	}

	// タイトルと全画面ビデオを処理
	private class ChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			main.getActionBar().getTabAt(index).setText(title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Any video already shown is closed first, so at most one custom view sits beside the
			// hidden pane.
			stopVideo();
			content.setVisibility(View.GONE);
			((ViewGroup)content.getParent()).addView(view, content.getLayoutParams());
			video = view;
			videoCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			stopVideo();
		}
	}
}
