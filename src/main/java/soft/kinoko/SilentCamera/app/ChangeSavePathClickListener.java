/*
 * Confirms a new save directory: on the dialog's button it stores the directory browser's current
 * folder as the save path, refreshes the settings summaries so the new path shows, then toasts a
 * confirmation.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.DirectoryBrowser;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class ChangeSavePathClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final DirectoryBrowser saveDirectory;
	
	ChangeSavePathClickListener (SettingsActivity activity, DirectoryBrowser saveDirectory) {
		this.activity = activity;
		this.saveDirectory = saveDirectory;
	}
	
	/**
	 * Save current path, update the setting, and show a message.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The folder is read at click time, so it is wherever the browser has navigated when the
		// button is pressed.
		SettingsPrefs.setSavePath(activity, saveDirectory.currentDir.toString());
		activity.updateSummaries();
		Toast.makeText(activity.getApplicationContext(), R.string.setting_change_save_path, Toast.LENGTH_SHORT).show();
	}
}
