/*
 * Global static state and helpers for a guitar tile game: screen and cell sizes, score and gold,
 * boxed game flags, saved options, a SoundPool of guitar, dead-note and drum samples, and the song
 * list with its random draw pool. LoadSharedPre must run before any preference helper, and
 * curActivity must be set before LoadMusicNotes. LoadMusicNotes builds the pool, loads every
 * sample, and then rebuilds arrSongInfor and the draw pool. GetRandomSong or SelectIndexSong then
 * set mIDOfSongPlaying, and LoadSongInforPlaying turns that entry into mSongInforPlaying. The
 * PlaySound overloads map a note's string and fret to a sample in soundPoolMap and schedule strums
 * and drum hits on one shared Handler.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.qualezo.tuxguitar.song.models.TGBeat;
import org.qualezo.tuxguitar.song.models.TGNote;
import org.w3c.dom.NodeList;

/**
 * Every member is static, so all screens read and write the same values, and those values live as
 * long as the process does.
 */
public class Common {
	public static final String AD_UNIT_ID_INTER = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Starts at 1, which equals ACTION_EXIT_GAME below.
	 */
	public static int WHAT_ACTION = 1;
	
	public static final int ACTION_EXIT_GAME = 1;
	public static final int ACTION_BUY_SONG = 2;

	public static final String GameFolderData = "PelriliaGame";
	/**
	 * The leading slash lets this be appended straight onto folderRootGame in LoadMusicNotes.
	 */
	public static final String GameFolderSongGPX = "/GuitarSingGPX";
	public static final int GameID = 3;
	public static final String MSG_YOUR_CUR_RANK_NAME = ", You are here";
	public static final String MSG_YOUR_CUR_RANK_NAME_ID = "-15987456321";
	public static final String ServerFolderAdv = "/Adv";
	public static final int TopHighScore = 7;
	
	public static Animation animBlink;
	public static Animation animAlpha;
	public static Animation animScale;
	public static Animation animBuzz;
	public static Animation animScaleText;
	public static Animation animTranslate;
	
	/* MESSAGE*/
	public static final int MSG_FIRST_SCREEN = 0;
	public static final int MSG_NEXT_SCREEN = 1;
	public static final int MSG_RESHOW_SCREEN = 2;
	public static final int MSG_CLOSE_SCREEN = 3;
	public static final int MSG_HIDE_KEYBOARD = 5;
	public static final int MSG_LOAD_HIGH_SCORE = 6;
	public static final int MSG_LOAD_ADVIEW= 7;
	public static final int MSG_HIDE_SUBMENU = 8;
	public static final int MSG_HIDE_MAINMENU_PLAY = 9;
	public static final int MSG_GAMEOVER_SCREEN_BACK = 10;
	public static final int MSG_GAMEOVER_SCREEN_BACK_WAITTING = 11;
	public static final int MSG_SHOW_GAMEMORE_MENU = 12;
	public static final int MSG_HIDE_GAMEMORE_MENU_RESHOW_MAIN = 13;
	public static final int MSG_LOAD_GAMEMORE_MENU = 14;
	public static final int MSG_LOAD_MORESONG_MENU = 15;
	public static final int MSG_PLAY_FIRST_SCREEN_SONG = 16;
	public static final int MSG_RESET_GAME = 17;
	public static final int MSG_END_SONG_SCREEN = 18;
	public static final int MSG_LIST_SONG_SCREEN = 19;
	public static final int MSG_HIDE_LIST_SONG_SCREEN = 20;
	/**
	 * The value 4 fills the gap between MSG_CLOSE_SCREEN and MSG_HIDE_KEYBOARD, so codes 0 to 20
	 * are all distinct; a new code needs an unused value.
	 */
	public static final int MSG_GAMEOVER_SCREEN = 4;

	public static final long FPS_DELAY_MIN = 90L;
	public static final long FPS_MS = 150L;
	public static final long FPS_SCALE_CELLSELECTED =  50L;
	public static final int FPS_SCALE_CELL_ERROR =  100;
	public static final long FPS_TRANSLATION_GAMEOVER =  350L;
	public static final long FPS_TRANSLATION_CELLFALL =  220L;
	public static final long FPS_TRANSLATION_CELLFALL_FREE =  250L;
	public static final long FPS_TRANSLATION_CELLFALL_FASTER =  190L;
	public static final long FPS_TRANSLATION_CELLFALL_GREEN_ZONE =  2*1000L;
	public static final long FPS_TRANSLATION_HIGHSCORE =  500L;
	public static final long FPS_TRANSLATION_CELLDOWN =  80L;
	public static final long FPS_TRANSLATION_CREATEMENU =  350L;

	/**
	 * Used as the Context for loading samples, listing assets, showing toasts and sharing, so it
	 * must be set before LoadMusicNotes or any song loader runs.
	 */
	public static Activity curActivity = null;
	public static int mWidthScreen = 0;
	public static int mHeightScreen = 0;

	public static int mWidthCell = 0;
	public static int mHeightCell = 0;
	public static int mRadiusCircle = 0;
	
	public static int mMaxRow = 4;
	/**
	 * getLineOfFirstNote uses this as the bound for its random column, giving 0 to 5 with the
	 * default of 6.
	 */
	public static int mMaxCol = 6;
	/**
	 * Sample rows, dead-note samples and the character table are all loaded for 6 strings, so
	 * changing this value alone breaks their indexing.
	 */
	public static int GUITAR_STRING_NUMBER = 6; //define string number of guitar


	public static int AddScore = 0;
	public static int CurScore = 0;
	public static int BestScore = 0;
	public static float BestSpeed = 0;
	public static float CurSpeed = 0.00F;
	/**
	 * Kept in step with the saved value only through CallYourGold.
	 */
	public static int CurGold = 0;

	/**
	 * These flags are boxed Booleans, and a condition reading one unboxes it, so assigning null to
	 * any of them makes the next check throw NullPointerException.
	 */
	public static Boolean isGameBusy = false; 
	public static Boolean isWinGame = false; 
	public static Boolean isDrawedBackGround = false;
	public static Boolean isShowGameOver = false;
	public static Boolean isShowListOfSong = false;
	public static Boolean isGameOver = false;
	public static Boolean isEndSong = false;
	public static Boolean isTimming = false;
	public static Boolean isGameSelected = false; 
	/**
	 * GetRandomSong reads this flag, plays the last entry of arrSongInfor and clears the flag.
	 */
	public static Boolean isHasNewSong = false; 
	public static Boolean isSongPlaying = false; 
	public static Boolean isOtherBeatPlaying = false;
	
	public static int progressBarStatus = 0;
	public static int idCataMenuSelected = -1;
	public static int idPreCataMenuSelected = -1;
	public static  Boolean isShowText = true;
	public static  Boolean isSoundTurnOn = true;
	public static String curPackageName = "";
	public  static Bitmap imgBackGround = null ;
	public  static GameType mGameType = GameType.CLASSIC_25;

	public static int CurIndexBeatPlaying = 0;
	
