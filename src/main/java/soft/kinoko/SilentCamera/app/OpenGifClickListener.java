/*
 * Opens the GIF generation screen, passing the activity's current picture list under the "picture"
 * extra key, which the receiving screen must read by that name.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

class OpenGifClickListener implements View.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	OpenGifClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.getApplicationContext(), GenerateNormalGifActivity.class);
		intent.putExtra("picture", activity.pictures);
		activity.startActivity(intent);
	}
}
