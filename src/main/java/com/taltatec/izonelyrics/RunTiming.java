/*
 * Plain constants without fields; ordinals start at RUN_BEFORE_SHOWING as 0.
 */
package com.taltatec.izonelyrics;

/**
 * When InterstitialHelperBase runs the caller's done action.
 */
public enum RunTiming {
	RUN_BEFORE_SHOWING,
	RUN_AFTER_SHOWING,
	RUN_ON_CLOSED,
	RUN_ON_CLOSED_OR_FAILED
}
