package org.qualezo.tuxguitar.io.gtp;

/**
 * Reads GP2 files with the reader of GP1InputStream.
 */
public class GP2InputStream extends GP1InputStream {
	private static final String[] VERSIONS = {"FICHIER GUITAR PRO v2.20", "FICHIER GUITAR PRO v2.21"};

	public GP2InputStream(GTPSettings settings) {
		super(settings);
		this.gp2 = true;
	}

	@Override
	protected String[] getVersions() {
		return VERSIONS;
	}
}
