/*
 * Starts Main once under Robolectric with native graphics, prints each tab's text and pane URL,
 * and draws the whole window into a PNG under target. It asserts nothing and is run on its own to
 * see the start screen.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts Main as the launcher does under Robolectric, prints what it shows and writes
 * target/main.png. Run it with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ActionBar bar = main.getActionBar();
		for(int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("tab " + (i + 1) + ": " + bar.getTabAt(i).getText());
			System.out.println("pane " + (i + 1) + ": " + main.contents[i].getUrl());
		}
		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so setup must already have run layout;
		// createBitmap rejects a zero width or height.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// try-with-resources closes the file even when compress fails.
		try(FileOutputStream png = new FileOutputStream("target/main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("picture: target/main.png");
	}
}
