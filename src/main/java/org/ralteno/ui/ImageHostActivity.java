/*
 * Shows an ImageReceiver's bitmap in an ImageView that fills the fragment. createView reads
 * whatever bitmap the receiver holds at that moment. After that, onImageSet replaces the shown
 * bitmap for as long as the view exists.
 */
package org.ralteno.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.ralteno.messenger.ImageReceiver;
import org.ralteno.ui.ActionBar.BaseFragment;

/**
 * Shows the image set on its ImageReceiver. An image set before createView shows once the view
 * exists.
 */
public class ImageHostActivity extends BaseFragment {

    public final ImageReceiver imageReceiver = new ImageReceiver();
    private ImageView imageView;

    public ImageHostActivity() {
        imageReceiver.setDelegate(new ImageSetForwarder(this));
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(imageReceiver.getBitmap());
        fragmentView = imageView;
        return fragmentView;
    }

    /**
     * Only a call with set true changes the view. Before createView runs, imageView is null and
     * the call is dropped; createView later reads the receiver's current bitmap instead.
     */
    public void onImageSet(ImageReceiver receiver, boolean thumb, boolean set, boolean memCache) {
        if (set && imageView != null) {
            imageView.setImageBitmap(receiver.getBitmap());
        }
    }
}
