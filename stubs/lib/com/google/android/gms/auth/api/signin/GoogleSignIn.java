// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), a sign-in service that needs
// Play services, which this host lacks: only the calls this app makes. The grant lives in the
// sign-in store of the served play-services-base (Storage), where the consent screen saves it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.internal.Storage;

public final class GoogleSignIn {
    /** The consent screen's intent; it carries the GoogleSignInOptions asked for under EXTRA_OPTIONS. */
    public static final String ACTION_CONSENT = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_OPTIONS = "options";

    private GoogleSignIn() {
    }

    /** The saved account, else one that has granted nothing. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        GoogleSignInAccount account = Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
        return account != null ? account : GoogleSignInAccount.createDefault();
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    /** Opens the consent screen for the extension's scopes; its answer comes to the fragment's onActivityResult. */
    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder().addExtension(extension).build();
        fragment.startActivityForResult(new Intent(ACTION_CONSENT).putExtra(EXTRA_OPTIONS, options), requestCode);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options argument is ignored in this stub, unlike Google Sign-In's getClient, which
        // builds a client configured with them.
        return new GoogleSignInClient(context);
    }
}
