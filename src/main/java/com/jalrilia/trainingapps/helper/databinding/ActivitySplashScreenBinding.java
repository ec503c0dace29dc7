/*
 * Binds the activity_splash_screen layout to typed fields. inflate inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind collects the required views by id and
 * builds the binding, or throws naming the first id it could not find. The root is both the value
 * of getRoot and the splashScreenLayout field, so it must be a ConstraintLayout.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances exist only through bind, because the constructor is private, so every final field
 * holds a view that was present when bind ran.
 */
public final class ActivitySplashScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline26;

    @NonNull
    public final ImageView imageView23;

    @NonNull
    public final ImageView splashScreenImage;

    /**
     * The same object as rootView: bind assigns the root itself instead of searching for it, so
     * this field and getRoot() return one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout splashScreenLayout;

    @NonNull
    public final ImageView splashscreenBikeImageView;

    @NonNull
    public final ImageView splashscreenEllipticalImageView;

    @NonNull
    public final ProgressBar splashscreenProgressBar;

    @NonNull
    public final ImageView splashscreenRowingImageView;

    @NonNull
    public final ImageView splashscreenTrainerImageView;

    @NonNull
    public final ImageView splashscreenTreadmillImageView;

    /**
     * Typed as plain View, so it matches whatever view class carries this id without a narrower
     * cast.
     */
    @NonNull
    public final View view16;

    private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline26,
            @NonNull ImageView imageView23, @NonNull ImageView splashScreenImage,
            @NonNull ConstraintLayout splashScreenLayout, @NonNull ImageView splashscreenBikeImageView,
            @NonNull ImageView splashscreenEllipticalImageView, @NonNull ProgressBar splashscreenProgressBar,
            @NonNull ImageView splashscreenRowingImageView, @NonNull ImageView splashscreenTrainerImageView,
            @NonNull ImageView splashscreenTreadmillImageView, @NonNull View view16) {
        this.rootView = rootView;
        this.guideline26 = guideline26;
        this.imageView23 = imageView23;
        this.splashScreenImage = splashScreenImage;
        this.splashScreenLayout = splashScreenLayout;
        this.splashscreenBikeImageView = splashscreenBikeImageView;
        this.splashscreenEllipticalImageView = splashscreenEllipticalImageView;
        this.splashscreenProgressBar = splashscreenProgressBar;
        this.splashscreenRowingImageView = splashscreenRowingImageView;
        this.splashscreenTrainerImageView = splashscreenTrainerImageView;
        this.splashscreenTreadmillImageView = splashscreenTreadmillImageView;
        this.view16 = view16;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root; a non-null
        // parent still provides layout params. Attachment is left to addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup assigns id before calling findViewById, so on a null result the break
        // leaves id naming that view. Lookups stop at the first failure. With imageView23 and
        // view16 both absent, only imageView23 is reported.
        missingId: {
            id = R.id.guideline26;
            Guideline guideline26 = rootView.findViewById(id);
            if (guideline26 == null) {
                break missingId;
            }

            id = R.id.imageView23;
            ImageView imageView23 = rootView.findViewById(id);
            if (imageView23 == null) {
                break missingId;
            }

            id = R.id.splashScreenImage;
            ImageView splashScreenImage = rootView.findViewById(id);
            if (splashScreenImage == null) {
                break missingId;
            }

            // No lookup and no null check: the root is cast directly and id is not updated. A root
            // that is not a ConstraintLayout throws ClassCastException here, before the remaining
            // lookups run.
            ConstraintLayout splashScreenLayout = (ConstraintLayout) rootView;

            id = R.id.splashscreenBikeImageView;
            ImageView splashscreenBikeImageView = rootView.findViewById(id);
            if (splashscreenBikeImageView == null) {
                break missingId;
            }

            id = R.id.splashscreenEllipticalImageView;
            ImageView splashscreenEllipticalImageView = rootView.findViewById(id);
            if (splashscreenEllipticalImageView == null) {
                break missingId;
            }

            id = R.id.splashscreenProgressBar;
            ProgressBar splashscreenProgressBar = rootView.findViewById(id);
            if (splashscreenProgressBar == null) {
                break missingId;
            }

            id = R.id.splashscreenRowingImageView;
            ImageView splashscreenRowingImageView = rootView.findViewById(id);
            if (splashscreenRowingImageView == null) {
                break missingId;
            }

            id = R.id.splashscreenTrainerImageView;
            ImageView splashscreenTrainerImageView = rootView.findViewById(id);
            if (splashscreenTrainerImageView == null) {
                break missingId;
            }

            id = R.id.splashscreenTreadmillImageView;
            ImageView splashscreenTreadmillImageView = rootView.findViewById(id);
            if (splashscreenTreadmillImageView == null) {
                break missingId;
            }

            id = R.id.view16;
            View view16 = rootView.findViewById(id);
            if (view16 == null) {
                break missingId;
            }

            // By this point the root has already been cast once above, so this cast cannot fail.
            return new ActivitySplashScreenBinding((ConstraintLayout) rootView, guideline26, imageView23,
                    splashScreenImage, splashScreenLayout, splashscreenBikeImageView, splashscreenEllipticalImageView,
                    splashscreenProgressBar, splashscreenRowingImageView, splashscreenTrainerImageView,
                    splashscreenTreadmillImageView, view16);
        }
        // For example, a layout lacking view16 gives "Missing required view with ID:
        // com.jalrilia.trainingapps.helper:id/view16".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so the exception names the view whose lookup failed; it
        // propagates out of bind and both inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
