package org.qualezo.tuxguitar.song.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One voice of a beat: its duration and notes. It stays empty until a beat of the file fills it.
 */
public class TGVoice {
	private TGDuration duration = new TGDuration();
	private List<TGNote> notes = new ArrayList<TGNote>();
	private boolean empty = true;

	public TGDuration getDuration() {
		return this.duration;
	}

	public List<TGNote> getNotes() {
		return this.notes;
	}

	public void addNote(TGNote note) {
		note.setVoice(this);
		this.notes.add(note);
	}

	public boolean isEmpty() {
		return this.empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
}