	public static int songolselectedindex = 0;
	public static SongOnlineInfor songolselected = null;
	/**
	 * Filled by CallLastTimeActiveShare, holding System.currentTimeMillis of the last save, or 0
	 * if none was ever saved.
	 */
	public static long timelastActiveShare = 0;
	public static String TextSearchCurrent = "";
	public static Boolean ShowValueOfString = true;
	public static Boolean EnableAutoPlay2Tile = true;
	public static Boolean isCoinPurchased = false;
	/**
	 * Both are null until LoadSharedPre runs, and editor is bound to this same preferences file.
	 */
	public static SharedPreferences pre;
	public static SharedPreferences.Editor editor;
	/**
	 * A zero argument reloads the saved gold, which defaults to 2000 on first run, and writes
	 * nothing. Any other value is added, so a negative value subtracts, and the new total is
	 * committed synchronously. Example: CurGold 2000 and a call with -150 saves 1850. Call with 0
	 * first: a nonzero call before any load adds to the in-memory value, which starts at 0, and
	 * overwrites the saved amount.
	 */
	public static void CallYourGold(int newgoldadd)
	{
		if(newgoldadd == 0)
		{
			CurGold = pre.getInt("YOUR_CUR_GOLD", 2000);
		}else
		{
			CurGold = CurGold + newgoldadd;
			editor.putInt("YOUR_CUR_GOLD", CurGold);
			editor.commit();
		}

	}
	
	/**
	 * True stamps the current time and commits it; false only reads it back, getting 0 if nothing
	 * was saved.
	 */
	public static void CallLastTimeActiveShare(Boolean isSave)
	{
		if(isSave)
		{
			timelastActiveShare = System.currentTimeMillis();
			editor.putLong("TIME_LAST_ACTIVE_SHARE", timelastActiveShare);
			editor.commit();
		}else
		{
			timelastActiveShare = pre.getLong("TIME_LAST_ACTIVE_SHARE", 0);
		}
	}
	
	/**
	 * This must run before any other preference helper, since they all dereference pre or editor.
	 */
	public static void LoadSharedPre(Activity act)
	{
		pre = act.getSharedPreferences("pelrilia.guitarsinging_data", Context.MODE_PRIVATE);
		editor = pre.edit();
		// These three keys and defaults must match the ones SaveSharedOptions writes; the defaults
		// apply only before the first save.
		ShowValueOfString = pre.getBoolean("SHOW_VALUE_OF_STRING", true);
		EnableAutoPlay2Tile = pre.getBoolean("ENABLE_AUTO_PLAY_2_TILE", true);
		isCoinPurchased = pre.getBoolean("IS_COIN_PURCHASED", false);
	}
	
	/**
	 * Writes the same three option keys that LoadSharedPre reads. It needs LoadSharedPre to have
	 * set editor, and it unboxes each flag, so a null flag throws.
	 */
	public static void SaveSharedOptions()
	{
		editor.putBoolean("SHOW_VALUE_OF_STRING", ShowValueOfString);
		editor.putBoolean("ENABLE_AUTO_PLAY_2_TILE", EnableAutoPlay2Tile);
		editor.putBoolean("IS_COIN_PURCHASED", isCoinPurchased);
		editor.commit();
	}
   
    /**
     * Both arguments go through toString, so a null argument throws. Example: Log("Song null",
     * path) writes "GameView: Song null: path" at debug level.
     */
    public static void Log(Object mtile, Object mstr) {
		Log.d("GameView", "GameView"+": "+mtile.toString()+": "+mstr.toString());
	}
	
	
    /**
     * Next ID to hand out; starting at 1 keeps 0 out of the generated range.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // compareAndSet succeeds only if no other thread has advanced the counter since get;
            // otherwise the loop rereads, so concurrent callers never receive the same value.
            // Example: a counter at 0x00FFFFFF returns 0x00FFFFFF and stores 1.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

	/**
	 * Returns null for a null input. Otherwise it takes a top-left square with the shorter side,
	 * paints a rounded rectangle as a mask, and draws the bitmap over it with SRC_IN so only
	 * pixels inside the mask remain. Under SRC_IN only the alpha of color matters. Example: a
	 * 200x120 input with pixels 20 gives a 120x120 result with corner radius 20.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, int pixels, int color)
	{
		Bitmap output = null;
		if(bitmap != null)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if(width > height)
			{
				width = height;
			}else
			{
				height = width;
			}
			output = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
		
			final float roundPx = pixels;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, width, height);
			final RectF rectF = new RectF(rect);
		
			paint.setAntiAlias(true);
			// Clears the new bitmap to fully transparent, so the areas outside the rounded
			// rectangle stay empty after the SRC_IN draw.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// The same rectangle is used as source and destination, so nothing is scaled and the
			// part of a non-square input beyond the square is dropped.
			canvas.drawBitmap(bitmap, rect, rect, paint);
	    }
		return output;
	}
	/**
	 * Scans the nodes in order and compares names case-insensitively. It returns the text content
	 * of the first match, including nested text, or an empty string when nothing matches.
	 */
	public static String getValueOfNode(String nodename, NodeList arrsource)
	{
		String strret = "";
		for(int inti=0;inti < arrsource.getLength();inti++)
		{
			if(arrsource.item(inti).getNodeName().equalsIgnoreCase(nodename))
			{
				strret = arrsource.item(inti).getTextContent();
				break;
			}
		}
		return strret;
	}

