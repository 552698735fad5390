package org.ralteno.messenger;

import android.graphics.Bitmap;

/**
 * Holds one bitmap and reports each bitmap set on it to its delegate.
 */
public class ImageReceiver {

    public interface ImageReceiverDelegate {
        void didSetImage(ImageReceiver imageReceiver, boolean thumb, boolean set, boolean memCache);

        default void onAnimationReady(ImageReceiver imageReceiver) {
        }
    }

    private ImageReceiverDelegate delegate;
    private Bitmap bitmap;

    public ImageReceiver() {
    }

    public void setDelegate(ImageReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Reported as a full image (not a thumb), not from the memory cache.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (delegate != null) {
            delegate.didSetImage(this, false, true, false);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
