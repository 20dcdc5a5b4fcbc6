/*
 * A bottom-anchored panel that slides in and out inside a RelativeLayout parent. setPanelVisible
 * records the requested state in a flag, replaces the layout params when showing, and builds a
 * slide animation, adding a fade when hiding. hideListener sets the view GONE only after the
 * slide-out ends, so the panel stays drawn while it moves.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    private int animationDuration = 300;
    /**
     * Starts false whatever the view's initial visibility, so a first hide request returns without
     * acting.
     */
    private boolean visible = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.SlidingPanel, 0, 0);
        // Index 0 of the styleable gives the duration in milliseconds, or 300 when it is unset.
        animationDuration = a.getInt(0, 300);
        a.recycle();
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setPanelVisible(boolean visible, boolean animate) {
        if (visible == this.visible) return;
        // Captured before any change, so hiding can tell whether the panel is on screen at all; a
        // panel that is off screen is hidden at once, without animating.
        final boolean showing = getLocalVisibleRect(new Rect());

        Animation animation = null;
        final AnimationSet set = new AnimationSet(true);

        this.visible = visible;
        if (this.visible) {
            // Overwrites any existing params, which assumes the parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(params);

            setVisibility(View.VISIBLE);
            if (animate) {
                // Starts one full panel height below its resting place; before the first layout
                // getHeight is 0, so there is no visible slide.
                animation = new TranslateAnimation(0f, 0f, getHeight(), 0f);
            }
        }
        else {
            if (!animate || !showing) {
                setVisibility(View.GONE);
            } else {
                animation = new TranslateAnimation(0f, 0f, 0f, getHeight());
                animation.setAnimationListener(hideListener);
                set.addAnimation(fadeAnimation);
            }
        }

        if (animate && animation != null) {
            set.addAnimation(animation);
            set.setDuration(animationDuration);
            // The set shares its interpolator and duration with every child, so the fade and the
            // slide run together.
            set.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(set);
        }
    }

    /**
     * Carries one int after the superclass state; the parcel is read and written in the same
     * order.
     */
    static class SavedState extends BaseSavedState {
        int savedValue;

        private SavedState(Parcel in) {
            super(in);
            savedValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {}

        @Override public void onAnimationRepeat(Animation animation) {}

        @Override public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }
    };
}
