/*
 * One leaderboard entry: machine code, rank, player name, score and three free data strings. It is
 * set either from plain values or from a JSON object.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import org.json.JSONException;
import org.json.JSONObject;

public class HighScore {
	public String CodeMachine = "";
	public int RankCurrent = 0;
	public String FullName = "";
	public int Score = 0;
	public String Data1 = "";
	public String Data2 = "";
	public String Data3 = "";
	public HighScore()
	{
	}
	public void setValue(String mcid, int idor, String un, int mbc)
	{
		CodeMachine = mcid;
		RankCurrent = idor;
		FullName = un;
		Score = mbc;
	}
	public void setValue(JSONObject objinfo)
	{
		try {
			CodeMachine = objinfo.getString("CodeMachine");
			if(objinfo.has("RankCurrent"))
				RankCurrent = Integer.parseInt(objinfo.getString("RankCurrent")) + 1;
			FullName = objinfo.getString("FullName");
			Score = Integer.parseInt(objinfo.getString("Score"));
			Data1 = objinfo.getString("Data1");
			Data2 = objinfo.getString("Data2");
			Data3 = objinfo.getString("Data3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
