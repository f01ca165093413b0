/*
 * Groups the game modes offered under one GameTypeCatalog, filling mGame in display order from the
 * catalog passed to the constructor.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public class GameMainType {
	public GameTypeCatalog mGameTypeCata = null;
	/**
	 * Sized for four modes; MORE_GAME replaces it with a two-slot array, and the other five
	 * catalogs fill every slot.
	 */
	public GameType []	mGame = new GameType[4];
	
	public GameMainType(GameTypeCatalog val) {
		mGameTypeCata = val; 
		// A null catalog makes this switch throw a NullPointerException.
		switch (val) {
		case MORE_GAME:
			mGame = new GameType[2];
			mGame[0] = GameType.MORE_SONG;
			mGame[1] = GameType.MORE_GAME;
			break;
		case CLASSIC:
			mGame[0] = GameType.CLASSIC_25;
			mGame[1] = GameType.CLASSIC_50;
			mGame[2] = GameType.CLASSIC_PRO;
			mGame[3] = GameType.CLASSIC_FREE;
			break;
		case ARCADE:
			mGame[0] = GameType.ARCADE_NORMAL;
			mGame[1] = GameType.ARCADE_FASTER;
			mGame[2] = GameType.ARCADE_REVERSE;
			mGame[3] = GameType.ARCADE_FREE;
			break;
		case ZEN:
			mGame[0] = GameType.ZEN_20;
			mGame[1] = GameType.ZEN_40;
			mGame[2] = GameType.ZEN_PRO;
			mGame[3] = GameType.ZEN_FREE;
			break;
		case RUSH:
			mGame[0] = GameType.RUSH_SLOWER;
			mGame[1] = GameType.RUSH_NORMAL;
			mGame[2] = GameType.RUSH_REVERSE;
			mGame[3] = GameType.RUSH_FREE;
			break;
		case RELAY:
			mGame[0] = GameType.RELAY_10;
			mGame[1] = GameType.RELAY_15;
			mGame[2] = GameType.RELAY_20;
			mGame[3] = GameType.RELAY_FREE;
			break;
		}
	}
	
}
