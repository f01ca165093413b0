/*
 * Reads a Guitar Pro song, either from the app assets or from a file path, and turns one of its
 * tracks into a flat, ordered list of beats that can be played one index at a time. setFileName
 * must run first, because the file extension picks which reader class parses the song.
 * loadSongInforView parses the song and passes it to ProcessTGSong, which picks the tracks and
 * calls loadTGTrackSong to fill arrTGBeatAdvance, with repeat sections written out in full. Each
 * list entry pairs a beat with the drum beat that starts at the same tick, and PlayTGBeat plays
 * entries through Common. loadSongInforViewOnlyView reads only the title and the track flag and
 * builds no list.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.qualezo.tuxguitar.io.base.TGFileFormatException;
import org.qualezo.tuxguitar.io.gtp.GP1InputStream;
import org.qualezo.tuxguitar.io.gtp.GP2InputStream;
import org.qualezo.tuxguitar.io.gtp.GP3InputStream;
import org.qualezo.tuxguitar.io.gtp.GP4InputStream;
import org.qualezo.tuxguitar.io.gtp.GP5InputStream;
import org.qualezo.tuxguitar.io.gtp.GTPSettings;
import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGMeasure;
import org.qualezo.tuxguitar.song.models.TGSong;
import org.qualezo.tuxguitar.song.models.TGTrack;

public class SongInfor {
    public int      mID         = 0;
    public String   mTitle      = "";
    public String   mFile       = "";
    /**
     * Picks the source in both load methods: false opens mFile as an asset through
     * Common.curActivity, and true opens it as a plain file path with FileInputStream.
     */
    public Boolean  isSongOnline= false;
    public Boolean  hasDrum     = false;
    public Boolean isTwoGuitar  = false;

    /**
     * Stays GP3 until setFileName runs, so a song whose name was set directly in mFile is read
     * with the GP3 reader.
     */
    private GuitarTabVersion gtVersion = GuitarTabVersion.GP3;

    public void setFileName(String _fname)
    {
        // Takes the last four characters, such as ".GP5" from "song.gp5", and upper-cases them; a
        // name shorter than four characters throws StringIndexOutOfBoundsException.
        String _ext = _fname.substring(_fname.length() - 4).toUpperCase();
        gtVersion   = GuitarTabVersion.fromString(_ext);
        mFile       = _fname;
    }

    /**
     * Stays null until loadSongInforView or ProcessTGSong runs; the index-based accessors below
     * need it set first.
     */
    public ArrayList<TGBeatAdvan> arrTGBeatAdvance;
    /**
     * Pairs a playable beat with the percussion beat at the same start; tgbeatdrumkit is null when
     * there is no drum track or no drum beat starts at that tick.
     */
    class TGBeatAdvan{
        TGBeat tgbeat;
        TGBeat tgbeatdrumkit;

        TGBeatAdvan(TGBeat _tgbeat,TGBeat _tgdrumbeat){
            tgbeat          = _tgbeat;
            tgbeatdrumkit   = _tgdrumbeat;
        }
    }

    public long getTempoCurrentInMillis(int index)
    {
        // Gives the tempo of the measure that holds the beat, so beats from one measure share a
        // value; index must be from 0 to size minus 1.
        return arrTGBeatAdvance.get(index).tgbeat.getMeasure().getTempo().getInMillis();
    }
    public int  getNumberNotesOfSong()
    {
        // Counts list entries, not notes, so a measure inside a repeat is counted once for each
        // pass and rests after the first note are counted too.
        return arrTGBeatAdvance.size();
    }

    public int getTempoCurrentValue(int index)
    {
        return arrTGBeatAdvance.get(index).tgbeat.getMeasure().getTempo().getValue();
    }



    /**
     * An index at or past the end plays nothing and returns 0, but a negative index throws; the
     * drum beat is started before the main beat, and the return value is what Common.PlaySound
     * gives.
     */
    public long PlayTGBeat(int index) {
        long _rettime = 0;
        if (index < arrTGBeatAdvance.size()) {
            if(arrTGBeatAdvance.get(index).tgbeatdrumkit!=null)
            {
                Common.PlaySoundDrumkit(arrTGBeatAdvance.get(index).tgbeatdrumkit);
            }
            _rettime = Common.PlaySound(arrTGBeatAdvance.get(index).tgbeat);
        }
        return _rettime;
    }

    /**
     * Set by ProcessTGSong and not cleared between songs; tgDrumkitTrack is read by getDrumkitBeat
     * while the list is being built.
     */
    private TGTrack tgGuitarTrack;
    private TGTrack tgDrumkitTrack;

    /**
     * Looks in the drum measure with the same index as the guitar measure and needs an exact
     * start-tick match, so a drum hit between guitar beats is never paired; the drum track must
     * have at least indexmeasure plus one measures.
     */
    private TGBeat getDrumkitBeat(long _start,int indexmeasure)
    {
        TGBeat beat = null;
        if (tgDrumkitTrack != null) {

                TGMeasure tgmeasuredrum = tgDrumkitTrack.getMeasure(indexmeasure);
                for (int y = 0; y < tgmeasuredrum.countBeats(); y++) {
                    if (tgmeasuredrum.getBeat(y).getStart() == _start) {
                        tgmeasuredrum.getBeat(y).processNotes();
                        beat = tgmeasuredrum.getBeat(y);
                        break;
                    }

            }
        }
        return beat;
    }

    private void loadTGTrackSong(TGTrack tgtrack)
    {
        int i = 0;
        // Index of the latest repeat-open measure, or -1 when none is open; a repeat close is
        // ignored while it is -1.
        int indexopen = -1;
        // -2 means the current repeat section has not started counting yet
        int repeatremain = -2;
        while (i < tgtrack.countMeasures()) {
            TGMeasure tgmeasure = tgtrack.getMeasure(i);
            if (tgmeasure.isRepeatOpen()) {
                indexopen = i;
            }

            for (int m = 0; m < tgmeasure.countBeats() ; m++) {
                TGBeat tgbeat   = tgmeasure.getBeat(m);
                tgbeat.processNotes();

                // skip leading rests and empty beats
                if(arrTGBeatAdvance.size()!=0 || !tgbeat.isRestBeat() && tgbeat.countNotes()!=0) {
                    TGBeat tgdrumbeat = getDrumkitBeat(tgbeat.getStart(),i);
                    TGBeatAdvan  objbeatadv = new TGBeatAdvan(tgbeat,tgdrumbeat);
                    arrTGBeatAdvance.add(objbeatadv);
                }
            }

            // jump back to the repeat start until the repeat count is used up
            if (tgmeasure.getRepeatClose() > 0 && indexopen >= 0) {
                if (repeatremain == -2) {
                    repeatremain = tgmeasure.getRepeatClose() - 1;
                }
                if (repeatremain >= 0) {
                    repeatremain--;
                    // The continue skips the i++ so the open measure is read again, and because it
                    // is a repeat open, indexopen stays set for the next pass.
                    i = indexopen;
                    continue;
                }
                i++;
                repeatremain = -2;
                indexopen = -1;
            } else {
                i++;
            }
        }
    }

    /**
     * Clears both flags, then sets only mTitle and isTwoGuitar; hasDrum stays false and
     * arrTGBeatAdvance is left untouched.
     */
    public void loadSongInforViewOnlyView()
    {
        hasDrum     = false;
        isTwoGuitar = false;

        try {
            TGSong objtgSong = null;
            // Every case follows the same steps: build the reader for the version, open the asset
            // or the file, and parse; GP3 to GP5 call readSongView here while GP1 and GP2 call
            // readSong.
            switch (gtVersion) {
                case GP1:{
                    GP1InputStream objgpx1 = new GP1InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx1.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx1.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx1.readSong();
                }
                break;
                case GP2:{
                    GP2InputStream objgpx2 = new GP2InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx2.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx2.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx2.readSong();
                }
                break;
                case GP3: {
                    GP3InputStream objgpx3 = new GP3InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx3.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx3.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx3.readSongView();
                }
                break;
                case GP4:
                {  GP4InputStream objgpx4 = new GP4InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx4.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx4.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx4.readSongView();
                }
                break;
                case GP5:
                {
                    GP5InputStream objgpx5 = new GP5InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx5.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx5.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx5.readSongView();}
                break;
            }

            if( objtgSong != null)
            {
                // String.format with %s turns a null name into the text "null", so a missing name
                // is not caught by the empty check below.
                mTitle = String.format("%s", objtgSong.getName()).trim();
                if(mTitle.length() == 0)
                {
                    Common.Log("Name Song Empty",mFile);
                }

                Common.Log("Load Song:",mFile);
                isTwoGuitar = objtgSong.getMoreTrack();
            }
        }catch (TGFileFormatException  e) {
            Common.Log("Read Song Fail",mFile);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reading steps as loadSongInforViewOnlyView, but every version uses readSong, and the
     * parsed song goes on to ProcessTGSong to build the playable list.
     */
    public void loadSongInforView()
    {
        Log.d("abcd:", "abcd: loadSongInforView()");
        // The flags are cleared first, so a failed read leaves both false. When no song is read,
        // an earlier list is kept, or an empty one is made so size queries return 0.
        hasDrum     = false;
        isTwoGuitar = false;
        if(arrTGBeatAdvance == null) {
            arrTGBeatAdvance = new ArrayList<TGBeatAdvan>();
        }

        try {
            TGSong objtgSong = null;
            switch (gtVersion) {
                case GP1:{
                    GP1InputStream objgpx1 = new GP1InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx1.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx1.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx1.readSong();
                    Log.d("abcd:", "abcd: loadSongInforView GP1");
                }
                break;
                case GP2:{
                    GP2InputStream objgpx2 = new GP2InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx2.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx2.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx2.readSong();
                    Log.d("abcd:", "abcd: loadSongInforView GP2");
                }
                break;
                case GP3: {
                    GP3InputStream objgpx3 = new GP3InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx3.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx3.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx3.readSong();
                    Log.d("abcd:", "abcd: loadSongInforView GP3");
                }
                break;
                case GP4:
                {  GP4InputStream objgpx4 = new GP4InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx4.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx4.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx4.readSong();
                    Log.d("abcd:", "abcd: loadSongInforView GP4");
                }
                break;
                case GP5:
                {
                    GP5InputStream objgpx5 = new GP5InputStream(new GTPSettings());
                    if (!isSongOnline) {
                        objgpx5.init(new TGFactory(), Common.curActivity.getAssets().open(mFile));
                    }
                    else
                    {
                        objgpx5.init(new TGFactory(), new FileInputStream(mFile));
                    }
                    objtgSong = objgpx5.readSong();
                    Log.d("abcd:", "abcd: loadSongInforView GP5");
                }
                break;
            }

            if( objtgSong != null)
            {
                mTitle = String.format("%s", objtgSong.getName()).trim();
                if(mTitle.length() == 0)
                {
                    Common.Log("Name Song Empty",mFile);
                }

                Common.Log("Load Song:",mFile);
                // May be turned on again by ProcessTGSong below when it counts a second
                // non-percussion track, but that method never turns it off.
                isTwoGuitar = objtgSong.getMoreTrack();

                Log.d("abcd:", "abcd: loadSongInforView()" + objtgSong.getName());
                ProcessTGSong(objtgSong);
            }
        }catch (TGFileFormatException  e) {
            Common.Log("Read Song Fail",mFile);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Steps run in this order: count tracks for the flags, pick the tracks, then build the list,
     * because loadTGTrackSong needs tgDrumkitTrack already set to pair drum beats.
     */
    public void ProcessTGSong(TGSong objtgSong)
    {
        Log.d("abcd:", "abcd: ProcessTGSong(TGSong objtgSong)" + objtgSong.countTracks());
        // A new list on each call, so beats from an earlier song are dropped rather than appended
        // to.
        arrTGBeatAdvance = new ArrayList<TGBeatAdvan>();
        int _numofGuitar = 0;
        for (int i = 0; i < objtgSong.countTracks() ; i++) {
            TGTrack tgtrack = objtgSong.getTrack(i);
            if(!tgtrack.isPercussionTrack())
            {
                _numofGuitar++;
                if(_numofGuitar == 2)
                {
                    isTwoGuitar = true;
                }
            }
        }
        for (int i = 0; i < objtgSong.countTracks() ; i++) {
            TGTrack tgtrack = objtgSong.getTrack(i);
            if(tgtrack.isPercussionTrack())
            {
                hasDrum = true;
            break;
            }
        }

        if (arrTGBeatAdvance == null) {
            arrTGBeatAdvance = new ArrayList<TGBeatAdvan>();
        }
        // The first non-percussion track in track order becomes the played track; any later guitar
        // tracks are not used.
        for (int i = 0; i < objtgSong.countTracks(); i++) {
            TGTrack tgtrack = objtgSong.getTrack(i);
            if (!tgtrack.isPercussionTrack()) {
                tgGuitarTrack = tgtrack;
                Log.d("abcd:", "abcd: neu la guitar");
                break;
            }
        }
        for (int i = 0; i < objtgSong.countTracks(); i++) {
            TGTrack tgtrack = objtgSong.getTrack(i);
            if (tgtrack.isPercussionTrack()) {
                tgDrumkitTrack = tgtrack;
                Log.d("abcd:", "abcd: ko phai la guitar");
                break;
            }
        }
        // The guitar track is preferred; with only percussion tracks the drum track is loaded, and
        // getDrumkitBeat then pairs each of its beats with itself.
        if (tgGuitarTrack != null) {
            loadTGTrackSong(tgGuitarTrack);
        } else if (tgDrumkitTrack != null) {
            loadTGTrackSong(tgDrumkitTrack);
        }


    }

}
