package com.galteLix.stubs.google;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zbn;

import java.util.HashSet;

/**
 * STAND-IN for the consent screen of Google Play services, which this host lacks (the served
 * play-services-auth then answers every sign-in intent with "no implementation"). Given the
 * sign-in intent the app started, grant() does what the library does with Play services' answer
 * when the user agrees: it saves, in the sign-in library's own store (zbn, its cache over
 * Storage), an account that holds the scopes the intent asks for. Until then GoogleSignIn
 * answers with an account that has not granted them.
 */
public final class PlayServicesConsent {

    private PlayServicesConsent() {
    }

    public static void grant(Context context, Intent signInIntent) {
        SignInConfiguration config = signInIntent.getBundleExtra("config").getParcelable("config");
        GoogleSignInOptions options = config.zba();
        long expiresSeconds = System.currentTimeMillis() / 1000 + 3600;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "user@example.com", "User",
                null, null, null, expiresSeconds, "1", new HashSet<>(options.getScopes()));
        zbn.zbc(context).zbe(options, account);
    }
}
