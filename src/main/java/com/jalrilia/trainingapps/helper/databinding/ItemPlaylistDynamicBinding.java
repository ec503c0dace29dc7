/*
 * Holds direct references to the views of the item_playlist_dynamic layout, which carries the same
 * fourteen views as the plain playlist row. Either inflate method creates the layout and passes
 * its root to bind, or a caller passes an existing root to bind directly. bind resolves each view
 * in a fixed order. It builds the binding only when all of them exist, and otherwise it fails with
 * the resource name of the first view it could not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * The type Item playlist dynamic binding.
 */
public final class ItemPlaylistDynamicBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Guideline.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The Guideline 1.
     */
    @NonNull
    public final Guideline guideline1;

    /**
     * The Playlist author image.
     */
    @NonNull
    public final ImageView playlistAuthorImage;

    /**
     * The Playlist author name.
     */
    @NonNull
    public final TextView playlistAuthorName;

    /**
     * The Playlist card.
     */
    @NonNull
    public final CardView playlistCard;

    /**
     * The Playlist count.
     */
    @NonNull
    public final TextView playlistCount;

    /**
     * The Playlist count icon.
     */
    @NonNull
    public final ImageView playlistCountIcon;

    /**
     * The Playlist cover.
     */
    @NonNull
    public final View playlistCover;

    /**
     * The Playlist image view.
     */
    @NonNull
    public final ImageView playlistImageView;

    /**
     * The Playlist private icon.
     */
    @NonNull
    public final ImageView playlistPrivateIcon;

    /**
     * The Playlist progress.
     */
    @NonNull
    public final TextView playlistProgress;

    /**
     * The Playlist progress bar.
     */
    @NonNull
    public final ProgressBar playlistProgressBar;

    /**
     * The Playlist title view.
     */
    @NonNull
    public final TextView playlistTitleView;

    /**
     * Reached only from bind, which guarantees that every argument is a view that was actually
     * found in the layout.
     */
    private ItemPlaylistDynamicBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                                       @NonNull Guideline guideline1, @NonNull ImageView playlistAuthorImage,
                                       @NonNull TextView playlistAuthorName, @NonNull CardView playlistCard,
                                       @NonNull TextView playlistCount, @NonNull ImageView playlistCountIcon,
                                       @NonNull View playlistCover, @NonNull ImageView playlistImageView,
                                       @NonNull ImageView playlistPrivateIcon, @NonNull TextView playlistProgress,
                                       @NonNull ProgressBar playlistProgressBar, @NonNull TextView playlistTitleView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.guideline1 = guideline1;
        this.playlistAuthorImage = playlistAuthorImage;
        this.playlistAuthorName = playlistAuthorName;
        this.playlistCard = playlistCard;
        this.playlistCount = playlistCount;
        this.playlistCountIcon = playlistCountIcon;
        this.playlistCover = playlistCover;
        this.playlistImageView = playlistImageView;
        this.playlistPrivateIcon = playlistPrivateIcon;
        this.playlistProgress = playlistProgress;
        this.playlistProgressBar = playlistProgressBar;
        this.playlistTitleView = playlistTitleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root returned here is the view passed to bind, so getRoot().getParent() is whatever
        // parent inflate attached it to, or none.
        return rootView;
    }

    /**
     * Inflate item playlist dynamic binding.
     *
     * @param inflater the inflater
     * @return the item playlist dynamic binding
     */
    @NonNull
    public static ItemPlaylistDynamicBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attaching, so the returned root is detached and
        // the caller adds it to a hierarchy.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item playlist dynamic binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item playlist dynamic binding
     */
    @NonNull
    public static ItemPlaylistDynamicBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root itself.
        // Attaching is then done by hand below, which keeps the return value pointing at the row's
        // root.
        View root = inflater.inflate(R.layout.item_playlist_dynamic, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        // Inflation and lookup are separate steps, so bind can also be reused on a root produced
        // elsewhere, such as a recycled view.
        return bind(root);
    }

    /**
     * Bind item playlist dynamic binding.
     *
     * @param rootView the root view
     * @return the item playlist dynamic binding
     */
    @NonNull
    public static ItemPlaylistDynamicBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out to the error path. The last value written to id identifies
        // the missing view, so the id assignments must stay in front of their lookups.
        missingId: {
            // For example, if guideline is present but guideline1 is absent, id holds
            // R.id.guideline1 when the break happens, and the exception names guideline1.
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline guideline1 = rootView.findViewById(id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.playlistAuthorImage;
            ImageView playlistAuthorImage = rootView.findViewById(id);
            if (playlistAuthorImage == null) {
                break missingId;
            }

            id = R.id.playlistAuthorName;
            TextView playlistAuthorName = rootView.findViewById(id);
            if (playlistAuthorName == null) {
                break missingId;
            }

            id = R.id.playlistCard;
            CardView playlistCard = rootView.findViewById(id);
            if (playlistCard == null) {
                break missingId;
            }

            id = R.id.playlistCount;
            TextView playlistCount = rootView.findViewById(id);
            if (playlistCount == null) {
                break missingId;
            }

            id = R.id.playlistCountIcon;
            ImageView playlistCountIcon = rootView.findViewById(id);
            if (playlistCountIcon == null) {
                break missingId;
            }

            id = R.id.playlistCover;
            // Typed as View, so any widget with this id satisfies the check.
            View playlistCover = rootView.findViewById(id);
            if (playlistCover == null) {
                break missingId;
            }

            id = R.id.playlistImageView;
            ImageView playlistImageView = rootView.findViewById(id);
            if (playlistImageView == null) {
                break missingId;
            }

            id = R.id.playlistPrivateIcon;
            ImageView playlistPrivateIcon = rootView.findViewById(id);
            if (playlistPrivateIcon == null) {
                break missingId;
            }

            id = R.id.playlistProgress;
            TextView playlistProgress = rootView.findViewById(id);
            if (playlistProgress == null) {
                break missingId;
            }

            id = R.id.playlistProgressBar;
            ProgressBar playlistProgressBar = rootView.findViewById(id);
            if (playlistProgressBar == null) {
                break missingId;
            }

            id = R.id.playlistTitleView;
            TextView playlistTitleView = rootView.findViewById(id);
            if (playlistTitleView == null) {
                break missingId;
            }

            // Reached only after all thirteen child lookups succeed. The root cast throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemPlaylistDynamicBinding((ConstraintLayout) rootView, guideline, guideline1,
                    playlistAuthorImage, playlistAuthorName, playlistCard, playlistCount,
                    playlistCountIcon, playlistCover, playlistImageView, playlistPrivateIcon,
                    playlistProgress, playlistProgressBar, playlistTitleView);
        }
        // The resource name, rather than the raw integer, goes into the message. An id that is
        // unknown to the resources makes getResourceName throw before the NullPointerException is
        // built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
