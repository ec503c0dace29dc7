/*
 * Finds the layout's views once by slot index, stores the two variables, and on each rebind writes
 * six texts and three text colors. A 64-bit dirty mask, always accessed under synchronized(this),
 * links the setters to executeBindings. setVideo sets 0x1, setIsFeature sets 0x2 and invalidateAll
 * sets 0x4, and each one then requests a rebind. executeBindings takes and clears the mask,
 * rewrites the texts when 0x1 or 0x4 is set and the colors when 0x2 or 0x4 is set. setVariable
 * sends BR ids to the matching setter.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalrilia.api.helper.model.multiplayer.event.Video;
import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class IncludeVideoMultiStatisticsBindingImpl extends IncludeVideoMultiStatisticsBinding {

    /**
     * Null because the layout nests no included layouts with their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives views that have no expressions fixed slots 7 to 14 in the bindings array. Slots 0
        // to 6 are the root and the six text views, found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_0, 7);
        sViewsWithIds.put(R.id.distanceIcon, 8);
        sViewsWithIds.put(R.id.line_1, 9);
        sViewsWithIds.put(R.id.guideline_1, 10);
        sViewsWithIds.put(R.id.durationIcon, 11);
        sViewsWithIds.put(R.id.line_2, 12);
        sViewsWithIds.put(R.id.guideline_2, 13);
        sViewsWithIds.put(R.id.elevationIcon, 14);
    }

    public IncludeVideoMultiStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the bindings array length, covering slots 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private IncludeVideoMultiStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast depends on the slot order above, for example slot 8 is the distance icon and
        // slot 9 the first divider. A wrong index would fail here with ClassCastException or hand
        // a field the wrong view.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (ImageView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[14]
            , (TextView) bindings[6]
            , (Guideline) bindings[7]
            , (Guideline) bindings[10]
            , (Guideline) bindings[13]
            , (View) bindings[9]
            , (View) bindings[12]
            );
        // Clears the binding tags that mapBindings used to locate these views, leaving the tags
        // free.
        this.cellVideoStatistique.setTag(null);
        this.distance.setTag(null);
        this.distanceUnit.setTag(null);
        this.duration.setTag(null);
        this.durationUnit.setTag(null);
        this.elevationAscent.setTag(null);
        this.elevationUnit.setTag(null);
        // Links the root view to this binding so DataBindingUtil can look the binding up from the
        // view.
        setRootTag(root);
        // Forces the first pass to write every text and color.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, but 0x4 alone passes both
                // the 0x5 and the 0x6 test in executeBindings, so every view is rewritten anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including those from the setters, means executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so callers can tell the variable is not part of this
        // layout. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.video == variableId) {
            setVideo((Video) variable);
        }
        else if (BR.isFeature == variableId) {
            setIsFeature((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideo(@Nullable Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x1 triggers only the text updates, so setting the video never recomputes the
            // colors.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's video property react; the views themselves change only
        // when the scheduled rebind runs.
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    public void setIsFeature(@Nullable Boolean IsFeature) {
        this.mIsFeature = IsFeature;
        synchronized(this) {
            // Bit 0x2 triggers only the color updates, so the texts are not reread from the video.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isFeature);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty from
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a setter that runs during this pass
        // sets a fresh bit and requests another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoDistanceString = null;
        java.lang.String videoElevationAscentString = null;
        java.lang.String videoDurationString = null;
        java.lang.String videoDistanceUnit = null;
        java.lang.String videoDurationUnit = null;
        java.lang.String videoElevationAscentUnit = null;
        boolean videoElevationAscentStringNull = false;
        boolean videoDistanceStringNull = false;
        boolean videoDurationUnitNull = false;
        boolean videoDurationStringNull = false;
        boolean videoElevationAscentUnitNull = false;
        boolean videoDistanceUnitNull = false;
        Video video = mVideo;
        java.lang.Boolean isFeature = mIsFeature;

        // 0x5 covers the video bit and the invalidate-all bit. With a null video all six strings
        // stay null, so every null flag below is true.
        if ((dirtyFlags & 0x5L) != 0) {

                if (video != null) {
                    // read video.elevationAscentString
                    videoElevationAscentString = video.getElevationAscentString();
                    // read video.distanceString
                    videoDistanceString = video.getDistanceString();
                    // read video.durationUnit
                    videoDurationUnit = video.getDurationUnit();
                    // read video.durationString
                    videoDurationString = video.getDurationString();
                    // read video.elevationAscentUnit
                    videoElevationAscentUnit = video.getElevationAscentUnit();
                    // read video.distanceUnit
                    videoDistanceUnit = video.getDistanceUnit();
                }

                // read video.elevationAscentString == null
                videoElevationAscentStringNull = videoElevationAscentString == null;
                // read video.distanceString == null
                videoDistanceStringNull = videoDistanceString == null;
                // read video.durationUnit == null
                videoDurationUnitNull = videoDurationUnit == null;
                // read video.durationString == null
                videoDurationStringNull = videoDurationString == null;
                // read video.elevationAscentUnit == null
                videoElevationAscentUnitNull = videoElevationAscentUnit == null;
                // read video.distanceUnit == null
                videoDistanceUnitNull = videoDistanceUnit == null;
            if((dirtyFlags & 0x5L) != 0) {
                if(videoElevationAscentStringNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(videoDistanceStringNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(videoDurationUnitNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(videoDurationStringNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(videoElevationAscentUnitNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(videoDistanceUnitNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // Left at zero only when 0x6 is clear, and in that case no color is written to a view.
        int distanceColor = 0;
        int durationColor = 0;
        int elevationAscentColor = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // read safeUnbox(isFeature)
            boolean isFeatureUnboxed = ViewDataBinding.safeUnbox(isFeature);
            if((dirtyFlags & 0x6L) != 0) {
                if(isFeatureUnboxed) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                }
            }

            // read safeUnbox(isFeature) ? @color/black : @color/accentColor
            distanceColor = isFeatureUnboxed ? getColorFromResource(distance, R.color.black) : getColorFromResource(distance, R.color.accentColor);

            // read safeUnbox(isFeature) ? @color/black : @color/accentColor
            durationColor = isFeatureUnboxed ? getColorFromResource(duration, R.color.black) : getColorFromResource(duration, R.color.accentColor);

            // read safeUnbox(isFeature) ? @color/black : @color/accentColor
            elevationAscentColor = isFeatureUnboxed ? getColorFromResource(elevationAscent, R.color.black) : getColorFromResource(elevationAscent, R.color.accentColor);
        }

        // Each null string becomes an empty string so the view is cleared rather than keeping an
        // old value. For example, a Video whose distanceUnit is null gives the distanceUnit view
        // empty text.
        java.lang.String distanceText = null;
        java.lang.String distanceUnitText = null;
        java.lang.String durationText = null;
        java.lang.String durationUnitText = null;
        java.lang.String elevationAscentText = null;
        java.lang.String elevationUnitText = null;
        if ((dirtyFlags & 0x5L) != 0) {

                // read video.distanceString == null ? "" : video.distanceString
                distanceText = videoDistanceStringNull ? "" : videoDistanceString;
                // read video.elevationAscentUnit == null ? "" : video.elevationAscentUnit
                elevationUnitText = videoElevationAscentUnitNull ? "" : videoElevationAscentUnit;
                // read video.distanceUnit == null ? "" : video.distanceUnit
                distanceUnitText = videoDistanceUnitNull ? "" : videoDistanceUnit;
                // read video.elevationAscentString == null ? "" : video.elevationAscentString
                elevationAscentText = videoElevationAscentStringNull ? "" : videoElevationAscentString;
                // read video.durationString == null ? "" : video.durationString
                durationText = videoDurationStringNull ? "" : videoDurationString;
                // read video.durationUnit == null ? "" : video.durationUnit
                durationUnitText = videoDurationUnitNull ? "" : videoDurationUnit;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter compares the new text with the current one and leaves the view alone
            // when they match.
            TextViewBindingAdapter.setText(this.distance, distanceText);
            TextViewBindingAdapter.setText(this.distanceUnit, distanceUnitText);
            TextViewBindingAdapter.setText(this.duration, durationText);
            TextViewBindingAdapter.setText(this.durationUnit, durationUnitText);
            TextViewBindingAdapter.setText(this.elevationAscent, elevationAscentText);
            TextViewBindingAdapter.setText(this.elevationUnit, elevationUnitText);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the three value views change color; the unit views and icons keep the colors
            // from the layout.
            this.distance.setTextColor(distanceColor);
            this.duration.setTextColor(durationColor);
            this.elevationAscent.setTextColor(elevationAscentColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): isFeature
        flag 2 (0x4L): null
    flag mapping end*/
}
