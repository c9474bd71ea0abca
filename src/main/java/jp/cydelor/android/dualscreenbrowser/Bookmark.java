/*
 * Shows the stored bookmarks as a list of icons and titles, with one extra last row for adding the
 * current page, and hands the user's choice back to the caller in a result intent. A tap on a
 * bookmark returns ACTION "JUMP" with its URL. A tap on the last row returns "ADD". A long press
 * opens an edit dialog whose buttons come back to onClick, which updates or deletes the entry at
 * editPos in MyUtils' shared arrays. Touching the background closes the screen, and onPause saves
 * changes through MyUtils.commit.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * ブックマークの表示
 */
public class Bookmark extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Created by onItemLongClick and read by onClick, so onClick expects a long press on a
	 * bookmark to have come first.
	 */
	Dialog dialog = null;
	/**
	 * Index of the bookmark being edited. The save and delete handlers read it, including the
	 * delete confirmation callbacks that run after the edit dialog has closed.
	 */
	int editPos = 0;
	String[] stockBookmarkTitles;
	String[] stockBookmarkUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);

		// データの準備
		String[] titles = new String[MyUtils.bookmarkTitles.length + 1];
		int i;
		for(i = 0; i < MyUtils.bookmarkTitles.length; i++) {
			titles[i] = MyUtils.bookmarkTitles[i];
		}
		titles[MyUtils.bookmarkTitles.length] = getResources().getString(R.string.menu_add_bookmark);
		// Parallel to titles, because the adaptor indexes both arrays by the same position.
		Bitmap[] icons = new Bitmap[MyUtils.bookmarkIcons.length + 1];
		for(i = 0; i < MyUtils.bookmarkIcons.length; i++) {
			icons[i] = MyUtils.bookmarkIcons[i];
		}
		icons[MyUtils.bookmarkIcons.length] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_star);

		// ブックマークリストビューを設定
		ListView bookmark = (ListView)findViewById(R.id.bookmark);
		bookmark.setAdapter(new BookmarkAdaptor(this, R.layout.bookmark_list, titles, icons));
		bookmark.setOnItemClickListener(this);
		bookmark.setOnItemLongClickListener(this);

		LinearLayout bookmarkArea = (LinearLayout)findViewById(R.id.bookmarkArea);
		// The dark theme gets the dark background, and every other theme value gets the light one.
		bookmarkArea.setBackgroundDrawable(getResources().getDrawable(MyUtils.theme.equals("dark") ? R.drawable.bookmark_background : R.drawable.bookmark_background_light));

		// タッチしたら終了するように設定
		LinearLayout background = (LinearLayout)findViewById(R.id.background);
		background.setOnTouchListener(this);
	}

	// クリックしたらブラウザに戻す
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent i = new Intent();
		// Position equal to the URL count is the extra add row built in onCreate.
		if(position < MyUtils.bookmarkUrls.length) { // ブックマークを選択した場合
			i.putExtra("ACTION", "JUMP");
			i.putExtra("URL", MyUtils.bookmarkUrls[position]);
		}
		else { // ブックマークに追加を選択した場合
			i.putExtra("ACTION", "ADD");
		}
		// Main accepts only result code 0, which is RESULT_CANCELED's value, so both the code and
		// this order matter.
		setResult(RESULT_CANCELED, i);
		finish();
	}

	// 長押しを処理
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The add row returns false, so its long press is not consumed and opens no dialog.
		if(position < MyUtils.bookmarkUrls.length) { // ブックマークを長押しした場合
			dialog = new Dialog(this);
			editPos = position;

			dialog.setContentView(R.layout.dialog);
			dialog.setTitle(R.string.dialog_edit);

			// Field ids and values are paired by index to prefill the edit form.
			int[] textIds = { R.id.bookmarkTitle, R.id.bookmarkAddress };
			String[] textValues = { MyUtils.bookmarkTitles[position], MyUtils.bookmarkUrls[position] };
			int i;
			for(i = 0; i < textIds.length; i++) {
				TextView text = (TextView)dialog.findViewById(textIds[i]);
				text.setText(textValues[i]);
			}

			// All three buttons route to this activity's onClick, which tells them apart by view
			// id.
			int[] buttonIds = { R.id.btnBookmarkSave, R.id.btnBookmarkDelete, R.id.btnBookmarkCancel };
			for(i = 0; i < buttonIds.length; i++) {
				Button button = (Button)dialog.findViewById(buttonIds[i]);
				button.setOnClickListener(this);
			}
			dialog.show();
			return true;
		}
		return false;
	}

	// ダイアログのボタンに対応する処理
	public void onClick(View button) {
		// Delete clears this flag, because the confirmation alert's own buttons decide when to
		// finish.
		boolean finish = true;
		switch(button.getId()) {
			// OK ボタンを処理
			case R.id.btnBookmarkSave:
				// テキスト項目を処理
				TextView title = (TextView)dialog.findViewById(R.id.bookmarkTitle);
				TextView url = (TextView)dialog.findViewById(R.id.bookmarkAddress);
				String bookmarkTitle = title.getText().toString();
				String bookmarkUrl = url.getText().toString();

				// The edited text is stored as typed, with no check for empty fields.
				MyUtils.updateBookmark(editPos, bookmarkUrl, bookmarkTitle);
				toast(R.string.update_bookmark, bookmarkTitle);
				break;

			// 削除ボタンを処理
			case R.id.btnBookmarkDelete:
				AlertDialog.Builder alert = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.app_name)
					.setMessage(format(R.string.delete_bookmark, MyUtils.bookmarkTitles[editPos]));
				// delete
				alert.setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
						// The title is read before deleteBookmark, so the message names the entry
						// being removed.
						toast(R.string.deleted_bookmark, MyUtils.bookmarkTitles[editPos]);
						MyUtils.deleteBookmark(editPos);
						finish();
					}
				});
				// cancel
				alert.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
				alert.show();
				finish = false;
				break;

			case R.id.btnBookmarkCancel:
			default:
				break;
		}
		// The edit dialog closes in every case; on delete, only the confirmation alert stays open.
		dialog.dismiss();
		if(finish) finish();
	}

	private String format(int res, String param) {
		// Replaces the literal "%1" rather than using format specifiers; a text "%1 saved" with
		// "News" gives "News saved".
		return getResources().getString(res).replace("%1", param);
	}

	// toast メッセージを出力
	private void toast(int res, String param) {
		Toast toast = Toast.makeText(getApplicationContext(), format(res, param), Toast.LENGTH_LONG);
		toast.show();
	}

	// タッチしたら終了
	public boolean onTouch(View view, MotionEvent event) {
		finish();
		// Returning false leaves the touch unconsumed, but the screen is already finishing.
		return false;
	}

	/**
	 * Runs on every pause, including after each finish() above, so edits and deletions held in
	 * MyUtils are saved then.
	 */
	@Override
	public void onPause() {
		// 変更を保存
		MyUtils.commit();
		super.onPause();
	}

	/**
	 * お気に入りリストビュー
	 * ArrayAdapter にアイコンとタイトル２つのデータを受け取れるようにしたもの
	 */
	private class BookmarkAdaptor extends ArrayAdapter<String> {
		/**
		 * Keeps its own references to both arrays, because getView builds a custom icon-and-title
		 * row instead of the default text row.
		 */
		private LayoutInflater inflater;
		private String[] titles;
		private Bitmap[] icons;

		public BookmarkAdaptor(Context context, int resId, String[] _titles, Bitmap[] _icons) {
			super(context, resId, _titles);
			titles = _titles;
			icons = _icons;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given and inflates a new one only otherwise.
			if(view == null) {
				view = inflater.inflate(R.layout.bookmark_list, null);
			}
			ImageView image = (ImageView)view.findViewById(R.id.favicon);
			TextView title = (TextView)view.findViewById(R.id.title);

			image.setImageBitmap(icons[position]);
			title.setText(titles[position]);
			// Only the light theme sets the title colour, and dark rows keep the layout's colour.
			if(MyUtils.theme.equals("light")) {
				title.setTextColor(getContext().getResources().getColor(R.color.black));
			}
			return view;
		}
	}
}
