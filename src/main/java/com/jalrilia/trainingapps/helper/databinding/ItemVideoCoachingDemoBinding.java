/*
 * Builds an object whose final fields point at the child views of the item_video_coaching_demo
 * layout, giving callers typed access without searching again. The one-argument inflate forwards
 * to the three-argument one, which inflates the layout and hands its root to bind. bind can also
 * be used on a tree inflated elsewhere. It resolves the required ids in a fixed order and either
 * creates the instance or throws on the first missing one. Its fields match
 * ItemVideoCoachingBinding except that it has no videoMiniPrivateIcon, so this layout does not
 * need that id.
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
 * bind is the only way to get an instance, so all fields of a returned object are non-null, and
 * being final, each keeps the same view.
 */
@SuppressWarnings("unused")
public final class ItemVideoCoachingDemoBinding implements ViewBinding {
    /**
     * The root of the layout, which is also stored as itemVideoContainerLinearLayout.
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
     * Filled with the root view itself rather than a child, so this field and getRoot() return one
     * object.
     */
    @NonNull
    public final LinearLayout itemVideoContainerLinearLayout;

    @NonNull
    public final ImageView quality;

    /**
     * Holds the coaching statistics binding made from the included view, not the view found under
     * the statistics id.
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
    public final ProgressBar videoProgressBar;

    @NonNull
    public final ImageView videoSportIcon;

    @NonNull
    public final TextView videoTitle;

    /**
     * Only bind calls this, after null-checking every argument. It takes fifteen views, one fewer
     * than the coaching binding, because there is no private icon.
     */
    private ItemVideoCoachingDemoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView difficulty, @NonNull View gradient,
            @NonNull Guideline guideline1, @NonNull CardView itemVideoCard,
            @NonNull LinearLayout itemVideoContainerLinearLayout, @NonNull ImageView quality,
            @NonNull IncludeVideoCoachingStatisticsBinding statistics,
            @NonNull TextView textView, @NonNull ImageView videoAuthorAvatar,
            @NonNull TextView videoAuthorUsername, @NonNull ImageView videoImage,
            @NonNull ProgressBar videoProgressBar, @NonNull ImageView videoSportIcon,
            @NonNull TextView videoTitle) {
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
        this.videoProgressBar = videoProgressBar;
        this.videoSportIcon = videoSportIcon;
        this.videoTitle = videoTitle;
    }

    /**
     * Returns the view this binding was made from; after inflate this is the new
     * item_video_coaching_demo root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and does not attach, so the root has no parent-derived layout params until
     * it is added somewhere.
     */
    @NonNull
    public static ItemVideoCoachingDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, since the root is added to it. A
     * non-null parent also fixes the root's layout params when it is not attached.
     */
    @NonNull
    public static ItemVideoCoachingDemoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always done without attaching. parent only informs the layout params, and
        // attaching happens in the step after.
        View root = inflater.inflate(R.layout.item_video_coaching_demo, parent, false);
        // The view is added to parent before binding, so it stays there even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind then checks the newly built tree for every required id.
        return bind(root);
    }

    /**
     * Works with any view tree rooted in a LinearLayout that contains every required id. A missing
     * id among the first four fails before the root cast. A root of another type then raises a
     * ClassCastException.
     */
    @NonNull
    public static ItemVideoCoachingDemoBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so that a missing view can be reported by name.
        int id;
        // A null lookup breaks out of the block with id holding the id that failed, and the
        // lookups after it never run. If videoProgressBar is missing, for example, videoSportIcon
        // and videoTitle are not looked up. Only when all lookups succeed is the return inside
        // reached.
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

            // The container is the root itself, so there is no lookup or null check; a root that
            // is not a LinearLayout fails at this cast.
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
            // The included view is passed to the include's own bind, which resolves its children;
            // only that binding is stored.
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

            id = R.id.videoProgressBar;
            ProgressBar videoProgressBar = rootView.findViewById(id);
            if (videoProgressBar == null) {
                break missingId;
            }

            id = R.id.videoSportIcon;
            ImageView videoSportIcon = rootView.findViewById(id);
            if (videoSportIcon == null) {
                break missingId;
            }

            // This is the final lookup, so the return below is reached only if this view is also
            // found.
            id = R.id.videoTitle;
            TextView videoTitle = rootView.findViewById(id);
            if (videoTitle == null) {
                break missingId;
            }

            // All views were found; casting rootView again makes the rootView field the same
            // object as itemVideoContainerLinearLayout.
            return new ItemVideoCoachingDemoBinding((LinearLayout) rootView, difficulty, gradient,
                    guideline1, itemVideoCard, itemVideoContainerLinearLayout, quality,
                    binding_statistics, textView, videoAuthorAvatar, videoAuthorUsername, videoImage,
                    videoProgressBar, videoSportIcon, videoTitle);
        }
        // Maps the failed numeric id to its full resource name, of the form package:id/entry, for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the earliest missing id in lookup order appears in the message, however many are
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
