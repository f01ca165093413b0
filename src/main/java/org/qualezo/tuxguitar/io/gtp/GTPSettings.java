package org.qualezo.tuxguitar.io.gtp;

/**
 * Reader settings; the readers need none of their own yet.
 */
public class GTPSettings {
}
