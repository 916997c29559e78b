/*
 * The Status constants follow declaration order, so Preparing has ordinal 0 and Stopped has
 * ordinal 3.
 */
package com.taltatec.izonelyrics;

/**
 * Playback states broadcast by the audio service.
 */
public class AudioPlayback {
	public enum Status {
		Preparing,
		Playing,
		Paused,
		Stopped
	}
}
