/*
 * A ViewPager that adds only the package-visible activeFragment field, which this class itself
 * never reads or writes.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery's pager.
 */
public class PhotoViewPager extends ViewPager {
	Fragment activeFragment;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
