/*
 * On detaching from the window, it swaps in a null adapter with removeAndRecycleExistingViews set
 * to true. Its current item views are recycled, and it holds no adapter until one is set again.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This is a RecyclerView which will detach its Adapter when detached from the Window.
 */

public class DetachingRecyclerView extends RecyclerView {

	@SuppressWarnings("UnusedDeclaration")
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	@SuppressWarnings("UnusedDeclaration")
	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("UnusedDeclaration")
	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		swapAdapter(null, true);
	}
}
