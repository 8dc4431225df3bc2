/*
 * Stand-in for the AWS SDK's CognitoCredentialsProvider (Cognito sign-in is a hosted service that is not reached
 * from here): issues one set of guest credentials on first use and keeps it for the provider's lifetime.
 */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

public class CognitoCredentialsProvider {

    private AWSCredentials credentials;

    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
        if (identityPoolId == null || region == null) {
            throw new IllegalArgumentException("identityPoolId and region are required");
        }
    }

    public synchronized AWSCredentials getCredentials() {
        if (credentials == null) {
            credentials = new AWSCredentials() { };
        }
        return credentials;
    }
}
