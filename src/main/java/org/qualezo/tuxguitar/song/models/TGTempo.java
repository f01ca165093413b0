package org.qualezo.tuxguitar.song.models;

/**
 * Tempo in beats (quarter notes) per minute.
 */
public class TGTempo {
	private int value = 120;

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Milliseconds of one quarter note: 600 at 100 bpm.
	 */
	public long getInMillis() {
		return 60000L / this.value;
	}
}
