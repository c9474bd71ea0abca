/*
 * Hosts two WebView panes, placed side by side or stacked, each with its own MyWebViewClient and
 * action-bar tab. Menu, key and search actions go to the pane indexed by active. Settings live in
 * MyUtils' static fields: init loads them on create and resume, and commit saves them on pause.
 * Several actions change a field and then restart the activity, so that onCreate rebuilds the
 * window. The panes share ten weight units, with screenWeight as the second pane's share, set
 * through a fading SeekBar. The bookmark screen is started for a result, and onActivityResult
 * either adds the current page or loads the returned URL.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * 二分割ブラウザのメイン
 */
public class Main extends Activity {
	/**
	 * Holds the instance that opened a plugin dialog, so the dialog's listener can finish it.
	 */
	static Main main = null;
	String sId = "jp.cydelor.android.dualscreenbrowser";

	/**
	 * Index, 0 or 1, of the pane that menu, key and search actions act on.
	 */
	int active = 0;
	WebView[] contents = new WebView[2];
	MyWebViewClient[] clients = new MyWebViewClient[2];
	/**
	 * Ensures the SeekBar listener is attached only once, however often resize is chosen.
	 */
	boolean onResizeListenerSet = false;

	/**
	 * Weight of the second pane out of 10; 5 means an even split.
	 */
	int screenWeight = 5;

	// アプリ作成時に呼ばれる
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 設定を初期化
		MyUtils.init(getApplicationContext());
		// Runs before setContentView, so the theme applies to the inflated views.
		if(MyUtils.theme.equals("light")) {
			setTheme(android.R.style.Theme_Holo_Light);
		}

		if(MyUtils.plugin) {
			// プラグイン設定を尋ねる
			if(MyUtils.orientations[0] > 0 || MyUtils.orientations[1] > 0) {
				askDisablePlugin();
			}
			// ハードウェアアクセラレーションを有効化
			getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// 画面の設定
		setContentView(MyUtils.top_bottom ? R.layout.main_port : R.layout.main);

		screenWeight = MyUtils.size;
		// ウェブブラウザのビューを準備
		for(int i = 0; i < 2; i++) {
			LinearLayout layout = (LinearLayout)findViewById(i == 0 ? R.id.space1 : R.id.space2);
			// The layout's own weights are kept for an even split; with size 3 the first pane gets
			// 7 and the second gets 3.
			if(screenWeight != 5) {
				layout.setLayoutParams(weighted(i == 0 ? 10 - screenWeight : screenWeight));
			}
			contents[i] = (WebView)findViewById(i == 0 ? R.id.webView1 : R.id.webView2);
			clients[i] = new MyWebViewClient(i, this, contents[i]);
			String home = MyUtils.currents[i];
			// An empty saved page falls back to the pane's home, as after exiting through the
			// menu.
			if(home.length() == 0) {
				home = MyUtils.homes[i];
			}
			contents[i].loadUrl(home);
		}

		// アクションバーを設定
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(MyUtils.theme.equals("light") ? R.drawable.actionbar_background_light : R.drawable.actionbar_background));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Each tab's listener is the pane's client. Tabs are added unselected, so adding them does
		// not fire selection.
		for(int i =0; i < 2; i++) {
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(R.string.loading);
			tab.setTabListener(clients[i]);
			actionBar.addTab(tab, i, false);
		}

