/*
 * Records the gallery's selected position in the activity, where the select-all listener reads it
 * to restore the selection after rebuilding the gallery; when nothing is selected, the last value
 * is kept.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.AdapterView;

class SerialItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SerialShootConfirmActivity activity;

	SerialItemSelectedListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		activity.selectedIndex = position;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
	}
}
