/*
 * Stand-in for the AWS SDK's AWSCredentials (aws-android-sdk-core signs requests for a hosted service that is not
 * reached from here): what a client presents to the stand-in push server.
 */
package com.amazonaws.auth;

public interface AWSCredentials {
}
