/*
 * Declares the typed view holder for the item_list_video layout: one final field per view, the two
 * bindable variables, and static factories that inflate or bind that layout. The constructor only
 * stores the views it is given. The subclass finds those views, implements the two abstract
 * setters and writes the views, while the getters here return the stored variables. Every factory
 * funnels into the data binding library's inflateInternal or bind, and the forms without a
 * component argument pass the default binding component.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Abstract so that callers work with the view fields and variable accessors while the concrete
 * subclass owns view lookup and binding.
 */
public abstract class ItemListVideoBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout ascendContainer;
    /**
     * Like every view field, this is assigned once in the constructor and never reassigned.
     * Callers may use the fields directly alongside the values the binding writes into them.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout averageInfoContainer;
    @NonNull
    public final android.widget.TextView averageInfoData;
    @NonNull
    public final android.widget.ImageView averageInfoIcon;
    @NonNull
    public final android.widget.TextView averageInfoUnit;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout9;
    @NonNull
    public final android.widget.ImageView difficulty;
    @NonNull
    public final android.widget.TextView distance;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout distanceContainer;
    @NonNull
    public final android.widget.ImageView distanceIcon;
    @NonNull
    public final android.widget.TextView distanceUnit;
    @NonNull
    public final android.widget.TextView duration;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout durationContainer;
    @NonNull
    public final android.widget.ImageView durationIcon;
    @NonNull
    public final android.widget.TextView durationUnit;
    @NonNull
    public final android.widget.TextView elevationAscent;
    @NonNull
    public final android.widget.ImageView elevationAscentIcon;
    @NonNull
    public final android.widget.TextView elevationUnit;
    @NonNull
    public final android.view.View gradient;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline1;
    /**
     * The card that the subclass attaches its click callback to.
     */
    @NonNull
    public final androidx.cardview.widget.CardView itemVideoCard;
    @NonNull
    public final android.widget.ImageView quality;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.ImageView videoAuthorAvatar;
    @NonNull
    public final android.widget.TextView videoAuthorUsername;
    @NonNull
    public final android.widget.ImageView videoImage;
    @NonNull
    public final android.widget.ImageView videoMiniPrivateIcon;
    @NonNull
    public final android.widget.ProgressBar videoProgressBar;
    @NonNull
    public final android.widget.ImageView videoSportIcon;
    @NonNull
    public final android.widget.ImageView videoStartCountry;
    @NonNull
    public final android.widget.TextView videoTitle;
    // variables
    @Bindable
    protected com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener mClickListener;
    /**
     * Both variables are protected so the subclass setters can assign them. Those setters also
     * call notifyPropertyChanged with the matching BR id, and mClickListener above works the same
     * way.
     */
    @Bindable
    protected com.jalrilia.api.helper.model.video.VideoListModel mVideoModel;

    /**
     * Parameters are in alphabetical order of field name and must stay in step with the subclass's
     * call, which casts each view from its bindings-array slot. Several parameters share a type,
     * so a swapped pair still compiles but shows data in the wrong view. _localFieldCount is the
     * number of observed fields, 0 in the subclass.
     */
    protected ItemListVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout ascendContainer
        , androidx.constraintlayout.widget.ConstraintLayout averageInfoContainer
        , android.widget.TextView averageInfoData
        , android.widget.ImageView averageInfoIcon
        , android.widget.TextView averageInfoUnit
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout9
        , android.widget.ImageView difficulty
        , android.widget.TextView distance
        , androidx.constraintlayout.widget.ConstraintLayout distanceContainer
        , android.widget.ImageView distanceIcon
        , android.widget.TextView distanceUnit
        , android.widget.TextView duration
        , androidx.constraintlayout.widget.ConstraintLayout durationContainer
        , android.widget.ImageView durationIcon
        , android.widget.TextView durationUnit
        , android.widget.TextView elevationAscent
        , android.widget.ImageView elevationAscentIcon
        , android.widget.TextView elevationUnit
        , android.view.View gradient
        , androidx.constraintlayout.widget.Guideline guideline1
        , androidx.cardview.widget.CardView itemVideoCard
        , android.widget.ImageView quality
        , android.widget.TextView textView
        , android.widget.ImageView videoAuthorAvatar
        , android.widget.TextView videoAuthorUsername
        , android.widget.ImageView videoImage
        , android.widget.ImageView videoMiniPrivateIcon
        , android.widget.ProgressBar videoProgressBar
        , android.widget.ImageView videoSportIcon
        , android.widget.ImageView videoStartCountry
        , android.widget.TextView videoTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ascendContainer = ascendContainer;
        this.averageInfoContainer = averageInfoContainer;
        this.averageInfoData = averageInfoData;
        this.averageInfoIcon = averageInfoIcon;
        this.averageInfoUnit = averageInfoUnit;
        this.constraintLayout9 = constraintLayout9;
        this.difficulty = difficulty;
        this.distance = distance;
        this.distanceContainer = distanceContainer;
        this.distanceIcon = distanceIcon;
        this.distanceUnit = distanceUnit;
        this.duration = duration;
        this.durationContainer = durationContainer;
        this.durationIcon = durationIcon;
        this.durationUnit = durationUnit;
        this.elevationAscent = elevationAscent;
        this.elevationAscentIcon = elevationAscentIcon;
        this.elevationUnit = elevationUnit;
        this.gradient = gradient;
        this.guideline1 = guideline1;
        this.itemVideoCard = itemVideoCard;
        this.quality = quality;
        this.textView = textView;
        this.videoAuthorAvatar = videoAuthorAvatar;
        this.videoAuthorUsername = videoAuthorUsername;
        this.videoImage = videoImage;
        this.videoMiniPrivateIcon = videoMiniPrivateIcon;
        this.videoProgressBar = videoProgressBar;
        this.videoSportIcon = videoSportIcon;
        this.videoStartCountry = videoStartCountry;
        this.videoTitle = videoTitle;
    }
    /**
     * The subclass stores the listener and marks a rebind. The getter below returns whatever was
     * last set, or null before any call.
     */
    public abstract void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener clickListener);
    @Nullable
    public com.jalrilia.trainingapps.helper.fragment.browse.VideoListListener getClickListener() {
        return mClickListener;
    }
    /**
     * Same pattern for the model. Null is accepted, and the next binding pass then writes empty
     * values into the item's views.
     */
    public abstract void setVideoModel(@Nullable com.jalrilia.api.helper.model.video.VideoListModel videoModel);
    @Nullable
    public com.jalrilia.api.helper.model.video.VideoListModel getVideoModel() {
        return mVideoModel;
    }
    /**
     * Delegates with whatever default binding component is currently set. The inflated view is
     * added to root only when attachToRoot is true.
     */
    @NonNull
    public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_list_video and returns its binding, typed through
        // the type parameter.
        return ViewDataBinding.<ItemListVideoBinding>inflateInternal(inflater, R.layout.item_list_video, root, attachToRoot, component);
    }
    @NonNull
    public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the returned root view is left unattached for the caller to
        // place.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and attachToRoot set to false yield a detached view.
        return ViewDataBinding.<ItemListVideoBinding>inflateInternal(inflater, R.layout.item_list_video, null, false, component);
    }
    /**
     * For a view already inflated from item_list_video. It finds or creates the binding for that
     * view using the default component.
     */
    public static ItemListVideoBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemListVideoBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from this layout id.
        return (ItemListVideoBinding)bind(component, view, R.layout.item_list_video);
    }
}
