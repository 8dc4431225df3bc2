/*
 * Stand-in for the AWS SDK's AmazonSNSClient (aws-android-sdk-sns talks to the hosted push server, which is not
 * reached from here). The server is kept in memory, shared by every client in the process: topics, device endpoints
 * and subscriptions, with generated ARNs, so a test can see what the app registered. Creating a topic or an endpoint
 * that exists returns the existing ARN, as does subscribing an endpoint again; unknown topics and subscriptions are
 * refused with an exception.
 */
package com.amazonaws.services.sns;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.CreateTopicResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class AmazonSNSClient {

    /** The account every ARN of the in-memory server belongs to. */
    private static final String ACCOUNT = "000000000000";

    private static final Object LOCK = new Object();

    /** Topic ARN to topic name. */
    private static final Map<String, String> TOPICS = new LinkedHashMap<>();

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();

    private static final Map<String, Subscription> SUBSCRIPTIONS = new LinkedHashMap<>();

    private String regionName = "us-east-1";

    public AmazonSNSClient(AWSCredentials credentials) {
        if (credentials == null) {
            throw new IllegalArgumentException("credentials must not be null");
        }
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        regionName = region.getName();
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String applicationArn = request.getPlatformApplicationArn();
        String token = request.getToken();
        if (applicationArn == null || !applicationArn.contains(":app/")) {
            throw new IllegalArgumentException("InvalidParameter: PlatformApplicationArn " + applicationArn);
        }
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("InvalidParameter: Token must not be empty");
        }
        String endpointArn = null;
        synchronized (LOCK) {
            for (Endpoint endpoint : ENDPOINTS.values()) {
                if (endpoint.platformApplicationArn.equals(applicationArn) && endpoint.token.equals(token)) {
                    endpointArn = endpoint.endpointArn;
                }
            }
            if (endpointArn == null) {
                endpointArn = applicationArn.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                ENDPOINTS.put(endpointArn, new Endpoint(endpointArn, applicationArn, token));
            }
        }
        CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
        result.setEndpointArn(endpointArn);
        return result;
    }

    /** Deleting an endpoint that is already gone succeeds. */
    public void deleteEndpoint(DeleteEndpointRequest request) {
        synchronized (LOCK) {
            ENDPOINTS.remove(request.getEndpointArn());
        }
    }

    public CreateTopicResult createTopic(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("InvalidParameter: Topic Name must not be empty");
        }
        String topicArn = "arn:aws:sns:" + regionName + ":" + ACCOUNT + ":" + name;
        synchronized (LOCK) {
            TOPICS.put(topicArn, name);
        }
        CreateTopicResult result = new CreateTopicResult();
        result.setTopicArn(topicArn);
        return result;
    }

    public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
        String subscriptionArn = null;
        synchronized (LOCK) {
            if (topicArn == null || !TOPICS.containsKey(topicArn)) {
                throw new IllegalArgumentException("NotFound: Topic does not exist: " + topicArn);
            }
            for (Subscription subscription : SUBSCRIPTIONS.values()) {
                if (subscription.topicArn.equals(topicArn) && Objects.equals(subscription.protocol, protocol)
                        && Objects.equals(subscription.endpoint, endpoint)) {
                    subscriptionArn = subscription.subscriptionArn;
                }
            }
            if (subscriptionArn == null) {
                subscriptionArn = topicArn + ":" + UUID.randomUUID();
                SUBSCRIPTIONS.put(subscriptionArn, new Subscription(subscriptionArn, topicArn, protocol, endpoint));
            }
        }
        SubscribeResult result = new SubscribeResult();
        result.setSubscriptionArn(subscriptionArn);
        return result;
    }

    public void unsubscribe(String subscriptionArn) {
        synchronized (LOCK) {
            if (SUBSCRIPTIONS.remove(subscriptionArn) == null) {
                throw new IllegalArgumentException("NotFound: Subscription does not exist: " + subscriptionArn);
            }
        }
    }

    // Stand-in view (not in the SDK): what the in-memory server holds, for tests.

    public static List<Subscription> getSubscriptions() {
        synchronized (LOCK) {
            return new ArrayList<>(SUBSCRIPTIONS.values());
        }
    }

    /** Empties the in-memory server. */
    public static void reset() {
        synchronized (LOCK) {
            TOPICS.clear();
            ENDPOINTS.clear();
            SUBSCRIPTIONS.clear();
        }
    }

    /** A device registered with a platform application. */
    public static final class Endpoint {

        public final String endpointArn;

        public final String platformApplicationArn;

        public final String token;

        Endpoint(String endpointArn, String platformApplicationArn, String token) {
            this.endpointArn = endpointArn;
            this.platformApplicationArn = platformApplicationArn;
            this.token = token;
        }
    }

    /** An endpoint subscribed to a topic. */
    public static final class Subscription {

        public final String subscriptionArn;

        public final String topicArn;

        public final String protocol;

        public final String endpoint;

        Subscription(String subscriptionArn, String topicArn, String protocol, String endpoint) {
            this.subscriptionArn = subscriptionArn;
            this.topicArn = topicArn;
            this.protocol = protocol;
            this.endpoint = endpoint;
        }
    }
}
