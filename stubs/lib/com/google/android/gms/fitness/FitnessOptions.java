// Stand-in for Google Fit's FitnessOptions (play-services-fitness): the data types and access an
// app asks for, handed to Google Sign-In as the OAuth scopes they imply.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> mScopes;

    private FitnessOptions(List<Scope> scopes) {
        mScopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(mScopes);
    }

    public static class Builder {
        private final List<Scope> mScopes = new ArrayList<>();

        public Builder addDataType(DataType dataType, int access) {
            Scope scope = dataType.getScope(access);
            if (!mScopes.contains(scope)) {
                mScopes.add(scope);
            }
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(mScopes);
        }
    }
}
