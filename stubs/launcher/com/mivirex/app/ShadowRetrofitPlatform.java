package com.mivirex.app;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Host part for Robolectric (src/test/resources/robolectric.properties names it): Retrofit takes its
 * Android platform, which answers on the main thread, only when java.vm.name is Dalvik. Here it is
 * given that platform, as on a device.
 */
@Implements(className = "retrofit2.Platform")
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws Exception {
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}
