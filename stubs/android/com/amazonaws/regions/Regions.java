/*
 * Stand-in for the AWS SDK's Regions (aws-android-sdk-core; the push server is not reached from here): the regions
 * the app names, with their ids.
 */
package com.amazonaws.regions;

public enum Regions {

    EU_CENTRAL_1("eu-central-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
