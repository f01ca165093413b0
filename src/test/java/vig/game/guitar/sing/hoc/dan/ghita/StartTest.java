/*
 * Launches the game screen and prints the song title, the note count, each board row's cells and
 * the gold to standard output. It then checks that the song is one of the three bundled titles,
 * that the timing bar's maximum equals the note count, that the board has Common.mMaxRow rows and
 * that the gold reads 2000.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app and prints what the game screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensTheGameScreenWithASong() throws Exception {
		GameShowActivity game = GameStart.launch().get();
		SongInforPlaying song = Common.mSongInforPlaying;
		ViewGroup board = game.findViewById(R.id.rlGameMain);
		String gold = ((TextView) game.findViewById(R.id.tvYourGold)).getText().toString();

		System.out.println("Song: " + song.mTitle);
		System.out.println("Notes: " + song.getNumberNotesOfSong());
		// Each board child is a GuitarFrameBeat whose cells GameStart.cells returns.
		for (int i = 0; i < board.getChildCount(); i++) {
			System.out.println("Row " + i + ": " + Arrays.toString(GameStart.cells((GuitarFrameBeat) board.getChildAt(i))));
		}
		System.out.println("Gold: " + gold);

		assertTrue(Arrays.asList("Ode to Joy", "Twinkle Twinkle Little Star", "Frere Jacques").contains(song.mTitle));
		// The timing bar counts notes, so its maximum is the song's note count.
		assertEquals(song.getNumberNotesOfSong(), ((ProgressBar) game.findViewById(R.id.prgTiming)).getMax());
		assertEquals(Common.mMaxRow, board.getChildCount());
		assertEquals("2000", gold);
	}
}
