package org.qualezo.tuxguitar.song.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One track's beats in one measure, in start order.
 */
public class TGMeasure {
	private TGMeasureHeader header;
	private List<TGBeat> beats = new ArrayList<TGBeat>();

	public TGMeasure(TGMeasureHeader header) {
		this.header = header;
	}

	public TGTempo getTempo() {
		return this.header.getTempo();
	}

	public boolean isRepeatOpen() {
		return this.header.isRepeatOpen();
	}

	public int getRepeatClose() {
		return this.header.getRepeatClose();
	}

	public int countBeats() {
		return this.beats.size();
	}

	/**
	 * The beat at the index, or null past the end: callers pair the beats of two tracks by index.
	 */
	public TGBeat getBeat(int index) {
		return (index >= 0 && index < this.beats.size() ? this.beats.get(index) : null);
	}

	/**
	 * The beat whose start is the given tick, or null.
	 */
	public TGBeat getBeatAt(long start) {
		for (TGBeat beat : this.beats) {
			if (beat.getStart() == start) {
				return beat;
			}
		}
		return null;
	}

	/**
	 * Adds the beat before the first one that starts later, so the beats stay in start order.
	 */
	public void addBeat(TGBeat beat) {
		beat.setMeasure(this);
		int index = 0;
		while (index < this.beats.size() && this.beats.get(index).getStart() <= beat.getStart()) {
			index++;
		}
		this.beats.add(index, beat);
	}
}
