package org.qualezo.tuxguitar.song.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A song: its title, the measure headers shared by all tracks, and the tracks.
 */
public class TGSong {
	private String name = "";
	private List<TGMeasureHeader> measureHeaders = new ArrayList<TGMeasureHeader>();
	private List<TGTrack> tracks = new ArrayList<TGTrack>();

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int countMeasureHeaders() {
		return this.measureHeaders.size();
	}

	public TGMeasureHeader getMeasureHeader(int index) {
		return this.measureHeaders.get(index);
	}

	public void addMeasureHeader(TGMeasureHeader header) {
		this.measureHeaders.add(header);
	}

	public int countTracks() {
		return this.tracks.size();
	}

	public TGTrack getTrack(int index) {
		return this.tracks.get(index);
	}

	public void addTrack(TGTrack track) {
		this.tracks.add(track);
	}

	/**
	 * True when the song has two or more tracks that are not percussion.
	 */
	public boolean getMoreTrack() {
		int guitars = 0;
		for (TGTrack track : this.tracks) {
			if (!track.isPercussionTrack()) {
				guitars++;
			}
		}
		return guitars >= 2;
	}
}
