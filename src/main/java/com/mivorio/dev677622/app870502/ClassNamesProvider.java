/*
 * Supplies an array of class names, resolved for a given Android context.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;

public interface ClassNamesProvider {
    String[] getClassNamesArray(Context context);
}
