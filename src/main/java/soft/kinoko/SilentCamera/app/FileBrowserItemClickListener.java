/*
 * Moves through a directory list in the settings dialog. Each list item is a map. An item without
 * a "file" entry moves to the parent of browser.currentDir, and any other item moves into the
 * stored file. After each move, the list adapter is rebuilt for the new directory and the
 * current-path label is updated.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.DirectoryBrowser;

class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsActivity activity;
    final DirectoryBrowser browser;
    final View rootView;

    FileBrowserItemClickListener(SettingsActivity settingsActivity, DirectoryBrowser directoryBrowser, View view) {
        activity = settingsActivity;
        browser = directoryBrowser;
        rootView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items are maps from String keys to values; this cast is unchecked.
        Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
        if (item.get("file") == null) {
            // No file attached: move up to the parent directory
            String[] path = browser.currentDir.toString().split("/");
            // For example, /sdcard/DCIM splits into "", "sdcard" and "DCIM". The loop joins all
            // parts but the last, giving "/" and then "//sdcard", which File normalizes to
            // /sdcard.
            String moveTo = "";
            // If currentDir is not an existing directory, moveTo stays empty and currentDir
            // becomes new File("").
            if (browser.currentDir.isDirectory())
                for (int i = 0; i < path.length - 1; i++)
                    moveTo += "/" + path[i];
            browser.currentDir = new File(moveTo);
            ((ListView) rootView.findViewById(R.id.listView)).setAdapter(browser.createAdapter(activity, browser.currentDir));
            ((TextView) rootView.findViewById(R.id.currentDir)).setText(browser.currentDir.toString());
        } else if (browser.currentDir.isDirectory()) {
            // Moving into an item happens only while currentDir is a directory.
            browser.currentDir = (File) item.get("file");
            ((ListView) rootView.findViewById(R.id.listView)).setAdapter(browser.createAdapter(activity, browser.currentDir));
            ((TextView) rootView.findViewById(R.id.currentDir)).setText(browser.currentDir.toString());
        }
    }
}
