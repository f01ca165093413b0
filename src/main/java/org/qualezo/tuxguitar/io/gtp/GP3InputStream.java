/*
 * Parses GP3, GP4 and GP5 files into a TGSong, with format and v510 choosing which optional blocks
 * are present. read walks the file in its order: header information and tempo, all measure
 * headers, all tracks, then, when beats are wanted, every track's measure for each measure in
 * turn. Headers are built first so that measures and mix-table tempo changes can reach them by
 * index. Most content is skipped; what is kept is the title, time signatures, repeats, tempo, the
 * percussion flag, durations, stroke direction, and each note's string, fret, velocity, tie, ghost
 * and dead marks.
 */
package org.qualezo.tuxguitar.io.gtp;

import java.io.IOException;

import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGDuration;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGMeasureHeader;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGStroke;
import org.qualezo.tuxguitar.song.models.TGTrack;
import org.qualezo.tuxguitar.song.models.TGVoice;

/**
 * Reads .gp3 files. GP4InputStream and GP5InputStream share this reader and set the format,
 * which picks the parts that differ between the versions.
 */
public class GP3InputStream extends GTPInputStream {
	private static final String[] VERSIONS = {"FICHIER GUITAR PRO v3.00"};

	/** 3, 4 or 5. */
	protected int format = 3;
	/** A GP5 file of version 5.10. */
	protected boolean v510;

	public GP3InputStream(GTPSettings settings) {
		super(settings);
	}

	protected String[] getVersions() {
		return VERSIONS;
	}

	public TGSong readSong() throws GTPFormatException, IOException {
		return read(true);
	}

	/**
	 * The information, measure headers and tracks, without the beats.
	 */
	public TGSong readSongView() throws GTPFormatException, IOException {
		// Stops after the tracks, so no beat bytes are read and every track's measure list stays
		// empty.
		return read(false);
	}

	private TGSong read(boolean withBeats) throws GTPFormatException, IOException {
		try {
			readVersion(getVersions());
			// Only a GP5 5.10 version string ends this way, so GP3 and GP4 always leave v510
			// false.
			this.v510 = this.version.endsWith("5.10");
			TGSong song = this.factory.newSong();
			int tempo = readHeader(song);
			int measureCount = readInt();
			int trackCount = readInt();
			for (int i = 0; i < measureCount; i++) {
				readMeasureHeader(song, i, tempo);
			}
			for (int i = 0; i < trackCount; i++) {
				readTrack(song, i);
			}
			if (this.format >= 5) {
				// Bytes between the tracks and the first measure: one in 5.10, two in 5.00.
				skip(this.v510 ? 1 : 2);
			}
			if (withBeats) {
				for (int m = 0; m < measureCount; m++) {
					for (int t = 0; t < trackCount; t++) {
						readMeasure(song, m, song.getTrack(t));
					}
				}
			}
			return song;
		} finally {
			close();
		}
	}

	/**
	 * Everything up to the measure count; returns the song tempo.
	 */
	private int readHeader(TGSong song) throws IOException {
		song.setName(readIntByteString());
		// After the title, seven strings (eight in GP5) are read and discarded.
		for (int i = (this.format >= 5 ? 8 : 7); i > 0; i--) {
			readIntByteString();
		}
		// A count int, then that many strings; a zero or negative count reads none.
		for (int notices = readInt(); notices > 0; notices--) {
			readIntByteString();
		}
		if (this.format < 5) {
			skip(1); // triplet feel
		}
		if (this.format >= 4) {
			readInt(); // lyrics track
			for (int i = 0; i < 5; i++) {
				readInt();
				readIntString();
			}
		}
		if (this.v510) {
			skip(19); // master effect
		}
		if (this.format >= 5) {
			skip(30); // page setup
			for (int i = 0; i < 11; i++) {
				readIntByteString(); // page texts, then the tempo name
			}
		}
		int tempo = readInt();
		if (this.v510) {
			skip(1); // hide tempo
		}
		skip(this.format >= 4 ? 5 : 4); // key
		// 64 channel entries of 12 bytes each, 768 bytes.
		skip(64 * 12); // midi channels
		if (this.format >= 5) {
			skip(19 * 2 + 4); // musical directions, master reverb
		}
		return tempo;
	}

