/*
 * Slides a resistance panel down, turns a dial image to show the new resistance, can announce it
 * by speech, and then slides the panel back up. showFromTop stores the value, builds the show and
 * hide animations on the first call only, cancels pending work and starts the show animation. When
 * that animation ends, animateDial is posted to run 500 ms later. animateDial reads the shared
 * angle map and mode to get start and end angles, saves the value as the last one, turns the dial
 * over one second and speaks. When the turn ends, hideToTop is posted to run 3 s later, and
 * onDestroy removes the pending callbacks and shuts down speech.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrilia.api.helper.Util;
import com.jalrilia.trainingapps.helper.ApplicationParams;
import com.jalrilia.trainingapps.helper.R;

import java.util.Locale;
import java.util.Map;

public class ResistanceIndicatorAnimationHelper {
    private Context mContext = null;
    private LinearLayout mLayoutResistanceIndicator = null;
    /**
     * Becomes true once both panel animations are loaded; animateDial and hideToTop do nothing
     * until then.
     */
    private boolean mInitialized = false;
    private Animation mAnimationShowFromTop = null;
    private ImageView mImageViewResistanceIndicator = null;
    private ImageView mImageViewResistanceIndicatorValues = null;
    private Animation mAnimationHideToTop = null;
    private TextToSpeech mTextToSpeech = null;
    /**
     * True only when the engine started successfully and reported English as exactly
     * LANG_AVAILABLE; speak and cancelAll check it before using the engine.
     */
    private boolean mTextToSpeedIsReady = false;
    /**
     * mCurrentResistance is the value from the latest showFromTop, and mLastResistance is the
     * value the dial was last turned to; together they decide the direction or the start angle.
     */
    private String mCurrentResistance = null;
    private String mLastResistance = null;
    private ApplicationParams mApplicationParams = ApplicationParams.getInstance();
    /**
     * Mode and angle map are read from ApplicationParams only once, in the constructor.
     */
    private ResistanceIndicatorDialValuesAngle.MODE mDialMode = null;
    Map<String, Integer> mDialAngleValues = null;

    public ResistanceIndicatorAnimationHelper(Context context, LinearLayout layoutResistanceIndicator, ImageView imageViewResistanceIndicator, ImageView imageViewResistanceIndicatorValues, boolean useTextToSpeech) {
        this.mContext = context;
        this.mLayoutResistanceIndicator = layoutResistanceIndicator;
        this.mImageViewResistanceIndicator = imageViewResistanceIndicator;
        this.mImageViewResistanceIndicatorValues = imageViewResistanceIndicatorValues;

        // The speech engine is created only when the caller asks for it and the
        // "audible_indication_resistance" preference is on; an unset preference counts as on.
        if (useTextToSpeech && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("audible_indication_resistance", true)) {
            this.mTextToSpeech = new TextToSpeech(this.mContext.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        Locale localeDefault = new Locale("en");

                        // A country- or variant-level match returns a different code, so it leaves
                        // speech off even though setLanguage is still tried below.
                        int available = mTextToSpeech.isLanguageAvailable(localeDefault);
                        if (available == TextToSpeech.LANG_AVAILABLE) {
                            mTextToSpeedIsReady = true;
                        }

                        try {
                            mTextToSpeech.setLanguage(localeDefault);
                        } catch (IllegalArgumentException e) {
                            Log.e("Error", e.getMessage());
                        }
                    }
                }
            });
        }

        final ResistanceIndicatorDialValuesAngle resistanceIndicatorDialValuesAngle = mApplicationParams.getResistanceIndicatorDialValuesAngle();

        this.mDialMode = resistanceIndicatorDialValuesAngle.getMode();
        this.mDialAngleValues = resistanceIndicatorDialValuesAngle.getAngleValues();
    }

    /**
     * Removing both runnables stops any dial turn or hide from running after the owner is gone;
     * the context is cleared only when a speech engine exists.
     */
    public void onDestroy() {
        if (this.mHandlerAnimateDial != null) {
            this.mHandlerAnimateDial.removeCallbacks(this.mRunnableAnimateDial);
        }
        if (this.mHandlerHideToTop != null) {
            this.mHandlerHideToTop.removeCallbacks(this.mRunnableHideToTop);
        }
        if (this.mTextToSpeech != null) {
            this.mTextToSpeedIsReady = false;
            this.mTextToSpeech.shutdown();
            this.mTextToSpeech = null;
            this.mContext = null;
        }
    }

    /**
     * show from top
     *
     * @param resistance resistance value to display
     */
    public void showFromTop(String resistance) {
        // Stored first so that the delayed animateDial uses the newest value, even when
        // showFromTop is called again during the show animation.
        this.mCurrentResistance = resistance;

        if (!this.mInitialized) {
            this.mAnimationShowFromTop = AnimationUtils.loadAnimation(this.mContext, R.anim.show_from_top);
            // Fill-after keeps the panel where the slide-in ends instead of letting it snap back.
            this.mAnimationShowFromTop.setFillAfter(true);
            this.mAnimationShowFromTop.setFillEnabled(true);

            // animate resistance indicator
            this.mAnimationShowFromTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // animate the resistance indicator dial with a handler half a second after the show animation ends
                    mHandlerAnimateDial = new Handler();
                    mHandlerAnimateDial.postDelayed(mRunnableAnimateDial, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            this.mAnimationHideToTop = AnimationUtils.loadAnimation(this.mContext, R.anim.hide_to_top);
            this.mAnimationHideToTop.setFillAfter(true);
            this.mAnimationHideToTop.setFillEnabled(true);

            // callback when animation is over
            this.mAnimationHideToTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE makes the panel take no layout space after it hides; showFromTop makes
                    // it VISIBLE again.
                    mLayoutResistanceIndicator.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            this.mInitialized = true;
        }

        // reset rotation if mode equal LESS_MORE
        if (this.mDialMode == ResistanceIndicatorDialValuesAngle.MODE.LESS_MORE) {
            // A 1 ms zero-degree turn, kept by fill-after, replaces the earlier dial turn, so in
            // LESS_MORE the dial arrow always starts from 0.
            Animation animation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1);
            animation.setFillAfter(true);
            this.mImageViewResistanceIndicator.startAnimation(animation);
        }

        // cancel all animations and scheduled tasks
        this.cancelAll();

        mLayoutResistanceIndicator.startAnimation(this.mAnimationShowFromTop);
        mLayoutResistanceIndicator.setVisibility(View.VISIBLE);
    }

    private void cancelAll() {
        if (this.mTextToSpeech != null && this.mTextToSpeedIsReady) {
            this.mTextToSpeech.stop();
        }

        if (this.mHandlerAnimateDial != null) {
            this.mHandlerAnimateDial.removeCallbacks(this.mRunnableAnimateDial);
        }

        if (this.mHandlerHideToTop != null) {
            this.mHandlerHideToTop.removeCallbacks(this.mRunnableHideToTop);
        }

        this.mLayoutResistanceIndicator.animate().cancel();
        this.mImageViewResistanceIndicator.animate().cancel();
    }

    /**
     * Handle dial rotation and hide resistance indicator panel setup by handler callbacks
     */
    private Handler mHandlerAnimateDial = null;
    /**
     * The runnables are held in fields so that removeCallbacks matches the same instances that
     * were posted.
     */
    private Runnable mRunnableAnimateDial = new Runnable() {
        @Override
        public void run() {
            animateDial();
        }
    };
    private Handler mHandlerHideToTop = null;
    private Runnable mRunnableHideToTop = new Runnable() {
        @Override
        public void run() {
            hideToTop();
        }
    };

    /**
     * Animate resistance level dial
     */
    private void animateDial() {
        if (this.mInitialized) {
            float from = 0f;
            float to = 0f;
            // LESS_MORE shows only a direction, and from stays 0. When both values are integers,
            // the "-" angle is used if current <= last, otherwise "+"; with the default map, last
            // 3 and current 5 give 40, and current 2 or 3 gives -45. A missing or non-numeric
            // value, such as a null last value on the first show, points the dial to "+".
            if (this.mDialMode == ResistanceIndicatorDialValuesAngle.MODE.LESS_MORE) {
                if (this.mDialAngleValues != null && this.mCurrentResistance != null & this.mLastResistance != null && Util.isInteger(this.mCurrentResistance) && Util.isInteger(this.mLastResistance)) {
                    int intTo;
                    // set rotation
                    if (this.mCurrentResistance == null || this.mLastResistance == null || Integer.valueOf(this.mCurrentResistance) <= Integer.valueOf(this.mLastResistance)) {
                        intTo = this.mDialAngleValues.get("-");
                    } else {
                        intTo = this.mDialAngleValues.get("+");
                    }

                    to = intTo;
                } else {
                    if (this.mDialAngleValues == null) {
                        to = 0f;
                    } else {
                        to = this.mDialAngleValues.get("+");
                    }
                }
            } else {
                // Get rotation from
                if (this.mLastResistance != null && this.mDialAngleValues != null) {
                    // if it's btwin and resistance is > 5 display H
                    String rotationValue = this.mLastResistance;
                    if (this.mApplicationParams.isFeatureNameBTWIN() && Util.isInteger(this.mLastResistance) && Integer.valueOf(this.mLastResistance) > 5)
                        rotationValue = "H";
                    from = this.mDialAngleValues.get(rotationValue);
                }

                // Get rotation to
                if (this.mCurrentResistance != null && this.mDialAngleValues != null) {
                    // if it's btwin and resistance is > 5 display H
                    String rotationValue = this.mCurrentResistance;
                    if (this.mApplicationParams.isFeatureNameBTWIN() && Util.isInteger(this.mCurrentResistance) && Integer.valueOf(this.mCurrentResistance) > 5)
                        rotationValue = "H";
                    to = this.mDialAngleValues.get(rotationValue);
                }
            }

            // Updated before the animation starts, so the next call measures against this value.
            this.mLastResistance = this.mCurrentResistance;

            // Pivot 0.5/0.5 relative to the view turns the dial about its own center.
            RotateAnimation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setFillEnabled(true);
            // Callback when animation is finished
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // hide the resistance indicator dial with a handler 3 secs after the rotation ends
                    if (mHandlerHideToTop == null) {
                        mHandlerHideToTop = new Handler();
                    }
                    // Removing before posting keeps at most one hide pending.
                    mHandlerHideToTop.removeCallbacks(mRunnableHideToTop);
                    mHandlerHideToTop.postDelayed(mRunnableHideToTop, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Also clears a hide left over from an earlier turn, so the 3 s delay counts from the
            // end of this turn.
            if (this.mHandlerHideToTop != null) {
                this.mHandlerHideToTop.removeCallbacks(this.mRunnableHideToTop);
            }

            if (this.mImageViewResistanceIndicator != null) {
                this.mImageViewResistanceIndicator.startAnimation(rotateAnimation);
            }

            speak();
        }
    }

    /**
     * Hide resistance indicator panel to the top (up) of the screen
     */
    private void hideToTop() {
        if (this.mInitialized) {
            this.mLayoutResistanceIndicator.startAnimation(this.mAnimationHideToTop);
        }
    }

    private void speak() {
        if (this.mTextToSpeedIsReady) {
            // QUEUE_FLUSH drops any speech still queued, and the string resource is formatted with
            // the current value.
            this.mTextToSpeech.speak(String.format(this.mContext.getString(R.string.text_to_speech_shift_resistance), this.mCurrentResistance), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void setImageResources(int imageIdResistanceIndicator, int imageIdResistanceIndicatorValues) {
        this.mImageViewResistanceIndicator.setImageResource(imageIdResistanceIndicator);
        this.mImageViewResistanceIndicatorValues.setImageResource(imageIdResistanceIndicatorValues);
    }
}
