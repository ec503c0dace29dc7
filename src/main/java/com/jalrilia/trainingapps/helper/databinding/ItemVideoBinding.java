/*
 * Builds an object whose final fields point at the child views of the item_video layout, so
 * callers reach each view without searching the tree again. The one-argument inflate delegates to
 * the three-argument one, which inflates the layout and hands its root to bind. bind can also be
 * called directly on a view tree inflated elsewhere. It looks up every required id in a fixed
 * order and either builds the instance through the private constructor or throws on the first id
 * it cannot find. The two included sub-layouts are wrapped in their own binding objects, so their
 * children are reached through statistics and typeSportCountry.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances come only from bind, so once one is returned every field is set and non-null; the
 * fields are final and keep the same views for the life of the object.
 */
@SuppressWarnings("unused")
public final class ItemVideoBinding implements ViewBinding {
    /**
     * The layout's root view; the same object is also exposed as itemVideoContainerLinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView difficulty;

    @NonNull
    public final View gradient;

    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final CardView itemVideoCard;

    /**
     * Not found by id: bind sets it to the root view itself, so this field and getRoot() return
     * one object.
     */
    @NonNull
    public final LinearLayout itemVideoContainerLinearLayout;

    @NonNull
    public final ImageView quality;

    /**
     * Holds the binding of the included statistics layout rather than the raw view found under
     * that id.
     */
    @NonNull
    public final IncludeVideoStatisticsYellowBinding statistics;

    @NonNull
    public final TextView textView;

    /**
     * Holds the binding that wraps the included view found under the typeSportCountry id.
     */
    @NonNull
    public final IncludeVideoSportFlagBinding typeSportCountry;

    @NonNull
    public final ImageView videoAuthorAvatar;

    @NonNull
    public final TextView videoAuthorUsername;

    @NonNull
    public final ImageView videoImage;

    @NonNull
    public final ImageView videoMiniPrivateIcon;

    @NonNull
    public final ProgressBar videoProgressBar;

    @NonNull
    public final TextView videoTitle;

    /**
     * Only bind calls this, after every argument has passed its null check; the arguments follow
     * the field order.
     */
    private ItemVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
            @NonNull View gradient, @NonNull Guideline guideline1,
            @NonNull CardView itemVideoCard, @NonNull LinearLayout itemVideoContainerLinearLayout,
            @NonNull ImageView quality, @NonNull IncludeVideoStatisticsYellowBinding statistics,
            @NonNull TextView textView, @NonNull IncludeVideoSportFlagBinding typeSportCountry,
            @NonNull ImageView videoAuthorAvatar, @NonNull TextView videoAuthorUsername,
            @NonNull ImageView videoImage, @NonNull ImageView videoMiniPrivateIcon,
            @NonNull ProgressBar videoProgressBar, @NonNull TextView videoTitle) {
        this.rootView = rootView;
        this.difficulty = difficulty;
        this.gradient = gradient;
        this.guideline1 = guideline1;
        this.itemVideoCard = itemVideoCard;
        this.itemVideoContainerLinearLayout = itemVideoContainerLinearLayout;
        this.quality = quality;
        this.statistics = statistics;
        this.textView = textView;
        this.typeSportCountry = typeSportCountry;
        this.videoAuthorAvatar = videoAuthorAvatar;
        this.videoAuthorUsername = videoAuthorUsername;
        this.videoImage = videoImage;
        this.videoMiniPrivateIcon = videoMiniPrivateIcon;
        this.videoProgressBar = videoProgressBar;
        this.videoTitle = videoTitle;
    }

    /**
     * Returns the view the instance was bound from; for an instance made by inflate this is the
     * newly inflated item_video root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attaching, so the returned root has no parent and no layout params
     * from one until the caller adds it somewhere.
     */
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent decides which layout params the root is given. Passing attachToParent as
     * true requires a non-null parent, because the view is then added to it.
     */
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches. Passing parent only lets LayoutInflater build layout
        // params that suit it, and any attaching is done in the next step.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        // The view is added before binding, so if bind then throws, the root stays in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose root is a LinearLayout holding every required id. If one of the first
     * four lookups fails, it throws a NullPointerException naming that id. After those four
     * succeed, a root of another type fails with a ClassCastException.
     */
    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so that a missing view can be reported by name.
        int id;
        // The labeled block gives one exit for every missing view. A null lookup breaks out with
        // id still holding the failed id, and later ids are never looked up. For example, if
        // difficulty and gradient are found but guideline1 is absent, the message names
        // guideline1. Only a complete set of views reaches the return inside.
        missingId: {
            id = R.id.difficulty;
            ImageView difficulty = rootView.findViewById(id);
            if (difficulty == null) {
                break missingId;
            }

            id = R.id.gradient;
            View gradient = rootView.findViewById(id);
            if (gradient == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline guideline1 = rootView.findViewById(id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.itemVideoCard;
            CardView itemVideoCard = rootView.findViewById(id);
            if (itemVideoCard == null) {
                break missingId;
            }

            // The container is the root itself, so it needs no lookup or null check; this cast is
            // where a root that is not a LinearLayout fails.
            LinearLayout itemVideoContainerLinearLayout = (LinearLayout) rootView;

            id = R.id.quality;
            ImageView quality = rootView.findViewById(id);
            if (quality == null) {
                break missingId;
            }

            id = R.id.statistics;
            View statistics = rootView.findViewById(id);
            if (statistics == null) {
                break missingId;
            }
            // The included view goes to the include's own bind, which resolves its children; only
            // the resulting binding is kept.
            IncludeVideoStatisticsYellowBinding binding_statistics = IncludeVideoStatisticsYellowBinding.bind(statistics);

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.typeSportCountry;
            View typeSportCountry = rootView.findViewById(id);
            if (typeSportCountry == null) {
                break missingId;
            }
            // The second included view is wrapped the same way, and the raw view is dropped.
            IncludeVideoSportFlagBinding binding_typeSportCountry = IncludeVideoSportFlagBinding.bind(typeSportCountry);

            id = R.id.videoAuthorAvatar;
            ImageView videoAuthorAvatar = rootView.findViewById(id);
            if (videoAuthorAvatar == null) {
                break missingId;
            }

            id = R.id.videoAuthorUsername;
            TextView videoAuthorUsername = rootView.findViewById(id);
            if (videoAuthorUsername == null) {
                break missingId;
            }

            id = R.id.videoImage;
            ImageView videoImage = rootView.findViewById(id);
            if (videoImage == null) {
                break missingId;
            }

            id = R.id.videoMiniPrivateIcon;
            ImageView videoMiniPrivateIcon = rootView.findViewById(id);
            if (videoMiniPrivateIcon == null) {
                break missingId;
            }

            id = R.id.videoProgressBar;
            ProgressBar videoProgressBar = rootView.findViewById(id);
            if (videoProgressBar == null) {
                break missingId;
            }

            id = R.id.videoTitle;
            TextView videoTitle = rootView.findViewById(id);
            if (videoTitle == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. rootView is cast again for the
            // rootView field, so it is the same object as itemVideoContainerLinearLayout.
            return new ItemVideoBinding((LinearLayout) rootView, difficulty, gradient, guideline1,
                    itemVideoCard, itemVideoContainerLinearLayout, quality, binding_statistics,
                    textView, binding_typeSportCountry, videoAuthorAvatar, videoAuthorUsername,
                    videoImage, videoMiniPrivateIcon, videoProgressBar, videoTitle);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, of the form
        // package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names only the first missing id in lookup order; if quality alone is absent
        // it ends in :id/quality.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
