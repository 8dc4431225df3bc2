/*
 * Stand-in for the AWS SDK's RegionUtils (aws-android-sdk-core; the push server is not reached from here): looks a
 * region up by its id among the known Regions.
 */
package com.amazonaws.regions;

public final class RegionUtils {

    private RegionUtils() {
    }

    /** The region with that id, or null when there is none. */
    public static Region getRegion(String regionName) {
        for (Regions region : Regions.values()) {
            if (region.getName().equals(regionName)) {
                return new Region(region.getName());
            }
        }
        return null;
    }
}
