package org.qualezo.tuxguitar.song.models;

/**
 * What one measure holds for every track: start tick, time signature, tempo and repeat marks.
 */
public class TGMeasureHeader {
	private long start = TGDuration.QUARTER_TIME;
	private int numerator = 4;
	private int denominator = 4;
	private TGTempo tempo = new TGTempo();
	private boolean repeatOpen;
	private int repeatClose;

	public long getStart() {
		return this.start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setTimeSignature(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public int getNumerator() {
		return this.numerator;
	}

	public int getDenominator() {
		return this.denominator;
	}

	/**
	 * Length in ticks: numerator beats of a whole note divided by the denominator.
	 */
	public long getLength() {
		return this.numerator * (TGDuration.QUARTER_TIME * 4 / this.denominator);
	}

	public TGTempo getTempo() {
		return this.tempo;
	}

	public boolean isRepeatOpen() {
		return this.repeatOpen;
	}

	public void setRepeatOpen(boolean repeatOpen) {
		this.repeatOpen = repeatOpen;
	}

	public int getRepeatClose() {
		return this.repeatClose;
	}

	public void setRepeatClose(int repeatClose) {
		this.repeatClose = repeatClose;
	}
}
