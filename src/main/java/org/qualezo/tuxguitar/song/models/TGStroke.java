/*
 * Holds a beat's strum direction as an int, none (0) by default, with up as 1 and down as -1.
 */
package org.qualezo.tuxguitar.song.models;

/**
 * Strum direction of a beat.
 */
public class TGStroke {
	public static final int STROKE_NONE = 0;
	public static final int STROKE_UP = 1;
	public static final int STROKE_DOWN = -1;

	private int direction = STROKE_NONE;

	public int getDirection() {
		return this.direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
