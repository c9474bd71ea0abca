/*
 * Checks MyUtils's bookmark arrays against the default preferences under Robolectric, running init
 * before each test. One test shows the defaults hold until a list is saved, and that an empty
 * saved list stays empty. The other shows that add, update and delete keep the three arrays
 * aligned, and that icons survive commit and init as PNG data while null icons stay null.
 */
package jp.cydelor.android.dualscreenbrowser;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void init() {
		MyUtils.init(context);
	}

	@Test
	public void defaultBookmarksUntilSavedAndNoneAfterAllDeleted() {
		assertArrayEquals(new String[] { "Google", "Wikipedia" }, MyUtils.bookmarkTitles);
		// The defaults come without icons, so both slots are null.
		assertArrayEquals(new Bitmap[2], MyUtils.bookmarkIcons);
		MyUtils.deleteBookmark(1);
		MyUtils.deleteBookmark(0);
		// Empty lists are saved as "", which init reads back as no bookmarks, not the defaults.
		MyUtils.commit();
		MyUtils.init(context);
		assertEquals(0, MyUtils.bookmarkTitles.length);
		assertEquals(0, MyUtils.bookmarkUrls.length);
	}

	@Test
	public void changesKeepArraysInStepAndReadBackWithIcons() {
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		MyUtils.addToBookmark("https://a.example/", "A", icon);
		MyUtils.addToBookmark("https://b.example/", "B", null);
		// Index 3 is the fourth entry, B, after the two defaults and A.
		MyUtils.updateBookmark(3, "https://c.example/", "C");
		MyUtils.deleteBookmark(1);
		assertArrayEquals(new String[] { "Google", "A", "C" }, MyUtils.bookmarkTitles);
		assertArrayEquals(new String[] { "https://www.google.com/", "https://a.example/", "https://c.example/" }, MyUtils.bookmarkUrls);
		// Before saving, the array holds the very bitmap that was passed in.
		assertSame(icon, MyUtils.bookmarkIcons[1]);
		MyUtils.commit();
		MyUtils.init(context);
		assertArrayEquals(new String[] { "Google", "A", "C" }, MyUtils.bookmarkTitles);
		assertNull(MyUtils.bookmarkIcons[0]);
		// After saving and loading, the icon is a newly decoded bitmap, so only its size is
		// compared.
		assertEquals(4, MyUtils.bookmarkIcons[1].getWidth());
		assertNull(MyUtils.bookmarkIcons[2]);
	}
}
