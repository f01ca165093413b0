package org.qualezo.tuxguitar.song.models;

/**
 * A note value: 1 whole, 2 half, 4 quarter, 8 eighth and so on, dotted or in a tuplet.
 */
public class TGDuration {
	public static final long QUARTER_TIME = 960;

	private int value = 4;
	private boolean dotted;
	private int tupletEnters = 1;
	private int tupletTimes = 1;

	public void setValue(int value) {
		this.value = value;
	}

	public void setDotted(boolean dotted) {
		this.dotted = dotted;
	}

	/**
	 * enters notes are played in the time of times notes, e.g. 3 in the time of 2.
	 */
	public void setTuplet(int enters, int times) {
		this.tupletEnters = enters;
		this.tupletTimes = times;
	}

	/**
	 * Length in ticks, a quarter being 960: a dotted quarter is 1440, an eighth of a triplet 320.
	 */
	public long getTime() {
		long time = QUARTER_TIME * 4 / this.value;
		if (this.dotted) {
			time += time / 2;
		}
		return time * this.tupletTimes / this.tupletEnters;
	}
}
