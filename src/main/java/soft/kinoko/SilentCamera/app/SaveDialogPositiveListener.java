/*
 * On Yes in the save confirmation, loads the frames, sets the delay, and starts encoding with a
 * progress callback that closes the screen when done.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

import soft.kinoko.SilentCamera.media.gif.GifEncoder;

class SaveDialogPositiveListener implements DialogInterface.OnClickListener {
    SaveDialogPositiveListener(NormalSaveClickListener parent) {
        this.parent = parent;
    }

    final NormalSaveClickListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The delay is 0 to 500 ms from the bar; for example, 1 of 100 gives 5. A result of zero
        // becomes 1.
        int time = parent.parent.timeSeekBar.getProgress() * 500 / parent.parent.timeSeekBar.getMax();
        if (time == 0) {
            time = 1;
        }

        GifEncoder gifEncoder = parent.parent.loadFrames();
        gifEncoder.setDelay(time);
        gifEncoder.generate(
                parent.parent,
                new SaveGifProgressCallback(this)
        );
    }
}
