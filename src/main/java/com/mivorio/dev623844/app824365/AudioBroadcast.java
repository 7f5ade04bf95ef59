/*
 * Sub-actions carried by audio broadcasts; the ad test sends Paused by its name.
 */
package com.mivorio.dev623844.app824365;

public final class AudioBroadcast {
    private AudioBroadcast() {
    }

    public enum SubAction {
        Paused
    }
}
