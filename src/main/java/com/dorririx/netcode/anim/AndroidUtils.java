/*
 * Reports whether the device runs Lollipop or a later API level.
 */
package com.dorririx.netcode.anim;

import android.os.Build;

public final class AndroidUtils {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
