package soft.kinoko.SilentCamera.burst;

/**
 * One photo of a burst: the JPEG at preview size as the camera delivered it, not yet rotated, and
 * the degrees that turn it upright.
 */
public class CapturedPhoto {
    public byte[] data;
    public int rotation;

    /**
     * Keeps the given array as it is, not a copy.
     */
    public CapturedPhoto(byte[] data, int rotation) {
        this.data = data;
        this.rotation = rotation;
    }
}
