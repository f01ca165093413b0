/*
 * Reads only the version and title of a Guitar Pro file of any version that the GP1 to GP5 readers
 * accept, then closes the stream. The version list the string matched decides how the title is
 * stored.
 */
package org.qualezo.tuxguitar.io.gtp;

import java.io.IOException;
import java.util.Arrays;

import org.qualezo.tuxguitar.song.models.TGSong;

/**
 * Reads only the title of a file of any version GP1 to GP5, told apart by its version string.
 */
public class GPXInforStream extends GTPInputStream {
	private static final String[] GP12 = {"FICHIER GUITARE PRO v1", "FICHIER GUITARE PRO v1.01", "FICHIER GUITARE PRO v1.02", "FICHIER GUITARE PRO v1.03", "FICHIER GUITARE PRO v1.04", "FICHIER GUITAR PRO v2.20", "FICHIER GUITAR PRO v2.21"};
	private static final String[] GP345 = {"FICHIER GUITAR PRO v3.00", "FICHIER GUITAR PRO v4.00", "FICHIER GUITAR PRO v4.06", "FICHIER GUITAR PRO L4.06", "FICHIER GUITAR PRO v5.00", "FICHIER GUITAR PRO v5.10"};

	public GPXInforStream(GTPSettings settings) {
		super(settings);
	}

	public TGSong readSong() throws GTPFormatException, IOException {
		try {
			// The two lists are joined so readVersion accepts any of them.
			String[] all = new String[GP12.length + GP345.length];
			System.arraycopy(GP12, 0, all, 0, GP12.length);
			System.arraycopy(GP345, 0, all, GP12.length, GP345.length);
			readVersion(all);
			TGSong song = this.factory.newSong();
			boolean old = Arrays.asList(GP12).contains(this.version);
			// GP1 and GP2 titles use the byte-length layout, GP3 to GP5 the int-prefixed one.
			song.setName(old ? readByteByteString() : readIntByteString());
			return song;
		} finally {
			close();
		}
	}
}
