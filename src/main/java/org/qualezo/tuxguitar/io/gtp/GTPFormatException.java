package org.qualezo.tuxguitar.io.gtp;

import org.qualezo.tuxguitar.io.base.TGFileFormatException;

/**
 * A Guitar Pro file of another version, or with data that the readers do not know.
 */
public class GTPFormatException extends TGFileFormatException {
	private static final long serialVersionUID = 1L;

	public GTPFormatException(String message) {
		super(message);
	}
}
