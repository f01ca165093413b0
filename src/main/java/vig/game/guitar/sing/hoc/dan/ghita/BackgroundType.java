/*
 * Two background choices, WHITE holding true and BLACK holding false, read through getValue.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public enum BackgroundType { 
	WHITE(true),
	BLACK(false);
	
	private Boolean mValue = true; 
  
	private BackgroundType(Boolean val) { 
		mValue = val;  
	}
	
	public Boolean getValue(){
		return mValue;
	}
	
	public void setValue(Boolean val){
		mValue = val;
	}
}
