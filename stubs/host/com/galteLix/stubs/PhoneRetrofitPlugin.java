package com.galteLix.stubs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * STAND-IN for the phone as Retrofit sees it: on a phone Retrofit hands the results of
 * Call.enqueue to the main thread, but it tells a phone only by java.vm.name "Dalvik", so on the
 * JVM it calls back on OkHttp's thread and the app's callbacks touch views off the main thread.
 * A Robolectric plugin (listed in src/test/resources/META-INF/services) that lets Retrofit pick
 * its Android platform once per sandbox, before the first Application is created; OkHttp keeps
 * the JVM's.
 */
public class PhoneRetrofitPlugin implements TestEnvironmentLifecyclePlugin {
    private static boolean done;

    @Override
    public void onSetupApplicationState() {
        if (done) {
            return;
        }
        done = true;
        okhttp3.internal.platform.Platform.get();
        String vm = System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new LinkageError("retrofit2.Platform", e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
