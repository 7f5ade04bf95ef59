/*
 * Names the ad placements; a placement's name is the second argument of each banner.
 */
package com.mivorio.dev623844.app824365;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
