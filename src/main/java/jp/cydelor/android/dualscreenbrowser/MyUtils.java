/*
 * Holds the app's settings and bookmarks in static fields shared across the process, loads them
 * from the default SharedPreferences in init and writes them all back in commit. init must run
 * before commit or convertBookmark, because both use the prefs reference it sets. Bookmarks live
 * in three parallel arrays of titles, URLs and icons. addToBookmark and deleteBookmark resize all
 * three together. commit stores each array as one newline-joined string, with icons as Base64 PNG
 * text, and init splits them back.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 設定とブックマーク
 */
public class MyUtils {
	static String theme = "dark";
	static boolean plugin = true;
	/**
	 * Rotation in degrees for each pane, applied with setRotation when MyWebViewClient is built;
	 * index 0 is saved under the "left" keys and 1 under "right".
	 */
	static int[] orientations = new int[2];
	/**
	 * Set from the screen orientation on each init, true in portrait, and never written by commit.
	 */
	static boolean top_bottom = false;
	/**
	 * Pane split value kept under the "size" key, 5 when nothing is saved.
	 */
	static int size = 5;
	/**
	 * Last finished URL of each pane, written by MyWebViewClient.onPageFinished; "" is the default
	 * when nothing is saved.
	 */
	static String[] currents = { "", "" };
	/**
	 * Home page per pane, falling back to the quick start page resource.
	 */
	static String[] homes = new String[2];
	static String search;
	static boolean ask_disable_plugin = false;
	static boolean ask_enable_plugin = false;
	/**
	 * Parallel arrays: entry i of titles, URLs and icons together make one bookmark, and an icon
	 * may be null.
	 */
	static String[] bookmarkTitles = new String[0];
	static String[] bookmarkUrls = new String[0];
	static Bitmap[] bookmarkIcons = new Bitmap[0];

	/**
	 * Set by init and used by commit and convertBookmark; it stays null until init has run.
	 */
	private static SharedPreferences prefs;

	// 設定を読み込む
	public static void init(Context context) {
		// Resource values are the defaults for the search URL, home pages and bookmarks, so a
		// fresh install starts with the built-in ones.
		Resources res = context.getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		top_bottom = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		theme = prefs.getString("theme", "dark");
		plugin = prefs.getBoolean("plugin", true);
		size = prefs.getInt("size", 5);
		// Without a saved engine, the first entry of the built-in search URL list is used.
		search = prefs.getString("search", res.getStringArray(R.array.default_search_urls)[0]);
		ask_disable_plugin = prefs.getBoolean("ask_disable_plugin", false);
		ask_enable_plugin = prefs.getBoolean("ask_enable_plugin", false);
		// Index 0 maps to "left" and 1 to "right", matching the key names commit writes.
		String[] sides = { "left", "right" };
		for(int i = 0; i < 2; i++) {
			orientations[i] = prefs.getInt("orientation_" + sides[i], 0);
			currents[i] = prefs.getString("current_" + sides[i], "");
			homes[i] = prefs.getString("home_" + sides[i], res.getString(R.string.quick_start_page));
		}
		// The defaults apply only when a key is absent; a saved empty list is "", which split
		// turns into an empty array, so deleting every bookmark does not bring the defaults back.
		bookmarkTitles = split(prefs.getString("bookmark_titles", res.getString(R.string.default_bookmark_titles)));
		bookmarkUrls = split(prefs.getString("bookmark_urls", res.getString(R.string.default_bookmark_urls)));
		String[] icons = split(prefs.getString("bookmark_icons", ""));
		// Icons are sized by the URL count, not the stored icon count, so missing icon entries
		// stay null and extra ones are dropped; e.g. two URLs with an icon string of "" give
		// [null, null].
		bookmarkIcons = new Bitmap[bookmarkUrls.length];
		for(int i = 0; i < icons.length && i < bookmarkIcons.length; i++) {
			bookmarkIcons[i] = decode(icons[i]);
		}
	}

	// 設定を保存
	public static void commit() {
		// A null icon becomes "", which decode turns back into null, so each icon keeps its
		// position after saving and loading.
		String[] icons = new String[bookmarkIcons.length];
		for(int i = 0; i < icons.length; i++) {
			icons[i] = encode(bookmarkIcons[i]);
		}
		// Editor.commit writes synchronously, so an init straight after reads these values back.
		prefs.edit()
			.putString("theme", theme)
			.putBoolean("plugin", plugin)
			.putInt("size", size)
			.putString("search", search)
			.putBoolean("ask_disable_plugin", ask_disable_plugin)
			.putBoolean("ask_enable_plugin", ask_enable_plugin)
			.putInt("orientation_left", orientations[0])
			.putInt("orientation_right", orientations[1])
			.putString("current_left", currents[0])
			.putString("current_right", currents[1])
			.putString("home_left", homes[0])
			.putString("home_right", homes[1])
			.putString("bookmark_titles", join(bookmarkTitles))
			.putString("bookmark_urls", join(bookmarkUrls))
			.putString("bookmark_icons", join(icons))
			.commit();
	}

