/*
 * An image view that tints its drawable from a colour state list given in layout attributes. It
 * applies the tint once at construction and again whenever the drawable state changes, such as on
 * press or focus.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTint(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can change colour between states, so a plain colour skips the
        // refresh.
        if ((tintList != null) && tintList.isStateful()) applyTint();
    }

    private void applyTint() {
        if (tintList != null) {
            // Uses 0 when no state in the list matches.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    private void initTint(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null) {
            try {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes
                        (context, attrs, AppResources.Styleable.TintableImageView, defStyleAttr, 0);
                // A resource reference is resolved through AppCompatResources; otherwise the
                // attribute is read as an inline colour. A missing resource is caught, which
                // leaves tintList unset and nothing tinted.
                int resourceId = a.getResourceId(0, 0);
                if (resourceId != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resourceId);
                } else {
                    tintList = a.getColorStateList(0);
                }
                a.recycle();
                applyTint();
            } catch (Resources.NotFoundException e1) {
            }
        }
    }
}
