/*
 * Stand-in for the AWS SDK's SubscribeResult (aws-android-sdk-sns; the push server is not reached from here): the
 * ARN of the new subscription.
 */
package com.amazonaws.services.sns.model;

public class SubscribeResult {

    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}
