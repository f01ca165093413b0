/*
 * Parses a Guitar Pro 1 or 2 byte stream into a TGSong with exactly eight tracks, in one forward
 * pass: version, title, tempo, each track's string count, measure count, track blocks, then the
 * measures, each holding every track's beats. The gp2 flag, set by GP2InputStream, adds bytes to
 * each beat and a velocity byte to each note. readSong needs init to have run first, since it uses
 * the factory and stream set there, and it closes the stream whether it succeeds or throws, so one
 * instance reads one file.
 */
package org.qualezo.tuxguitar.io.gtp;

import java.io.IOException;

import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGDuration;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGMeasureHeader;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGVoice;

/**
 * Reads GP1 files; GP2InputStream shares it, its beats differing only in a few bytes and the note
 * dynamics. The file always has 8 tracks.
 */
public class GP1InputStream extends GTPInputStream {
	private static final String[] VERSIONS = {"FICHIER GUITARE PRO v1", "FICHIER GUITARE PRO v1.01", "FICHIER GUITARE PRO v1.02", "FICHIER GUITARE PRO v1.03", "FICHIER GUITARE PRO v1.04"};
	private static final int TRACKS = 8;

	/**
	 * Checked only in readBeat: when true, an effects byte comes before the note mask, a second
	 * byte after it can trigger a 3-byte skip, and each note has a velocity byte.
	 */
	protected boolean gp2;

	public GP1InputStream(GTPSettings settings) {
		super(settings);
	}

	protected String[] getVersions() {
		return VERSIONS;
	}

	public TGSong readSong() throws GTPFormatException, IOException {
		try {
			readVersion(getVersions());
			TGSong song = this.factory.newSong();
			song.setName(readByteByteString());
			readByteByteString(); // author
			readByteByteString(); // notes
			// One tempo for the whole song: every measure header gets it, and no tempo changes are
			// read.
			int tempo = readInt();
			skip(8);
			// Each track's string count is used twice: to skip its 4-byte tuning entries (6
			// strings skip 24 bytes) and, in readBeat, as the width of the note mask.
			int[] strings = new int[TRACKS];
			for (int t = 0; t < TRACKS; t++) {
				strings[t] = readInt();
				skip(strings[t] * 4); // tuning
			}
			int measureCount = readInt();
			for (int t = 0; t < TRACKS; t++) {
				readInt(); // program
				readInt();
				readByteByteString(); // name
				skip(1 + 5 * 4);
				// Tracks are added in file order, so song.getTrack(t) in readMeasure matches the
				// t-th count in strings and beats; the name read above is discarded.
				song.addTrack(this.factory.newTrack());
			}
			skip(10);
			for (int m = 0; m < measureCount; m++) {
				// Measure m is read for all eight tracks before measure m + 1.
				readMeasure(song, tempo, strings);
			}
			return song;
		} finally {
			close();
		}
	}

	private void readMeasure(TGSong song, int tempo, int[] strings) throws GTPFormatException, IOException {
		TGMeasureHeader header = this.factory.newHeader();
		int numerator = readByte();
		int denominator = readByte();
		header.setTimeSignature(numerator, denominator);
		skip(6);
		int[] beats = new int[TRACKS];
		for (int t = 0; t < TRACKS; t++) {
			// A track's beat count is the third byte of its 12-byte block, masked to 0..255.
			beats[t] = readBytes(12)[2] & 0xff;
		}
		skip(2);
		int flags = readUnsignedByte();
		header.setRepeatOpen((flags & 0x01) != 0);
		if ((flags & 0x02) != 0) {
			header.setRepeatClose(readUnsignedByte());
		}
		header.getTempo().setValue(tempo);
		// Must come before addMeasureHeader, since it takes the start from the last header already
		// in the song; the first header keeps its default start of 960.
		setHeaderStart(song, header);
		song.addMeasureHeader(header);
		for (int t = 0; t < TRACKS; t++) {
			TGMeasure measure = this.factory.newMeasure(header);
			song.getTrack(t).addMeasure(measure);
			// Each track restarts at the header's start and moves on by each beat's length: four
			// quarters in a measure at 960 start at 960, 1920, 2880 and 3840.
			long start = header.getStart();
			for (int b = 0; b < beats[t]; b++) {
				start += readBeat(measure, strings[t], start);
			}
		}
	}

	/**
	 * Reads one beat and returns its length in ticks.
	 */
	private long readBeat(TGMeasure measure, int strings, long start) throws GTPFormatException, IOException {
		TGBeat beat = this.factory.newBeat();
		beat.setStart(start);
		TGVoice voice = beat.getVoice(0);
		voice.setEmpty(false);
		measure.addBeat(beat);
		TGDuration duration = voice.getDuration();
		readInt();
		setDurationCode(duration, readByte());
		int flags = readUnsignedByte();
		duration.setDotted((flags & 0x10) != 0);
		if ((flags & 0x01) != 0) {
			skip(readUnsignedByte()); // text
		}
		if ((flags & 0x02) != 0) {
			// Aborts the whole read; readSong's finally still closes the stream.
			throw new GTPFormatException("Chord diagrams are not supported");
		}
		if ((flags & 0x20) != 0) {
			setTuplet(duration, readUnsignedByte());
		}
		// With bit 0x08 or 0x40 set, no note bytes are read and the beat stays a non-empty voice
		// with no notes, a rest that still takes its time.
		if ((flags & 0x48) != 0) {
			return duration.getTime();
		}
		int effects = (this.gp2 ? readUnsignedByte() : 0);
		int mask = readUnsignedByte();
		if (effects == 2) {
			readInt();
		}
		int extra = 0;
		if (this.gp2) {
			skip(1);
			extra = readUnsignedByte();
		} else {
			skip(1);
		}
		for (int string = 1; string <= strings; string++) {
			// The highest mask bit is string 1: with 6 strings, string 1 tests 0x20 and string 6
			// tests 0x01.
			if ((mask & (1 << (strings - string))) != 0) {
				TGNote note = this.factory.newNote();
				note.setString(string);
				int fret = readUnsignedByte();
				if ((fret & 0x80) != 0) {
					note.getEffect().setDeadNote(true);
					fret = 0;
				}
				note.setValue(fret);
				if (this.gp2) {
					// A dynamic byte v becomes 15 + 16 * (v - 1): 1 gives 15, 6 gives 95, 8 gives
					// 127.
					note.setVelocity(15 + 16 * (readUnsignedByte() - 1));
				}
				voice.addNote(note);
			}
		}
		if (effects == 1) {
			skip(6);
		}
		if (extra != 0) {
			skip(3);
		}
		// The notes were read only to move past their bytes; clearing them turns the beat into a
		// rest.
		if ((flags & 0x04) != 0) {
			voice.getNotes().clear();
		}
		return duration.getTime();
	}
}
