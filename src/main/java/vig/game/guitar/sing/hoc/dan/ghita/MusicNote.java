/*
 * Pairs a note label with a sample that is loaded into the shared Common.soundPool at construction
 * and played by PlayNotes.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public class MusicNote {
	
	public String mNotes = "";
	int _soundid;
	int _sounddataload;
	
	public MusicNote(String _note, int soundid) {
		mNotes = _note;
		_soundid = soundid;
		_sounddataload =  Common.soundPool.load(Common.curActivity, soundid, 1);
	}
	
	public void PlayNotes() {
		Common.Log("mNotes", mNotes);
		Common.soundPool.play( _sounddataload, 1, 1, 1, 0, 1f );
	}
}
