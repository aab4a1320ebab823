// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not on Maven Central):
// only the members this app calls. The history client keeps what is written in this process.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // The context is ignored in this stub, unlike Google Fit, whose history client is built on
        // it.
        return new HistoryClient(account);
    }
}