	// ブックマークに追加
	public static void addToBookmark(String url, String title, Bitmap icon) {
		// All three arrays are replaced with copies one longer, and the new bookmark goes last; an
		// array reference taken earlier still holds the old contents.
		int n = bookmarkUrls.length;
		bookmarkTitles = Arrays.copyOf(bookmarkTitles, n + 1);
		bookmarkUrls = Arrays.copyOf(bookmarkUrls, n + 1);
		bookmarkIcons = Arrays.copyOf(bookmarkIcons, n + 1);
		bookmarkTitles[n] = title;
		bookmarkUrls[n] = url;
		bookmarkIcons[n] = icon;
	}

	// ブックマークを更新
	public static void updateBookmark(int position, String url, String title) {
		// Changes the URL and title in place and keeps the icon; position must be a valid index.
		bookmarkUrls[position] = url;
		bookmarkTitles[position] = title;
	}

	// ブックマークを削除
	public static void deleteBookmark(int position) {
		// Builds arrays one shorter and copies every entry except position, with j advancing only
		// on kept entries; e.g. deleting 1 from [A, B, C] copies i=0 to j=0 and i=2 to j=1, giving
		// [A, C]. position must be in range.
		int n = bookmarkUrls.length - 1;
		String[] titles = new String[n];
		String[] urls = new String[n];
		Bitmap[] icons = new Bitmap[n];
		for(int i = 0, j = 0; i <= n; i++) {
			if(i != position) {
				titles[j] = bookmarkTitles[i];
				urls[j] = bookmarkUrls[i];
				icons[j++] = bookmarkIcons[i];
			}
		}
		bookmarkTitles = titles;
		bookmarkUrls = urls;
		bookmarkIcons = icons;
	}

	// 以前のバージョンのお気に入りをブックマークに変換
	public static void convertBookmark(Activity activity) {
		// Converts lists stored under favorite_titles and favorite_urls; if either key is absent,
		// nothing is asked.
		final String titles = prefs.getString("favorite_titles", null);
		final String urls = prefs.getString("favorite_urls", null);
		if(titles == null || urls == null) return;
		// Only the positive button removes the keys, so after No the same question comes up on the
		// next call.
		new AlertDialog.Builder(activity)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.app_name)
			.setMessage(R.string.convert_bookmark)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String[] t = split(titles);
					String[] u = split(urls);
					// Each URL becomes a bookmark without an icon; a URL without a matching title
					// uses itself as the title.
					for(int i = 0; i < u.length; i++) {
						addToBookmark(u[i], i < t.length ? t[i] : u[i], null);
					}
					// The old keys are removed before commit so the question is not asked again,
					// and commit then saves the appended bookmarks.
					prefs.edit().remove("favorite_titles").remove("favorite_urls").commit();
					commit();
				}
			})
			.setNegativeButton(R.string.no, null)
			.show();
	}

	/**
	 * Limit -1 keeps trailing empty entries, e.g. "a\n" gives ["a", ""]; an empty string gives no
	 * entries rather than one empty entry.
	 */
	private static String[] split(String joined) {
		return joined.length() == 0 ? new String[0] : joined.split("\n", -1);
	}

	/**
	 * Puts a newline between entries, so an empty array gives "", which split reads back as empty.
	 */
	private static String join(String[] values) {
		StringBuilder joined = new StringBuilder();
		for(int i = 0; i < values.length; i++) {
			joined.append(i > 0 ? "\n" : "").append(values[i]);
		}
		return joined.toString();
	}

	/**
	 * Writes the icon as PNG bytes in Base64 with NO_WRAP, so the text holds no newline to clash
	 * with join's separator; null gives "".
	 */
	private static String encode(Bitmap icon) {
		if(icon == null) return "";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Reverses encode: "" gives null, and BitmapFactory also returns null when the bytes are not
	 * an image.
	 */
	private static Bitmap decode(String icon) {
		if(icon.length() == 0) return null;
		byte[] png = Base64.decode(icon, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}
}
