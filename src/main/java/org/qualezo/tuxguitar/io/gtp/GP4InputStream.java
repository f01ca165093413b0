package org.qualezo.tuxguitar.io.gtp;

/**
 * Reads .gp4 files with the reader of GP3InputStream.
 */
public class GP4InputStream extends GP3InputStream {
	private static final String[] VERSIONS = {"FICHIER GUITAR PRO v4.00", "FICHIER GUITAR PRO v4.06", "FICHIER GUITAR PRO L4.06"};

	public GP4InputStream(GTPSettings settings) {
		super(settings);
		this.format = 4;
	}

	@Override
	protected String[] getVersions() {
		return VERSIONS;
	}
}
