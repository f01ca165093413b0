/*
 * Holds one online song's catalogue entry, filled from a JSON object, plus whether its file is
 * already downloaded.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import org.json.JSONObject;

public class SongOnlineInfor {
	public int mSongID = 0;
	public String mTitle = "";
	public String mDescription = "";
	public String mFileName = "";
	public int mPrice = 0;
	public int mDownloaded = 0;
	public Boolean isDowloaded = false;



	public void setValue( JSONObject objinfo)
	{
		// The org.json opt getters give 0 or "" for missing keys instead of throwing.
		mSongID = objinfo.optInt("SongID");
		mTitle = objinfo.optString("Title");
		mDescription = objinfo.optString("Description");
		mFileName = objinfo.optString("FileName");
		mPrice = objinfo.optInt("Price");
		mDownloaded = objinfo.optInt("Downloaded");
		// The downloaded flag comes from a local check on the file name, not from the JSON.
		isDowloaded = Common.isDownloadedSong(mFileName);
	}

}
