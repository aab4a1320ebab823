// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): revoking forgets the grant
// that the sign-in store holds, so the app's Fit writes stop until it links again.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Void> revokeAccess() {
        // This stub only clears the local sign-in store and completes at once, unlike Google
        // Sign-In, whose revokeAccess also revokes the grant with Google's servers.
        Storage.getInstance(mContext).clear();
        return Tasks.forResult(null);
    }
}
