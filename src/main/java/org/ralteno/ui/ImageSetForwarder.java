/*
 * Relays image-receiver callbacks to an ImageHostActivity. didSetImage passes its four arguments
 * unchanged to onImageSet, and onAnimationReady falls back to the interface's default behavior.
 */
package org.ralteno.ui;

import org.ralteno.messenger.ImageReceiver;

public final class ImageSetForwarder implements ImageReceiver.ImageReceiverDelegate {
    public final ImageHostActivity imageHost;

    public ImageSetForwarder(ImageHostActivity host) {
        this.imageHost = host;
    }

    @Override
    public final void didSetImage(ImageReceiver receiver, boolean thumb, boolean set, boolean memCache) {
        this.imageHost.onImageSet(receiver, thumb, set, memCache);
    }

    @Override
    public void onAnimationReady(ImageReceiver imageReceiver) {
        ImageReceiver.ImageReceiverDelegate.super.onAnimationReady(imageReceiver);
    }
}
