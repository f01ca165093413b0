/*
 * Loads small test songs of every supported tab version and the app's bundled songs through
 * TGSongLoader and compares what comes back. describe flattens a beat into one text line, and
 * assertBeats compares a measure against a list of those lines. The full load is checked for
 * titles, tempos, tracks, beats, repeats, strokes and note kinds. The track-only and
 * information-only reads are checked to return a title and tracks without beats. Broken, non-tab
 * or wrongly named files must give null.
 */
package org.qualezo.tuxguitar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGTrack;

public class TGSongLoaderTest {
	private static final String SONGS = "src/test/resources/songs/";
	private static final String APP_SONGS = "src/main/assets/data/song/";

	private final TGSongLoader loader = new TGSongLoader();

	/** "start duration: string:fret:velocity[flags] ..." of a beat, notes gathered. */
	private static String describe(TGBeat beat) {
		beat.processNotes();
		StringBuilder text = new StringBuilder(beat.getStart() + " " + beat.getVoice(0).getDuration().getTime() + ":");
		for (int i = 0; i < beat.countNotes(); i++) {
			TGNote note = beat.getNote(i);
			text.append(" ").append(note.getString()).append(":").append(note.getValue()).append(":").append(note.getVelocity());
			// Flags follow the velocity in the order D (dead), G (ghost), T (tied), so "0:95D" is
			// fret 0, velocity 95, dead.
			text.append(note.getEffect().isDeadNote() ? "D" : "").append(note.getEffect().isGhostNote() ? "G" : "").append(note.isTiedNote() ? "T" : "");
		}
		return text.toString();
	}

	private static void assertBeats(TGMeasure measure, String... beats) {
		assertEquals(beats.length, measure.countBeats());
		for (int i = 0; i < beats.length; i++) {
			assertEquals(beats[i], describe(measure.getBeat(i)));
		}
	}

	/**
	 * Every tiny file holds the same first measure: four quarter beats of 960 ticks each, starting
	 * at 960, 1920, 2880 and 3840.
	 */
	@Test
	public void loadsEachVersionWithItsTitleTempoTracksAndBeats() {
		// Columns: file, title, first tempo, track count, and the velocity of the second beat's
		// note, which is 95 in the GP1 file and 79 in the others.
		String[][] files = {
				{"tiny.gp1", "Tiny GP1", "90", "8", "95"},
				{"tiny.gp2", "Tiny GP2", "100", "8", "79"},
				{"tiny.gp3", "Tiny GP3", "90", "1", "79"},
				{"tiny.gp4", "Tiny GP4", "100", "1", "79"},
				{"tiny.gp5", "Tiny GP5", "110", "1", "79"},
				{"tiny_v510.gp5", "Tiny GP5.10", "110", "1", "79"}};
		for (String[] file : files) {
			TGSong song = loader.LoadSongFromFile(SONGS + file[0]);
			assertEquals(file[1], song.getName());
			assertEquals(Integer.parseInt(file[2]), song.getMeasureHeader(0).getTempo().getValue());
			assertEquals(Integer.parseInt(file[3]), song.countTracks());
			TGMeasure measure = song.getTrack(0).getMeasure(0);
			assertEquals(960, measure.getBeat(0).getStart());
			assertBeats(measure, "960 960: 1:0:95", "1920 960: 1:3:" + file[4],
					"2880 960: 1:0:95 2:1:95 3:0:95", "3840 960:");
			// The fourth beat has no notes, which is what makes it a rest.
			assertTrue(measure.getBeat(3).isRestBeat());
		}
	}

	/**
	 * GP1 and GP2 also carry a repeat, a 3/4 second measure and a dead note.
	 */
	@Test
	public void readsTheSecondMeasureOfTheOldFormats() {
		TGSong gp1 = loader.LoadSongFromFile(SONGS + "tiny.gp1");
		TGSong gp2 = loader.LoadSongFromFile(SONGS + "tiny.gp2");
		for (TGSong song : new TGSong[] {gp1, gp2}) {
			TGMeasure second = song.getTrack(0).getMeasure(1);
			assertTrue(song.getTrack(0).getMeasure(0).isRepeatOpen());
			assertEquals(1, second.getRepeatClose());
			assertEquals(3, song.getMeasureHeader(1).getNumerator());
			// The second measure starts at 960 + 4 × 960 = 4800, right after the first measure's
			// four beats.
			assertEquals(4800, song.getMeasureHeader(1).getStart());
			// The second track is there but holds no beats in its first measure.
			assertEquals(0, song.getTrack(1).getMeasure(0).countBeats());
			assertTrue(second.getBeat(0).hasDeadNote());
		}
		// One beat of 2880 ticks (3 × 960) fills the 3/4 measure; the two files differ only in the
		// dead note's velocity, 95 against 63.
		assertBeats(gp1.getTrack(0).getMeasure(1), "4800 2880: 5:0:95D 6:0:95");
		assertBeats(gp2.getTrack(0).getMeasure(1), "4800 2880: 5:0:63D 6:0:95");
	}

