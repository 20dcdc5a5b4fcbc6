package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad helper where every method declines: nothing loaded or shown, priority 0.
 */
public final class NullAdHelper extends AdHelperBase {
    @Override protected final boolean isLoaded() { return false; }
    @Override protected final boolean showInView(Activity activity, View view) { return false; }
    @Override public final boolean showInGroup(Activity activity, ViewGroup viewGroup,
                                               int feedPosition) { return false; }
    @Override protected final int getPriority() { return 0; }
}
