/*
 * Shows the settings screen built from the pref XML resource; changes go to the default
 * preferences that MyUtils.init reads.
 */
package jp.cydelor.android.dualscreenbrowser;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面
 */
public class Pref extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}
}