	@Test
	public void readsStrokesRepeatsTempoChangesAndNoteKindsOfTheAppSongs() {
		TGSong ode = loader.LoadSongFromFile(APP_SONGS + "ode_to_joy.gp5");
		TGTrack rhythm = ode.getTrack(1);
		// Three tracks, the third of them percussion, leave two non-percussion tracks, which is
		// enough for getMoreTrack.
		assertTrue(ode.getMoreTrack());
		assertTrue(ode.getTrack(2).isPercussionTrack());
		// -1 and 1 are TGStroke.STROKE_DOWN and STROKE_UP.
		assertEquals(-1, rhythm.getMeasure(0).getBeat(0).getStroke().getDirection());
		assertEquals(1, rhythm.getMeasure(0).getBeat(1).getStroke().getDirection());
		assertEquals(2, ode.getTrack(0).getMeasure(7).getRepeatClose());
		assertTrue(ode.getTrack(0).getMeasure(4).isRepeatOpen());
		assertEquals(100, ode.getTrack(0).getMeasure(3).getTempo().getValue());
		assertEquals(110, ode.getTrack(0).getMeasure(4).getTempo().getValue());
		assertEquals(110, ode.getTrack(0).getMeasure(7).getTempo().getValue());
		// 60000 / 110 = 545.45, and the long division drops the fraction to 545.
		assertEquals(545, ode.getTrack(0).getMeasure(7).getTempo().getInMillis());
		// Beat starts add up from 12480: +1440 → 13920, +480 → 14400, +960 → 15360; the durations
		// sum to 3840, four quarters.
		assertBeats(ode.getTrack(0).getMeasure(3), "12480 1440: 1:0:95", "13920 480: 2:3:63",
				"14400 960: 2:3:95", "15360 960: 2:3:95T");
		TGBeat tied = ode.getTrack(0).getMeasure(3).getBeat(3);
		assertTrue(tied.isTiedBeat());
		assertFalse(ode.getTrack(0).getMeasure(3).getBeat(2).isTiedBeat());
		// After processNotes the tied beat still counts exactly one note, the tied one.
		tied.processNotes();
		assertEquals(1, tied.countNotes());
		assertEquals("21120 960: 1:1:63G", describe(ode.getTrack(0).getMeasure(5).getBeat(1)));
		assertEquals("11520 960: 4:0:95D 5:0:95D 6:0:95D", describe(rhythm.getMeasure(2).getBeat(1)));

		TGSong twinkle = loader.LoadSongFromFile(APP_SONGS + "twinkle.gp4");
		assertFalse(twinkle.getMoreTrack());
		assertEquals(-1, twinkle.getTrack(0).getMeasure(0).getBeat(0).getStroke().getDirection());
		assertEquals(1, twinkle.getTrack(0).getMeasure(2).getBeat(0).getStroke().getDirection());
		assertEquals(1, twinkle.getTrack(0).getMeasure(5).getRepeatClose());
		assertEquals(80, twinkle.getTrack(1).getMeasure(6).getTempo().getValue());

		TGSong frere = loader.LoadSongFromFile(APP_SONGS + "frere_jacques.gp3");
		assertEquals("Frere Jacques", frere.getName());
		assertTrue(frere.getMoreTrack());
	}

	/**
	 * LoadSongTrackFromFile returns the title and the tracks but no measures, so track 0 counts
	 * zero. LoadSongInforFromFile reads the title of every tiny file, the GP5.10 one included.
	 */
	@Test
	public void viewAndInformationReadsStopBeforeTheBeats() {
		TGSong view = loader.LoadSongTrackFromFile(APP_SONGS + "ode_to_joy.gp5");
		assertEquals("Ode to Joy", view.getName());
		assertEquals(3, view.countTracks());
		assertEquals(0, view.getTrack(0).countMeasures());
		// getMoreTrack needs only the track flags, so it gives the same answer without any beats.
		assertTrue(view.getMoreTrack());
		String[] titles = {"Tiny GP1", "Tiny GP2", "Tiny GP3", "Tiny GP4", "Tiny GP5"};
		for (int v = 1; v <= 5; v++) {
			assertEquals(titles[v - 1], loader.LoadSongInforFromFile(SONGS + "tiny.gp" + v).getName());
		}
		assertEquals("Tiny GP5.10", loader.LoadSongInforFromFile(SONGS + "tiny_v510.gp5").getName());
	}

	@Test
	public void otherBrokenOrWrongVersionFilesGiveNoSong() throws Exception {
		assertNull(loader.LoadSongFromFile(SONGS + "notes.txt"));
		assertNull(loader.LoadSongInforFromFile(SONGS + "notes.txt"));
		assertNull(loader.LoadSongFromFile(SONGS + "broken.gp5"));
		assertNull(loader.LoadSongTrackFromFile(SONGS + "broken.gp5"));
		// A GP4 file copied under a .gp5 name: the full load gives null, while the information
		// read still returns its title, so only the full load is expected to reject it.
		File gp4AsGp5 = File.createTempFile("tiny", ".gp5");
		gp4AsGp5.deleteOnExit();
		Files.copy(new File(SONGS + "tiny.gp4").toPath(), gp4AsGp5.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertNull(loader.LoadSongFromFile(gp4AsGp5.getPath()));
		assertEquals("Tiny GP4", loader.LoadSongInforFromFile(gp4AsGp5.getPath()).getName());
	}
}
