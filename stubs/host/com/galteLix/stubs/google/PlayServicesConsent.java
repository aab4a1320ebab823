package com.galteLix.stubs.google;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

import java.util.HashSet;

/**
 * STAND-IN for the consent screen of Google Play services, which this host lacks. Given the
 * consent intent that the sign-in stand-in (stubs/lib GoogleSignIn) started, grant() does what
 * the screen does when the user agrees: it saves, in the sign-in store of play-services-base
 * (Storage), an account that holds the scopes the intent asks for. Until then GoogleSignIn
 * answers with an account that has not granted them.
 */
public final class PlayServicesConsent {

    private PlayServicesConsent() {
    }

    public static void grant(Context context, Intent consentIntent) {
        GoogleSignInOptions options = consentIntent.getParcelableExtra(GoogleSignIn.EXTRA_OPTIONS);
        long expiresSeconds = System.currentTimeMillis() / 1000 + 3600;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "user@example.com", "User",
                null, null, null, expiresSeconds, "1", new HashSet<>(options.getScopes()));
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(account, options);
    }
}
