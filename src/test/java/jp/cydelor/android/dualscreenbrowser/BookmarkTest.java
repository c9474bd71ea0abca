/*
 * Drives the bookmark screen under Robolectric, from opening it through Main's menu to handing its
 * result back to Main. open makes the second pane active on a known page, starts Bookmark with the
 * intent Main sent, and finds its list. close passes Bookmark's result code and intent back to
 * Main, so each test calls close only after the screen has finished. The tests expect the two
 * default bookmarks plus a last row that adds the active page, and they check both in-memory and
 * saved bookmark state.
 */
package jp.cydelor.android.dualscreenbrowser;

import static jp.cydelor.android.dualscreenbrowser.MainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	Main main;
	ActivityController<Bookmark> screen;
	ListView list;
	Intent request;

	// Opens the bookmark screen from Main's menu, with the second pane active.
	void open() {
		main = start().get();
		main.getActionBar().getTabAt(1).select();
		// Gives the active pane a page, so the add row has a URL to bookmark.
		visit(main, 1, "https://b.example/");
		shadowOf(main).clickMenuItem(R.id.item_bookmark);
		// The started request is kept so close can answer that same intent.
		request = shadowOf(main).peekNextStartedActivityForResult().intent;
		// Bookmark is built with Main's own intent, so it sees whatever Main put in it.
		screen = Robolectric.buildActivity(Bookmark.class, request).setup();
		list = (ListView)screen.get().findViewById(R.id.bookmark);
	}

	View row(int position) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so rows can be
		// checked without layout.
		return list.getAdapter().getView(position, null, list);
	}

	// Hands Bookmark's result back to Main, as the system does when the screen closes.
	void close() {
		Bookmark bookmark = screen.get();
		// A screen that has not finished has no result to hand back, so close fails early there.
		assertTrue(bookmark.isFinishing());
		screen.pause();
		shadowOf(main).receiveResult(request, shadowOf(bookmark).getResultCode(), shadowOf(bookmark).getResultIntent());
	}

	Dialog edit(int position) {
		// The long click must be consumed before the edit dialog is read back as the latest
		// dialog.
		assertTrue(screen.get().onItemLongClick(list, row(position), position, position));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tapOnBookmarkLoadsItInActivePane() {
		open();
		// Three rows: the two default bookmarks and the add row at the end.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Wikipedia", ((TextView)row(1).findViewById(R.id.title)).getText());
		// The add row shows an icon, even though the default bookmarks have none.
		assertNotNull(((ImageView)row(2).findViewById(R.id.favicon)).getDrawable());
		list.performItemClick(row(1), 1, 1);
		close();
		assertEquals("https://www.wikipedia.org/", main.contents[1].getUrl());
		// Only the active second pane changes, and the first keeps its home page.
		assertEquals(HOME, main.contents[0].getUrl());
	}

	@Test
	public void lastRowAddsActivePageAndSavesAtOnce() {
		open();
		list.performItemClick(row(2), 2, 2);
		close();
		assertEquals("Added https://b.example/ to the bookmarks", ShadowToast.getTextOfLatestToast());
		// Saved at once: the stored URL list already ends with the new page before Main ever
		// pauses.
		assertTrue(prefs().getString("bookmark_urls", "").endsWith("\nhttps://b.example/"));
	}

	@Test
	public void touchAroundListClosesWithoutChange() {
		open();
		long now = SystemClock.uptimeMillis();
		screen.get().findViewById(R.id.background).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		close();
		assertNull(shadowOf(screen.get()).getResultIntent());
		assertEquals("https://b.example/", main.contents[1].getUrl());
		// Still two bookmarks, because nothing was added.
		assertEquals(2, MyUtils.bookmarkUrls.length);
	}

	@Test
	public void editSavesUpdateAndKeepsIt() {
		open();
		Dialog dialog = edit(0);
		assertEquals("https://www.google.com/", ((TextView)dialog.findViewById(R.id.bookmarkAddress)).getText().toString());
		((TextView)dialog.findViewById(R.id.bookmarkTitle)).setText("Search");
		((TextView)dialog.findViewById(R.id.bookmarkAddress)).setText("https://s.example/");
		dialog.findViewById(R.id.btnBookmarkSave).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Updated Search", ShadowToast.getTextOfLatestToast());
		close();
		// Reading from preferences again shows the edit was saved, not just held in memory.
		MyUtils.init(main);
		assertArrayEquals(new String[] { "Search", "Wikipedia" }, MyUtils.bookmarkTitles);
		assertArrayEquals(new String[] { "https://s.example/", "https://www.wikipedia.org/" }, MyUtils.bookmarkUrls);
	}

	@Test
	public void deleteAsksThenRemovesAndKeepsIt() {
		open();
		edit(0).findViewById(R.id.btnBookmarkDelete).performClick();
		assertEquals("Delete Google?", dialogMessage());
		assertFalse(screen.get().isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Deleted Google", ShadowToast.getTextOfLatestToast());
		close();
		MyUtils.init(main);
		assertArrayEquals(new String[] { "Wikipedia" }, MyUtils.bookmarkTitles);
		// The icon array shrinks along with the titles and URLs.
		assertEquals(1, MyUtils.bookmarkIcons.length);
	}

	@Test
	public void cancelClosesWithoutChange() {
		open();
		edit(1).findViewById(R.id.btnBookmarkCancel).performClick();
		close();
		MyUtils.init(main);
		assertArrayEquals(new String[] { "Google", "Wikipedia" }, MyUtils.bookmarkTitles);
		// A long click on the add row is not consumed, so that row cannot be edited.
		assertFalse(screen.get().onItemLongClick(list, row(2), 2, 2));
	}

	@Test
	public void lightThemeShowsBlackTitles() {
		// The theme is stored before open, so the screen starts in the light theme.
		prefs().edit().putString("theme", "light").commit();
		open();
		assertEquals(Color.BLACK, ((TextView)row(0).findViewById(R.id.title)).getCurrentTextColor());
	}
}
