/*
 * Stand-in for the AWS SDK's Region (aws-android-sdk-core; the push server is not reached from here): the region a
 * client sends its requests to.
 */
package com.amazonaws.regions;

public final class Region {

    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
