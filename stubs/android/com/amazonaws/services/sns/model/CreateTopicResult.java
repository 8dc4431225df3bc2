/*
 * Stand-in for the AWS SDK's CreateTopicResult (aws-android-sdk-sns; the push server is not reached from here): the
 * ARN of the topic.
 */
package com.amazonaws.services.sns.model;

public class CreateTopicResult {

    private String topicArn;

    public String getTopicArn() {
        return topicArn;
    }

    public void setTopicArn(String topicArn) {
        this.topicArn = topicArn;
    }
}
