/*
 * Tab file versions, each with a numeric value and an extension built as .GP plus that value.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

public enum GuitarTabVersion {
	NONE(-1), GPX(0), GP1(1), GP2(2), GP3(3), GP4(4), GP5(5);
	
	private int mValue = 0;
	private String mValueExt = "";
	
	private GuitarTabVersion(int _val) 
	{
		mValue = _val;
		mValueExt = ".GP"+ _val;
	}

	public int getValue() 
	{
		return mValue;
	}

	public String getValueExt() 
	{
		return mValueExt;
	}

	public static GuitarTabVersion fromString(String _ext) 
	{
		for (GuitarTabVersion s : values()) 
		{
			// A case-sensitive substring match: 5 finds GP5, while GP matches NONE first because
			// .GP-1 contains it.
			if(s.getValueExt().contains(_ext)) 
				return s;
		}
		return NONE; 
	}
	
	
}
