/*
 * Lists the subdirectories of a folder, or of external storage when none is given, as rows for a
 * SimpleAdapter. createAdapter stores the folder in currentDir and fetches its children through
 * DirectoryFilter. buildEntries then keeps only directories, may add a '...' row, and sorts all
 * rows with EntryNameComparator.
 */
package soft.kinoko.SilentCamera.camera;

import android.app.Activity;
import android.os.Environment;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soft.kinoko.SilentCamera.R;

public class DirectoryBrowser {

	/**
	 * Overwritten on each createAdapter call and read by buildEntries, so it must be set before
	 * buildEntries runs.
	 */
	public File currentDir = null;
	private FileFilter directoryFilter = new DirectoryFilter();
	private final Comparator<Map<?, ?>> nameComparator = new EntryNameComparator();

	public SimpleAdapter createAdapter(Activity activity, File startDir) {

		currentDir = null;
		if (startDir == null) {
			startDir = Environment.getExternalStorageDirectory();
		}
		currentDir = new File(startDir.toString());

		// listFiles returns null when the folder cannot be read or is not a directory;
		// buildEntries then yields at most the '...' row.
		File[] directoryList = currentDir.listFiles(directoryFilter);
		List<Map<String, ?>> entries = buildEntries(directoryList, currentDir.getParentFile());
		// Only directoryType and directoryName are bound to views; the file key stays in each row
		// map, null for the '...' row.
		return new SimpleAdapter(activity, entries, R.layout.set_savepath_listview, new String[] { "directoryType", "directoryName" }, new int[] { R.id.directoryImage, R.id.directoryName });
	}

	private List<Map<String, ?>> buildEntries(File[] entries, File currentDirParent) {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();

		// The '...' row needs a parent that is not the filesystem root and a folder other than the
		// external storage root; /a/b gets one, /a does not.
		if (currentDirParent != null && !(currentDir.getParent().equals("/")) && !(currentDir.equals(Environment.getExternalStorageDirectory()))) {
			// 戻る
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("directoryType", R.drawable.ic_gallery_1);
			map.put("directoryName", "...");
			map.put("file", null);
			data.add(map);
		}

		if (entries != null) {
			for (File entry : entries) {
				if (entry.isDirectory()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("directoryType", R.drawable.ic_gallery_1);
					map.put("directoryName", entry.getName() + "/");
					map.put("file", entry);
					data.add(map);
				}
			}
		}

		// The '...' row is sorted with the rest, so the collator decides its position.
		Collections.sort(data, nameComparator);

		return data;
	}

}
