/*
 * Turns volume-key presses into onVolumeUp or onVolumeDown calls on a single registered listener,
 * if one is set.
 */
package soft.kinoko.SilentCamera.input;

import android.view.KeyEvent;

public class KeyHandler {

	private VolumeKeyListener listener;

	public void setVolumeListener(VolumeKeyListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks fire only on ACTION_DOWN, which also arrives for auto-repeat while a key is held.
	 * The result is true for every action of either volume key, so the up event is reported as
	 * handled too.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN: {
			if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
				volumeUp();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
				volumeDown();
			}
			break;
		}
		}

		return event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ||
				event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN;

	}

	public void volumeUp() {
		if (listener != null) {
			listener.onVolumeUp();
		}
	}

	public void volumeDown() {
		if (listener != null) {
			listener.onVolumeDown();
		}
	}

	public interface VolumeKeyListener {
		/**
		 * 音量ボタン（Up）を押した時のリスナ
		 */
		void onVolumeUp();

		/**
		 * 音量ボタン（Down）を押した時のリスナ
		 */
		void onVolumeDown();
	}

}
