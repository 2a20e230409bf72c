package com.belrinia.cricketlok;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Edits the app's settings in com.belrinia.cricketlok_preferences: language, sync interval and
 * new-article notifications.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		findPreference("app_language").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// MainActivity.onResume restarts the app to apply a new language.
				if (!newValue.equals(getPreferenceManager().getSharedPreferences().getString("app_language", "en"))) {
					CricketlokApp.languageChanged = true;
				}
				return true;
			}
		});
	}
}
