/*
 * Builds one horizontal row of the play field for a single beat and turns touches on that row into
 * played notes and score. The constructor lays out one weighted cell per column: empty guide
 * cells, note or rest cells taken from the beat's first-guitar notes, or one end-of-song bar. Each
 * cell's state sits in arrNoteOnBeat at the same index as its child view, so onTouchEvent hands a
 * touched child straight to PlayStringNote. The first accepted cell starts the accompaniment
 * through PlayOtherBeat, and the last one runs CalScore and asks GameShowActivity for the next
 * beat. Touches count only on the row whose indexRowGen is one past Common.CurIndexBeatPlaying.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualezo.tuxguitar.song.models.TGNote;

public class GuitarFrameBeat extends LinearLayout{
	Context ct; 
	/**
	 * Position of this row among the generated rows. A value of 1 selects the animated start
	 * backgrounds, and touches count only when it equals Common.CurIndexBeatPlaying + 1.
	 */
	int indexRowGen  = 0;
	/**
	 * Number of columns holding a note, counted in CreateView. A beat is complete when this many
	 * distinct cells have been accepted, so a rest-only beat (0) completes on its first accepted
	 * touch.
	 */
	int NumNoteOnBeat  = 0;
	/**
	 * Stroke direction of the first-guitar beat. The values -1 and 1 pick the down or up cell art
	 * and the timeofbeat/3 window in CalScore, and any other value uses the fixed
	 * TIME_MAX_PLAY_STROKE_NONE window.
	 */
	int _directionofbeat  = 0;
	long timeofbeat = 0;
	/**
	 * Per-column state, indexed like the row's child views. Entries are created only in
	 * CreateView, so a row built by the three-argument constructor keeps nulls, which
	 * PlayStringNote checks for.
	 */
	NoteOnBeat[] arrNoteOnBeat = new NoteOnBeat[Common.GUITAR_STRING_NUMBER];
	SongInforPlaying.TGBeatAdvan  tgbeatline; 
	/**
	 * Counts distinct cells accepted for this beat; _timestart is set on the first of them and is
	 * the base for CalScore's timing.
	 */
	private int _numofnoteplayed = 0;
	private long _timestart = 0;                 
	Handler _handlersoundbeat = new  Handler();
	/**
	 * Next beat of tgmeasureguitar2 to play; reset by each PlayOtherBeat call and advanced by its
	 * posted runnable.
	 */
	int _idbeatguitar2 = 0;
	public GuitarFrameBeat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public GuitarFrameBeat(Context context, SongInforPlaying.TGBeatAdvan _tgbeat, int topMargin, int idRowType, int _indexRowGen, long _timeofbeat){
    	super(context);
    	ct = context;
    	tgbeatline = _tgbeat;
    	indexRowGen =_indexRowGen;
    	timeofbeat = _timeofbeat;
		CreateView(topMargin, idRowType);
	}
	private String getValueOfStringNote(TGNote tg)
	{
		// The fret number is shown as text, and a dead-note effect replaces it with X.
		String strval = String.valueOf(tg.getValue());
		if(tg.getEffect().isDeadNote())
			strval = "X";
		return strval;
	}
	private void CreateView(int tmg, int idRowType)
	{
		FrameLayout.LayoutParams lllp = new  FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT );
        lllp.leftMargin = 0; 
        lllp.topMargin = tmg;
        this.setLayoutParams(lllp);
        setId(Common.generateViewId());
        for(int i = 0; i<arrNoteOnBeat.length; i++)
        	arrNoteOnBeat[i] = new NoteOnBeat();
        // Direction stays 0 when there is no first-guitar beat.
        _directionofbeat = 0;
        if(tgbeatline != null && tgbeatline.tgbeatguitar1 != null)
        	_directionofbeat = tgbeatline.tgbeatguitar1.getStroke().getDirection();
		// idRowType selects the row kind: 0 gives guide cells only, a positive value gives note
		// cells, and a negative value gives one end-of-song bar.
		if(idRowType >= 0)
		{
			for(int i = 0; i< Common.mMaxCol; i++)
			{
				if(idRowType == 0)
				{
					// Line width mMaxCol - i makes the leftmost guide line the thickest, matching
					// the widths GuitarFrameTable draws.
					GuitarFrameNoteEmpty gflelement = new GuitarFrameNoteEmpty(ct, Common.mMaxCol - i);
					FrameLayout.LayoutParams lptvelement = new FrameLayout.LayoutParams(Common.mRadiusCircle, Common.mRadiusCircle);
					TextView tvelement = new TextView(Common.curActivity);
			        lptvelement.gravity = Gravity.CENTER;
			        // Zero width plus weight 1 splits the row evenly across the mMaxCol columns.
			        LinearLayout.LayoutParams lpgfr = new LinearLayout.LayoutParams(0, Common.mHeightCell);
			        lpgfr.weight = 1;
					addView(gflelement, lpgfr);
				}
				else
				{
					
					FrameLayout gflelement = new FrameLayout(ct);
					FrameLayout.LayoutParams lptvelement = new FrameLayout.LayoutParams(Common.mRadiusCircle, Common.mRadiusCircle);
					
					TextView tvelement = new TextView(Common.curActivity);
					
			        // Without a first-guitar beat the cell keeps the plain TextView created above.
			        if(tgbeatline != null && tgbeatline.tgbeatguitar1 != null)
			        {
			        	// a beat without notes is shown as a rest on the middle column
			        	if(!(tgbeatline.tgbeatguitar1.countNotes() ==0 && i == 3))
			        	{
				        	Boolean _isNote = false;
				        	for(int index = 0; (tgbeatline != null && index<tgbeatline.tgbeatguitar1.countNotes()); index++)
				        	{
				        		// String s lands in column GUITAR_STRING_NUMBER - s, so higher
				        		// string numbers sit further left. The break below keeps only the
				        		// first note matching a column.
				        		if(i == (Common.GUITAR_STRING_NUMBER - tgbeatline.tgbeatguitar1.getNote(index).getString()))
				        		{
				        			_isNote = true;
				        			tvelement = new TextView(Common.curActivity);

						        	switch(_directionofbeat)
						        	{
						        		case -1:
						        			tvelement.setBackgroundResource(R.drawable.bgdown);
						        		break;
						        		case 1:
						        			tvelement.setBackgroundResource(R.drawable.bgup);	
						        		break;
						        		default:
						        			// Row 1 uses the start art and the shared scale
						        			// animation; other rows use the plain black circle.
						        			if(indexRowGen == 1)
							        		{
							        			tvelement.setBackgroundResource(R.drawable.background_element_black_start);
							        			tvelement.startAnimation(Common.animScale);
							        		}
						        			else	
						        				tvelement.setBackgroundResource(R.drawable.background_element_black);
						        			break;
						        	}
						        	
						        	tvelement.setTextSize(14);
						        	if(Common.ShowValueOfString)
						        		tvelement.setText(getValueOfStringNote(tgbeatline.tgbeatguitar1.getNote(index)));
						        	// Counts columns, not notes: a second note mapping to the same
						        	// column is never reached because of the break.
						        	NumNoteOnBeat++;
						        	arrNoteOnBeat[i].tgnote = tgbeatline.tgbeatguitar1.getNote(index);
						        	break;
				        		}
				        	}
				        	// Columns without a note are drawn white, and touching one is
				        	// penalised in PlayStringNote.
				        	if(_isNote == false)
				        	{
				        		tvelement.setBackgroundResource(R.drawable.background_element_white);
				        		tvelement.setText(" ");
				        	}
			        	}
			        	else
			        	{
			        		tvelement = new TextView(Common.curActivity);
			        		if(indexRowGen == 1)
			        		{
			        			tvelement.setBackgroundResource(R.drawable.background_element_black_start);
			        			tvelement.startAnimation(Common.animScale);
			        		}	
			        		else
			        			tvelement.setBackgroundResource(R.drawable.background_element_rest);
				        	tvelement.setTextSize(14);
				        	// A rest cell has no tgnote but is accepted without a penalty and
				        	// without sound.
				        	arrNoteOnBeat[i].isRestNote = true;
			        	}
			        }
			        tvelement.setTextAppearance(Common.curActivity, R.style.game_start_text);
			        tvelement.setGravity(Gravity.CENTER);
			        lptvelement.gravity = Gravity.CENTER;
					gflelement.addView(tvelement,lptvelement);
					
			        LinearLayout.LayoutParams lpgfr = new LinearLayout.LayoutParams(0, Common.mHeightCell);
			        lpgfr.weight = 1;
					addView(gflelement, lpgfr);
				}
			}
		}
		else
		{
			// End-of-song row: one full-width bar in the end-of-song color.
			TextView tvelement = new TextView(Common.curActivity);
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Common.mHeightCell);
	        tvelement.setBackgroundColor(getResources().getColor(R.color.cgame_end_song));
	        addView(tvelement, lp);
		}
	}
	
	/**
	 * Handles a touch on column _string, where v is that column's FrameLayout. A cell with neither
	 * a note nor a rest costs PLAY_INCORRECT_NOTE and flashes the error art. Any other cell is
	 * accepted once, guarded by isPlayed.
	 */
	private void PlayStringNote(int _string, View v)
	{
		if(arrNoteOnBeat[_string] != null)
		{
			if(arrNoteOnBeat[_string].isRestNote == false && arrNoteOnBeat[_string].tgnote == null)
			{
				Common.CurScore += GuitarScore.PLAY_INCORRECT_NOTE;
				FrameLayout _flv = (FrameLayout)v;
				TextView tv = (TextView)_flv.getChildAt(0);
				tv.setBackgroundResource(R.drawable.background_element_error);
				ValueAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
			    fadeAnim.setDuration(150);
			    fadeAnim.start();
			 }
			else
			{
				if(!arrNoteOnBeat[_string].isPlayed)
				{
					arrNoteOnBeat[_string].isPlayed = true;
					// The first accepted cell fixes the timing base and starts any drum or
					// second-guitar accompaniment.
					if(_numofnoteplayed == 0)
					{
						_timestart = System.currentTimeMillis();
						if(tgbeatline.tgbeatdrumkit != null)
							PlayOtherBeat(true);
						if(tgbeatline.tgmeasureguitar2 != null ||tgbeatline.tgbeatguitar2 != null )
							PlayOtherBeat(false);
					}
					if(arrNoteOnBeat[_string].isRestNote == false)
						Common.PlaySound(arrNoteOnBeat[_string].tgnote, 0);
					_numofnoteplayed++;
					FrameLayout _flv = (FrameLayout)v;
					TextView tv = (TextView)_flv.getChildAt(0);
					tv.setText("");
					// The text is cleared and the cell fades out over 150 ms to show it is done.
					ValueAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
				    fadeAnim.setDuration(150);
				    fadeAnim.start();
					// Example: a three-note chord calls CalScore and advances only when the third
					// distinct cell is accepted.
					if(_numofnoteplayed>=NumNoteOnBeat)
					{
						CalScore();
						GameShowActivity.CreateNextBeatHandler();
					}
				}
			}
		}
	}
	/**
	 * Plays accompaniment through _handlersoundbeat. For drums the runnable plays the drum beat
	 * once. For the second guitar it walks tgmeasureguitar2 beat by beat, reposting itself after
	 * each beat's length while Common.isOtherBeatPlaying stays true. With no measure, or after its
	 * last beat, it plays tgbeatguitar2 if that is present.
	 */
	private void PlayOtherBeat(final Boolean isDrum)
	{
		_idbeatguitar2 = 0;
		Runnable rplaysnd1 = new Runnable() {
            @Override
            public void run() {
            	if(isDrum)
            	{
            		Common.PlaySoundDrumkit(tgbeatline.tgbeatdrumkit);
            	}
            	else
        		{
            		if(tgbeatline.tgmeasureguitar2 != null && _idbeatguitar2<tgbeatline.tgmeasureguitar2.countBeats())
            		{
            			long _timedelay = Common.PlayBeatSound(tgbeatline.tgmeasureguitar2.getBeat(_idbeatguitar2));
            			// Scales the returned duration by the tempo's millisecond value over 960.
            			// For example, a tempo of 500 ms and a duration of 480 give 500*480/960 =
            			// 250 ms.
            			_timedelay = tgbeatline.tgmeasureguitar2.getTempo().getInMillis() * _timedelay /960;
            			_idbeatguitar2 ++;
            			if(Common.isOtherBeatPlaying)
            				_handlersoundbeat.postDelayed(this, _timedelay);
            		}
            		else
		            	if(tgbeatline.tgbeatguitar2 != null)
		            		Common.PlayBeatSound(tgbeatline.tgbeatguitar2);
        		}
		    }
		};
		// The flag is set before posting, so the first run can already reschedule itself.
		Common.isOtherBeatPlaying = true;
		_handlersoundbeat.post(rplaysnd1);
	}
	/**
	 * Score for a completed beat. A single note earns PLAY_CORRECT_1_NOTE. Larger beats earn
	 * getScoreOfNote plus PLAY_CORRECT_STROKE if the last cell came within the time window after
	 * the first touch, and otherwise only PLAY_CORRECT_1_NOTE. Example: a three-note strummed
	 * chord finished in time gives 350 + 200 = 550.
	 */
	private void CalScore()
	{
		if(NumNoteOnBeat == 1)
		{
			Common.CurScore += GuitarScore.PLAY_CORRECT_1_NOTE;
		}
		else
		{
			switch(_directionofbeat)
			{
			case 1:
			case -1:
				// Strummed beats get a third of timeofbeat, measured in milliseconds since the
				// first touch; a timeofbeat of 600 gives a 200 ms window.
				if(System.currentTimeMillis() - _timestart <= timeofbeat/3)
				{
					Common.CurScore += GuitarScore.getScoreOfNote(NumNoteOnBeat);
					Common.CurScore += GuitarScore.PLAY_CORRECT_STROKE;
				}
				else
				{
					Common.CurScore += GuitarScore.PLAY_CORRECT_1_NOTE;
				}
				break;
			default:
				// Chords with no stroke direction must be finished within
				// TIME_MAX_PLAY_STROKE_NONE ms of the first touch.
				if(System.currentTimeMillis() - _timestart <= GuitarScore.TIME_MAX_PLAY_STROKE_NONE)
				{
					Common.CurScore += GuitarScore.getScoreOfNote(NumNoteOnBeat);
					Common.CurScore += GuitarScore.PLAY_CORRECT_STROKE;
				}
				else
				{
					Common.CurScore += GuitarScore.PLAY_CORRECT_1_NOTE;
				}
				break;
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning b means a false return on a down event stops the rest of that gesture from
		// coming to this row.
		Boolean b = (Common.CurIndexBeatPlaying + 1) == indexRowGen;
		if(b)
        {
            switch (event.getAction() & MotionEvent.ACTION_MASK){
              case MotionEvent.ACTION_DOWN:
              case MotionEvent.ACTION_POINTER_DOWN:
            	  // Tests every pointer still down, not only the new one. Cells already accepted
            	  // are skipped by the isPlayed check in PlayStringNote.
            	  for (int pindex = 0; pindex < event.getPointerCount(); pindex++) 
            	  {
            		  for(int i = 0; i<getChildCount(); i++){
		              	View view = getChildAt(i);
		              	// Child bounds are in this row's coordinates, the same space as the
		              	// event's x and y.
		              	Rect outRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		              	if (outRect.contains((int)MotionEventCompat.getX( event,pindex), (int)MotionEventCompat.getY(event,pindex))) 
		              	{
		              		PlayStringNote(i, view);
		              		// A point lies in at most one cell, so the search stops at the first
		              		// hit.
		              		break;
		              	} 
		            }
            	  }
            	  if(Common.EnableAutoPlay2Tile)
            	  {
            		  // two fingers already hit two notes of a chord: play the rest of it
            		  if(event.getPointerCount() == 2 && NumNoteOnBeat > 2 && _numofnoteplayed == 2)
            		  {
            			  // Plays every remaining note column; the two cells already hit are
            			  // skipped by isPlayed.
            			  for(int i = 0; i<getChildCount(); i++){
            				  View view = getChildAt(i);
            				  if(arrNoteOnBeat[i].tgnote != null)
            					  PlayStringNote(i, view);
            			  }
            		  }
            	  }
                break;
              case MotionEvent.ACTION_POINTER_UP:
              case MotionEvent.ACTION_UP:
                break;
              case MotionEvent.ACTION_MOVE:
            	  // Only the first pointer is tested here. isOver is cleared once the finger has left
            	  // a cell, so only the cell under it goes to PlayStringNote on a move.
            	  for(int i = 0; i<getChildCount(); i++){
		            	View view = getChildAt(i);
		            	Rect outRect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		            	if (outRect.contains((int)event.getX(),(int)event.getY())) 
		            	{
		            		arrNoteOnBeat[i].isOver = true;
		            	} 
		            	else
		            		arrNoteOnBeat[i].isOver = false;
		         }
            	  for(int i = 0; i<getChildCount(); i++){
            		  if(arrNoteOnBeat[i].isOver){
            			  View view = getChildAt(i);
            			  PlayStringNote(i, view);
            		  }
            	  }
                break;
          }
      }
      return b;
    }
	/**
	 * Per-column play state for this beat: the rest flag, the note to sound, whether the cell was
	 * accepted, and whether the first pointer is over it during a move.
	 */
	class NoteOnBeat
	{
		Boolean isRestNote  = false;
		TGNote tgnote;
		Boolean isPlayed = false;
		Boolean isOver = false;
	}
}
