/*
 * Restores the initial save path from the save-folder dialog. It writes that path to preferences,
 * refreshes the summaries, shows the path in the save-folder label, reloads the directory list and
 * resets the browser's current directory.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.DirectoryBrowser;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class ResetSavePathClickListener implements View.OnClickListener {

    final SettingsActivity activity;
    final View rootView;
    final DirectoryBrowser browser;

    ResetSavePathClickListener(SettingsActivity settingsActivity, View view, DirectoryBrowser directoryBrowser) {
        activity = settingsActivity;
        rootView = view;
        browser = directoryBrowser;
    }

    @Override
    public void onClick(View v) {
        SettingsPrefs.setSavePath(activity, SettingsPrefs.getInitializeSavePath(activity));
        activity.updateSummaries();
        ((TextView) rootView.findViewById(R.id.saveDir))
                .setText(SettingsPrefs.getInitializeSavePath(activity));
        ((ListView) rootView.findViewById(R.id.listView))
                .setAdapter(browser.createAdapter(activity,
                        new File(activity.dialogPath)));
        ((TextView) rootView.findViewById(R.id.currentDir))
                .setText(activity.dialogPath);
        // currentDir is set last, from the initial save path, so later moves in
        // FileBrowserItemClickListener start from that path; the list and label above are built
        // from activity.dialogPath instead.
        browser.currentDir = new File(SettingsPrefs.getInitializeSavePath(activity));
    }
}
