/*
 * Four animation directions, each with an int code from 1 to 4.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public enum AnimationOrient { 
	LEFT_RIGHT(1),
	TOP_BOTTOM(2),
	RIGHT_LEFT(3),
	BOTTOM_TOP(4);
	
	private int mValue = 0; 
  
	private AnimationOrient(int val) { 
		mValue = val;  
	}
	
	public int getValue(){
		return mValue;
	}
	public void setValue(int val){
		mValue = val;
	}
	
	/**
	 * Unknown codes such as 0 or 5 map to LEFT_RIGHT.
	 */
	public static AnimationOrient fromInt(int value) {
		for(AnimationOrient con : values()){
			if(con.getValue() == value){
				return con;
			}
		}
		return LEFT_RIGHT;
	}
}
