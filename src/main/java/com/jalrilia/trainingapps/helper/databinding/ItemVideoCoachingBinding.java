/*
 * Builds an object whose final fields point at the child views of the item_video_coaching layout,
 * so callers use them without repeated searches of the tree. The one-argument inflate forwards to
 * the three-argument overload, which inflates the layout and passes its root to bind. bind can
 * also be called directly on an existing tree. It resolves each required id in a set order and
 * either constructs the instance or throws on the first one it cannot find. Unlike
 * ItemVideoBinding, the statistics block is wrapped in a coaching statistics binding, and the
 * sport is shown by a plain ImageView instead of an included layout.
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
 * Instances come only from bind, so every field of a returned object is non-null, and being final,
 * each field keeps the same view.
 */
@SuppressWarnings("unused")
public final class ItemVideoCoachingBinding implements ViewBinding {
    /**
     * The layout's root view, also exposed under the name itemVideoContainerLinearLayout.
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
     * Set to the root view itself rather than looked up, so it is identical to what getRoot()
     * returns.
     */
    @NonNull
    public final LinearLayout itemVideoContainerLinearLayout;

    @NonNull
    public final ImageView quality;

    /**
     * Holds the coaching statistics binding built from the view under the statistics id, not the
     * view itself.
     */
    @NonNull
    public final IncludeVideoCoachingStatisticsBinding statistics;

    @NonNull
    public final TextView textView;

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

    /**
     * A direct child looked up by id, standing where ItemVideoBinding holds an included sport
     * layout.
     */
    @NonNull
    public final ImageView videoSportIcon;

    @NonNull
    public final TextView videoTitle;

    /**
     * Called only from bind, once each argument has passed its null check; the parameter order
     * mirrors the fields.
     */
    private ItemVideoCoachingBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
            @NonNull View gradient, @NonNull Guideline guideline1,
            @NonNull CardView itemVideoCard, @NonNull LinearLayout itemVideoContainerLinearLayout,
            @NonNull ImageView quality,
            @NonNull IncludeVideoCoachingStatisticsBinding statistics,
            @NonNull TextView textView, @NonNull ImageView videoAuthorAvatar,
            @NonNull TextView videoAuthorUsername, @NonNull ImageView videoImage,
            @NonNull ImageView videoMiniPrivateIcon, @NonNull ProgressBar videoProgressBar,
            @NonNull ImageView videoSportIcon, @NonNull TextView videoTitle) {
        this.rootView = rootView;
        this.difficulty = difficulty;
        this.gradient = gradient;
        this.guideline1 = guideline1;
        this.itemVideoCard = itemVideoCard;
        this.itemVideoContainerLinearLayout = itemVideoContainerLinearLayout;
        this.quality = quality;
        this.statistics = statistics;
        this.textView = textView;
        this.videoAuthorAvatar = videoAuthorAvatar;
        this.videoAuthorUsername = videoAuthorUsername;
        this.videoImage = videoImage;
        this.videoMiniPrivateIcon = videoMiniPrivateIcon;
        this.videoProgressBar = videoProgressBar;
        this.videoSportIcon = videoSportIcon;
        this.videoTitle = videoTitle;
    }

    /**
     * Returns the view this binding was made from; after inflate this is the freshly inflated
     * item_video_coaching root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and does not attach, so the root has no parent-derived layout params until
     * the caller adds it.
     */
    @NonNull
    public static ItemVideoCoachingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent is not allowed, since the root is then added to
     * parent. A non-null parent decides the root's layout params even when it is not attached.
     */
    @NonNull
    public static ItemVideoCoachingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching. The parent argument serves only to give the root
        // fitting layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.item_video_coaching, parent, false);
        // The view is added before bind runs, so a bind failure leaves the root already inside
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all the id checks on the tree just built.
        return bind(root);
    }

    /**
     * Accepts any tree with a LinearLayout root and every required id. The first four lookups
     * happen before the root is cast, so a missing one of those ids is reported ahead of a wrong
     * root type, which would raise a ClassCastException.
     */
    @NonNull
    public static ItemVideoCoachingBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so that a missing view can be reported by name.
        int id;
        // Any lookup that returns null leaves the block with id still set to that lookup's id, and
        // nothing after it is looked up. If quality is missing, for example, the later statistics
        // through videoTitle lookups are skipped and quality is reported. Only a complete set of
        // views reaches the return inside.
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

            // No lookup is needed because the container is the root; a root of any other class
            // fails here.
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
            // The included statistics view is handed to the include's own bind, which resolves its
            // children; only the returned binding is stored.
            IncludeVideoCoachingStatisticsBinding binding_statistics =
                    IncludeVideoCoachingStatisticsBinding.bind(statistics);

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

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

            // Looked up by id like the other images; this one has no counterpart among
            // ItemVideoBinding's fields.
            id = R.id.videoSportIcon;
            ImageView videoSportIcon = rootView.findViewById(id);
            if (videoSportIcon == null) {
                break missingId;
            }

            id = R.id.videoTitle;
            TextView videoTitle = rootView.findViewById(id);
            if (videoTitle == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. The second cast of rootView gives the
            // rootView field the same object as itemVideoContainerLinearLayout.
            return new ItemVideoCoachingBinding((LinearLayout) rootView, difficulty, gradient,
                    guideline1, itemVideoCard, itemVideoContainerLinearLayout, quality,
                    binding_statistics, textView, videoAuthorAvatar, videoAuthorUsername, videoImage,
                    videoMiniPrivateIcon, videoProgressBar, videoSportIcon, videoTitle);
        }
        // Converts the numeric id that failed into its full resource name, such as
        // package:id/videoTitle, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id in lookup order is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
