/*
 * Holds one track's percussion flag and its measures in the order they were added, so the measure
 * list is only as ordered as the calls to addMeasure.
 */
package org.qualezo.tuxguitar.song.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One instrument line: a measure for each measure header.
 */
public class TGTrack {
	private boolean percussionTrack;
	private List<TGMeasure> measures = new ArrayList<TGMeasure>();

	public boolean isPercussionTrack() {
		return this.percussionTrack;
	}

	public void setPercussionTrack(boolean percussionTrack) {
		this.percussionTrack = percussionTrack;
	}

	public int countMeasures() {
		return this.measures.size();
	}

	public TGMeasure getMeasure(int index) {
		return this.measures.get(index);
	}

	/**
	 * Appends at the end, so getMeasure(i) returns the i-th measure added.
	 */
	public void addMeasure(TGMeasure measure) {
		this.measures.add(measure);
	}
}
