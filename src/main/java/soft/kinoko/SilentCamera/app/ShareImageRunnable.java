/*
 * Shares the pager's current picture through a chooser as a PNG attachment, with the app name as
 * subject, then sends the position to the activity's handler in arg1.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import soft.kinoko.SilentCamera.R;

class ShareImageRunnable implements Runnable {
	final PictureActivity activity;
	
	ShareImageRunnable(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The position is read once, so the shared picture and the position sent to the handler
		// match.
		int position = activity.pager.getCurrentItem();
		
		// Share the current picture through a chooser.
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_STREAM, activity.pictures.getUriAt(position, activity.getApplicationContext()));
		intent.setType("image/png");
		// This flag drops the share screen from the task when the task is reset from the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		activity.startActivity(Intent.createChooser(intent, null));
		
		Message message = new Message();
		message.arg1 = position;
		activity.handler.sendMessage(message);
	}
}