	private void readMeasureHeader(TGSong song, int index, int tempo) throws IOException {
		// In GP5 a byte precedes every measure header but the first.
		if (this.format >= 5 && index > 0) {
			skip(1);
		}
		TGMeasureHeader header = this.factory.newHeader();
		int numerator = 4;
		int denominator = 4;
		// A header keeps the previous time signature unless flags 0x01 or 0x02 bring a new part;
		// the first starts from 4/4. If header 0 sets 3/4 and header 1 has flags 0, header 1 is
		// also 3/4.
		if (index > 0) {
			numerator = song.getMeasureHeader(index - 1).getNumerator();
			denominator = song.getMeasureHeader(index - 1).getDenominator();
		}
		int flags = readUnsignedByte();
		if ((flags & 0x01) != 0) {
			numerator = readByte();
		}
		if ((flags & 0x02) != 0) {
			denominator = readByte();
		}
		header.setTimeSignature(numerator, denominator);
		header.setRepeatOpen((flags & 0x04) != 0);
		if ((flags & 0x08) != 0) {
			int close = readByte();
			// GP5 stores the repeat count one higher than GP3 and GP4, so one is taken off.
			header.setRepeatClose(this.format >= 5 ? close - 1 : close);
		}
		if (this.format < 5 && (flags & 0x10) != 0) {
			skip(1); // alternate ending
		}
		if ((flags & 0x20) != 0) {
			readIntByteString(); // marker
			skip(4);
		}
		// The 0x10 byte sits before the marker in GP3 and GP4 but after it in GP5.
		if (this.format >= 5 && (flags & 0x10) != 0) {
			skip(1);
		}
		if ((flags & 0x40) != 0) {
			skip(2); // key
		}
		if (this.format >= 5) {
			if ((flags & 0x03) != 0) {
				skip(4); // beams
			}
			if ((flags & 0x10) == 0) {
				skip(1);
			}
			skip(1); // triplet feel
		}
		// Every header starts with the song tempo; readMixTable may later overwrite it from some
		// measure on.
		header.getTempo().setValue(tempo);
		setHeaderStart(song, header);
		song.addMeasureHeader(header);
	}

	private void readTrack(TGSong song, int index) throws IOException {
		// GP5.00 has a byte before every track, 5.10 only before the first.
		if (this.format >= 5 && (index == 0 || !this.v510)) {
			skip(1);
		}
		TGTrack track = this.factory.newTrack();
		track.setPercussionTrack((readUnsignedByte() & 0x01) != 0);
		readFixedString(40); // name
		readInt(); // string count
		skip(7 * 4); // tuning
		skip(5 * 4 + 4); // port, channel, effect channel, frets, capo, colour
		if (this.v510) {
			skip(49);
			readIntByteString();
			readIntByteString();
		} else if (this.format >= 5) {
			skip(44);
		}
		song.addTrack(track);
	}

	private void readMeasure(TGSong song, int index, TGTrack track) throws GTPFormatException, IOException {
		TGMeasureHeader header = song.getMeasureHeader(index);
		TGMeasure measure = this.factory.newMeasure(header);
		track.addMeasure(measure);
		// GP5 has two voices, each starting again at the header start; a voice-1 beat landing on
		// the tick of a voice-0 beat is merged into that beat by readBeat.
		int voices = (this.format >= 5 ? 2 : 1);
		for (int v = 0; v < voices; v++) {
			long start = header.getStart();
			for (int beats = readInt(); beats > 0; beats--) {
				start += readBeat(song, index, measure, v, start);
			}
		}
		if (this.format >= 5) {
			skip(1);
		}
	}

