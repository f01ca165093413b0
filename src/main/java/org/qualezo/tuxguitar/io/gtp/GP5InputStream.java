package org.qualezo.tuxguitar.io.gtp;

/**
 * Reads .gp5 files (versions 5.00 and 5.10) with the reader of GP3InputStream.
 */
public class GP5InputStream extends GP3InputStream {
	private static final String[] VERSIONS = {"FICHIER GUITAR PRO v5.00", "FICHIER GUITAR PRO v5.10"};

	public GP5InputStream(GTPSettings settings) {
		super(settings);
		this.format = 5;
	}

	@Override
	protected String[] getVersions() {
		return VERSIONS;
	}
}
