/*
 * A Glide image view target that applies an optional ColorMatrix filter to each drawable it shows.
 * It keeps the last loaded GlideDrawable so that drawable can be started, stopped and refiltered
 * later. Loaded resources go through onResourceReady to onDrawableReady, which squares near-square
 * still images, applies the filter, passes the drawable to the superclass for display and then
 * starts playback.
 */
package com.mivorio.dev677622.app870502;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TintedDrawableTarget extends ImageViewTarget {
    /**
     * Passed unchanged to setLoopCount on every drawable that is loaded or refiltered.
     */
    private int loopCount = -1;
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable currentDrawable;

    public TintedDrawableTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * Lifecycle callbacks from Glide that resume and pause the last loaded drawable, if there is
     * one.
     */
    @Override public final void onStart() {
        if (currentDrawable != null) {
            currentDrawable.start();
        }
    }

    @Override public final void onStop() {
        if (currentDrawable != null) {
            currentDrawable.stop();
        }
    }

    public void onDrawableReady(com.bumptech.glide.load.resource.drawable.GlideDrawable gif,
                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
        if (!gif.isAnimated()) {
            float measuredRatio = (float) ((ImageView) view).getWidth() / ((ImageView) view).getHeight();
            float ratio = (float) gif.getIntrinsicWidth() / gif.getIntrinsicHeight();
            // Both the view and the image must be within 0.05 of square; a 100×98 view (ratio
            // 1.02) showing a 64×64 image qualifies and is wrapped to the view's width.
            if (Math.abs(measuredRatio - 1f) <= 0.05f && Math.abs(ratio - 1f) <= 0.05f) {
                gif = new com.bumptech.glide.request.target.SquaringDrawable(gif, ((ImageView) view).getWidth());
            }
        }

        if ((gif != null) && (colorMatrix != null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutates first so the filter stays on this drawable and does not spread to others
            // that share its state.
            gif.mutate();
            gif.setColorFilter(colorFilter);
        }

        super.onResourceReady(gif, transition);
        // Kept so onStart() and onStop() can start and stop it and setColorMatrix can refilter it.
        currentDrawable = gif;

        gif.setLoopCount(loopCount);
        gif.start();
    }

    /**
     * Filters any other drawable passed in the same way before it is displayed.
     */
    @Override public final void setDrawable(Drawable drawable) {
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) view).setImageDrawable(drawable);
    }

    @Override public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        onDrawableReady((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, glideAnimation);
    }

    private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    /**
     * Called by the superclass to display a loaded resource in the image view.
     */
    @Override protected final void setResource(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
    }

    @Override public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (currentDrawable != null) {
            // A null matrix is stored, but the current drawable keeps its existing filter.
            if (colorMatrix == null) return;
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            currentDrawable.mutate();
            currentDrawable.setColorFilter(colorFilter);
            currentDrawable.setLoopCount(loopCount);
            showDrawable(currentDrawable);
        }
    }
}
