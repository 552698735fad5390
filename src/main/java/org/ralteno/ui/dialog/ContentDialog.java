/*
 * Pop-up dialog that shows a title, either a text body or a downloaded image, and one or two
 * buttons. Callers construct it with a content type, store values through the setters, and then
 * call updateViews. updateViews copies those values into the inflated views and starts an
 * ImageLoadTask. That task fetches the image off the main thread and shows the dialog only if a
 * bitmap was decoded, so setter calls count only when made before updateViews.
 */
package org.ralteno.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.teleturbo.messenger.R;
import org.ralteno.ui.LaunchActivity;

public class ContentDialog extends Dialog {

    private AppCompatTextView
            titleView, bodyView;
    private AppCompatButton
            positiveButton, negativeButton;

    private AppCompatImageView imageView;

    private String titleText;
    private String contentType;
    private boolean alternateLabels;
    private String imageUrl;
    private String bodyText;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private String positiveText;
    private boolean showNegative;
    private Context context;

    /**
     * Builds a window that cannot be cancelled. requestWindowFeature runs before setContentView
     * because Android rejects it afterwards, and views are looked up only when an inflater is
     * available.
     */
    public ContentDialog(Context context, String type) {

        super(context);
        this.context = context;
        contentType = type;
        setCancelable(false);
        Window window = getWindow();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_dialog, null, false);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            positiveButton = view.findViewById(R.id.positive);
            negativeButton = view.findViewById(R.id.negative);

            titleView = view.findViewById(R.id.txt_dia);
            imageView = view.findViewById(R.id.image);
            bodyView = view.findViewById(R.id.body);

            setContentView(view);
        }
    }

    /**
     * The setters only record values; nothing reaches the views until updateViews runs.
     */
    public void setNegativeButton(boolean show, View.OnClickListener listener) {

        showNegative = show;
        negativeListener = listener;
    }

    public void setAlternateLabels(boolean value) {

        alternateLabels = value;
    }

    public void setBodyText(String text) {

        bodyText = text;
    }

    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {

        positiveText = text;

        positiveListener = listener;
    }

    public void setTitleText(String text) {

        titleText = text;
    }

    public void updateViews() {
        // A type other than "text" or "image" leaves both views with the visibility given by the
        // layout.
        if (contentType.equals("text")) {
            bodyView.setVisibility(View.VISIBLE);

            imageView.setVisibility(View.GONE);
        } else if (contentType.equals("image")) {

            bodyView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        if (showNegative) {

            negativeButton.setOnClickListener(negativeListener);

            negativeButton.setVisibility(View.VISIBLE);
        } else {

            negativeButton.setVisibility(View.GONE);
        }
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positiveListener);

        titleView.setText(titleText);

        bodyView.setText(bodyText);

        // Picks one of two fixed negative-button labels; the label is set even when the button is
        // hidden.
        if (alternateLabels) {

            negativeButton.setText("بی خیال");
        } else {

            negativeButton.setText("بعدا");
        }
        Log.e("jdoe", "show dialog with : " + imageUrl);

        // The download starts for every content type, so a text dialog also appears only once its
        // image URL yields a bitmap.
        new ImageLoadTask(imageView).execute(imageUrl);
    }

    /**
     * Inner class, so it reaches the dialog's context and show through the enclosing instance.
     */
    @SuppressLint("StaticFieldLeak")
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;

        ImageLoadTask(ImageView imageView) {

            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // A null or malformed URL raises MalformedURLException, which is an IOException, so it
            // lands in the same catch as a failed read and yields null; decodeStream also returns
            // null for data it cannot decode.
            String imageUrl = params[0];

            Bitmap bitmap = null;

            try {

                URL url = new URL(imageUrl);

                try (InputStream stream = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (IOException ignored) {
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread. A null result skips show and leaves the dialog hidden, and the
         * context must be a LaunchActivity or the cast throws.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // The dialog is shown only once the image has been loaded
            if (result != null) {

                imageView.setImageBitmap(result);
                Log.e("jdoe", "onPostExecutebefore show");
                ((LaunchActivity) context).runOnUiThread(() -> show());
            }
        }
    }

}