	public static boolean checkOnlineState(Context c){
	    ConnectivityManager CManager =
	            (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo NInfo = CManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo gives null when there is no default network, which returns false. A
	    // network that is still connecting also counts, so true does not mean data can already
	    // flow.
	    if (NInfo != null && NInfo.isConnectedOrConnecting()) {
	           return true;
	    }
	    return false;
	}
	/**
	 * Created in LoadMusicNotes; ReloadAllDataAndStart treats null here as a sign that the loaded
	 * data is gone.
	 */
	public static SoundPool soundPool = null;
    /**
     * Indexed by GUITAR_STRING_NUMBER minus the string number: string 6 reads index 0 (deadnote1)
     * and string 1 reads index 5.
     */
    public static int[] soundPoolDeadNoteMap = null; 
    /**
     * Raw map from a drum note value to a sample ID, with twelve keys filled in LoadMusicNotes;
     * readers parse each value back through toString.
     */
    public static HashMap soundPoolDrumkitMap = null;
    public static SoundManager sndTimeEnding = null;
    public static int sndCoinCounting = 0;
    public static int sndCheer = 0;
    public static int sndTimeEnd = 0;
    public static int sndError = 0;
    
	/**
	 * Plays a loaded sample once at full volume on both channels, at priority 1 and normal rate.
	 * It needs LoadMusicNotes to have created soundPool.
	 */
	public static void PlaySound(int _snd)
	{
		soundPool.play(_snd, 1, 1, 1, 0, 1);
	}

    /**
     * Returns 0 without sound for a tied note. Otherwise the volume is the velocity divided by
     * 127, so velocity 95 gives about 0.748. Dead notes use the string's muted sample, ghost notes
     * play at two thirds of that volume, and other notes use the fret sample. The returned stream
     * ID is also kept in StreamIDMax.
     */
    public static int PlaySound(TGNote tgnote)
    {
    	if (!tgnote.isTiedNote())
    	{
			float _vol = (float)tgnote.getVelocity()/127;
    		if(tgnote.getEffect().isDeadNote())
    		{
    			StreamIDMax = soundPool.play(soundPoolDeadNoteMap[GUITAR_STRING_NUMBER-tgnote.getString()], _vol, _vol, 1, 0, 1);
    			return StreamIDMax;
    		}else if (tgnote.getEffect().isGhostNote())
    		{
    			StreamIDMax = PlaySoundOneTied(tgnote.getString(), tgnote.getValue(), _vol*2/3);
    		}
    		else
    		{
	    		StreamIDMax = PlaySoundOne(tgnote.getString(), tgnote.getValue(), _vol);
    		}
    		return StreamIDMax;
    	}
		return 0;
    }
    /**
     * Same as the velocity overload, except that a nonzero _volmodify replaces the velocity
     * volume. Callers here pass 0.4, so every note plays at 0.4 and a ghost note at about 0.267;
     * only 0 falls back to velocity/127.
     */
    public static int PlaySound(TGNote tgnote, float _volmodify)
    {
    	if (!tgnote.isTiedNote())
    	{
			float _vol = _volmodify;
			if(_vol == 0)
			{
				_vol = (float)tgnote.getVelocity()/127;
			}
    		if(tgnote.getEffect().isDeadNote())
    		{
    			StreamIDMax = soundPool.play(soundPoolDeadNoteMap[GUITAR_STRING_NUMBER-tgnote.getString()], _vol, _vol, 1, 0, 1);
    			return StreamIDMax;
    		}else if (tgnote.getEffect().isGhostNote())
    		{
    			StreamIDMax = PlaySoundOneTied(tgnote.getString(), tgnote.getValue(), _vol*2/3);
    		}
    		else
    		{
	    		StreamIDMax = PlaySoundOne(tgnote.getString(), tgnote.getValue(), _vol);
    		}
    		return StreamIDMax;
    	}
		return 0;
    }
    /**
     * Each sliding flag is true while a strum in that direction still has notes queued; a new
     * strum in the same direction then starts 80 later instead of at once.
     */
    private static Boolean isNoteSlidingUp = false;
    private static Boolean isNoteSlidingDown = false;
    /**
     * Set by the chord dead-note timer in PlaySound(TGBeat) so that its first run pauses and its
     * second run resumes.
     */
    private static Boolean isPlayingDeadNote = false;
    /**
     * Base gap between notes of a strum; a beat longer than 960 uses twice this.
     */
    private static final int _fms_notecontinue = 40;
    /**
     * Shared by every running strum, so a later beat changes the gap of an earlier strum that has
     * notes left.
     */
    private static long _fms_notecontinue_new = 0;
    /**
     * Holds the stream ID returned by the latest single-note play.
     */
    private static int StreamIDMax = 0;
    /**
     * Six rows of 18 characters, one row per string and one column per fret. Row index is
     * GUITAR_STRING_NUMBER minus the string, as in soundPoolMap. PlaySound(String) searches the
     * rows in order and takes the first match, so rows must keep 18 characters each and their
     * order.
     */
    private static String[] soundPoolMapString = {"z%OEH?V82yldmB93uq",
													"x^PRJAB93uqf,SN04i",
													"c&!TKSN04iwg.MZ5oe",
													"v*@YLDMZ5oeh/<X6pr",
													"b(#UQF<X6prja>C71t",
													"n)$IWG>C71tks[]={}"};
    /**
     * Only the first note's value is looked up. An empty beat or a value with no sample does
     * nothing, and a found sample plays at full volume 60 later on _handlersound.
     */
    public static void PlaySoundDrumkit(TGBeat tgbeat)
    {
   	 	if(tgbeat.countNotes() > 0)
   	 	{
   	 		int _soundid = 0;
   	 		Object objval = soundPoolDrumkitMap.get(tgbeat.getNote(0).getValue());
   	 		if(objval != null)
				_soundid = Integer.parseInt(objval.toString());
			else return ;
			final int soundid = _soundid;
   	 		Runnable rplaysnddrumkit = new Runnable(){

				@Override
				public void run() {
					soundPool.play(soundid, 1, 1, 1, 0, 1);
				}
   	 			
   	 		};
   	 		_handlersound.postDelayed(rplaysnddrumkit, 60);
   	 	}
    }
    /**
     * Delegates to the song entry at mIDOfSongPlaying, which must be a valid index into
     * arrSongInfor.
     */
    public static void PlayCurrentSound(int _indexcurnote)
    {
    	arrSongInfor.get(mIDOfSongPlaying).PlayTGBeat(_indexcurnote);
    }
    /**
     * Created during class initialisation, so it binds to the looper of whichever thread first
     * touches Common, and every delayed sound runnable runs on that thread.
     */
    private static Handler _handlersound = new Handler();
    /**
     * Returns 0 for a null beat or a beat with no notes, and 960 for a rest beat or an unhandled
     * stroke direction. Otherwise every note plays at 0.4, and the result is the first note's
     * voice duration time. Direction 0 plays the chord at once, -1 plays from note 0 upward and 1
     * plays from the last note down.
     */
    public static long PlayBeatSound(TGBeat tgbeat)
    {
    	if(tgbeat == null)
			return 0;
    	
    	if (!tgbeat.isRestBeat())
    	{
    		if(tgbeat.countNotes() == 0)
    		{
    			return 0;
    		}else if(tgbeat.countNotes() == 1)
    		{
    			PlaySound(tgbeat.getNote(0), 0.4F);
    			return tgbeat.getNote(0).getVoice().getDuration().getTime();
    		}else if(tgbeat.getStroke().getDirection() == 0)
    		{
				for (int i = 0; i < tgbeat.countNotes(); i++) {
					PlaySound(tgbeat.getNote(i), 0.4F);
				}
				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    		}else
    		{
				_fms_notecontinue_new = 40;
				// Example: a 960 beat keeps a 40 gap, so three notes sound at 0, 40 and 80; a 1920
				// beat doubles the gap to 80.
				if(tgbeat.getVoice(0).getDuration().getTime() > 960)
				{
					_fms_notecontinue_new = 2*_fms_notecontinue;
				}
    			if(tgbeat.getStroke().getDirection() == -1)
    			{
        			Runnable rplaysnd1 = new Runnable(){
        				int _idnoteplayingdown = 0; // each strum keeps its own place in its chord
        				@Override
        				public void run() {
        					if( _idnoteplayingdown < tgbeat.countNotes())
        					{
        						PlaySound(tgbeat.getNote(_idnoteplayingdown), 0.4F);
        						_idnoteplayingdown++;
        						if(_idnoteplayingdown < tgbeat.countNotes())
        							_handlersound.postDelayed(this, _fms_notecontinue_new);
        						else
        							isNoteSlidingDown = false;
        					}
        				}
        			};
        			// A strum still running delays the new one by 80. The flag is set after
        			// posting either way and is cleared when any strum in this direction plays its
        			// last note, even if another is still queued.
        			if(!isNoteSlidingDown)
        				_handlersound.post(rplaysnd1);
        			else
        				_handlersound.postDelayed(rplaysnd1, 80);

        			isNoteSlidingDown = true;
        			
    				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    			}
    			else if(tgbeat.getStroke().getDirection() == 1)
    			{
    				// Upward strums play from the last note back to note 0.
        			Runnable rplaysnd1 = new Runnable(){
        				// Starts at the last note so the upward stroke runs back to note 0.
        				int _idnoteplayingup = tgbeat.countNotes()-1;
        				@Override
        				public void run() {
        					if( _idnoteplayingup < tgbeat.countNotes() && _idnoteplayingup>=0)
        					{
        						PlaySound(tgbeat.getNote(_idnoteplayingup), 0.4F);
        						_idnoteplayingup --;
        						
        						if(_idnoteplayingup >= 0)
        							_handlersound.postDelayed(this, _fms_notecontinue_new);
        						else
        							isNoteSlidingUp = false;
        					} 
        				}
        			};
        			// Same 80 delay rule as the downward strum, tracked with its own flag.
        			if(!isNoteSlidingUp)
        				_handlersound.post(rplaysnd1);
        			else
        				_handlersound.postDelayed(rplaysnd1, 80);
        			isNoteSlidingUp = true;
    				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    			}
    		}
    	}
    	return 960;
    }
    /**
     * Same branching as PlayBeatSound, but each note plays at its own velocity volume, and a null
     * beat throws instead of returning 0. A chord played all at once that holds a dead note also
     * gets a short pause of every stream.
     */
    public static long PlaySound(TGBeat tgbeat)
    {
    	if (!tgbeat.isRestBeat())
    	{
    		if(tgbeat.countNotes() == 0)
    		{
    			return 0;
    		}else if(tgbeat.countNotes() == 1)
    		{
    			PlaySound(tgbeat.getNote(0));
    			return tgbeat.getNote(0).getVoice().getDuration().getTime();
    		}else if(tgbeat.getStroke().getDirection() == 0)
    		{
				for (int i = 0; i < tgbeat.countNotes(); i++) {
					PlaySound(tgbeat.getNote(i));
				}
				// Timeline: at 80 the flag is still true, so it is cleared, every active stream is
				// paused and the runnable reposts; at 120 the flag is false, so the streams
				// resume. This gives a 40 gap in the chord.
				if(tgbeat.hasDeadNote())
				{
					isPlayingDeadNote = true;
        			Runnable rplaysnddeadnote = new Runnable(){
        				@Override
        				public void run() {
        		    		if(isPlayingDeadNote)
        		    		{
        		    			isPlayingDeadNote = false;
            					soundPool.autoPause();
        		    			_handlersound.postDelayed(this, 40);
        		    		}else
        		    		{
            					soundPool.autoResume();
        		    		}
        				}
        			};
        			_handlersound.postDelayed(rplaysnddeadnote, 80);
				}
				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    		}else
    		{
				_fms_notecontinue_new = 40;
				if(tgbeat.getVoice(0).getDuration().getTime() > 960)
				{
					_fms_notecontinue_new = 2*_fms_notecontinue;
				}
    			// Downward and upward strums share the sliding flags and _handlersound with
    			// PlayBeatSound, so strums from both methods affect each other's start delay.
    			if(tgbeat.getStroke().getDirection() == -1)
    			{
        			Runnable rplaysnd1 = new Runnable(){
        				int _idnoteplayingdown = 0; // each strum keeps its own place in its chord
        				@Override
        				public void run() {
        					if( _idnoteplayingdown < tgbeat.countNotes())
        					{
        						PlaySound(tgbeat.getNote(_idnoteplayingdown));
        						_idnoteplayingdown++;
        						if(_idnoteplayingdown < tgbeat.countNotes())
        							_handlersound.postDelayed(this, _fms_notecontinue_new);
        						else
        							isNoteSlidingDown = false;
        					}
        				}
        			};
        			if(!isNoteSlidingDown)
        				_handlersound.post(rplaysnd1);
        			else
        				_handlersound.postDelayed(rplaysnd1, 80);

        			isNoteSlidingDown = true;
    				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    			}
    			else if(tgbeat.getStroke().getDirection() == 1)
    			{
        			Runnable rplaysnd1 = new Runnable(){
        				int _idnoteplayingup = tgbeat.countNotes()-1;
        				@Override
        				public void run() {
        					if( _idnoteplayingup < tgbeat.countNotes() && _idnoteplayingup>=0)
        					{
        						PlaySound(tgbeat.getNote(_idnoteplayingup));
        						_idnoteplayingup --;
        						
        						if(_idnoteplayingup >= 0)
        							_handlersound.postDelayed(this, _fms_notecontinue_new);
        						else
        							isNoteSlidingUp = false;
        					} 
        				}
        			};
        			if(!isNoteSlidingUp)
        				_handlersound.post(rplaysnd1);
        			else
        				_handlersound.postDelayed(rplaysnd1, 80);
        			isNoteSlidingUp = true;
    				return tgbeat.getNote(0).getVoice().getDuration().getTime();
    			}
    		}
    	}
		return 960;
    }
    
    /**
     * String numbers above GUITAR_STRING_NUMBER are clamped to it and frets above 17 to 17, and
     * the row is GUITAR_STRING_NUMBER minus the string. Example: string 6 fret 3 reads
     * soundPoolMap[0][3], and string 7 behaves as string 6.
     */
    public static int PlaySoundOne(int _string, int _note, float _volumn)
    {
		if(_string > GUITAR_STRING_NUMBER)
			_string = GUITAR_STRING_NUMBER;
    	
		if(_note > 17)
			_note = 17;

    	return soundPool.play(soundPoolMap[GUITAR_STRING_NUMBER-_string][_note], _volumn, _volumn, 1, 0, 1);
    }
    /**
     * Same lookup and clamping as PlaySoundOne; ghost notes reach it with their volume already
     * reduced.
     */
    private static int PlaySoundOneTied(int _string, int _note, float _vol)
    {
		if(_string > GUITAR_STRING_NUMBER)
			_string = GUITAR_STRING_NUMBER;
    	
		if(_note > 17)
			_note = 17;

    	return soundPool.play(soundPoolMap[GUITAR_STRING_NUMBER-_string][_note], _vol, _vol, 1, 0, 1);
    }

	/**
	 * Reverses GetCharOfNote. The first row containing the text gives string GUITAR_STRING_NUMBER
	 * minus the row, and indexOf gives the fret, played at full volume. Text found in no row plays
	 * nothing; longer text uses the position where it starts.
	 */
	public static void PlaySound(String _cnote)
	{
	   	for (int i = 0; i < soundPoolMapString.length; i++) {
	   		if(soundPoolMapString[i].contains(_cnote))
	   		{
	   			PlaySoundOne(GUITAR_STRING_NUMBER-i, soundPoolMapString[i].indexOf(_cnote), 1);
	   			break;
	   		}
		}
	}
    
    /**
     * Sample IDs indexed [row][fret], with row 0 for string 6 and 18 fret columns; filled by
     * LoadMusicNotes.
     */
    private static int[][] soundPoolMap;
    /**
     * Unloads the 108 fret samples, the 6 dead-note samples and the 12 drum samples by key. It
     * needs LoadMusicNotes first, and the keys must match the ones put there. The pool and the
     * arrays themselves stay, so soundPool remains non-null.
     */
    public static void UnLoadMusicNotes()
    {
    	for (int i = 0; i < GUITAR_STRING_NUMBER; i++) {
    		for (int j = 0; j < 18; j++) {
    			soundPool.unload(soundPoolMap[i][j]); 
			}
		}
    	for (int i = 0; i < GUITAR_STRING_NUMBER; i++) {
			soundPool.unload(soundPoolDeadNoteMap[i]); 
    	}

    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(44).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(35).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(41).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(43).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(45).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(38).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(47).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(48).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(51).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(42).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(55).toString()));
    	soundPool.unload(Integer.parseInt(soundPoolDrumkitMap.get(52).toString()));

    }
    
    /**
     * Creates a pool that plays at most 24 streams at once on the music stream. SoundPool.load
     * works in the background, so a play issued before a sample is ready can stay silent. After
     * the samples, it replaces the song list and draw pool.
     */
    public static void LoadMusicNotes()
    {
    	soundPool = new SoundPool(24, AudioManager.STREAM_MUSIC, 100);    	
    	soundPoolMap = new int[GUITAR_STRING_NUMBER][18]; 
    	// Columns 0 to 12 load a separate file for each string and fret.
    	soundPoolMap[0][0] = soundPool.load(curActivity, R.raw.sound0e6, 1);
    	soundPoolMap[1][0] = soundPool.load(curActivity, R.raw.sound0a5, 1);
    	soundPoolMap[2][0] = soundPool.load(curActivity, R.raw.sound0d4, 1);
    	soundPoolMap[3][0] = soundPool.load(curActivity, R.raw.sound0g3, 1);
    	soundPoolMap[4][0] = soundPool.load(curActivity, R.raw.sound0b2, 1);
    	soundPoolMap[5][0] = soundPool.load(curActivity, R.raw.sound0e1, 1);
    	soundPoolMap[0][1] = soundPool.load(curActivity, R.raw.sound1e6, 1);
    	soundPoolMap[1][1] = soundPool.load(curActivity, R.raw.sound1a5, 1);
    	soundPoolMap[2][1] = soundPool.load(curActivity, R.raw.sound1d4, 1);
    	soundPoolMap[3][1] = soundPool.load(curActivity, R.raw.sound1g3, 1);
    	soundPoolMap[4][1] = soundPool.load(curActivity, R.raw.sound1b2, 1);
    	soundPoolMap[5][1] = soundPool.load(curActivity, R.raw.sound1e1, 1);
    	soundPoolMap[0][2] = soundPool.load(curActivity, R.raw.sound2e6, 1);
    	soundPoolMap[1][2] = soundPool.load(curActivity, R.raw.sound2a5, 1);
    	soundPoolMap[2][2] = soundPool.load(curActivity, R.raw.sound2d4, 1);
    	soundPoolMap[3][2] = soundPool.load(curActivity, R.raw.sound2g3, 1);
    	soundPoolMap[4][2] = soundPool.load(curActivity, R.raw.sound2b2, 1);
    	soundPoolMap[5][2] = soundPool.load(curActivity, R.raw.sound2e1, 1);
    	soundPoolMap[0][3] = soundPool.load(curActivity, R.raw.sound3e6, 1);
    	soundPoolMap[1][3] = soundPool.load(curActivity, R.raw.sound3a5, 1);
    	soundPoolMap[2][3] = soundPool.load(curActivity, R.raw.sound3d4, 1);
    	soundPoolMap[3][3] = soundPool.load(curActivity, R.raw.sound3g3, 1);
    	soundPoolMap[4][3] = soundPool.load(curActivity, R.raw.sound3b2, 1);
    	soundPoolMap[5][3] = soundPool.load(curActivity, R.raw.sound3e1, 1);
    	soundPoolMap[0][4] = soundPool.load(curActivity, R.raw.sound4e6, 1);
    	soundPoolMap[1][4] = soundPool.load(curActivity, R.raw.sound4a5, 1);
    	soundPoolMap[2][4] = soundPool.load(curActivity, R.raw.sound4d4, 1);
    	soundPoolMap[3][4] = soundPool.load(curActivity, R.raw.sound4g3, 1);
    	soundPoolMap[4][4] = soundPool.load(curActivity, R.raw.sound4b2, 1);
    	soundPoolMap[5][4] = soundPool.load(curActivity, R.raw.sound4e1, 1);
    	soundPoolMap[0][5] = soundPool.load(curActivity, R.raw.sound5e6, 1);
    	soundPoolMap[1][5] = soundPool.load(curActivity, R.raw.sound5a5, 1);
    	soundPoolMap[2][5] = soundPool.load(curActivity, R.raw.sound5d4, 1);
    	soundPoolMap[3][5] = soundPool.load(curActivity, R.raw.sound5g3, 1);
    	soundPoolMap[4][5] = soundPool.load(curActivity, R.raw.sound5b2, 1);
    	soundPoolMap[5][5] = soundPool.load(curActivity, R.raw.sound5e1, 1);
    	soundPoolMap[0][6] = soundPool.load(curActivity, R.raw.sound6e6, 1);
    	soundPoolMap[1][6] = soundPool.load(curActivity, R.raw.sound6a5, 1);
    	soundPoolMap[2][6] = soundPool.load(curActivity, R.raw.sound6d4, 1);
    	soundPoolMap[3][6] = soundPool.load(curActivity, R.raw.sound6g3, 1);
    	soundPoolMap[4][6] = soundPool.load(curActivity, R.raw.sound6b2, 1);
    	soundPoolMap[5][6] = soundPool.load(curActivity, R.raw.sound6e1, 1);
    	soundPoolMap[0][7] = soundPool.load(curActivity, R.raw.sound7e6, 1);
    	soundPoolMap[1][7] = soundPool.load(curActivity, R.raw.sound7a5, 1);
    	soundPoolMap[2][7] = soundPool.load(curActivity, R.raw.sound7d4, 1);
    	soundPoolMap[3][7] = soundPool.load(curActivity, R.raw.sound7g3, 1);
    	soundPoolMap[4][7] = soundPool.load(curActivity, R.raw.sound7b2, 1);
    	soundPoolMap[5][7] = soundPool.load(curActivity, R.raw.sound7e1, 1);
    	soundPoolMap[0][8] = soundPool.load(curActivity, R.raw.sound8e6, 1);
    	soundPoolMap[1][8] = soundPool.load(curActivity, R.raw.sound8a5, 1);
    	soundPoolMap[2][8] = soundPool.load(curActivity, R.raw.sound8d4, 1);
    	soundPoolMap[3][8] = soundPool.load(curActivity, R.raw.sound8g3, 1);
    	soundPoolMap[4][8] = soundPool.load(curActivity, R.raw.sound8b2, 1);
    	soundPoolMap[5][8] = soundPool.load(curActivity, R.raw.sound8e1, 1);
    	soundPoolMap[0][9] = soundPool.load(curActivity, R.raw.sound9e6, 1);
    	soundPoolMap[1][9] = soundPool.load(curActivity, R.raw.sound9a5, 1);
    	soundPoolMap[2][9] = soundPool.load(curActivity, R.raw.sound9d4, 1);
    	soundPoolMap[3][9] = soundPool.load(curActivity, R.raw.sound9g3, 1);
    	soundPoolMap[4][9] = soundPool.load(curActivity, R.raw.sound9b2, 1);
    	soundPoolMap[5][9] = soundPool.load(curActivity, R.raw.sound9e1, 1);
    	soundPoolMap[0][10] = soundPool.load(curActivity, R.raw.sound10e6, 1);
    	soundPoolMap[1][10] = soundPool.load(curActivity, R.raw.sound10a5, 1);
    	soundPoolMap[2][10] = soundPool.load(curActivity, R.raw.sound10d4, 1);
    	soundPoolMap[3][10] = soundPool.load(curActivity, R.raw.sound10g3, 1);
    	soundPoolMap[4][10] = soundPool.load(curActivity, R.raw.sound10b2, 1);
    	soundPoolMap[5][10] = soundPool.load(curActivity, R.raw.sound10e1, 1);
    	soundPoolMap[0][11] = soundPool.load(curActivity, R.raw.sound11e6, 1);
    	soundPoolMap[1][11] = soundPool.load(curActivity, R.raw.sound11a5, 1);
    	soundPoolMap[2][11] = soundPool.load(curActivity, R.raw.sound11d4, 1);
    	soundPoolMap[3][11] = soundPool.load(curActivity, R.raw.sound11g3, 1);
    	soundPoolMap[4][11] = soundPool.load(curActivity, R.raw.sound11b2, 1);
    	soundPoolMap[5][11] = soundPool.load(curActivity, R.raw.sound11e1, 1);
    	soundPoolMap[0][12] = soundPool.load(curActivity, R.raw.sound12e6, 1);
    	soundPoolMap[1][12] = soundPool.load(curActivity, R.raw.sound12a5, 1);
    	soundPoolMap[2][12] = soundPool.load(curActivity, R.raw.sound12d4, 1);
    	soundPoolMap[3][12] = soundPool.load(curActivity, R.raw.sound12g3, 1);
    	soundPoolMap[4][12] = soundPool.load(curActivity, R.raw.sound12b2, 1);
    	soundPoolMap[5][12] = soundPool.load(curActivity, R.raw.sound12e1, 1);
    	// For rows 0 to 4, columns 13 to 17 reuse lower-fret files of the next row; for example,
    	// string 6 fret 13 loads the same file as [1][6]. Only row 5 has its own files for frets
    	// 13 to 17.
    	soundPoolMap[0][13] = soundPool.load(curActivity, R.raw.sound6a5, 1);
    	soundPoolMap[1][13] = soundPool.load(curActivity, R.raw.sound5d4, 1);
    	soundPoolMap[2][13] = soundPool.load(curActivity, R.raw.sound6g3, 1);
    	soundPoolMap[3][13] = soundPool.load(curActivity, R.raw.sound6b2, 1);
    	soundPoolMap[4][13] = soundPool.load(curActivity, R.raw.sound6e1, 1);
    	soundPoolMap[5][13] = soundPool.load(curActivity, R.raw.sound13e1, 1);
    	soundPoolMap[0][14] = soundPool.load(curActivity, R.raw.sound7a5, 1);
    	soundPoolMap[1][14] = soundPool.load(curActivity, R.raw.sound6d4, 1);
    	soundPoolMap[2][14] = soundPool.load(curActivity, R.raw.sound7g3, 1);
    	soundPoolMap[3][14] = soundPool.load(curActivity, R.raw.sound7b2, 1);
    	soundPoolMap[4][14] = soundPool.load(curActivity, R.raw.sound7e1, 1);
    	soundPoolMap[5][14] = soundPool.load(curActivity, R.raw.sound14e1, 1);
    	soundPoolMap[0][15] = soundPool.load(curActivity, R.raw.sound8a5, 1);
    	soundPoolMap[1][15] = soundPool.load(curActivity, R.raw.sound7d4, 1);
    	soundPoolMap[2][15] = soundPool.load(curActivity, R.raw.sound8g3, 1);
    	soundPoolMap[3][15] = soundPool.load(curActivity, R.raw.sound8b2, 1);
    	soundPoolMap[4][15] = soundPool.load(curActivity, R.raw.sound8e1, 1);
    	soundPoolMap[5][15] = soundPool.load(curActivity, R.raw.sound15e1, 1);
    	soundPoolMap[0][16] = soundPool.load(curActivity, R.raw.sound9a5, 1);
    	soundPoolMap[1][16] = soundPool.load(curActivity, R.raw.sound8d4, 1);
    	soundPoolMap[2][16] = soundPool.load(curActivity, R.raw.sound9g3, 1);
    	soundPoolMap[3][16] = soundPool.load(curActivity, R.raw.sound9b2, 1);
    	soundPoolMap[4][16] = soundPool.load(curActivity, R.raw.sound9e1, 1);
    	soundPoolMap[5][16] = soundPool.load(curActivity, R.raw.sound16e1, 1);
    	soundPoolMap[0][17] = soundPool.load(curActivity, R.raw.sound10a5, 1);
    	soundPoolMap[1][17] = soundPool.load(curActivity, R.raw.sound9d4, 1);
    	soundPoolMap[2][17] = soundPool.load(curActivity, R.raw.sound10g3, 1);
    	soundPoolMap[3][17] = soundPool.load(curActivity, R.raw.sound10b2, 1);
    	soundPoolMap[4][17] = soundPool.load(curActivity, R.raw.sound10e1, 1);
    	soundPoolMap[5][17] = soundPool.load(curActivity, R.raw.sound17e1, 1);
    	
    	soundPoolDeadNoteMap = new int[GUITAR_STRING_NUMBER];
    	// Dead-note files follow row order, so deadnote1 serves string 6.
    	soundPoolDeadNoteMap[0] = soundPool.load(curActivity, R.raw.deadnote1, 1);
    	soundPoolDeadNoteMap[1] = soundPool.load(curActivity, R.raw.deadnote2, 1);
    	soundPoolDeadNoteMap[2] = soundPool.load(curActivity, R.raw.deadnote3, 1);
    	soundPoolDeadNoteMap[3] = soundPool.load(curActivity, R.raw.deadnote4, 1);
    	soundPoolDeadNoteMap[4] = soundPool.load(curActivity, R.raw.deadnote5, 1);
    	soundPoolDeadNoteMap[5] = soundPool.load(curActivity, R.raw.deadnote6, 1);
    	
    	
    	
    	soundPoolDrumkitMap = new HashMap(12);
    	// Each int sample ID is boxed into an Integer value; the twelve keys here are the only
    	// drum values PlaySoundDrumkit can play.
    	soundPoolDrumkitMap.put(44, soundPool.load(curActivity, R.raw.drumkit1, 1));
    	soundPoolDrumkitMap.put(35, soundPool.load(curActivity, R.raw.drumkit2, 1));
    	soundPoolDrumkitMap.put(41, soundPool.load(curActivity, R.raw.drumkit3, 1));
    	soundPoolDrumkitMap.put(43, soundPool.load(curActivity, R.raw.drumkit4, 1));
    	soundPoolDrumkitMap.put(45, soundPool.load(curActivity, R.raw.drumkit5, 1));
    	soundPoolDrumkitMap.put(38, soundPool.load(curActivity, R.raw.drumkit6, 1));
    	soundPoolDrumkitMap.put(47, soundPool.load(curActivity, R.raw.drumkit7, 1));
    	soundPoolDrumkitMap.put(48, soundPool.load(curActivity, R.raw.drumkit8, 1));
    	soundPoolDrumkitMap.put(51, soundPool.load(curActivity, R.raw.drumkit9, 1));
    	soundPoolDrumkitMap.put(42, soundPool.load(curActivity, R.raw.drumkit10, 1));
    	soundPoolDrumkitMap.put(55, soundPool.load(curActivity, R.raw.drumkit11, 1));
    	soundPoolDrumkitMap.put(52, soundPool.load(curActivity, R.raw.drumkit12, 1));
    	
		// Any earlier song list is discarded, and both folder paths are derived from the external
		// storage root.
		arrSongInfor = new ArrayList<SongInfor>(); 
		File root = Environment.getExternalStorageDirectory();
		folderRootGame = root.getAbsolutePath() + "/" + GameFolderData;
		folderListSongExtentGPX = folderRootGame + GameFolderSongGPX;
		
		// Adds only the first three asset entries, and the 2016 pool fills indices 0 to 2 to
		// match.
		LoadListSongGPX_2016(false);
		CreateRandomListSong2016();
}

    /**
     * This replaces arrSongInfor with every asset song, as LoadMusicNotes builds its list anew.
     * The pool is then rebuilt over every index.
     */
    public static void LoadListSongGPX_2016Full()
    {
		arrSongInfor = new ArrayList<SongInfor>();
		LoadListSongGPX(false);
		CreateRandomListSong();
    }
    /**
     * Indices not yet drawn by GetRandomSong; each draw removes one, and an empty pool is refilled
     * with every index.
     */
    public static ArrayList<Integer> arrIDSong = new ArrayList<Integer>();
    /**
     * Fills 0, 1 and 2 whatever the length of arrSongInfor.
     */
    public static void CreateRandomListSong2016() {
		int inti = 0;
		arrIDSong = new ArrayList<Integer>();
		for (inti = 0; inti < 3; inti++) {
			arrIDSong.add(inti);
		}
	}
	/**
	 * Fills every index of arrSongInfor in order, so an empty list gives an empty pool.
	 */
	public static void CreateRandomListSong()
	{
		arrIDSong = new ArrayList<Integer>();
		for(int inti=0;inti<arrSongInfor.size();inti++)
			arrIDSong.add(inti);
	}
	/**
	 * Returns an empty string when the file is missing or reading fails. Lines are read with the
	 * platform default charset and each gets a "\n", so the text always ends with one. The file is
	 * deleted only after a full read with the flag set.
	 */
	public static String GetContentOfFile(String _fname, Boolean isDeleteAfter)
	{
		String strRet = "";
    	File _ftemp = new File(_fname);
    	if(_ftemp.exists() == false)
    		return strRet;
	    BufferedReader reader;
		try {
			reader = new BufferedReader(
			        new InputStreamReader(new FileInputStream(_ftemp)));
		    String str;
		    StringBuilder buf = new StringBuilder();
		    while ((str = reader.readLine()) != null) {
		        buf.append(str + "\n" );
		    }
		    reader.close();
		    if(isDeleteAfter)
		    	_ftemp.delete();
		    return buf.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return strRet;
	}
	/**
	 * False lists the asset folder and adds its first three entries in listing order. True scans
	 * the first three entries of the external song folder: files are added directly and subfolders
	 * are expanded one level. Each mID is the list size at the time of adding, so it equals the
	 * entry's position while the list is only appended to.
	 */
	public static Boolean LoadListSongGPX_2016(Boolean isExtent)
	{
		try {
			String[] arrFileGpx;
			String _path = _pathofAssetsSongGPX;
			if(isExtent == false)
			{
				arrFileGpx = Common.curActivity.getAssets().list(_pathofAssetsSongGPX);
			
				for(int inti=0;inti<3;inti++)
				{
					SongInfor objtmp = new SongInfor();
					objtmp.mID = arrSongInfor.size();
					objtmp.setFileName(_path + "/" + arrFileGpx[inti]);
					objtmp.isSongOnline = isExtent;
					arrSongInfor.add(objtmp);
				}
			}else
			{
				_path = folderListSongExtentGPX;
				File dirs = new File(_path);
				if(dirs.exists())
				{
					File[] arrFileInfor = dirs.listFiles();
					for(int inti=0;inti<3;inti++)
					{
						if(arrFileInfor[inti].isFile())
						{
							SongInfor objtmp = new SongInfor();
							objtmp.mID = arrSongInfor.size();
							objtmp.setFileName(_path + "/" + arrFileInfor[inti].getName());
							objtmp.isSongOnline = isExtent;
							arrSongInfor.add(objtmp);
						}else
						{
							File[] arrFileInforMore = arrFileInfor[inti].listFiles();
							for(int intj=0;intj<arrFileInforMore.length;intj++)
							{
								if(arrFileInforMore[intj].isFile())
								{
									SongInfor objtmp = new SongInfor();
									objtmp.mID = arrSongInfor.size();
									objtmp.setFileName(_path + "/" + arrFileInfor[inti].getName()+"/"+arrFileInforMore[intj].getName());
									objtmp.isSongOnline = isExtent;
									arrSongInfor.add(objtmp);
								}
							}
							
						}
					}

				}
			}
		} catch (IOException e) {
			// An asset listing error is printed and the entries added so far stay; the method
			// returns true whenever it completes.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Same as LoadListSongGPX_2016 but walks every entry rather than the first three.
	 */
	public static Boolean LoadListSongGPX(Boolean isExtent)
	{
		try {
			String[] arrFileGpx;
			String _path = _pathofAssetsSongGPX;
			if(isExtent == false)
			{
				arrFileGpx = Common.curActivity.getAssets().list(_pathofAssetsSongGPX);
			
				for(int inti=0;inti<arrFileGpx.length;inti++)
				{
					SongInfor objtmp = new SongInfor();
					objtmp.mID = arrSongInfor.size();
					objtmp.setFileName(_path + "/" + arrFileGpx[inti]);
					objtmp.isSongOnline = isExtent;
					arrSongInfor.add(objtmp);
				}
			}else
			{
				_path = folderListSongExtentGPX;
				File dirs = new File(_path);
				if(dirs.exists())
				{
					File[] arrFileInfor = dirs.listFiles();
					for(int inti=0;inti<arrFileInfor.length;inti++)
					{
						if(arrFileInfor[inti].isFile())
						{
							SongInfor objtmp = new SongInfor();
							objtmp.mID = arrSongInfor.size();
							objtmp.setFileName(_path + "/" + arrFileInfor[inti].getName());
							objtmp.isSongOnline = isExtent;
							arrSongInfor.add(objtmp);
						}else
						{
							File[] arrFileInforMore = arrFileInfor[inti].listFiles();
							for(int intj=0;intj<arrFileInforMore.length;intj++)
							{
								if(arrFileInforMore[intj].isFile())
								{
									SongInfor objtmp = new SongInfor();
									objtmp.mID = arrSongInfor.size();
									objtmp.setFileName(_path + "/" + arrFileInfor[inti].getName()+"/"+arrFileInforMore[intj].getName());
									objtmp.isSongOnline = isExtent;
									arrSongInfor.add(objtmp);
								}
							}
							
						}
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * True when an entry marked isSongOnline has a path containing the given name as a substring.
	 */
	public static Boolean isDownloadedSong(String _filename)
	{
		for (int i = 0; i < arrSongInfor.size(); i++) {
			if(arrSongInfor.get(i).isSongOnline && arrSongInfor.get(i).mFile.contains(_filename))
				return true;
		}
		return false;
	}
	/**
	 * Returns the first entry whose path contains the text, or 0 when none does, which is the same
	 * as a match on the first song.
	 */
	private static int getIndexOfSong(String _fname)
	{
		for (int i = 0; i < arrSongInfor.size(); i++) {
			if(arrSongInfor.get(i).mFile.contains(_fname))
				return i;
		}
		return 0;
	}
	/**
	 * Frees the previous song, then builds and loads the entry at mIDOfSongPlaying. Success means
	 * arrTGBeatAdvance ended up non-null; a failure is logged with the file path.
	 */
	static Boolean LoadSongInforPlaying() //return true if load ok
	{
		if(mSongInforPlaying != null)
		{
			mSongInforPlaying.DestroyMem();
			mSongInforPlaying = null;
		}
		mSongInforPlaying = new SongInforPlaying();
		mSongInforPlaying.setFileName(arrSongInfor.get(mIDOfSongPlaying).mFile);
		mSongInforPlaying.isSongOnline = arrSongInfor.get(mIDOfSongPlaying).isSongOnline;
		mSongInforPlaying.LoadFileTGSong(); 
		if(mSongInforPlaying.arrTGBeatAdvance != null)
			return true;
		else
		{
			Common.Log("Song null", arrSongInfor.get(mIDOfSongPlaying).mFile);
			return false;
		}
	}
	public static SongInforPlaying mSongInforPlaying = null;
	public static String mSplitCharData = " ";
	/**
	 * Index into arrSongInfor, set by SelectIndexSong or GetRandomSong before LoadSongInforPlaying
	 * reads it.
	 */
	public static int mIDOfSongPlaying = 0;
	private static Random rdsong = new Random();
	public static String folderListSongExtentGPX = "";
	/**
	 * Relative to the app's assets, not to the file system.
	 */
	private static final String _pathofAssetsSongGPX = "data/song";
	public static String folderRootGame = "";
	public static ArrayList<SongInfor> arrSongInfor = new ArrayList<SongInfor>(); 

	/**
	 * Requires an exact case-insensitive match on the full path; with no match it loads index 0.
	 */
	public static Boolean SelectIndexSong(String fname) 
	{

		mIDOfSongPlaying = 0;
		for (int i = 0; i < arrSongInfor.size(); i++) {
			if(arrSongInfor.get(i).mFile.equalsIgnoreCase(fname))
			{
				mIDOfSongPlaying = i;
				break;
			}
		}
		return LoadSongInforPlaying();
	
	}
	public static Boolean GetRandomSong()
	{
		if(arrSongInfor.size() == 0)
		{
			ShowToastOnScreen("Can not load song ! Please close this game and open it again !");
			return false;
		}
		// The loop ends when a song loads, or gives up when a whole refilled pool has failed. A
		// new song is taken from the end of the list, and its flag is cleared before loading, so
		// if it fails the next pass draws at random. Each draw removes its index from arrIDSong,
		// so every song comes up once before the pool is refilled with all indices.
		int _refills = 0;
		while(true)
		{			
			if(isHasNewSong)
			{
				mIDOfSongPlaying = arrSongInfor.size() - 1;
				isHasNewSong = false;
			}else
			{
				// Counts how often an empty pool is met; the first time refills it, the second
				// gives up. Example: three songs, pool [2]; song 2 fails, the refill gives 0 to 2,
				// all three fail, and the next empty pool returns false.
				if((arrIDSong == null || arrIDSong.size() == 0) && ++_refills > 1)
					return false;
				if(arrIDSong == null)
					CreateRandomListSong();
				else
					if(arrIDSong.size() == 0)
						CreateRandomListSong();
				
				if(arrIDSong.size() > 0)
				{
					int idrd = rdsong .nextInt(arrIDSong.size());
					mIDOfSongPlaying = (arrIDSong.get(idrd));
					arrIDSong.remove(idrd);
				}
			}
            if(LoadSongInforPlaying())
            	break;
		}
		return true;

	}
	
        /**
         * For a valid beat with notes, the column is GUITAR_STRING_NUMBER minus the first note's
         * string minus 2, raised to 0 if negative. Example: string 1 gives 3, string 5 gives -1,
         * which becomes 0. An out-of-range index or an empty beat gives a random column below
         * mMaxCol.
         */
        public static int getLineOfFirstNote(int _idnotes)
        {
			int _cellid = -1;
			if(_idnotes >= 0 && _idnotes < mSongInforPlaying.arrTGBeatAdvance.size() &&
				mSongInforPlaying.arrTGBeatAdvance.get(_idnotes).tgbeatguitar1.countNotes()>0)
			{
				_cellid = GUITAR_STRING_NUMBER-mSongInforPlaying.arrTGBeatAdvance.get(_idnotes).tgbeatguitar1.getNote(0).getString()-2;
				if(_cellid < 0)
					_cellid = 0;
			}
			else if(_cellid == -1)
			{
				_cellid = rdsong.nextInt(mMaxCol); 
			}
			return _cellid;
		}
        /**
         * String numbers 1 to GUITAR_STRING_NUMBER return the table character, with frets above 17
         * treated as 17; any other string number returns a space.
         */
        public static char GetCharOfNote(int _string, int _val)
        {
    		if(_string > 0 && _string<= GUITAR_STRING_NUMBER)
    		{
    			if(_val > 17)
    				_val = 17;
    			return soundPoolMapString[GUITAR_STRING_NUMBER-_string].charAt(_val);
    		}
    		return ' ';
    	 }
        /**
         * Saves the view's drawing cache as PNG under a fixed name in the game folder, replacing
         * any earlier file. Write errors are only logged, and the share chooser opens afterwards
         * either way.
         */
        public static void ShareYourScoreToFaceBook(View v)
        {
        	 v.setDrawingCacheEnabled(true);
        	 Bitmap bitmap = v.getDrawingCache();
        	 String pathScreenShot = Environment.getExternalStorageDirectory()+ "/"+Common.GameFolderData+"/";
        	    File  dir = new File(pathScreenShot);
        	    if (!dir.exists())
        	        dir.mkdirs();
        	    File  imagePath = new  File(pathScreenShot, "screenshotgame.png");
        	    if(imagePath.exists())
        	    	imagePath.delete();
        	    FileOutputStream fos;
        	    try {
        	        fos = new FileOutputStream(imagePath);
        	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        	        fos.flush();
        	        fos.close();
        	    }
        	    catch (FileNotFoundException e) {
        	        Log.e("GREC", e.getMessage(), e);
        	    } catch (IOException e) {
        	        Log.e("GREC", e.getMessage(), e);
        	    }
        	    ShareOnInternet("",  imagePath.getAbsolutePath());
        }
          /**
           * Each activity that accepts an image/png send gets its own targeted intent when its
           * lowercased package or class name contains nameApp. The first becomes the chooser base
           * and the rest its initial intents. If none match, remove(0) throws, the catch logs it
           * and no chooser opens.
           */
          public static void ShareOnInternet(String nameApp, String imagePath){
              
              try {
                     List<Intent> targetedShareIntents = new ArrayList<Intent>();
                     Intent share = new Intent(Intent.ACTION_SEND);
                     share.setType("image/png");
                     List<ResolveInfo> resInfo = Common.curActivity.getPackageManager().queryIntentActivities(share, 0);
                     if (!resInfo.isEmpty()){
                            for (ResolveInfo info : resInfo) {
                                   Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                                   targetedShare.setType("image/png"); // put here your mime type
                                   if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                                                 info.activityInfo.name.toLowerCase().contains(nameApp)) {
                                          targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Tap the white guitar tile");
                                          targetedShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Common.curPackageName);
                                          targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                                          targetedShare.setPackage(info.activityInfo.packageName);
                                          targetedShareIntents.add(targetedShare);
                                   }
                            }
                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Game");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                            Common.curActivity.startActivity(chooserIntent);
                     }
              } catch (Exception e) {
                     Log.v("VM","Exception while sending image on" + nameApp + " "+  e.getMessage());
              }
       }
        /**
         * A null soundPool means the static data is gone, so the splash screen is restarted and
         * this activity finished; otherwise nothing happens.
         */
        public static void ReloadAllDataAndStart(Activity ct)
        {
        	if(soundPool == null)
        	{
				Intent i = new Intent(ct, SplashActivity2.class);
				ct.startActivity(i);
				ct.finish();
        	}
        }
        public static void ShowToastOnScreen(String strmsg)
        {
        	// Nothing is shown while curActivity is null.
        	if(strmsg != null && Common.curActivity != null)
				Toast.makeText(Common.curActivity, strmsg, Toast.LENGTH_LONG).show();
        }
        public static void ShowToastOnTopScreen(String strmsg)
        {
        	if(strmsg != null && Common.curActivity != null)
        	{
				Toast t = Toast.makeText(curActivity, strmsg, Toast.LENGTH_SHORT);
				t.setGravity(android.view.Gravity.TOP, 0, 70);
				t.show();
        	}
        }
        public static void ShowSongPlaying(int _numclick)
        {
        	if(Common.mIDOfSongPlaying >= 0)
        	{
				// The toast shows when the click count is a multiple of 150, including 0, so
				// counts 0, 150 and 300 each name the current song.
				if(_numclick % 150 == 0)
                    Common.ShowToastOnTopScreen("You are playing \""+
		        		Common.arrSongInfor.get(Common.mIDOfSongPlaying).mTitle+"\"");
        	}
        }
        /**
         * check app is installed or not
         */
        public static boolean isAppInstalled(Context context, String packageName) {
            boolean installed = false;
            try {
                // getApplicationInfo throws NameNotFoundException for a missing package, which
                // leaves installed false.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {} 

            return installed;
        }
}
