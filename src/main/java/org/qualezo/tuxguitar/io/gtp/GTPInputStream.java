package org.qualezo.tuxguitar.io.gtp;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGDuration;
import org.qualezo.tuxguitar.song.models.TGMeasureHeader;
import org.qualezo.tuxguitar.song.models.TGSong;

/**
 * The little-endian primitives and strings of the Guitar Pro formats. Every read past the end of
 * the data throws EOFException, so a truncated file never gives a half-read song.
 */
public abstract class GTPInputStream {
	protected GTPSettings settings;
	protected TGFactory factory;
	protected InputStream stream;
	protected String version;

	public GTPInputStream(GTPSettings settings) {
		this.settings = settings;
	}

	public void init(TGFactory factory, InputStream stream) {
		this.factory = factory;
		this.stream = new BufferedInputStream(stream);
	}

	/**
	 * Reads the version block and checks it against the given strings.
	 */
	protected void readVersion(String[] supported) throws GTPFormatException, IOException {
		this.version = readFixedString(30);
		if (!Arrays.asList(supported).contains(this.version)) {
			throw new GTPFormatException("Unsupported Version: " + this.version);
		}
	}

	protected void close() {
		try {
			this.stream.close();
		} catch (IOException e) {
			// nothing more to read from it
		}
	}

	protected int readUnsignedByte() throws IOException {
		int value = this.stream.read();
		if (value < 0) {
			throw new EOFException("Unexpected end of file");
		}
		return value;
	}

	protected byte readByte() throws IOException {
		return (byte) readUnsignedByte();
	}

	protected short readShort() throws IOException {
		return (short) (readUnsignedByte() | (readUnsignedByte() << 8));
	}

	protected int readInt() throws IOException {
		return readUnsignedByte() | (readUnsignedByte() << 8) | (readUnsignedByte() << 16) | (readUnsignedByte() << 24);
	}

	protected byte[] readBytes(int count) throws IOException {
		byte[] bytes = new byte[Math.max(count, 0)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = readByte();
		}
		return bytes;
	}

	protected void skip(int count) throws IOException {
		readBytes(count);
	}

	protected String toString(byte[] bytes, int length) {
		return new String(bytes, 0, Math.max(0, Math.min(length, bytes.length)), StandardCharsets.ISO_8859_1);
	}

	/**
	 * A length byte, then always size bytes of which the first length are the text.
	 */
	protected String readFixedString(int size) throws IOException {
		int length = readUnsignedByte();
		return toString(readBytes(size), length);
	}

	/**
	 * An int giving the size of what follows, a length byte, then size - 1 bytes.
	 */
	protected String readIntByteString() throws IOException {
		int size = readInt();
		if (size <= 0) {
			return "";
		}
		int length = readUnsignedByte();
		return toString(readBytes(size - 1), length);
	}

	/**
	 * An int length, then the text.
	 */
	protected String readIntString() throws IOException {
		int length = readInt();
		return toString(readBytes(length), length);
	}

	/**
	 * A byte n = length + 1, a length byte, then n - 1 bytes.
	 */
	protected String readByteByteString() throws IOException {
		int size = readUnsignedByte();
		int length = readUnsignedByte();
		return toString(readBytes(size - 1), length);
	}

	/**
	 * Turns a duration code (-2 whole .. 4 sixty-fourth) into a note value 1 .. 64.
	 */
	protected void setDurationCode(TGDuration duration, int code) {
		duration.setValue(1 << Math.max(0, Math.min(6, code + 2)));
	}

	/**
	 * n notes in the time of 2 (n = 3), 4 (n = 5 to 7) or 8 (n = 9 to 13).
	 */
	protected void setTuplet(TGDuration duration, int enters) {
		if (enters == 3) {
			duration.setTuplet(3, 2);
		} else if (enters >= 5 && enters <= 7) {
			duration.setTuplet(enters, 4);
		} else if (enters >= 9 && enters <= 13) {
			duration.setTuplet(enters, 8);
		}
	}

	/**
	 * Each header starts where the one before it ends, the first at 960.
	 */
	protected void setHeaderStart(TGSong song, TGMeasureHeader header) {
		int count = song.countMeasureHeaders();
		if (count > 0) {
			TGMeasureHeader previous = song.getMeasureHeader(count - 1);
			header.setStart(previous.getStart() + previous.getLength());
		}
	}

	/**
	 * A tempo change applies to its measure and to every one after it.
	 */
	protected void setTempoFrom(TGSong song, int measureIndex, int tempo) {
		for (int i = measureIndex; i < song.countMeasureHeaders(); i++) {
			song.getMeasureHeader(i).getTempo().setValue(tempo);
		}
	}
}
