/*
 * Implements the statistics-row binding. The constructor maps the layout's views into an array,
 * passes them to the parent fields and asks for a first full binding. Each setter stores its
 * value, sets a dirty bit and requests a rebind. executeBindings later reads and clears those bits
 * under the instance lock and updates only the views that depend on what changed. The highlight
 * flag drives three text colors, and the video drives the distance, duration and elevation text
 * and units. Bit 0x1 marks the highlight flag, 0x2 the video, and 0x4 a full refresh.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class IncludeMapSearchResultStatisticsBindingImpl extends IncludeMapSearchResultStatisticsBinding  {

    /**
     * Null because this layout nests no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives views 7 to 14 their slots in the bindings array by id; slots 0 to 6 hold the views
        // the constructor later untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_0, 7);
        sViewsWithIds.put(R.id.distanceIcon, 8);
        sViewsWithIds.put(R.id.line_1, 9);
        sViewsWithIds.put(R.id.guideline_1, 10);
        sViewsWithIds.put(R.id.durationIcon, 11);
        sViewsWithIds.put(R.id.line_2, 12);
        sViewsWithIds.put(R.id.guideline_2, 13);
        sViewsWithIds.put(R.id.elevationIcon, 14);
    }

    public IncludeMapSearchResultStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 15 sizes the array to cover slots 0 through 14, the highest index used in
        // the map and the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private IncludeMapSearchResultStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            );
        // Clears the tags on the seven views in slots 0 to 6 once the array has been built.
        this.cellVideoStatistique.setTag(null);
        this.distance.setTag(null);
        this.distanceUnit.setTag(null);
        this.duration.setTag(null);
        this.durationUnit.setTag(null);
        this.elevationAscent.setTag(null);
        this.elevationUnit.setTag(null);
        setRootTag(root);
        // The first executeBindings therefore applies every expression, not just those whose
        // setters have been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 lies inside both masks 0x5 and 0x6, so the next
                // pass runs every block, and any earlier specific bits are not needed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings use; any bit still set means a
        // pass is pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isHighlight == variableId) {
            setIsHighlight((java.lang.Boolean) variable);
        }
        else if (BR.video == variableId) {
            setVideo((com.jalrilia.api.helper.model.VideoSection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsHighlight(@Nullable java.lang.Boolean IsHighlight) {
        this.mIsHighlight = IsHighlight;
        synchronized(this) {
            // OR keeps any other pending bits. For example, after setVideo the flags are 0x2, and
            // this call makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isHighlight);
        // Only schedules a rebind; the views change when executeBindings next runs, not during
        // this call.
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable com.jalrilia.api.helper.model.VideoSection Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing the flags together means a setter running during the
        // binding pass sets fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isHighlight = mIsHighlight;
        com.jalrilia.api.helper.model.VideoSection video = mVideo;
        int distanceColorRes = 0;
        int durationColorRes = 0;
        int videoDistance = 0;
        int videoDurationInt = 0;
        int elevationColorRes = 0;
        double videoElevationAscent = 0;

        // Mask 0x5 is the highlight bit or a full refresh, so a change to the video alone skips
        // the color work.
        if ((dirtyFlags & 0x5L) != 0) {
            // a null isHighlight counts as false
            boolean isHighlightBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isHighlight);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isHighlightBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

            // Example: a null or false flag gives accentColor for all three texts, and true gives
            // colorTextOnAccentColor.
            distanceColorRes = isHighlightBoolean ? R.color.colorTextOnAccentColor : R.color.accentColor;
            durationColorRes = isHighlightBoolean ? R.color.colorTextOnAccentColor : R.color.accentColor;
            elevationColorRes = isHighlightBoolean ? R.color.colorTextOnAccentColor : R.color.accentColor;
        }
        // Mask 0x6 is the video bit or a full refresh; a null video leaves distance, duration and
        // elevation at zero.
        if ((dirtyFlags & 0x6L) != 0) {
            if (video != null) {
                videoDistance = video.getDistance();
                videoElevationAscent = video.getElevationAscent();
                videoDurationInt = video.getDuration();
            }
        }
        // The colors are written only under the same mask that computed them, so the zero defaults
        // are never applied as color resources.
        if ((dirtyFlags & 0x5L) != 0) {
            this.distance.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(distance, distanceColorRes));
            this.duration.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(duration, durationColorRes));
            this.elevationAscent.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(elevationAscent, elevationColorRes));
        }
        // Each value is passed to a pair of adapters, one for the number and one for its unit.
        // Example: invalidateAll and then setVideo(null) give flags 0x6, so the colors update too
        // and the adapters receive 0, 0 and 0.0.
        if ((dirtyFlags & 0x6L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoDistanceValue(this.distance, videoDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoDistanceUnit(this.distanceUnit, videoDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoDuration(this.duration, videoDurationInt);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoDurationUnit(this.durationUnit, videoDurationInt);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoElevation(this.elevationAscent, videoElevationAscent);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.videoElevationUnit(this.elevationUnit, videoElevationAscent);
        }
    }
    /**
     * Starts as all ones when the instance's fields are initialized, then is replaced by 0x4 in
     * the constructor's invalidateAll call.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
