/*
 * Loads the bundled songs through SongInforPlaying and SongInfor and checks the flattened
 * arrTGBeatAdvance list. Each entry holds one beat in play order, with repeated sections unrolled
 * and the drum beat and second-guitar beat paired to the first guitar's beat; tempo and timing are
 * read per index. The failure tests show that a file that is not a song leaves the list null or
 * empty, and that GetRandomSong gives up when no listed song loads. The last test builds a song
 * straight from TGFactory models and calls ProcessTGSong to check how rests and the jump back of a
 * repeat are timed.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGMeasureHeader;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.qualezo.tuxguitar.song.models.TGTrack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The songs as the game loads them from its assets: beats flattened in play order, repeats
 * unrolled, the drum and the second guitar paired.
 */
@RunWith(RobolectricTestRunner.class)
public class SongLoadingTest {

	@Before
	public void setUp() {
		// Gives the loaders an activity; song files are then named by asset path.
		Common.curActivity = Robolectric.buildActivity(Activity.class).create().get();
	}

	/**
	 * Sets the asset path, then loads and flattens the whole song.
	 */
	private static SongInforPlaying playing(String file) {
		SongInforPlaying song = new SongInforPlaying();
		song.setFileName("data/song/" + file);
		song.LoadFileTGSong();
		return song;
	}

	@Test
	public void playingSongPairsDrumsAndSecondGuitarAndUnrollsTheRepeat() {
		SongInforPlaying ode = playing("ode_to_joy.gp5");
		assertEquals("Ode to Joy", ode.mTitle);
		assertTrue(ode.hasDrum);
		assertTrue(ode.isTwoGuitar);
		// measures 1-4 (16 beats), then measures 5-8 (15 beats) three times
		assertEquals(16 + 3 * 15, ode.getNumberNotesOfSong());
		// Entries 16, 31 and 46 each begin a pass of the repeated measures and hold the very same
		// beat objects.
		assertSame(ode.arrTGBeatAdvance.get(16).tgbeatguitar1, ode.arrTGBeatAdvance.get(31).tgbeatguitar1);
		assertSame(ode.arrTGBeatAdvance.get(16).tgbeatguitar1, ode.arrTGBeatAdvance.get(46).tgbeatguitar1);
		// Tempo is looked up per entry: 100 up to index 15 and 110 from the repeated section,
		// while getTempoSongValue gives the song's opening 100.
		assertEquals(100, ode.getTempoCurrentValue(15));
		assertEquals(110, ode.getTempoCurrentValue(16));
		assertEquals(100, ode.getTempoSongValue());

		SongInforPlaying.TGBeatAdvan first = ode.arrTGBeatAdvance.get(0);
		// The first beat starts at tick 960 and its drum beat carries note 42.
		assertEquals(960, first.tgbeatdrumkit.getStart());
		assertEquals(42, first.tgbeatdrumkit.getNote(0).getValue());
		// the rhythm guitar has 3 beats against 4: the first beat carries its whole measure
		assertEquals(3, first.tgmeasureguitar2.countBeats());
		// With unequal beat counts no second-guitar beat is paired; the measure is reached through
		// tgmeasureguitar2 instead.
		assertNull(first.tgbeatguitar2);
		assertNull(ode.arrTGBeatAdvance.get(1).tgbeatguitar2);
		SongInforPlaying.TGBeatAdvan eighth = ode.arrTGBeatAdvance.get(13);
		assertEquals(13920, eighth.tgbeatguitar1.getStart());
		// An entry with no drum beat at its position gets null.
		assertNull(eighth.tgbeatdrumkit);
		// equal beat counts pair by index
		assertEquals(17280, ode.arrTGBeatAdvance.get(17).tgbeatguitar2.getStart());
		assertEquals(20160, ode.arrTGBeatAdvance.get(20).tgbeatguitar1.getStart());
		assertNull(ode.arrTGBeatAdvance.get(21).tgbeatguitar2);
		// At 100 bpm a quarter of 960 ticks lasts 600 ms.
		assertEquals(600 * 960 / 960, ode.getTimeOfBeat(0));
		// The song spans ticks 960 to 29760: 28800 × 600 / 960 = 18000 ms.
		assertEquals((29760 - 960) * 600 / 960, ode.getTimeOfSong());
	}

	@Test
	public void oneGuitarSongDropsRestsAndTiedBeats() {
		SongInforPlaying twinkle = playing("twinkle.gp4");
		assertFalse(twinkle.isTwoGuitar);
		assertTrue(twinkle.hasDrum);
		// With one guitar, rests and tied beats are left out, so every entry has a sounding
		// first-guitar beat.
		for (SongInforPlaying.TGBeatAdvan beat : twinkle.arrTGBeatAdvance) {
			assertFalse(beat.tgbeatguitar1.isRestBeat());
			assertFalse(beat.tgbeatguitar1.isTiedBeat());
		}
		assertEquals(80, twinkle.getTempoCurrentValue(twinkle.getNumberNotesOfSong() - 1));
	}

