/*
 * Shows one onboarding slide built on the AppIntro library: an image, a title and a description on
 * a colored background. Its content travels under seven shared string keys. newInstance and
 * updateSlide write them to the arguments, onCreate copies the arguments into fields, and
 * onCreateView paints the views from those fields. onSaveInstanceState and onActivityCreated store
 * and restore the same keys. When policyRequired is set, the slide reports its policy as not met,
 * so the host keeps the user on it and onUserIllegallyRequestedNextPage shows a toast.
 */
package org.ralteno.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.appintro.SlideBackgroundColorHolder;
import com.github.appintro.SlidePolicy;

import org.teleturbo.messenger.R;

public class AppIntroSlideFragment extends Fragment implements SlideBackgroundColorHolder, SlidePolicy {

    private ConstraintLayout rootLayout;
    /**
     * Placeholder text that stays when the fragment is created with no arguments or with an empty
     * bundle.
     */
    private String titleText = "title";
    private String descriptionText = "description";
    /**
     * Loaded from an asset font in onCreateView and applied by updateSlide when the language is
     * "persian".
     */
    private Typeface typeface;
    private int imageRes;
    private int backgroundColor;
    private int titleColor;
    private int descriptionColor;
    /**
     * When true, isPolicyRespected returns false and the slide blocks forward navigation.
     */
    private boolean policyRequired;
    private TextView titleView, descriptionView;

    /**
     * Builds a slide whose content lives only in its argument bundle; onCreate later unpacks that
     * bundle into the fields.
     */
    public static AppIntroSlideFragment newInstance(String title, String description, int imgDrawable, int bgColor, int titleColor, int descriptionColor, boolean policyRequired, String lang) {
        AppIntroSlideFragment slide = new AppIntroSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_string", title);
        bundle.putString("description_string", description);
        bundle.putInt("img_drawable", imgDrawable);
        bundle.putInt("bg_color", bgColor);
        bundle.putInt("title_color", titleColor);
        bundle.putInt("description_color", descriptionColor);
        bundle.putBoolean("policy", policyRequired);
        slide.setArguments(bundle);
        return slide;
    }

    /**
     * Replaces the slide's content in place: it rewrites the arguments and the fields, then sets
     * the text and typeface of the views directly. onCreateView must have run with an activity
     * attached so that titleView and descriptionView exist, and lang must be non-null.
     */
    public void updateSlide(String title, String description, int imgDrawable, int bgColor, int titleColor, int descriptionColor, boolean policyRequired, String lang) {
        Bundle bundle = new Bundle();
        bundle.putString("title_string", title);
        bundle.putString("description_string", description);
        bundle.putInt("img_drawable", imgDrawable);
        bundle.putInt("bg_color", bgColor);
        bundle.putInt("title_color", titleColor);
        bundle.putInt("description_color", descriptionColor);
        bundle.putBoolean("policy", policyRequired);
        this.setArguments(bundle);
        titleText = title;
        descriptionText = description;
        imageRes = imgDrawable;
        backgroundColor = bgColor;
        this.titleColor = titleColor;
        this.descriptionColor = descriptionColor;
        this.policyRequired = policyRequired;
        titleView.setText(title);
        descriptionView.setText(description);
        // Persian text uses the asset typeface for both views; any other language returns to the
        // platform bold face for the title and the regular face for the description.
        if (lang.equals("persian")) {
            titleView.setTypeface(typeface);
            descriptionView.setTypeface(typeface);
        } else {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            descriptionView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getDefaultBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        rootLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public boolean isPolicyRespected() {
        return !policyRequired;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getString("title_string");
            descriptionText = savedInstanceState.getString("description_string");
            imageRes = savedInstanceState.getInt("img_drawable");
            backgroundColor = savedInstanceState.getInt("bg_color");
            titleColor = savedInstanceState.getInt("title_color");
            descriptionColor = savedInstanceState.getInt("description_color");
            policyRequired = savedInstanceState.getBoolean("policy");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields survive and onCreate
        // does not run again for a recreated activity.
        setRetainInstance(true);
        // An empty bundle is skipped, so the placeholder title and description stay.
        if (getArguments() != null && getArguments().size() != 0) {
            titleText = getArguments().getString("title_string");
            descriptionText = getArguments().getString("description_string");
            imageRes = getArguments().getInt("img_drawable");
            backgroundColor = getArguments().getInt("bg_color");
            titleColor = getArguments().getInt("title_color");
            descriptionColor = getArguments().getInt("description_color");
            policyRequired = getArguments().getBoolean("policy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro_custom, container, false);
        // Views are looked up and filled only when an activity is attached; otherwise the inflated
        // layout is returned unfilled and the view fields stay unset.
        if (getActivity() != null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iransans/medium.ttf");
            rootLayout = view.findViewById(R.id.main);
            ImageView image = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            rootLayout.setBackgroundColor(backgroundColor);
            image.setImageResource(imageRes);
            titleView.setText(titleText);
            titleView.setTextColor(titleColor);
            descriptionView.setText(descriptionText);
            descriptionView.setTextColor(descriptionColor);
            // When arguments exist, their bg_color is applied after the field value, and 0 is used
            // if the key is absent.
            if (getArguments() != null) {
                setBackgroundColor(getArguments().getInt("bg_color", 0));
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every field under the keys that onActivityCreated and onCreate read back.
        outState.putString("title_string", titleText);
        outState.putString("description_string", descriptionText);
        outState.putInt("img_drawable", imageRes);
        outState.putInt("bg_color", backgroundColor);
        outState.putInt("title_color", titleColor);
        outState.putInt("description_color", descriptionColor);
        outState.putBoolean("policy", policyRequired);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Toast.makeText(getContext(), "You must accept VPN permission to use turbo+ protocol", Toast.LENGTH_SHORT).show();
    }
}
