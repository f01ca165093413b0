package org.qualezo.tuxguitar.song.models;

/**
 * The note effects the game plays: dead and ghost notes.
 */
public class TGNoteEffect {
	private boolean deadNote;
	private boolean ghostNote;

	public boolean isDeadNote() {
		return this.deadNote;
	}

	public void setDeadNote(boolean deadNote) {
		this.deadNote = deadNote;
	}

	public boolean isGhostNote() {
		return this.ghostNote;
	}

	public void setGhostNote(boolean ghostNote) {
		this.ghostNote = ghostNote;
	}
}
