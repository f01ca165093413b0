/*
 * Plays beats, keys and samples through Common.PlaySound and checks which raw resources
 * Robolectric's ShadowSoundPool recorded. setUp launches the game so that Common.soundPool exists,
 * then clears the recorded playbacks so each test counts only its own. beat builds a TGBeat from
 * {string, fret} pairs, where a third element marks a dead note. played counts how often a
 * resource was played.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The samples the game plays for notes, beats, strokes, dead notes and keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private ShadowSoundPool pool;

	@Before
	public void setUp() throws Exception {
		GameStart.launch();
		pool = shadowOf(Common.soundPool);
		pool.clearPlayed();
	}

	/** A beat of quarters (or the given value) with notes as {string, fret}. */
	private static TGBeat beat(int stroke, int value, int[]... notes) {
		TGFactory factory = new TGFactory();
		TGBeat beat = factory.newBeat();
		beat.getVoice(0).setEmpty(false);
		beat.getVoice(0).getDuration().setValue(value);
		beat.getStroke().setDirection(stroke);
		for (int[] n : notes) {
			TGNote note = factory.newNote();
			note.setString(n[0]);
			note.setValue(n[1]);
			// Any third element, whatever its value, makes the note dead.
			note.getEffect().setDeadNote(n.length > 2);
			beat.getVoice(0).addNote(note);
		}
		beat.processNotes();
		return beat;
	}

	private int played(int res) {
		return pool.getResourcePlaybacks(res).size();
	}

	@Test
	public void beatsPlayOneNoteAChordAtOnceAndStrokesInTurn() {
		// PlaySound returns the beat's length in ticks, 960 for a quarter, and plays a single note
		// at once.
		assertEquals(960, Common.PlaySound(beat(0, 4, new int[] {1, 0})));
		assertEquals(1, played(R.raw.sound0e1));

		// With no stroke direction, both notes of the chord play immediately.
		Common.PlaySound(beat(0, 4, new int[] {1, 3}, new int[] {6, 5}));
		assertEquals(1, played(R.raw.sound3e1));
		assertEquals(1, played(R.raw.sound5e6));

		// Stroke -1 plays strings in rising number order, one every 40 ms for a quarter note, so
		// each idle step reveals the next sample.
		Common.PlaySound(beat(-1, 4, new int[] {2, 1}, new int[] {3, 2}, new int[] {4, 3}));
		GameStart.idle(0);
		assertEquals(1, played(R.raw.sound1b2));
		assertEquals(0, played(R.raw.sound2g3));
		GameStart.idle(40);
		assertEquals(1, played(R.raw.sound2g3));
		assertEquals(0, played(R.raw.sound3d4));
		GameStart.idle(40);
		assertEquals(1, played(R.raw.sound3d4));

		// Stroke 1 runs from the highest string number down; string 5 sounds first.
		Common.PlaySound(beat(1, 2, new int[] {2, 4}, new int[] {5, 4}));
		GameStart.idle(0);
		assertEquals(1, played(R.raw.sound4a5));
		assertEquals(0, played(R.raw.sound4b2));
		GameStart.idle(40);
		assertEquals(0, played(R.raw.sound4b2)); // a half note strums 80 ms apart
		GameStart.idle(40);
		assertEquals(1, played(R.raw.sound4b2));
	}

	@Test
	public void deadNotesPlayTheirStringsDeadSampleAndRestsNothing() {
		// String 6 plays deadnote1 and string 1 plays deadnote6, so the dead sample number runs
		// opposite to the string; the other note in the beat plays its normal sample.
		Common.PlaySound(beat(0, 4, new int[] {6, 0, 1}));
		assertEquals(1, played(R.raw.deadnote1));
		Common.PlaySound(beat(0, 4, new int[] {1, 0, 1}, new int[] {2, 0}));
		assertEquals(1, played(R.raw.deadnote6));
		assertEquals(1, played(R.raw.sound0b2));
		// A beat with no notes still returns its 960 ticks and plays nothing.
		assertEquals(960, Common.PlaySound(beat(0, 4)));
		assertFalse(pool.wasResourcePlayed(R.raw.sound0e6));
	}

	@Test
	public void keysMapToStringsAndFretsAndBack() {
		// "z" plays string 6 open and "}" plays string 1 at fret 17.
		Common.PlaySound("z");
		assertTrue(pool.wasResourcePlayed(R.raw.sound0e6));
		Common.PlaySound("}");
		assertTrue(pool.wasResourcePlayed(R.raw.sound17e1));
		assertEquals('z', Common.GetCharOfNote(6, 0));
		// Fret 40 on string 1 maps to the same key '}', and string 7 maps to a space.
		assertEquals('}', Common.GetCharOfNote(1, 40));
		assertEquals(' ', Common.GetCharOfNote(7, 0));
		// Turning fret 2 of each string into a key and playing it gives sound2e1 only for string
		// 1, so each key leads back to its own string.
		for (int string = 1; string <= 6; string++) {
			pool.clearPlayed();
			Common.PlaySound(String.valueOf(Common.GetCharOfNote(string, 2)));
			assertEquals(string == 1 ? 1 : 0, played(R.raw.sound2e1));
		}
		// A MusicNote plays the resource it was given.
		new MusicNote("a", R.raw.cheer).PlayNotes();
		assertTrue(pool.wasResourcePlayed(R.raw.cheer));
	}
}
