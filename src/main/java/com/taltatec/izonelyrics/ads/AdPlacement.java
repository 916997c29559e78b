/*
 * There is only one constant, so every placement value is NONE.
 */
package com.taltatec.izonelyrics.ads;

/**
 * Where an ad is placed on a screen.
 */
public enum AdPlacement {
	NONE
}