	@Test
	public void songInforFlattensTheFirstGuitarWithItsDrums() {
		SongInfor ode = new SongInfor();
		ode.setFileName("data/song/ode_to_joy.gp5");
		// SongInfor builds the same list for display, with the same count, drum pairing and
		// tempos; 600 ms is a quarter at 100 bpm.
		ode.loadSongInforView();
		assertEquals("Ode to Joy", ode.mTitle);
		assertTrue(ode.hasDrum);
		assertTrue(ode.isTwoGuitar);
		assertEquals(16 + 3 * 15, ode.getNumberNotesOfSong());
		assertEquals(960, ode.arrTGBeatAdvance.get(0).tgbeatdrumkit.getStart());
		assertNull(ode.arrTGBeatAdvance.get(13).tgbeatdrumkit);
		assertEquals(110, ode.getTempoCurrentValue(16));
		assertEquals(600, ode.getTempoCurrentInMillis(0));

		SongInfor frere = new SongInfor();
		frere.setFileName("data/song/frere_jacques.gp3");
		// The view-only loader still fills the title and track flags: Frere has two guitars and no
		// drum track.
		frere.loadSongInforViewOnlyView();
		assertEquals("Frere Jacques", frere.mTitle);
		assertTrue(frere.isTwoGuitar);
		assertFalse(frere.hasDrum);
	}

	@Test
	public void aFileThatIsNotASongLoadsNothing() {
		SongInforPlaying missing = new SongInforPlaying();
		missing.setFileName("fonts/faceit.ttf");
		// A font is not parsed as a song, so the list stays null and loadSongInforView then leaves
		// the existing title alone.
		missing.LoadFileTGSong();
		assertNull(missing.arrTGBeatAdvance);
		missing.mTitle = "kept";
		missing.loadSongInforView();
		assertEquals("kept", missing.mTitle);

		SongInfor gone = new SongInfor();
		gone.setFileName("data/song/gone.gp5");
		// A missing asset gives a count of 0, and PlayTGBeat(0) returns 0.
		gone.loadSongInforView();
		assertEquals(0, gone.getNumberNotesOfSong());
		assertEquals(0, gone.PlayTGBeat(0));
	}

	@Test
	public void aListWhereNoSongLoadsGivesNoRandomSong() throws Exception {
		Common.arrSongInfor = new ArrayList<SongInfor>();
		for (String file : new String[] {"data/song/gone.gp5", "fonts/faceit.ttf"}) {
			SongInfor song = new SongInfor();
			song.setFileName(file);
			Common.arrSongInfor.add(song);
		}
		Common.arrIDSong = new ArrayList<Integer>();
		Common.arrIDSong.add(1);
		// Runs the draw on a daemon thread behind a bounded get, so a draw that never returns
		// fails the test and does not hold the JVM open.
		FutureTask<Boolean> draw = new FutureTask<Boolean>(Common::GetRandomSong);
		Thread drawing = new Thread(draw);
		drawing.setDaemon(true);
		drawing.start();
		assertFalse(draw.get(30, TimeUnit.SECONDS)); // gives up, where it could loop forever
		// The one id in arrIDSong has been removed.
		assertTrue(Common.arrIDSong.isEmpty());
	}

	@Test
	public void aRestBeforeTheJumpBackOfARepeatLastsItsOwnLength() {
		TGFactory factory = new TGFactory();
		SongInforPlaying song = new SongInforPlaying();
		song.objtgSong = factory.newSong();
		TGMeasureHeader repeated = factory.newHeader(); // 4/4 at 120 bpm, from tick 960
		repeated.setRepeatOpen(true);
		repeated.setRepeatClose(1);
		TGMeasureHeader last = factory.newHeader();
		last.setStart(4800);
		for (int guitar = 0; guitar < 2; guitar++) { // two guitars keep the note-less beats
			TGTrack track = factory.newTrack();
			TGMeasure measure = factory.newMeasure(repeated);
			measure.addBeat(beat(factory, 960, 4, true));
			measure.addBeat(beat(factory, 1920, 2, false)); // a half rest
			track.addMeasure(measure);
			measure = factory.newMeasure(last);
			measure.addBeat(beat(factory, 4800, 1, true));
			track.addMeasure(measure);
			song.objtgSong.addTrack(track);
		}
		song.objtgSong.addMeasureHeader(repeated);
		// Flattens objtgSong directly, with no file to load.
		song.ProcessTGSong();
		// Two beats played twice across the repeat, plus the last measure's note, give 5 entries.
		assertEquals(5, song.getNumberNotesOfSong());
		// Entry 2 opens the second pass at tick 960 again.
		assertEquals(960, song.arrTGBeatAdvance.get(2).tgbeatguitar1.getStart());
		// At 120 bpm a quarter is 500 ms. Entry 1, the half rest before the jump back, lasts its
		// own 1000 ms. Entry 3 runs to the next note instead: (4800 − 1920) × 500 / 960 = 1500.
		assertEquals(1000, song.getTimeOfBeat(1));
		assertEquals(1500, song.getTimeOfBeat(3)); // to the next measure's note
	}

	/**
	 * Builds a voice-0 beat at the given tick and duration value; without withNote it is a rest,
	 * yet the voice is still marked non-empty.
	 */
	private static TGBeat beat(TGFactory factory, long start, int duration, boolean withNote) {
		TGBeat beat = factory.newBeat();
		beat.setStart(start);
		beat.getVoice(0).getDuration().setValue(duration);
		beat.getVoice(0).setEmpty(false);
		if (withNote) {
			TGNote note = factory.newNote();
			note.setString(1);
			beat.getVoice(0).addNote(note);
		}
		return beat;
	}
}
