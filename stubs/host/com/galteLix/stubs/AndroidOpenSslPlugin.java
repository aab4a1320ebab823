package com.galteLix.stubs;

import java.security.Security;

import org.conscrypt.Conscrypt;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * STAND-IN for the phone's "AndroidOpenSSL" security provider (Android's Conscrypt under its
 * platform name), which HttpsUtils asks for by name and a plain JVM lacks; without it ApiRetrofit
 * can't build its client. A Robolectric plugin (listed in src/test/resources/META-INF/services)
 * that registers the Conscrypt that Robolectric ships under that name, before each test's
 * Application is created.
 */
public class AndroidOpenSslPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(Conscrypt.newProviderBuilder().setName("AndroidOpenSSL").build());
        }
    }
}
