package com.mivorio.dev677622.app870502;

/**
 * Holder only. PlaybackState is package-private and used within this package.
 */
public final class PlaybackStates {

    /**
     * Playback states
     */
    enum PlaybackState {

	    /**
         * Stopped state
         */
        Stopped,
        /**
         * Preparing to play state
         */
        Preparing,
        /**
         * Playing state
         */
        Playing,
        /**
         * Paused state
         */
        Paused

    }

}
