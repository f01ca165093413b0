/*
 * Six mode catalogs with codes 0 to 5, each carrying a display name and a menu sound key set in
 * the constructor.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public enum GameTypeCatalog { 
	MORE_GAME(0),
	CLASSIC(1),
	ARCADE(2),
	ZEN(3),
	RUSH(4),
	RELAY(5);
	
	private int mValue = 0; 
	private String mNameCata = "";
	private String soundMenu = "y";
  
	private GameTypeCatalog(int val) { 
		mValue = val;
		// Every declared code has a case, so the default sound key "y" is always replaced; ARCADE
		// shows as Falling and RUSH as Race.
		switch (val) {
		case 0:
			mNameCata = "More";
			soundMenu = "o";
			break;
		case 1:
			mNameCata = "Classic";
			soundMenu = "y";
			break;
		case 2:
			mNameCata = "Falling";
			soundMenu = "g";
			break;
		case 3:
			mNameCata = "Zen";
			soundMenu = "q";
			break;
		case 4:
			mNameCata = "Race";
			soundMenu = "9";
			break;
		case 5:
			mNameCata = "Relay";
			soundMenu = "l";
			break;
		}
	}
	
	public int getValue(){
		return mValue;
	}
	
	public String getName(){
		return mNameCata;
	}
	
	public String getSoundMenu() {
		return soundMenu;
	}

	public void setValue(int val){
		mValue = val;
	}
}
