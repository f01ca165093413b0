/*
 * Holds a song's title and file name, both empty until assigned.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public class SongInforView {
	public String mTitle = "";
	public String mFile = "";
}
