/*
 * Lists every game mode with an int code whose tens digit matches the GameTypeCatalog value, with
 * 0 to 2 used by the More entries. From that code the constructor derives a title, a subtitle, a
 * music note key, one or two numbers and a special flag. fromInt maps stored codes back to
 * constants.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public enum GameType { 
	EMPTY(0), 
	MORE_SONG(1),
	MORE_GAME(2),
	CLASSIC_25(10),
	CLASSIC_50(11),
	CLASSIC_PRO(12),
	CLASSIC_FREE(13),
	ARCADE_NORMAL(20),
	ARCADE_FASTER(21),
	ARCADE_REVERSE(22),
	ARCADE_FREE(23),
	ZEN_20(30),
	ZEN_40(31),
	ZEN_PRO(32),
	ZEN_FREE(33),
	RUSH_SLOWER(40),
	RUSH_NORMAL(41),
	RUSH_REVERSE(42),
	RUSH_FREE(43),
	RELAY_10(50),
	RELAY_15(51),
	RELAY_20(52),
	RELAY_FREE(53);
	
	/**
	 * Fields take these defaults before the constructor body runs, so any case that skips a field
	 * keeps 0, an empty string or false.
	 */
	private int mValue = 0;
	private int mValueExt = 0;
	private int mValueExt1 = 0;
	private String mNameType	= "";
	private String mNameTypeExt	= "";
	private String mNotesMusic	= "";
	/**
	 * Set only for MORE_GAME, CLASSIC_FREE and ARCADE_FREE.
	 */
	private Boolean mSpecial = false;
  
	private GameType(int val) { 
		mValue = val;
		// Display names do not follow constant names: ARCADE codes show Falling Mode, RUSH codes
		// show Race Mode and RELAY codes show Replay Mode.
		switch (mValue) {
		// EMPTY keeps an empty title, subtitle and note key.
		case 0:
			mValueExt = 0;
			mNameType = "";
			break;
		//more
		case 1:
			mValueExt = 25;
			mNameType = "Every day a song";
			mNameTypeExt = "Every day a song";
			mNotesMusic = "9";
			break;
		case 2:
			mValueExt = 25;
			mNameType = "More game";
			mNameTypeExt = "More game";
			mNotesMusic = "0";
			mSpecial = true;
			break;
		//classic
		case 10:
			mValueExt = 25;
			mNameType = "Classic Mode";
			mNameTypeExt = "25";
			mNotesMusic = "a";
			break;
		case 11:
			mValueExt = 50;
			mNameType = "Classic Mode";
			mNameTypeExt = "50";
			mNotesMusic = "s";
			break;
		case 12:
			mValueExt = 80;
			mNameType = "Classic Mode";
			mNameTypeExt = "Pro";
			mNotesMusic = "d";
			break;
		case 13:
			mValueExt = 80;
			mNameType = "Classic Mode";
			mNameTypeExt = "You";
			mNotesMusic = "f";
			mSpecial = true;
			break;
		//Arcade
		case 20:
			mValueExt = 25;
			mNameType = "Falling Mode";
			mNameTypeExt = "Normal";
			mNotesMusic = "q";
			break;
		case 21:
			mValueExt = 50;
			mNameType = "Falling Mode";
			mNameTypeExt = "Faster";
			mNotesMusic = "w";
			break;
		case 22:
			mValueExt = 80;
			mNameType = "Falling Mode";
			mNameTypeExt = "Reverse";
			mNotesMusic = "e";
			break;
		case 23:
			mValueExt = 80;
			mNameType = "Falling Mode";
			mNameTypeExt = "Green-Z";
			mNotesMusic = "r";
			mSpecial = true;
			break;
		//Zen
		case 30:
			mValueExt = 16;
			mNameType = "Zen Mode";
			mNameTypeExt = "16\"";
			mNotesMusic = "q";
			break;
		case 31:
			mValueExt = 28;
			mNameType = "Zen Mode";
			mNameTypeExt = "28\"";
			mNotesMusic = "w";
			break;
		case 32:
			mValueExt = 40;
			mNameType = "Zen Mode";
			mNameTypeExt = "Pro";
			mNotesMusic = "e";
			break;
		case 33:
			mValueExt = 80;
			mNameType = "Zen Mode";
			mNameTypeExt = "Free";
			mNotesMusic = "r";
			break;
		//Race
		case 40:
			mValueExt = 25;
			mNameType = "Race Mode";
			mNameTypeExt = "Slower";
			mNotesMusic = "q";
			break;
		case 41:
			mValueExt = 50;
			mNameType = "Race Mode";
			mNameTypeExt = "Normal";
			mNotesMusic = "w";
			break;
		case 42:
			mValueExt = 80;
			mNameType = "Race Mode";
			mNameTypeExt = "Reverse";
			mNotesMusic = "e";
			break;
		case 43:
			mValueExt = 80;
			mNameType = "Race Mode";
			mNameTypeExt = "Free";
			mNotesMusic = "r";
			break;
		//Relay
		case 50:
			mValueExt = 7;
			mValueExt1 = 32;
			mNameType = "Replay Mode";
			mNameTypeExt = "7\"";
			mNotesMusic = "q";
			break;
		case 51:
			mValueExt = 10;
			mValueExt1 = 40;
			mNameType = "Replay Mode";
			mNameTypeExt = "10\"";
			mNotesMusic = "w";
			break;
		case 52:
			mValueExt = 13;
			mValueExt1 = 40;
			mNameType = "Replay Mode";
			mNameTypeExt = "13\"";
			mNotesMusic = "e";
			break;
		case 53:
			mValueExt = 12;
			mValueExt1 = 30;
			mNameType = "Replay Mode";
			mNameTypeExt = "Free";
			mNotesMusic = "r";
			break;
		}
	}
	
	public Boolean isSpecial() {
		return mSpecial;
	}

	public int getValue(){
		return mValue;
	}
	
	public String getNotesMusic() {
		return mNotesMusic;
	}

	public int getValueExt(){
		return mValueExt;
	}
	
	public int getValueExt1() {
		return mValueExt1;
	}

	public String getNameType(){
		return mNameType;
	}
	
	public String getNameTypeExt(){
		return mNameTypeExt;
	}
	
	/**
	 * Setters change the shared enum constant for the whole process, and fromInt then matches the
	 * new code.
	 */
	public void setValue(int val){
		mValue = val;
	}
	public void setValueExt(int val){
		mValueExt = val;
	}
	
	/**
	 * Scans in declaration order and returns the first constant with that code, so an unused code
	 * such as 14 returns EMPTY.
	 */
	public static GameType fromInt(int value) {
		for(GameType con : values()){
			if(con.getValue() == value){
				return con;
			}
		}
		return EMPTY;
	}
}
