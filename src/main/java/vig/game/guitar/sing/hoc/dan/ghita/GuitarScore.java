/*
 * Point values for hits, misses and chords, plus the conversion of a final score into gold.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public class GuitarScore {
	public static final int PLAY_CORRECT_1_NOTE = 100;
	public static final int PLAY_CORRECT_2_NOTE = 220;
	public static final int PLAY_CORRECT_3_NOTE = 350;
	public static final int PLAY_CORRECT_4_NOTE = 500;
	public static final int PLAY_CORRECT_5_NOTE = 660;
	public static final int PLAY_CORRECT_6_NOTE = 800;
	public static final int PLAY_CORRECT_STROKE = 200;
	public static final int PLAY_INCORRECT_NOTE = -50;
	/**
	 * Milliseconds allowed for finishing a chord that has no stroke direction.
	 */
	public static final int TIME_MAX_PLAY_STROKE_NONE = 80;
	/**
	 * Maps the number of notes in a beat to points. Counts 1 to 6 use the table values; any other
	 * count, zero included, falls back to PLAY_CORRECT_1_NOTE.
	 */
	public static int getScoreOfNote(int _numnote)
	{
		int NumNoteOnStroke = GuitarScore.PLAY_CORRECT_1_NOTE;
		switch(_numnote)
		{
		case 1:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_1_NOTE;
			break;
		case 2:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_2_NOTE;
			break;
		case 3:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_3_NOTE;
			break;
		case 4:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_4_NOTE;
			break;
		case 5:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_5_NOTE;
			break;
		case 6:
			NumNoteOnStroke = GuitarScore.PLAY_CORRECT_6_NOTE;
			break;
		}
		return NumNoteOnStroke;
	}
	/**
	 * Gold rises in steps for each 10000-point band starting at 10000. Any score below 10000,
	 * negatives included, gives 0.
	 */
	public static int getNewGoldOfScore(int _score)
	{
		int numgold = 0;
		if(_score >= 10000 && _score <15000)
		{
			numgold = 1;
		}
		else if(_score >= 15000 && _score <25000)
		{
			numgold  = 2;
		}
		else if(_score >= 25000 && _score <35000)
		{
			numgold  = 3;
		}
		else if(_score >= 35000 && _score <45000)
		{
			numgold  = 5;
		}
		else if(_score >= 45000 && _score <55000)
		{
			numgold  = 7;
		}
		else if(_score >= 55000 && _score <65000)
		{
			numgold  = 9;
		}
		else if(_score >= 65000 && _score <75000)
		{
			numgold  = 12;
		}
		else if(_score >= 75000 && _score <85000)
		{
			numgold  = 15;
		}
		else if(_score >= 85000)
		{
			// Beyond 85000, each full 5000 points adds one: 97000 gives 18 + 12000/5000 = 20.
			numgold  = 18+(_score - 85000)/5000;
		}
		return numgold;
	}

}
