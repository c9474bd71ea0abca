/*
 * Exercises Main under Robolectric through its menu, tabs, keys and chrome client, checking pane
 * URLs, rotation, layout weights, dialogs, toasts and what reaches the default preferences. Static
 * helpers start a fresh Main, read preferences, run pending main-looper tasks, simulate a page
 * load, answer the latest alert and read its message; BookmarkTest imports them as well. Several
 * tests start Main more than once in one test to check that what is saved on pause, exit or a
 * dialog answer is what the next start shows.
 */
package jp.cydelor.android.dualscreenbrowser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Home page that panes open with under default settings.
	 */
	static final String HOME = "https://www.google.com/";

	static ActivityController<Main> start() {
		// setup runs create, start, resume and visible, so menus and dialogs raised at startup can
		// be inspected right away.
		return Robolectric.buildActivity(Main.class).setup();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void idle() {
		// Runs tasks waiting on the main looper, so posted work finishes before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Loads a page in a pane as the WebView would, with the client's callbacks.
	static void visit(Main main, int pane, String url) {
		// Arms the shadow to fire the client's page callbacks on the next load, as a real WebView
		// would; afterwards the URL is pushed to the shadow's history so back and forward have
		// entries to move through.
		shadowOf(main.contents[pane]).performSuccessfulPageLoadClientCallbacks();
		main.contents[pane].loadUrl(url);
		idle();
		shadowOf(main.contents[pane]).pushEntryToHistory(url);
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static boolean restarted(Main main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		// A restart counts only if Main is finishing and the next activity it started is Main
		// again.
		return main.isFinishing() && next != null && next.getComponent().getClassName().equals(Main.class.getName());
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no alert or it has been dismissed, so a test can show that
		// nothing is being asked.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void search(Main main, String query) {
		SearchView view = (SearchView)shadowOf(main).getOptionsMenu().findItem(R.id.item_search).getActionView();
		shadowOf(main).setCurrentFocus(view);
		// true submits the query, firing whatever submit listener Main set on the view.
		view.setQuery(query, true);
	}

	@Test
	public void startInPortraitOpensHomePagesTopAndBottom() {
		Main main = start().get();
		LinearLayout panes = (LinearLayout)main.findViewById(R.id.space1).getParent();
		assertEquals(LinearLayout.VERTICAL, panes.getOrientation());
		assertEquals(HOME, main.contents[0].getUrl());
		assertEquals(HOME, main.contents[1].getUrl());
		// Tabs read "loading" until a title arrives, so both still show it right after start.
		assertEquals("loading", main.getActionBar().getTabAt(0).getText());
		assertEquals("loading", main.getActionBar().getTabAt(1).getText());
		assertEquals(0, main.active);
	}

	@Test
	public void startInLandscapeSideBySideWithSavedPageSplitAndRotation() {
		// Landscape qualifiers make the configuration non-portrait, so the panes sit side by side.
		RuntimeEnvironment.setQualifiers("land");
		prefs().edit().putString("current_right", "https://saved.example/").putInt("size", 3)
			.putInt("orientation_right", 180).commit();
		Main main = start().get();
		LinearLayout panes = (LinearLayout)main.findViewById(R.id.space1).getParent();
		assertEquals(LinearLayout.HORIZONTAL, panes.getOrientation());
		assertEquals(HOME, main.contents[0].getUrl());
		assertEquals("https://saved.example/", main.contents[1].getUrl());
		// The saved 180 degrees is applied to the second pane only.
		assertEquals(180f, main.contents[1].getRotation(), 0);
		// A saved size of 3 makes the first space more than twice the width of the second.
		assertTrue(main.findViewById(R.id.space1).getWidth() > 2 * main.findViewById(R.id.space2).getWidth());
	}

	@Test
	public void tabMakesItsPaneActiveAndTitleNamesTab() {
		Main main = start().get();
		main.getActionBar().getTabAt(1).select();
		assertEquals(1, main.active);
		visit(main, 1, "https://b.example/");
		// After a visit, the tab shows the URL as its title, and the other tab is untouched.
		assertEquals("https://b.example/", main.getActionBar().getTabAt(1).getText());
		assertEquals("loading", main.getActionBar().getTabAt(0).getText());
		shadowOf(main).clickMenuItem(R.id.item_home);
		// Home acts on the active second pane.
		assertEquals(HOME, main.contents[1].getUrl());
	}

	@Test
	public void backAndForwardMoveInActivePaneHistory() {
		Main main = start().get();
		visit(main, 0, "https://a.example/");
		visit(main, 0, "https://b.example/");
		shadowOf(main).clickMenuItem(R.id.item_back);
		assertEquals("https://a.example/", main.contents[0].getUrl());
		shadowOf(main).clickMenuItem(R.id.item_forward);
		assertEquals("https://b.example/", main.contents[0].getUrl());
		shadowOf(main).clickMenuItem(R.id.item_forward);
		// Only the first forward reached goForward; the second, with nothing ahead in history, did
		// not.
		assertEquals(1, shadowOf(main.contents[0]).getGoForwardInvocations());
		// Back and forward never touch the inactive pane.
		assertEquals(HOME, main.contents[1].getUrl());
	}

	@Test
	public void refreshReloadsButStopsWhileLoading() {
		Main main = start().get();
		shadowOf(main).clickMenuItem(R.id.item_refresh);
		assertEquals(1, shadowOf(main.contents[0]).getReloadInvocations());
		// Calls the client directly to mark the pane as loading, after which refresh no longer
		// reloads.
		main.clients[0].onPageStarted(main.contents[0], "https://slow.example/", null);
		shadowOf(main).clickMenuItem(R.id.item_refresh);
		assertEquals(1, shadowOf(main.contents[0]).getReloadInvocations());
		main.clients[0].onPageFinished(main.contents[0], "https://slow.example/");
		assertFalse(main.clients[0].loading);
	}

	@Test
	public void searchLoadsEncodedQueryAndIgnoresEmptyOne() {
		Main main = start().get();
		search(main, "AT&T C++");
		// The query is percent-encoded with %20 for spaces and appended to the search base, e.g.
		// "AT&T C++" becomes AT%26T%20C%2B%2B.
		assertEquals("https://www.google.com/search?q=AT%26T%20C%2B%2B", main.contents[0].getUrl());
		// An empty query loads nothing, so the last URL stays.
		search(main, "");
		assertEquals("https://www.google.com/search?q=AT%26T%20C%2B%2B", main.contents[0].getUrl());
	}

	@Test
	public void searchUsesEngineChosenInPref() {
		ActivityController<Main> controller = start();
		shadowOf(controller.get()).clickMenuItem(R.id.item_pref);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// Main is paused while the settings screen is in front and resumed afterwards, as on a
		// device.
		controller.pause();
		Pref pref = Robolectric.buildActivity(Pref.class, intent).setup().get();
		// Picks the second built-in entry; the test expects it to be the Bing search base.
		String bing = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.default_search_urls)[1];
		((ListPreference)pref.findPreference("search")).setValue(bing);
		controller.resume();
		search(controller.get(), "x");
		assertEquals("https://www.bing.com/search?q=x", controller.get().contents[0].getUrl());
	}

	@Test
	public void setHomeIsKeptAfterRestart() {
		ActivityController<Main> controller = start();
		Main main = controller.get();
		visit(main, 0, "https://mine.example/");
		shadowOf(main).clickMenuItem(R.id.item_set_home);
		assertEquals("https://mine.example/ is now the home page", ShadowToast.getTextOfLatestToast());
		// Exit clears the saved pages, but the home page it set still holds on the next start.
		shadowOf(main).clickMenuItem(R.id.item_exit);
		controller.pause();
		assertEquals("https://mine.example/", start().get().contents[0].getUrl());
	}

	@Test
	public void addBookmarkAppendsActivePage() {
		Main main = start().get();
		main.getActionBar().getTabAt(1).select();
		visit(main, 1, "https://b.example/");
		// The count is read first, so the check holds whatever the list held before.
		int count = MyUtils.bookmarkUrls.length;
		shadowOf(main).clickMenuItem(R.id.item_add_bookmark);
		assertEquals(count + 1, MyUtils.bookmarkUrls.length);
		assertEquals("https://b.example/", MyUtils.bookmarkUrls[count]);
		assertEquals("Added https://b.example/ to the bookmarks", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotateAsksAboutPluginsAndYesRestarts() {
		Main main = start().get();
		shadowOf(main).clickMenuItem(R.id.item_rotate);
		// One rotate turns the active pane by 90 degrees and, with plugins on, asks whether to
		// switch them off.
		assertEquals(90f, main.contents[0].getRotation(), 0);
		assertEquals(string(R.string.disable_plugin), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(restarted(main));
		// Yes stores plugins as off before the restart.
		assertFalse(prefs().getBoolean("plugin", true));

		// After one yes, turning back to 0 asks once to switch plugins on.
		main = start().get();
		assertEquals(90f, main.contents[0].getRotation(), 0);
		// Three more turns take the pane from 90 through 180 and 270 back to 0 degrees.
		for(int i = 0; i < 3; i++) shadowOf(main).clickMenuItem(R.id.item_rotate);
		assertEquals(string(R.string.enable_plugin), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(restarted(main));
		assertTrue(prefs().getBoolean("plugin", false));

		// Both answers are remembered: a turned pane now switches plugins off without asking.
		ShadowAlertDialog.reset();
		main = start().get();
		shadowOf(main).clickMenuItem(R.id.item_rotate);
		// No question this time, yet Main still restarts with plugins off.
		assertNull(dialogMessage());
		assertTrue(restarted(main));
		assertFalse(prefs().getBoolean("plugin", true));
	}

	@Test
	public void rotateNoChangesNothingAndStartAsksAgain() {
		ActivityController<Main> controller = start();
		Main main = controller.get();
		shadowOf(main).clickMenuItem(R.id.item_rotate);
		// No keeps plugins on while the pane stays turned, so the next start, with 90 degrees
		// saved, asks again.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		controller.pause();
		// The default of false is used so that a missing key would fail the check.
		assertTrue(prefs().getBoolean("plugin", false));
		ShadowAlertDialog.reset();
		start();
		assertEquals(string(R.string.disable_plugin), dialogMessage());
	}

	@Test
	public void resizeSplitsPanesAndKeepsSizeWhenDragEnds() {
		ActivityController<Main> controller = start();
		Main main = controller.get();
		shadowOf(main).clickMenuItem(R.id.item_resize);
		SeekBar bar = (SeekBar)main.findViewById(R.id.resizeBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Moving the bar to 3 sets space1's weight to 7 at once, yet MyUtils.size stays 5 while
		// the drag goes on.
		bar.setProgress(3);
		LinearLayout.LayoutParams space1 = (LinearLayout.LayoutParams)main.findViewById(R.id.space1).getLayoutParams();
		assertEquals(7f, space1.weight, 0);
		assertEquals(5, MyUtils.size);
		// Only ending the drag stores the new size, which the next start then lays out.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		controller.pause();
		main = start().get();
		// Lets layout run, so the views have real sizes to compare.
		idle();
		View top = main.findViewById(R.id.space1);
		View bottom = main.findViewById(R.id.space2);
		// In portrait the panes stack, so the split shows in heights: the top is more than twice
		// the bottom.
		assertTrue(bottom.getWidth() > 0 && top.getHeight() > 2 * bottom.getHeight());
	}

	@Test
	public void themeRestartsInLightOrDark() {
		ActivityController<Main> controller = start();
		shadowOf(controller.get()).clickMenuItem(R.id.item_light);
		assertTrue(restarted(controller.get()));
		controller.pause();
		controller = start();
		// The light choice survives the restart as the Holo Light theme.
		assertEquals(android.R.style.Theme_Holo_Light, controller.get().getThemeResId());
		shadowOf(controller.get()).clickMenuItem(R.id.item_dark);
		assertTrue(restarted(controller.get()));
		controller.pause();
		assertNotEquals(android.R.style.Theme_Holo_Light, start().get().getThemeResId());
	}

	@Test
	public void exitClearsSavedPagesAndCloses() {
		ActivityController<Main> controller = start();
		Main main = controller.get();
		visit(main, 0, "https://a.example/");
		visit(main, 1, "https://b.example/");
		shadowOf(main).clickMenuItem(R.id.item_exit);
		assertTrue(main.isFinishing());
		controller.pause();
		main = start().get();
		// Exit clears the saved pages, so both panes come back on the home page.
		assertEquals(HOME, main.contents[0].getUrl());
		assertEquals(HOME, main.contents[1].getUrl());
	}

	@Test
	public void backKeyClosesVideoThenGoesBackThenLeaves() {
		Main main = start().get();
		WebView pane = main.contents[0];
		visit(main, 0, "https://a.example/");
		visit(main, 0, "https://b.example/");
		final boolean[] hidden = { false };
		View video = new View(main);
		// The chrome client receives a custom view as it would from a page's full-screen video.
		shadowOf(pane).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		assertTrue(main.clients[0].isPlayingVideo());
		// The video takes the pane's parent while the pane itself is hidden.
		assertSame(pane.getParent(), video.getParent());
		assertEquals(View.GONE, pane.getVisibility());

		// The first back only closes the video, running its callback and leaving the page where it
		// was.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hidden[0]);
		assertNull(video.getParent());
		assertEquals(View.VISIBLE, pane.getVisibility());
		assertEquals("https://b.example/", pane.getUrl());

		// With the video gone, back moves through the pane's history.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("https://a.example/", pane.getUrl());
		assertFalse(main.isFinishing());

		// With no history left, back is sent as a down and up pair through dispatchKeyEvent, and
		// Main finishes.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void pageVideoHiddenByPageShowsPaneAgain() {
		Main main = start().get();
		WebChromeClient chrome = shadowOf(main.contents[1]).getWebChromeClient();
		chrome.onShowCustomView(new View(main), new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
			}
		});
		assertEquals(View.GONE, main.contents[1].getVisibility());
		// The page itself ends the video here, which must show the pane again just as back does.
		chrome.onHideCustomView();
		assertFalse(main.clients[1].isPlayingVideo());
		assertEquals(View.VISIBLE, main.contents[1].getVisibility());
	}

	@Test
	public void pauseSavesStateThatNextStartReads() {
		ActivityController<Main> controller = start();
		Main main = controller.get();
		main.getActionBar().getTabAt(1).select();
		visit(main, 1, "https://b.example/");
		shadowOf(main).clickMenuItem(R.id.item_add_bookmark);
		shadowOf(main).clickMenuItem(R.id.item_set_home);
		visit(main, 1, "https://c.example/");
		// Pause saves the last visited page, the home page and the bookmarks, and the next start
		// reads all three.
		controller.pause();
		main = start().get();
		assertEquals("https://c.example/", main.contents[1].getUrl());
		assertEquals("https://b.example/", MyUtils.homes[1]);
		assertEquals("https://b.example/", MyUtils.bookmarkUrls[MyUtils.bookmarkUrls.length - 1]);
		assertEquals(HOME, MyUtils.homes[0]);
	}

	@Test
	public void savedFavouritesConvertOnYesAndAskAgainAfterNo() {
		// Favourites stored under the keys convertBookmark looks for, newline-joined as MyUtils
		// splits them.
		prefs().edit().putString("favorite_titles", "Old A\nOld B")
			.putString("favorite_urls", "https://old-a.example/\nhttps://old-b.example/").commit();
		start();
		assertEquals(string(R.string.convert_bookmark), dialogMessage());
		// No keeps the old keys and adds nothing, so only the two defaults remain.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, MyUtils.bookmarkUrls.length);
		ShadowAlertDialog.reset();

		start();
		assertEquals(string(R.string.convert_bookmark), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Converted entries follow the defaults in their stored order.
		assertArrayEquals(new String[] { "Google", "Wikipedia", "Old A", "Old B" }, MyUtils.bookmarkTitles);
		assertEquals("https://old-b.example/", MyUtils.bookmarkUrls[3]);
		// Yes removes the old keys, so nothing is left to convert.
		assertFalse(prefs().contains("favorite_urls"));
		ShadowAlertDialog.reset();

		start();
		// Without the old keys, start asks nothing.
		assertNull(dialogMessage());
		// The four saved URLs size the icon array, every slot null because converted bookmarks
		// have no icon.
		assertEquals(4, MyUtils.bookmarkIcons.length);
	}
}
