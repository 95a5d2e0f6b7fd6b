/*
 * Opens the help page in whichever app handles viewing the link when the help preference is
 * tapped; returning true marks the click as handled.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class HelpPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	HelpPreferenceClickListener (SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Uri uri = Uri.parse("https://help.example/document/pub");
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent);
		return true;
	}
}
