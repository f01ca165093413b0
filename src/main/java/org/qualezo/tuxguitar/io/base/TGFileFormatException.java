package org.qualezo.tuxguitar.io.base;

/**
 * A file that is not of the expected format.
 */
public class TGFileFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public TGFileFormatException(String message) {
		super(message);
	}
}
