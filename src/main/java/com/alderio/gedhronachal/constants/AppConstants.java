package com.alderio.gedhronachal.constants;

/**
 * Values shared by the screens.
 */
public class AppConstants {

    /**
     * The longest voice note, in milliseconds.
     */
    public static final long AUDIO_DURATION = 60 * 1000L;
}
