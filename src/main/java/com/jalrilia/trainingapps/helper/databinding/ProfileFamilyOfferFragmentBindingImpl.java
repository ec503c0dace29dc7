/*
 * Binds a scrolling profile screen that shows one parent account and up to four child accounts,
 * each as a cell with an avatar, a username and a background color, and turns cell clicks into
 * account switches. Each setter stores its value, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose inputs
 * changed: bit 0x1 is the parent, 0x2 the child list, 0x4 usernameConnected, 0x8 the click handler
 * and 0x10 a full rebind. A cell gets accentColor when its username equals usernameConnected, and
 * browser_actions_bg_grey otherwise. Five click listeners share one dispatcher,
 * _internalCallbackOnClick, which reads the current fields at click time and passes the clicked
 * cell's username to switchAccount.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.jalrilia.api.helper.model.UserObject;
import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter;
import com.jalrilia.trainingapps.helper.fragment.ProfileFamilyOfferViewModel;
import com.jalrilia.trainingapps.helper.generated.callback.OnClickListener;

import java.util.List;

/**
 * Implements OnClickListener.Listener so that each click wrapper built in the constructor calls
 * back into _internalCallbackOnClick with its own source id.
 */
public class ProfileFamilyOfferFragmentBindingImpl extends ProfileFamilyOfferFragmentBinding implements OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included bindings that mapBindings would have to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Some views have no binding expression but still need a field in the base class, so they
        // are found by resource id. The numbers 21 to 24 are their slots in the 25-element array
        // built by mapBindings; slots 0 to 20 hold the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.familyOfferHeaderImageView, 21);
        sViewsWithIds.put(R.id.familyOfferDescTextView, 22);
        sViewsWithIds.put(R.id.guideline19, 23);
        sViewsWithIds.put(R.id.guideline60, 24);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    private final View.OnClickListener mCallback8;
    /**
     * The listener objects are kept in fields so a full rebind attaches the same instances each
     * time.
     */
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;

    public ProfileFamilyOfferFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views into 25 slots, finding the four id-only views through sViewsWithIds,
        // then hands the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ProfileFamilyOfferFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the number of observed local fields, so onFieldChange never has a field to
        // react to. Each slot is cast to the view type that the base class field at that position
        // expects.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (View) bindings[13]
            , (View) bindings[9]
            , (View) bindings[17]
            , (View) bindings[8]
            , (View) bindings[16]
            , (View) bindings[12]
            , (View) bindings[20]
            , (View) bindings[4]
            , (View) bindings[1]
            , (TextView) bindings[22]
            , (ImageView) bindings[21]
            , (Guideline) bindings[23]
            , (Guideline) bindings[24]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[14]
            , (TextView) bindings[15]
            , (ImageView) bindings[10]
            , (TextView) bindings[11]
            , (ImageView) bindings[18]
            , (TextView) bindings[19]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find each bound view once the views are
        // assigned.
        this.cellChild1View.setTag(null);
        this.cellChild2View.setTag(null);
        this.cellChild3View.setTag(null);
        this.cellChild4View.setTag(null);
        this.cellClickChild1View.setTag(null);
        this.cellClickChild2View.setTag(null);
        this.cellClickChild3View.setTag(null);
        this.cellClickChild4View.setTag(null);
        this.cellClickParentView.setTag(null);
        this.cellParentView.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.profileChild1Image.setTag(null);
        this.profileChild1Username.setTag(null);
        this.profileChild2Image.setTag(null);
        this.profileChild2Username.setTag(null);
        this.profileChild3Image.setTag(null);
        this.profileChild3Username.setTag(null);
        this.profileChild4Image.setTag(null);
        this.profileChild4Username.setTag(null);
        this.profileParentImage.setTag(null);
        this.profileParentUsername.setTag(null);
        // Tags the root with this binding so the library can find the binding again from the view.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 3);
        // The source ids run 3, 4, 5, 1, 2 for mCallback8, 9, 11, 6, 7. executeBindings gives id 1
        // to the parent cell and ids 2, 4, 3, 5 to child cells 1 to 4, and
        // _internalCallbackOnClick maps those back to list indexes 0, 1, 2, 3.
        mCallback9 = new OnClickListener(this, 4);
        mCallback11 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        // Runs last so the first pass sees every view and listener field already assigned. Bit
        // 0x10 makes that pass fill every view and attach the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits instead of adding to them. No update is lost, because
                // 0x10 on its own passes every mask tested in executeBindings, e.g. 0x10 & 0x15 =
                // 0x10.
                mDirtyFlags = 0x10L;
        }
        // Asks the base class to schedule a run of executeBindings for the new bits.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due, including the all-ones value the field
            // holds before the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the BR id. Each branch casts without a check, so a wrong type for a known
        // id throws ClassCastException, while an unknown id changes nothing and returns false.
        if (BR.userParent == variableId) {
            setUserParent((UserObject) variable);
        }
        else if (BR.usersChilds == variableId) {
            setUsersChilds((List<UserObject>) variable);
        }
        else if (BR.usernameConnected == variableId) {
            setUsernameConnected((String) variable);
        }
        else if (BR.familyOfferClicks == variableId) {
            setFamilyOfferClicks((ProfileFamilyOfferViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserParent(@Nullable UserObject UserParent) {
        // Stores the parent before setting bit 0x1 so the rebind reads the new object. Bit 0x1
        // drives masks 0x11 (avatar, name) and 0x15 (highlight) in executeBindings.
        this.mUserParent = UserParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userParent);
        super.requestRebind();
    }
    @Override
    public void setUsersChilds(@Nullable List<UserObject> UsersChilds) {
        // Bit 0x2 drives mask 0x12 (child avatars and names) and mask 0x16 (child highlights).
        this.mUsersChilds = UsersChilds;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.usersChilds);
        super.requestRebind();
    }
    @Override
    public void setUsernameConnected(@Nullable String UsernameConnected) {
        // Bit 0x4 only affects the highlight masks 0x15 and 0x16, so changing the connected user
        // recolors cells but leaves avatars and texts as they are.
        this.mUsernameConnected = UsernameConnected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.usernameConnected);
        super.requestRebind();
    }
    @Override
    public void setFamilyOfferClicks(@Nullable ProfileFamilyOfferViewModel FamilyOfferClicks) {
        // Bit 0x8 is in no mask tested by executeBindings, so no view is rebound. The new handler
        // takes effect because the click dispatcher reads this field at click time.
        this.mFamilyOfferClicks = FamilyOfferClicks;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.familyOfferClicks);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered with the base class, so no field change needs
        // handling here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock. A setter called during this pass then sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // familyOfferClicks is not read here, because no view depends on it.
        UserObject userParent = mUserParent;
        List<UserObject> usersChilds = mUsersChilds;
        String usernameConnected = mUsernameConnected;

        // Each view update below is guarded by a mask no wider than the mask that computed its
        // inputs, so these defaults are only overwritten when the matching inputs are recomputed.
        String userParentAvatarUrl = null;
        String userParentUsername = null;
        boolean userParentUsernameEqualsUsernameConnected = false;
        int userParentColor = 0;
        UserObject usersChilds0 = null;
        UserObject usersChilds1 = null;
        UserObject usersChilds2 = null;
        UserObject usersChilds3 = null;
        String usersChilds0AvatarUrl = null;
        String usersChilds1AvatarUrl = null;
        String usersChilds2AvatarUrl = null;
        String usersChilds3AvatarUrl = null;
        String usersChilds0Username = null;
        String usersChilds1Username = null;
        String usersChilds2Username = null;
        String usersChilds3Username = null;
        boolean usersChilds0UsernameIsNull = false;
        boolean usersChilds1UsernameIsNull = false;
        boolean usersChilds2UsernameIsNull = false;
        boolean usersChilds3UsernameIsNull = false;
        boolean usersChilds0UsernameEqualsUsernameConnected = false;
        boolean usersChilds1UsernameEqualsUsernameConnected = false;
        boolean usersChilds2UsernameEqualsUsernameConnected = false;
        boolean usersChilds3UsernameEqualsUsernameConnected = false;
        int usersChilds0Color = 0;
        int usersChilds1Color = 0;
        int usersChilds2Color = 0;
        int usersChilds3Color = 0;
        String usersChilds0Text = null;
        String usersChilds1Text = null;
        String usersChilds2Text = null;
        String usersChilds3Text = null;

        // Mask 0x15 covers the parent, the connected username or a full rebind, since the parent
        // highlight depends on both values. Mask 0x11 leaves out usernameConnected because the
        // avatar depends only on the parent.
        if ((dirtyFlags & 0x15L) != 0) {


                if ((dirtyFlags & 0x11L) != 0) {

                        if (userParent != null) {
                            // read userParent.avatarUrl
                            userParentAvatarUrl = userParent.getAvatarUrl();
                        }
                }
                // The username is read under the wider mask 0x15 because the highlight needs it.
                // Since any bit in 0x11 is also in 0x15, it is already read whenever the text
                // update under 0x11 runs.
                if (userParent != null) {
                    // read userParent.username
                    userParentUsername = userParent.getUsername();
                }


                // read userParent.username.equals(usernameConnected)
                userParentUsernameEqualsUsernameConnected = (userParentUsername) != null ? (userParentUsername).equals(usernameConnected) : false;
            // Example: a parent username "user1" with usernameConnected "user1" gives accentColor.
            // A null parent, a null parent username or a null usernameConnected makes the
            // comparison false and the cell grey.
            if((dirtyFlags & 0x15L) != 0) {
                if(userParentUsernameEqualsUsernameConnected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read userParent.username.equals(usernameConnected) ? @color/accentColor : @color/browser_actions_bg_grey
                userParentColor = ((userParentUsernameEqualsUsernameConnected) ? (getColorFromResource(cellParentView, R.color.accentColor)) : (getColorFromResource(cellParentView, R.color.browser_actions_bg_grey)));
        }
        if ((dirtyFlags & 0x16L) != 0) {

                // getFromList returns null for an index outside the list. With two children,
                // indexes 2 and 3 stay null and every later read for those cells falls back to
                // null.
                if (usersChilds != null) {
                    // read usersChilds.get(0..3)
                    usersChilds2 = getFromList(usersChilds, 2);
                    usersChilds3 = getFromList(usersChilds, 3);
                    usersChilds0 = getFromList(usersChilds, 0);
                    usersChilds1 = getFromList(usersChilds, 1);
                }

            // Avatars depend only on the list (mask 0x12), so a change to usernameConnected alone
            // skips them.
            if ((dirtyFlags & 0x12L) != 0) {

                if (usersChilds2 != null) {
                    // read usersChilds.get(2).avatarUrl
                    usersChilds2AvatarUrl = usersChilds2.getAvatarUrl();
                }
                if (usersChilds3 != null) {
                    // read usersChilds.get(3).avatarUrl
                    usersChilds3AvatarUrl = usersChilds3.getAvatarUrl();
                }
                if (usersChilds0 != null) {
                    // read usersChilds.get(0).avatarUrl
                    usersChilds0AvatarUrl = usersChilds0.getAvatarUrl();
                }
                if (usersChilds1 != null) {
                    // read usersChilds.get(1).avatarUrl
                    usersChilds1AvatarUrl = usersChilds1.getAvatarUrl();
                }
            }
                // Usernames are read under mask 0x16 because both the highlight colors and the
                // texts under mask 0x12 use them.
                if (usersChilds2 != null) {
                    // read usersChilds.get(2).username
                    usersChilds2Username = usersChilds2.getUsername();
                }
                if (usersChilds3 != null) {
                    // read usersChilds.get(3).username
                    usersChilds3Username = usersChilds3.getUsername();
                }
                if (usersChilds0 != null) {
                    // read usersChilds.get(0).username
                    usersChilds0Username = usersChilds0.getUsername();
                }
                if (usersChilds1 != null) {
                    // read usersChilds.get(1).username
                    usersChilds1Username = usersChilds1.getUsername();
                }

            // These null checks choose between the username and the dash text below. A missing
            // child, or a child with a null username, shows the dash string.
            if ((dirtyFlags & 0x12L) != 0) {

                // read usersChilds.get(n).username == null
                usersChilds2UsernameIsNull = (usersChilds2Username) == null;
                usersChilds3UsernameIsNull = (usersChilds3Username) == null;
                usersChilds0UsernameIsNull = (usersChilds0Username) == null;
                usersChilds1UsernameIsNull = (usersChilds1Username) == null;
                if(usersChilds2UsernameIsNull) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
                if(usersChilds3UsernameIsNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                if(usersChilds0UsernameIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                if(usersChilds1UsernameIsNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read usersChilds.get(3).username.equals(usernameConnected)
                usersChilds3UsernameEqualsUsernameConnected = (usersChilds3Username) != null ? (usersChilds3Username).equals(usernameConnected) : false;


                // read usersChilds.get(1).username.equals(usernameConnected)
                usersChilds1UsernameEqualsUsernameConnected = (usersChilds1Username) != null ? (usersChilds1Username).equals(usernameConnected) : false;


                // read usersChilds.get(0).username.equals(usernameConnected)
                usersChilds0UsernameEqualsUsernameConnected = (usersChilds0Username) != null ? (usersChilds0Username).equals(usernameConnected) : false;


                // read usersChilds.get(2).username.equals(usernameConnected)
                usersChilds2UsernameEqualsUsernameConnected = (usersChilds2Username) != null ? (usersChilds2Username).equals(usernameConnected) : false;
            if((dirtyFlags & 0x16L) != 0) {
                if(usersChilds3UsernameEqualsUsernameConnected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x16L) != 0) {
                if(usersChilds1UsernameEqualsUsernameConnected) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x16L) != 0) {
                if(usersChilds0UsernameEqualsUsernameConnected) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x16L) != 0) {
                if(usersChilds2UsernameEqualsUsernameConnected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read usersChilds.get(3).username.equals(usernameConnected) ? @color/accentColor : @color/browser_actions_bg_grey
                usersChilds3Color = ((usersChilds3UsernameEqualsUsernameConnected) ? (getColorFromResource(cellChild4View, R.color.accentColor)) : (getColorFromResource(cellChild4View, R.color.browser_actions_bg_grey)));


                // read usersChilds.get(1).username.equals(usernameConnected) ? @color/accentColor : @color/browser_actions_bg_grey
                usersChilds1Color = ((usersChilds1UsernameEqualsUsernameConnected) ? (getColorFromResource(cellChild2View, R.color.accentColor)) : (getColorFromResource(cellChild2View, R.color.browser_actions_bg_grey)));


                // read usersChilds.get(0).username.equals(usernameConnected) ? @color/accentColor : @color/browser_actions_bg_grey
                usersChilds0Color = ((usersChilds0UsernameEqualsUsernameConnected) ? (getColorFromResource(cellChild1View, R.color.accentColor)) : (getColorFromResource(cellChild1View, R.color.browser_actions_bg_grey)));


                // read usersChilds.get(2).username.equals(usernameConnected) ? @color/accentColor : @color/browser_actions_bg_grey
                usersChilds2Color = ((usersChilds2UsernameEqualsUsernameConnected) ? (getColorFromResource(cellChild3View, R.color.accentColor)) : (getColorFromResource(cellChild3View, R.color.browser_actions_bg_grey)));
        }
        // Example: with two children, profileChild3Username and profileChild4Username show the
        // dash string, read from each text view's own resources, while the first two show their
        // usernames.
        if ((dirtyFlags & 0x12L) != 0) {

            // read usersChilds.get(1).username == null ? @string/dash : usersChilds.get(1).username
            usersChilds1Text = ((usersChilds1UsernameIsNull) ? (profileChild2Username.getResources().getString(R.string.dash)) : (usersChilds1Username));


            // read usersChilds.get(3).username == null ? @string/dash : usersChilds.get(3).username
            usersChilds3Text = ((usersChilds3UsernameIsNull) ? (profileChild4Username.getResources().getString(R.string.dash)) : (usersChilds3Username));


            // read usersChilds.get(0).username == null ? @string/dash : usersChilds.get(0).username
            usersChilds0Text = ((usersChilds0UsernameIsNull) ? (profileChild1Username.getResources().getString(R.string.dash)) : (usersChilds0Username));


            // read usersChilds.get(2).username == null ? @string/dash : usersChilds.get(2).username
            usersChilds2Text = ((usersChilds2UsernameIsNull) ? (profileChild3Username.getResources().getString(R.string.dash)) : (usersChilds2Username));
        }
        // 0x17 is the union of 0x16 and 0x15, so one test skips both background updates. When only
        // familyOfferClicks changed, 0x8 & 0x17 = 0.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x16L) != 0) {

                // Each color int is turned into a drawable for the cell background; cellChild1View
                // to cellChild4View show list indexes 0 to 3.
                ViewBindingAdapter.setBackground(this.cellChild1View, Converters.convertColorToDrawable(usersChilds0Color));
                ViewBindingAdapter.setBackground(this.cellChild2View, Converters.convertColorToDrawable(usersChilds1Color));
                ViewBindingAdapter.setBackground(this.cellChild3View, Converters.convertColorToDrawable(usersChilds2Color));
                ViewBindingAdapter.setBackground(this.cellChild4View, Converters.convertColorToDrawable(usersChilds3Color));
            }
            if ((dirtyFlags & 0x15L) != 0) {

                ViewBindingAdapter.setBackground(this.cellParentView, Converters.convertColorToDrawable(userParentColor));
            }
        }
        // Listeners are attached only on a full rebind because the listener objects never change;
        // which account a click switches to is decided when the click happens.
        if ((dirtyFlags & 0x10L) != 0) {

            this.cellClickChild1View.setOnClickListener(mCallback7);
            this.cellClickChild2View.setOnClickListener(mCallback9);
            this.cellClickChild3View.setOnClickListener(mCallback8);
            this.cellClickChild4View.setOnClickListener(mCallback11);
            this.cellClickParentView.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // For any slot the list does not fill, the avatar URL passed here is null.
            GeneralBindingAdapter.setProfileAvatar(this.profileChild1Image, usersChilds0AvatarUrl);
            TextViewBindingAdapter.setText(this.profileChild1Username, usersChilds0Text);
            GeneralBindingAdapter.setProfileAvatar(this.profileChild2Image, usersChilds1AvatarUrl);
            TextViewBindingAdapter.setText(this.profileChild2Username, usersChilds1Text);
            GeneralBindingAdapter.setProfileAvatar(this.profileChild3Image, usersChilds2AvatarUrl);
            TextViewBindingAdapter.setText(this.profileChild3Username, usersChilds2Text);
            GeneralBindingAdapter.setProfileAvatar(this.profileChild4Image, usersChilds3AvatarUrl);
            TextViewBindingAdapter.setText(this.profileChild4Username, usersChilds3Text);
        }
        // The parent's name is set as it is, without the dash fallback the children get, so a null
        // username leaves the text empty.
        if ((dirtyFlags & 0x11L) != 0) {

            GeneralBindingAdapter.setProfileAvatar(this.profileParentImage, userParentAvatarUrl);
            TextViewBindingAdapter.setText(this.profileParentUsername, userParentUsername);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // usersChilds
        List<UserObject> usersChilds = mUsersChilds;
        // familyOfferClicks
        ProfileFamilyOfferViewModel familyOfferClicks = mFamilyOfferClicks;
        // userParent
        UserObject userParent = mUserParent;

        // Each source id matches one cell, as wired in the constructor. If the list, the needed
        // element or familyOfferClicks is null, the click is ignored; e.g. tapping the fourth
        // child cell with three children finds index 3 null and does nothing.
        switch(sourceId) {
            case 1: {
                // Only the parent object and the handler are checked, so a null parent username is
                // still passed to switchAccount.
                if (userParent != null && familyOfferClicks != null) {
                    // userParent.username
                    familyOfferClicks.switchAccount(callbackArg_0, userParent.getUsername());
                }
                break;
            }
            case 2: {
                if (usersChilds != null) {
                    // usersChilds.get(0)
                    UserObject usersChilds0 = getFromList(usersChilds, 0);
                    if (usersChilds0 != null && familyOfferClicks != null) {
                        familyOfferClicks.switchAccount(callbackArg_0, usersChilds0.getUsername());
                    }
                }
                break;
            }
            // Source id 3 reads index 2 and source id 4 reads index 1, matching
            // cellClickChild3View and cellClickChild2View.
            case 3: {
                if (usersChilds != null) {
                    // usersChilds.get(2)
                    UserObject usersChilds2 = getFromList(usersChilds, 2);
                    if (usersChilds2 != null && familyOfferClicks != null) {
                        familyOfferClicks.switchAccount(callbackArg_0, usersChilds2.getUsername());
                    }
                }
                break;
            }
            case 4: {
                if (usersChilds != null) {
                    // usersChilds.get(1)
                    UserObject usersChilds1 = getFromList(usersChilds, 1);
                    if (usersChilds1 != null && familyOfferClicks != null) {
                        familyOfferClicks.switchAccount(callbackArg_0, usersChilds1.getUsername());
                    }
                }
                break;
            }
            case 5: {
                if (usersChilds != null) {
                    // usersChilds.get(3)
                    UserObject usersChilds3 = getFromList(usersChilds, 3);
                    if (usersChilds3 != null && familyOfferClicks != null) {
                        familyOfferClicks.switchAccount(callbackArg_0, usersChilds3.getUsername());
                    }
                }
                break;
            }
        }
    }
}
