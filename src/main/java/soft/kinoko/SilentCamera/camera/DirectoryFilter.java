/*
 * Filter passed to listFiles by DirectoryBrowser; buildEntries rechecks isDirectory on every
 * entry.
 */
package soft.kinoko.SilentCamera.camera;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName() != "";
	}
}