	/**
	 * Reads one beat of a voice into the beat that starts at the same tick, and returns its length.
	 * An empty beat only takes time.
	 */
	private long readBeat(TGSong song, int index, TGMeasure measure, int v, long start) throws GTPFormatException, IOException {
		int flags = readUnsignedByte();
		// Status defaults to 1 without bit 0x40. With status 0 the beat's bytes are still read but
		// no notes are kept and a new beat is not added, so it only moves start on; status 2 keeps
		// the beat but clears its notes.
		int status = ((flags & 0x40) != 0 ? readUnsignedByte() : 1);
		// Reusing the beat already at this tick lets both voices share one TGBeat.
		TGBeat beat = measure.getBeatAt(start);
		boolean isNew = (beat == null);
		if (isNew) {
			beat = this.factory.newBeat();
			beat.setStart(start);
		}
		TGVoice voice = beat.getVoice(v);
		TGDuration duration = voice.getDuration();
		setDurationCode(duration, readByte());
		duration.setDotted((flags & 0x01) != 0);
		if ((flags & 0x20) != 0) {
			setTuplet(duration, readInt());
		}
		if ((flags & 0x02) != 0) {
			readChord();
		}
		if ((flags & 0x04) != 0) {
			readIntByteString(); // text
		}
		if ((flags & 0x08) != 0) {
			readBeatEffects(beat);
		}
		if ((flags & 0x10) != 0) {
			readMixTable(song, index);
		}
		int mask = readUnsignedByte();
		// String s tests bit 1 << (7 - s): string 1 is 0x40 and string 7 is 0x01; bit 0x80 is not
		// tested.
		for (int string = 1; string <= 7; string++) {
			if ((mask & (1 << (7 - string))) != 0) {
				TGNote note = readNote(string);
				if (status != 0) {
					voice.addNote(note);
				}
			}
		}
		// GP5 has a short after the notes; its 0x0800 bit means one more byte follows.
		if (this.format >= 5 && (readShort() & 0x0800) != 0) {
			skip(1);
		}
		if (status != 0) {
			voice.setEmpty(false);
			if (status == 2) {
				voice.getNotes().clear();
			}
			if (isNew) {
				measure.addBeat(beat);
			}
		}
		return duration.getTime();
	}

	private void readChord() throws IOException {
		// A first byte of 0 starts a short form: a name, then an int that, when nonzero, is
		// followed by six ints; any other value starts a fixed-size block.
		if (readUnsignedByte() == 0) {
			readIntByteString();
			if (readInt() != 0) {
				skip(6 * 4);
			}
		} else {
			// GP3 pads several of the byte fields of the GP4 layout to ints.
			skip(this.format >= 4 ? 106 : 124);
		}
	}

	private void readBeatEffects(TGBeat beat) throws IOException {
		if (this.format < 4) {
			int flags = readUnsignedByte();
			if ((flags & 0x20) != 0) {
				skip(1);
				readInt();
			}
			if ((flags & 0x40) != 0) {
				readStroke(beat);
			}
		} else {
			int flags1 = readUnsignedByte();
			int flags2 = readUnsignedByte();
			if ((flags1 & 0x20) != 0) {
				skip(1);
			}
			if ((flags2 & 0x04) != 0) {
				readBend();
			}
			if ((flags1 & 0x40) != 0) {
				readStroke(beat);
			}
			if ((flags2 & 0x02) != 0) {
				skip(1);
			}
		}
	}

	/**
	 * Two speed bytes: down then up in GP3 and GP4, up then down in GP5.
	 */
	private void readStroke(TGBeat beat) throws IOException {
		int first = readByte();
		int second = readByte();
		// A positive down speed wins; up is set only when down is not positive, and with both zero
		// the stroke is left as it was.
		int down = (this.format >= 5 ? second : first);
		int up = (this.format >= 5 ? first : second);
		if (down > 0) {
			beat.getStroke().setDirection(TGStroke.STROKE_DOWN);
		} else if (up > 0) {
			beat.getStroke().setDirection(TGStroke.STROKE_UP);
		}
	}

