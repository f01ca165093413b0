/*
 * Loads a Guitar Pro song from the app's assets or from a file path, then flattens it into an
 * ordered list of playback steps. Each step pairs a beat of the first guitar track with the
 * matching beat or measure of a second guitar track and with a drum beat that starts at the same
 * time. Call setFileName first and set isSongOnline, then call LoadFileTGSong. It parses the file
 * with the reader chosen by the extension and calls ProcessTGSong, which picks the tracks and
 * builds arrTGBeatAdvance. The timing getters then read that list and convert tick counts to
 * milliseconds using the first measure's tempo.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.qualezo.tuxguitar.io.base.TGFileFormatException;
import org.qualezo.tuxguitar.io.gtp.GP1InputStream;
import org.qualezo.tuxguitar.io.gtp.GP2InputStream;
import org.qualezo.tuxguitar.io.gtp.GP3InputStream;
import org.qualezo.tuxguitar.io.gtp.GP4InputStream;
import org.qualezo.tuxguitar.io.gtp.GP5InputStream;
import org.qualezo.tuxguitar.io.gtp.GPXInforStream;
import org.qualezo.tuxguitar.io.gtp.GTPFormatException;
import org.qualezo.tuxguitar.io.gtp.GTPSettings;
import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGTrack;

public class SongInforPlaying {
	public String mTitle = "";
	public String mFile = "";
	public Boolean isSongOnline = false;
	public Boolean hasDrum = false;
	public Boolean isTwoGuitar = false;
	/**
	 * Stays GP3 until setFileName picks a version from the file extension.
	 */
	private GuitarTabVersion gtVersion = GuitarTabVersion.GP3;
	public ArrayList<TGBeatAdvan> arrTGBeatAdvance;
	public TGSong objtgSong;

	public void setFileName(String _fname)
	{
		// The last four characters, uppercased, choose the reader: "song.gp4" gives ".GP4". A name
		// shorter than four characters throws StringIndexOutOfBoundsException.
		String _ext = _fname.substring(_fname.length()-4).toUpperCase();
		gtVersion = GuitarTabVersion.fromString(_ext);		
		mFile = _fname;
	}
	public void loadSongInforView()
	{
		// Reads the song only to fill mTitle; it builds no beat list and leaves objtgSong
		// untouched.
		GPXInforStream objgpx =  new GPXInforStream(new  GTPSettings());

		// Offline songs are bundled assets opened through Common.curActivity, which
		// SplashActivity2 sets; online songs are plain file-system paths.
		if(!isSongOnline)
		{
			try {
				objgpx.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		{
			try {
				objgpx.init(new TGFactory(), new FileInputStream(mFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		 
		try {
			TGSong objtgSongtmp = objgpx.readSong();
			if(objtgSongtmp!=null)
			{
				// String.format with "%s" turns a null name into the text "null" instead of
				// throwing.
				mTitle = String.format("%s", objtgSongtmp.getName()).trim();
			}
		} catch (GTPFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {				
			e.printStackTrace();
		}
		
	}
	public int getNumberNotesOfSong()
	{
		return arrTGBeatAdvance.size();		
	}	
	public long getTempoCurrentInMillis(int index)
	{

		// Uses the tempo of the measure holding this step's guitar 1 beat, so it can differ from
		// getTempoSongValue when the tempo changes mid-song.
		return arrTGBeatAdvance.get(index).tgbeatguitar1.getMeasure().getTempo().getInMillis();
	}	
	public int getTempoSongValue()
	{
		return objtgSong.getMeasureHeader(0).getTempo().getValue();
	}		
	public long getTimeDurationOfNote(int index)
	{
		// The result is in ticks, not milliseconds: the first note's duration, or 960 when the
		// beat has no notes.
		long _ret = 960;
        if(arrTGBeatAdvance.get(index).tgbeatguitar1.countNotes()>0)
        {
			_ret = arrTGBeatAdvance.get(index).tgbeatguitar1.getNote(0).getVoice().getDuration().getTime();	
        }
		return _ret;
	}	
	public int getTempoCurrentValue(int index)
	{

		return arrTGBeatAdvance.get(index).tgbeatguitar1.getMeasure().getTempo().getValue();
	}	
	public long getTimeOfSong()
	{
		// This spans from the first stored beat's start to the last one's start, so the last
		// beat's own length is left out. For example, starts 960 and 4800 with a tempo of 500 ms
		// give 3840 × 500 / 960 = 2000 ms.
		long _timesong = (arrTGBeatAdvance.get(arrTGBeatAdvance.size() - 1).tgbeatguitar1.getStart()
				- arrTGBeatAdvance.get(0).tgbeatguitar1.getStart());
		return (_timesong * objtgSong.getMeasureHeader(0).getTempo().getInMillis()) / 960;
	}	
	public long getTimeOfBeat(int index)
	{
		long _timesong = 0;
		// An index outside the list yields 0 ms.
		if(index>=0 && index < arrTGBeatAdvance.size())
		{
	        if(arrTGBeatAdvance.get(index).tgbeatguitar1.countNotes()>0)
	        {
	        	_timesong = arrTGBeatAdvance.get(index).tgbeatguitar1.getNote(0).getVoice().getDuration().getTime();
	        	
	        }else
	        {
	        	// A beat without notes lasts until the next beat starts, or its own length when
	        	// the next step jumps back to a repeat start. The last beat, when it has no notes,
	        	// gives 0.
	        	if(index+1 < arrTGBeatAdvance.size())
	        	{
	        		_timesong = arrTGBeatAdvance.get(index+1).tgbeatguitar1.getStart()
	        		- arrTGBeatAdvance.get(index).tgbeatguitar1.getStart();
	        		if(_timesong < 0)
	        			_timesong = arrTGBeatAdvance.get(index).tgbeatguitar1.getVoice(0).getDuration().getTime();
	        	}
	        }		
	        

		}
		// Ticks become milliseconds at the first measure's tempo: a 480-tick note at 500 ms gives
		// 480 × 500 / 960 = 250.
		return (_timesong * objtgSong.getMeasureHeader(0).getTempo().getInMillis()) / 960;
	}
	private TGTrack tgGuitarTrack1, tgGuitarTrack2, tgDrumkitTrack;	

	/**
	 * Returns the drum beat in the same measure index whose start equals _start exactly, after
	 * processing its notes. It returns null when there is no drum track or no exact match.
	 */
	private TGBeat getDrumkitBeat(long _start, int indexmeasure) {
		TGBeat beat = null;
		if (tgDrumkitTrack != null) {
			TGMeasure tgmeasuredrum = tgDrumkitTrack.getMeasure(indexmeasure);
			for (int i = 0; i < tgmeasuredrum.countBeats(); i++) {
				if (tgmeasuredrum.getBeat(i).getStart() == _start) {
					tgmeasuredrum.getBeat(i).processNotes();
					return tgmeasuredrum.getBeat(i);
				}
			}
		}
		return beat;
	}
	private void loadTGTrackSong() {
		//load TGBeat to ArrayList
		int indexopen =-1;
		// -2 means no repeat pass is in progress; values of 0 or more count the jumps back still
		// to make.
		int repeatremain = -2;
		for (int j = 0; j < tgGuitarTrack1.countMeasures(); j++) {
			TGMeasure tgmeasure = tgGuitarTrack1.getMeasure(j);
			if(tgmeasure.isRepeatOpen())
			{
				indexopen =j; 
			}

			TGMeasure tgmeasure2 = null;
			if (tgGuitarTrack2 != null) {
				tgmeasure2 = tgGuitarTrack2.getMeasure(j);
				for (int k = 0; k < tgmeasure2.countBeats(); k++) {
					if (tgmeasure2.getBeat(k) != null) {
						tgmeasure2.getBeat(k).processNotes();
					}
				}
			}
			for (int k = 0; k < tgmeasure.countBeats(); k++) {
				TGBeat tgbeat1 = tgmeasure.getBeat(k);
				if (tgbeat1 != null) {
					tgbeat1.processNotes();
				} else {
					tgbeat1 = new TGFactory().newBeat();
				}
				// Skips rest, note-less and tied beats unless two guitar tracks exist. Even then
				// it skips them in the last measure, and in measure 0 when track 2 is null. A null
				// beat becomes an empty factory beat, so it falls under the same rule.
				if (!((j != tgGuitarTrack1.countMeasures() - 1 && (j != 0 || tgGuitarTrack2 != null)) && isTwoGuitar)  && 
						(arrTGBeatAdvance.size() == 0 && (tgbeat1.isRestBeat() || tgbeat1.countNotes() == 0)
								|| tgbeat1.isRestBeat() || tgbeat1.countNotes() == 0 || tgbeat1.isTiedBeat())) {
					continue;
				}
				TGBeat tgdrumbeat = getDrumkitBeat(tgbeat1.getStart(), j);
				TGBeatAdvan objbeatadv;

				// When the beat counts differ, index pairing does not line up. Beat 0 then carries
				// track 2's whole measure, and no beat of the measure gets a paired beat.
				if (k == 0 && tgmeasure2 != null && tgmeasure2.countBeats() != tgmeasure.countBeats()) {

					objbeatadv = new TGBeatAdvan(tgbeat1, null, tgmeasure2,
							tgdrumbeat);
				} else {
					TGBeat tgbeat2 = null;
					if (tgGuitarTrack2 != null && tgmeasure2.countBeats() == tgmeasure.countBeats()) {
						tgbeat2 = tgGuitarTrack2.getMeasure(j).getBeat(k);
						if (tgbeat2 != null) {
							tgbeat2.processNotes();
						}
					}
					objbeatadv = new TGBeatAdvan(tgbeat1, tgbeat2, null,
							tgdrumbeat);
				}
				arrTGBeatAdvance.add(objbeatadv);
			}
			// With a close count of N the repeated section is loaded N+1 times. For N = 2, the
			// first arrival sets 1 and jumps, the next arrival goes to 0 and jumps, then -1 and
			// jumps again. The arrival at -1 resets both markers and moves on.
			if(tgmeasure.getRepeatClose()>0 && indexopen>=0)//Load Beat facing repeat open and close
			{
				if(repeatremain == -2)
				{//GAN LAI REPEAT REMAIN IF FIRST LOAD
					repeatremain = tgmeasure.getRepeatClose()-1;
				}

				if(repeatremain>=0)
				{

					repeatremain--;				
					// the loop increment brings j back to the repeat-open measure
					j=indexopen-1;	
				}
				else{
					repeatremain = -2;
					indexopen = -1;					
				}
			}
		}

	}
	public void LoadFileTGSong() {
		// Every field is reset first, so an unknown version or a failed read leaves objtgSong and
		// the list null.
		hasDrum = false;
		isTwoGuitar = false;
		arrTGBeatAdvance = null;
		tgDrumkitTrack = null;
		tgGuitarTrack1 = null;
		tgGuitarTrack2 = null;
		objtgSong = null;

		try {

			switch(gtVersion)
			{
			case GP1:
			{

				GP1InputStream objgpx1 =  new GP1InputStream(new  GTPSettings());
				if(!isSongOnline)
				{
					objgpx1.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
				}else
				{
					objgpx1.init(new TGFactory(), new FileInputStream(mFile));
				}
				objtgSong = objgpx1.readSong();
				break;
			}
			case GP2:
			{

				GP2InputStream objgpx2 =  new GP2InputStream(new  GTPSettings());
				if(!isSongOnline)
				{
					objgpx2.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
				}else
				{
					objgpx2.init(new TGFactory(), new FileInputStream(mFile));
				}
				objtgSong = objgpx2.readSong();
				break;
			}
			case GP3:
			{

				GP3InputStream objgpx3 =  new GP3InputStream(new  GTPSettings());
				if(!isSongOnline)
				{
					objgpx3.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
				}else
				{
					objgpx3.init(new TGFactory(), new FileInputStream(mFile));
				}
				objtgSong = objgpx3.readSong();
				break;
			}		
			case GP4:
			{

				GP4InputStream objgpx4 =  new GP4InputStream(new  GTPSettings());
				if(!isSongOnline)
				{
					objgpx4.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
				}else
				{
					objgpx4.init(new TGFactory(), new FileInputStream(mFile));
				}
				objtgSong = objgpx4.readSong();
				break;
			}		
			case GP5:
			{

				GP5InputStream objgpx5 =  new GP5InputStream(new  GTPSettings());
				if(!isSongOnline)
				{
					objgpx5.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
				}else
				{
					objgpx5.init(new TGFactory(), new FileInputStream(mFile));
				}
				objtgSong = objgpx5.readSong();
				break;
			}	
			// Versions without a case here leave objtgSong null, so nothing is processed.
			default:
				break;
			}
			if(objtgSong!=null)
			{
				mTitle = String.format("%s", objtgSong.getName()).trim();
				if(mTitle.length() == 0)
				{
					Common.Log("Name Song Empty",mFile);	 
				}
				
				Common.Log("Load Song:", mFile);
				// The beat list exists only after a successful parse; getters called before this
				// work on a null list.
				ProcessTGSong();

			}

		}
		catch (TGFileFormatException  e) {
			// Read and format errors are printed and swallowed, and the fields stay in their reset
			// state.
			Common.Log("Read Song Fail",mFile);
			e.printStackTrace();
		} catch (IOException e) {				
			e.printStackTrace();
		}
		
	}
	/**
	 * The first non-percussion track becomes guitar 1 and the second becomes guitar 2; any further
	 * ones are ignored. The first percussion track becomes the drum track. objtgSong must already
	 * be set.
	 */
	public void ProcessTGSong()
	{
		arrTGBeatAdvance = new ArrayList<TGBeatAdvan>();
		int _numofGuitar = 0;
		TGTrack tgtrack;
		for (int i = 0; i < objtgSong.countTracks(); i++) {
			tgtrack = objtgSong.getTrack(i);
			if (!tgtrack.isPercussionTrack()) {
				if (++_numofGuitar == 1) {
					tgGuitarTrack1 = tgtrack;

				} else if (_numofGuitar == 2) {
					isTwoGuitar = true;
					tgGuitarTrack2 = tgtrack;
				}
			}
		}

		for (int i = 0; i < objtgSong.countTracks(); i++) {
			tgtrack = objtgSong.getTrack(i);
			if (tgtrack.isPercussionTrack()) {
				hasDrum = true;
				tgDrumkitTrack = tgtrack;
				break;
			}
		}
		loadTGTrackSong();
	}
	/**
	 * arrTGBeatAdvance, when a load filled it, is cleared before it is dropped.
	 */
	public void DestroyMem(){
		if(arrTGBeatAdvance != null)
			arrTGBeatAdvance.clear();
		arrTGBeatAdvance = null;
		tgDrumkitTrack = null;
		tgGuitarTrack1 = null;
		tgGuitarTrack2 = null;
		objtgSong = null;
	}
	/**
	 * One playback step. Exactly one of tgbeatguitar2 and tgmeasureguitar2 is set when the counts
	 * allow pairing, and both are null without a second guitar track. tgbeatdrumkit is null when
	 * no drum beat starts at the same time.
	 */
	class TGBeatAdvan {
		TGBeat tgbeatguitar1, tgbeatguitar2, tgbeatdrumkit;
		TGMeasure tgmeasureguitar2;

		TGBeatAdvan(TGBeat _tgbeat1, TGBeat _tgbeat2,
				TGMeasure _tgmeasure2, TGBeat _tgdrumbeat) {
			tgbeatguitar1 = _tgbeat1;
			tgbeatguitar2 = _tgbeat2;
			tgmeasureguitar2 = _tgmeasure2;
			tgbeatdrumkit = _tgdrumbeat;
		}
	}
}
