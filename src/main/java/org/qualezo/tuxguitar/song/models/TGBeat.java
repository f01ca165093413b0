package org.qualezo.tuxguitar.song.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything that starts on one tick of a track: up to two voices and the stroke.
 */
public class TGBeat {
	public static final int MAX_VOICES = 2;

	private long start;
	private TGMeasure measure;
	private TGVoice[] voices = new TGVoice[MAX_VOICES];
	private TGStroke stroke = new TGStroke();
	private List<TGNote> notes = new ArrayList<TGNote>();

	public TGBeat() {
		for (int i = 0; i < MAX_VOICES; i++) {
			this.voices[i] = new TGVoice();
		}
	}

	public long getStart() {
		return this.start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public TGMeasure getMeasure() {
		return this.measure;
	}

	public void setMeasure(TGMeasure measure) {
		this.measure = measure;
	}

	public TGVoice getVoice(int index) {
		return this.voices[index];
	}

	public TGStroke getStroke() {
		return this.stroke;
	}

	/**
	 * Gathers the notes of the voices that are not empty into the list that countNotes and
	 * getNote read; the list is built anew on each call.
	 */
	public void processNotes() {
		this.notes.clear();
		for (TGVoice voice : this.voices) {
			if (!voice.isEmpty()) {
				this.notes.addAll(voice.getNotes());
			}
		}
	}

	public int countNotes() {
		return this.notes.size();
	}

	public TGNote getNote(int index) {
		return this.notes.get(index);
	}

	/**
	 * True when no voice has a note to sound.
	 */
	public boolean isRestBeat() {
		for (TGVoice voice : this.voices) {
			if (!voice.isEmpty() && !voice.getNotes().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the beat has notes and every one of them is tied.
	 */
	public boolean isTiedBeat() {
		boolean hasNote = false;
		for (TGVoice voice : this.voices) {
			for (TGNote note : voice.getNotes()) {
				if (!note.isTiedNote()) {
					return false;
				}
				hasNote = true;
			}
		}
		return hasNote;
	}

	public boolean hasDeadNote() {
		for (TGVoice voice : this.voices) {
			for (TGNote note : voice.getNotes()) {
				if (note.getEffect().isDeadNote()) {
					return true;
				}
			}
		}
		return false;
	}
}
