/*
 * Stand-in for the AWS SDK's DeleteEndpointRequest (aws-android-sdk-sns; the push server is not reached from here):
 * names the device endpoint to delete.
 */
package com.amazonaws.services.sns.model;

public class DeleteEndpointRequest {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