	private void readBend() throws IOException {
		skip(1);
		readInt();
		// One byte, an int, then a point count and 9 bytes per point: 3 points skip 27 bytes.
		skip(readInt() * 9);
	}

	private void readMixTable(TGSong song, int index) throws IOException {
		skip(this.format >= 5 ? 17 : 1);
		int changes = 0;
		// Six change bytes, -1 meaning unchanged; each changed one has a byte that follows the
		// tempo, so two changes skip 2 bytes there.
		for (int i = 0; i < 6; i++) {
			if (readByte() != -1) {
				changes++;
			}
		}
		if (this.format >= 5) {
			readIntByteString();
		}
		int tempo = readInt();
		skip(changes);
		// A tempo of -1 means no change; otherwise, as all headers are already read, the new tempo
		// reaches from this measure to the last, until a later change overrides it.
		if (tempo != -1) {
			skip(this.v510 ? 2 : 1);
			setTempoFrom(song, index, tempo);
		}
		if (this.format >= 4) {
			skip(1);
		}
		if (this.format >= 5) {
			skip(1);
			if (this.v510) {
				readIntByteString();
				readIntByteString();
			}
		}
	}

	private TGNote readNote(int string) throws IOException {
		TGNote note = this.factory.newNote();
		note.setString(string);
		int flags = readUnsignedByte();
		note.getEffect().setGhostNote((flags & 0x04) != 0);
		if ((flags & 0x20) != 0) {
			int type = readUnsignedByte();
			// Type 2 is tied and type 3 dead; the same 0x20 flag also means a fret byte follows
			// below.
			note.setTiedNote(type == 2);
			note.getEffect().setDeadNote(type == 3);
		}
		if (this.format < 5 && (flags & 0x01) != 0) {
			skip(2);
		}
		if ((flags & 0x10) != 0) {
			note.setVelocity(15 + 16 * (readByte() - 1));
		}
		if ((flags & 0x20) != 0) {
			// A negative fret byte is clamped to 0.
			note.setValue(Math.max(0, (int) readByte()));
		}
		if ((flags & 0x80) != 0) {
			skip(2);
		}
		if (this.format >= 5) {
			// GP5 skips 9 bytes when flag 0x01 is set, otherwise 1.
			skip((flags & 0x01) != 0 ? 9 : 1);
		}
		if ((flags & 0x08) != 0) {
			readNoteEffects();
		}
		return note;
	}

	private void readNoteEffects() throws IOException {
		// GP3 has one flag byte for note effects; GP4 and GP5 have two, read below.
		if (this.format < 4) {
			int flags = readUnsignedByte();
			if ((flags & 0x01) != 0) {
				readBend();
			}
			if ((flags & 0x10) != 0) {
				skip(4);
			}
			return;
		}
		int flags1 = readUnsignedByte();
		int flags2 = readUnsignedByte();
		if ((flags1 & 0x01) != 0) {
			readBend();
		}
		if ((flags1 & 0x10) != 0) {
			skip(this.format >= 5 ? 5 : 4);
		}
		if ((flags2 & 0x04) != 0) {
			skip(1);
		}
		if ((flags2 & 0x08) != 0) {
			skip(1);
		}
		if ((flags2 & 0x10) != 0) {
			int type = readUnsignedByte();
			// For this type byte, GP5 skips 3 more bytes for type 2 and 1 for type 3; GP4 skips
			// none.
			if (this.format >= 5 && type == 2) {
				skip(3);
			} else if (this.format >= 5 && type == 3) {
				skip(1);
			}
		}
		if ((flags2 & 0x20) != 0) {
			skip(2);
		}
	}
}
