package com.mivirex.app;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Host part for Robolectric (src/test/resources/robolectric.properties names it): RxJava 1 reads
 * the Android version from android.os.Build through the system class loader, which here holds the
 * uninstrumented android-all that cannot initialise. It gets the sandbox's version, as on a device.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
