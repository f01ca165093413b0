/*
 * Holds one note's data as the readers set it; a new note is fret 0 on string 1 with velocity 95,
 * untied, with effects of its own.
 */
package org.qualezo.tuxguitar.song.models;

/**
 * A fret on a string (string 1 is the highest), with its velocity and effects.
 */
public class TGNote {
	/**
	 * The same value the readers' velocity formula gives for a dynamic byte of 6: 15 + 16 * 5.
	 */
	public static final int DEFAULT_VELOCITY = 95;

	private int value;
	private int string = 1;
	private int velocity = DEFAULT_VELOCITY;
	private boolean tiedNote;
	/**
	 * Each note has its own effect, so marking one note dead or ghost leaves every other note
	 * unchanged.
	 */
	private TGNoteEffect effect = new TGNoteEffect();
	private TGVoice voice;

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getString() {
		return this.string;
	}

	public void setString(int string) {
		this.string = string;
	}

	public int getVelocity() {
		return this.velocity;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}

	public boolean isTiedNote() {
		return this.tiedNote;
	}

	public void setTiedNote(boolean tiedNote) {
		this.tiedNote = tiedNote;
	}

	public TGNoteEffect getEffect() {
		return this.effect;
	}

	public TGVoice getVoice() {
		return this.voice;
	}

	public void setVoice(TGVoice voice) {
		this.voice = voice;
	}
}
