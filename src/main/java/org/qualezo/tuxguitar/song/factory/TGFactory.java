/*
 * Creates the song model objects that the readers fill, one new instance per call, with only a
 * measure needing an argument.
 */
package org.qualezo.tuxguitar.song.factory;

import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGMeasureHeader;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGTrack;

/**
 * Creates the song model objects that the readers fill.
 */
public class TGFactory {

	public TGSong newSong() {
		return new TGSong();
	}

	public TGMeasureHeader newHeader() {
		return new TGMeasureHeader();
	}

	public TGTrack newTrack() {
		return new TGTrack();
	}

	/**
	 * The measure keeps the header, so its tempo and repeat marks are the header's.
	 */
	public TGMeasure newMeasure(TGMeasureHeader header) {
		return new TGMeasure(header);
	}

	public TGBeat newBeat() {
		return new TGBeat();
	}

	public TGNote newNote() {
		return new TGNote();
	}
}
