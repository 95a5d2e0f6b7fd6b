package soft.kinoko.SilentCamera.serial;

import android.hardware.Camera;

/**
 * One raw NV21 preview frame of a burst, with the size it was taken at, the rotation that turns it
 * upright and its 1-based index. The setters return this so a frame can be built in one chain.
 */
public class FrameData {
    /**
     * Holds the array passed in, not a copy.
     */
    private final byte[] data;
    private int rotation;
    /**
     * Width and height stay 0 until setSize is called. BurstSource.compress uses them as the JPEG
     * size.
     */
    private int width;
    private int height;
    private int index;

    public FrameData(byte[] data) {
        this.data = data;
    }

    public FrameData setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Keeps only width and height, since Camera.Size can only be made through a Camera.
     */
    public FrameData setSize(Camera.Size size) {
        this.width = size.width;
        this.height = size.height;
        return this;
    }

    public FrameData setIndex(int index) {
        this.index = index;
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
