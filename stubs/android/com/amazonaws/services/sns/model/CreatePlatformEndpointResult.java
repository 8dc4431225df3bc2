/*
 * Stand-in for the AWS SDK's CreatePlatformEndpointResult (aws-android-sdk-sns; the push server is not reached from
 * here): the ARN of the device's endpoint.
 */
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
