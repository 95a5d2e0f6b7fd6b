/*
 * Orders row maps by their directoryName value with the default locale's Collator, so the order
 * follows locale rules rather than raw character codes.
 */
package soft.kinoko.SilentCamera.camera;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

class EntryNameComparator implements Comparator {
	private final Collator collator;

	EntryNameComparator() {
		collator = Collator.getInstance();
	}

	@Override
	public int compare(Object obj0, Object obj1) {
		return compareEntries((Map<?, ?>) obj0, (Map<?, ?>) obj1);
	}

	public int compareEntries(Map<?, ?> entry0, Map<?, ?> entry1) {
		return collator.compare(entry0.get("directoryName"), entry1.get("directoryName"));
	}
}
