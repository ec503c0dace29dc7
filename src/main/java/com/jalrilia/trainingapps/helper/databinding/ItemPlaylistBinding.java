/*
 * Holds direct references to the views of the item_playlist layout: a root ConstraintLayout, two
 * guidelines, and the card, images, texts, cover and progress bar of a playlist row. Callers
 * either inflate the layout through an inflate method or pass an already inflated root to bind.
 * Both paths end in bind, which looks up every required view and builds the instance through the
 * private constructor. A missing view stops the lookup at once and raises an exception that names
 * that view's resource id.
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
 * The type Item playlist binding.
 */
public final class ItemPlaylistBinding implements ViewBinding {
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
     * Private, so instances come only from bind, and only after every view has been found
     * non-null.
     */
    private ItemPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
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
        // Returns the same root that was given to bind, already typed as ConstraintLayout.
        return rootView;
    }

    /**
     * Inflate item playlist binding.
     *
     * @param inflater the inflater
     * @return the item playlist binding
     */
    @NonNull
    public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching. Under LayoutInflater rules the root's layout
        // attributes are then not resolved against any parent, so the caller must supply layout
        // params when adding it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item playlist binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item playlist binding
     */
    @NonNull
    public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attaching is requested, so inflate
        // returns the layout's own root rather than the parent, and that root is what bind
        // expects. The parent, when present, still supplies layout params.
        View root = inflater.inflate(R.layout.item_playlist, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item playlist binding.
     *
     * @param rootView the root view
     * @return the item playlist binding
     */
    @NonNull
    public static ItemPlaylistBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each break skips the return and lands on the error path below, with id
        // still holding the id whose lookup failed.
        missingId: {
            // id is assigned before each lookup so the error path can name it. The checks run in
            // this fixed order, so when several views are missing only the first one in this
            // sequence is reported.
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
            // Looked up as a plain View, so this view can be any View type in the layout.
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

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // every child was found.
            return new ItemPlaylistBinding((ConstraintLayout) rootView, guideline, guideline1,
                    playlistAuthorImage, playlistAuthorName, playlistCard, playlistCount,
                    playlistCountIcon, playlistCover, playlistImageView, playlistPrivateIcon,
                    playlistProgress, playlistProgressBar, playlistTitleView);
        }
        // Turns the numeric id into its full resource name so the message is readable.
        // getResourceName itself throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
