/*
 * Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (Cognito sign-in is a hosted service that is not
 * reached from here): the context-bound provider the app builds; its credentials are cached by the provider itself.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider extends CognitoCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        super(identityPoolId, region);
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
    }
}