		// 保存済みのお気に入りを変換
		MyUtils.convertBookmark(this);
	}

	// オプションメニューを設定
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		SearchView search = (SearchView)menu.findItem(R.id.item_search).getActionView();
		search.setOnQueryTextListener(new onSearchListener());
		return true;
	}

	// メニューが選択された時の処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch(item.getItemId()) {
			// 戻るを処理
			case R.id.item_back:
				if(contents[active].canGoBack()) {
					contents[active].goBack();
				}
				break;

			// 進むを処理
			case R.id.item_forward:
				if(contents[active].canGoForward()) {
					contents[active].goForward();
				}
				break;

			// ホームを処理
			case R.id.item_home:
				contents[active].loadUrl(MyUtils.homes[active]);
				break;

			// 更新、停止を処理
			case R.id.item_refresh:
				// The client's loading flag makes one menu item act as both stop and reload.
				if(clients[active].loading) {
					contents[active].stopLoading();
				}
				else {
					contents[active].reload();
				}
				break;

			// お気に入りを処理
			case R.id.item_bookmark:
				Intent i = new Intent(this, Bookmark.class);
				// Request code 0 is the one onActivityResult accepts.
				startActivityForResult(i, 0);
				break;

			// ホームを設定を処理
			case R.id.item_set_home:
				// Changes only the in-memory home, which is saved on the next pause.
				MyUtils.homes[active] = contents[active].getUrl();
				toast(getResources().getString(R.string.set_home).replace("%1", contents[active].getTitle()));
				break;

			// お気に入りに追加を処理
			case R.id.item_add_bookmark:
				MyUtils.addToBookmark(contents[active].getUrl(), contents[active].getTitle(), contents[active].getFavicon());
				toast(getResources().getString(R.string.add_bookmark).replace("%1", contents[active].getTitle()));
				break;

			// 回転を処理
			case R.id.item_rotate:
				// Rotation steps by 90 and wraps: 270 + 90 = 360 % 360 = 0, which asks to enable
				// plugins, while 90 asks to disable them. 180 and 270 ask nothing.
				float degree = contents[active].getRotation() + 90;
				degree = degree % 360;
				contents[active].setRotation(degree);
				MyUtils.orientations[active] = (int)degree;

				// 回転角に応じてプラグイン設定を尋ねる
				if(degree == 0) {
					askEnablePlugin();
				}
				else if(degree == 90){
					askDisablePlugin();
				}
				break;

			// リサイズを処理
			case R.id.item_resize:
				onResize(null);
				break;

			// ライトテーマ、ダークテーマを切替
			case R.id.item_dark:
			case R.id.item_light:
				// Restarting by starting a new Main and finishing this one makes onCreate apply
				// the new theme. The pause before it saves the choice.
				MyUtils.theme = item.getItemId() == R.id.item_dark ? "dark" : "light";
				Intent restart = new Intent(getApplicationContext(), Main.class);
				startActivity(restart);
				finish();
				break;

			// 設定を処理
			case R.id.item_pref:
				Intent pref = new Intent(getApplicationContext(), Pref.class);
				startActivity(pref);
				break;

			// 終了を処理
			case R.id.item_exit:
				// Clearing the current pages makes the next start open the home pages.
				MyUtils.currents[0] = "";
				MyUtils.currents[1] = "";
				finish();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	// ブックマーク画面からのレスポンス
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Bookmark returns RESULT_CANCELED, whose value is 0. Data is null when Bookmark closes
		// without setting a result, for example after a background touch.
		if(requestCode != 0 || resultCode != 0 || data == null) return;
		// ブックマーク画面でブックマークに追加を選択した。即座に追加して保存
		if(data.getStringExtra("ACTION").equals("ADD")) {
			MyUtils.addToBookmark(contents[active].getUrl(), contents[active].getTitle(), contents[active].getFavicon());
			MyUtils.commit();
			toast(getResources().getString(R.string.add_bookmark).replace("%1", contents[active].getTitle()));
		}
		// ブックマークを選択した
		else {
			String url = data.getStringExtra("URL");
			// An empty URL is ignored, leaving the pane unchanged.
			if(url.length() > 0) {
				contents[active].loadUrl(url);
			}
		}
	}

	// toast メッセージを出力
	private void toast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.show();
	}

	// ペインの比率を設定 (上下に並ぶときは高さ、左右に並ぶときは幅を分ける)
	private LinearLayout.LayoutParams weighted(int weight) {
		// The split dimension is given size 0, so the weight alone decides each pane's share.
		return MyUtils.top_bottom
			? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight)
			: new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
	}

	// リサイズを処理
	public void onResize(View view) {
		SeekBar resizeBar = (SeekBar)findViewById(R.id.resizeBar);
		// Starts the bar at the current split and fades it in from transparent over half a second.
		resizeBar.setProgress(screenWeight);
		resizeBar.setAlpha(0);
		resizeBar.setVisibility(View.VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(resizeBar, "alpha", 0F, 1F);
		anim.setDuration(500);
		anim.start();

		if(!onResizeListenerSet) {
			resizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Skips relayout when the value is unchanged. Progress 7 gives the first pane
					// 3 and the second pane 7.
					if(screenWeight != progress) {
						LinearLayout space1 = (LinearLayout)findViewById(R.id.space1);
						LinearLayout space2 = (LinearLayout)findViewById(R.id.space2);
						space1.setLayoutParams(weighted(10 - progress));
						space2.setLayoutParams(weighted(progress));
						screenWeight = progress;
					}
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The new split is stored only when dragging ends, then the bar fades out over
					// a second.
					MyUtils.size = screenWeight;
					ObjectAnimator anim = ObjectAnimator.ofFloat(seekBar, "alpha", 1F, 0F);
					anim.setDuration(1000);
					anim.start();
				}
			});
			onResizeListenerSet = true;
		}
	}

	// バックキーを処理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first stops a playing video, then goes back in history, and consumes the key in
			// either case.
			if(clients[active].isPlayingVideo()) {
				clients[active].stopVideo();
				return false;
			}
			if(contents[active].canGoBack()) {
				contents[active].goBack();
				return false;
			}
		}
		// プラグインのビデオを全てストップ
		clients[0].stopVideo();
		clients[1].stopVideo();

		return super.onKeyDown(keyCode, event);
	}

	// プラグインを無効にするかどうかを尋ねる
	public void askDisablePlugin() {
		// A true flag means the user already agreed once, so plugins switch off without a dialog,
		// followed by a restart if they were on.
		if(MyUtils.ask_disable_plugin) {
			if(MyUtils.plugin) {
				MyUtils.plugin = false;
				MyUtils.commit();
				Intent i = new Intent(getApplicationContext(), Main.class);
				startActivity(i);
				finish();
			}
		}
		else {
			// Saved so the positive button's listener can finish this instance after starting the
			// new one.
			main = this;
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.app_name)
				.setMessage(R.string.disable_plugin)
				.setPositiveButton(getResources().getString(R.string.pref_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MyUtils.ask_disable_plugin = true;
						MyUtils.plugin = false;
						MyUtils.commit();
						Intent i = new Intent(getApplicationContext(), Main.class);
						startActivity(i);
						main.finish();
					}
				})
				.setNegativeButton(getResources().getString(R.string.pref_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				}).show();
		}
	}

	// プラグインを有効にするかどうかを尋ねる
	public void askEnablePlugin() {
		// Mirrors askDisablePlugin: a true flag skips the dialog, and the activity restarts only
		// if plugins were off.
		if(MyUtils.ask_enable_plugin) {
			if(!MyUtils.plugin) {
				MyUtils.plugin = true;
				MyUtils.commit();
				Intent i = new Intent(getApplicationContext(), Main.class);
				startActivity(i);
				finish();
			}
		}
		else {
			main = this;
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.app_name)
				.setMessage(R.string.enable_plugin)
				.setPositiveButton(getResources().getString(R.string.pref_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MyUtils.ask_enable_plugin = true;
						MyUtils.plugin = true;
						MyUtils.commit();
						Intent i = new Intent(getApplicationContext(), Main.class);
						startActivity(i);
						main.finish();
					}
				})
				.setNegativeButton(getResources().getString(R.string.pref_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				}).show();
		}
	}

	@Override
	public void onResume() {
		// Reloads settings on every resume, so values changed while paused are picked up.
		super.onResume();
		// 設定を初期化
		MyUtils.init(getApplicationContext());
	}

	/**
	 * Saves all MyUtils settings, including the pane split, homes and rotations, on every pause.
	 */
	@Override
	public void onPause() {
		// 変更を保存
		MyUtils.commit();
		super.onPause();
	}

	// サーチバーの入力を処理
	private class onSearchListener implements SearchView.OnQueryTextListener {
		/**
		 * Returning false leaves text changes to the view's default handling.
		 */
		public boolean onQueryTextChange(String query) {
			return false;
		}
		public boolean onQueryTextSubmit(String query) {
			boolean handled = false;
			// キーボードを閉じる
			InputMethodManager imm = (InputMethodManager)Main.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Needs a focused view, which the search field provides while submitting.
			imm.hideSoftInputFromWindow(Main.this.getCurrentFocus().getWindowToken(), 0);

			if(query != null && query.length() > 0) {
				String url = MyUtils.search;
				// The URL-encoded query replaces "%1" in the search template. An empty query is
				// left unhandled.
				contents[active].loadUrl(url.replace("%1", Uri.encode(query)));
				handled = true;
			}
			return handled;
		}
	}
}
