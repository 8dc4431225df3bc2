/*
 * Stand-in for the AWS SDK's CognitoCredentialsProvider (Cognito sign-in is a hosted service that is not reached
 * from here): issues one guest key pair for the identity pool on first use and keeps it for the provider's lifetime.
 */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCredentialsProvider {

    private final String identityPoolId;

    private final Regions region;

    private AWSCredentials credentials;

    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
        if (identityPoolId == null || region == null) {
            throw new IllegalArgumentException("identityPoolId and region are required");
        }
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public synchronized AWSCredentials getCredentials() {
        if (credentials == null) {
            String accessKeyId = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            String secretKey = UUID.randomUUID().toString().replace("-", "");
            credentials = new AWSCredentials() {
                @Override
                public String getAWSAccessKeyId() {
                    return accessKeyId;
                }

                @Override
                public String getAWSSecretKey() {
                    return secretKey;
                }

                @Override
                public String toString() {
                    return "guest credentials of " + identityPoolId + " in " + region.getName();
                }
            };
        }
        return credentials;
    }
}
