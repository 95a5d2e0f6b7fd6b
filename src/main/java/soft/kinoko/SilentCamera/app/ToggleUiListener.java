/*
 * Toggles the edit screen's layoutUIs group on each click: VISIBLE becomes GONE, and any other
 * state, INVISIBLE included, becomes VISIBLE.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class ToggleUiListener implements View.OnClickListener {
	final EditActivity activity;

	ToggleUiListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int visibility = activity.findViewById(R.id.layoutUIs).getVisibility() == View.VISIBLE ? View.GONE
			: View.VISIBLE;
		activity.findViewById(R.id.layoutUIs).setVisibility(visibility);
	}
}
