/*
 * Supplies rows for a list of song titles from SongInforView data. Rows alternate between two
 * background colors and get a third when their file matches the song now playing. A click selects
 * that song through Common.SelectIndexSong and, in CLASSIC_FREE mode, closes this activity and
 * tells GameShowActivity to hide its list.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListOfSongAdapter extends BaseAdapter {
	Activity actcur;
	ArrayList<SongInforView> data;
	LayoutInflater inflater;
	
	public ListOfSongAdapter(Activity act, ArrayList<SongInforView> _data)
	{
		actcur = act;
		data = _data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position)  {
		return null;
	}

	@Override
	public long getItemId(int position)  {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) actcur
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against parent without attaching it, so the row takes its layout params from
		// the list.
		View itemView = inflater.inflate(R.layout.listsong_item_layout, parent, false);
		if(data.size() == 0)
			return itemView;
		
		TextView tvSongName = (TextView) itemView.findViewById(R.id.tvSongName);
		tvSongName.setText(data.get(position).mTitle);
		
		// Odd positions use itembg1 and even ones itembg2; the playing-song check below can
		// override either.
		if (position % 2 == 1)
		{
			itemView.setBackgroundColor(actcur.getResources().getColor(R.color.cgame_highscore_itembg1));
		}
		else
		{
			itemView.setBackgroundColor(actcur.getResources().getColor(R.color.cgame_highscore_itembg2));
		}
		
		// highlight the song that is currently playing
		if(data.get(position).mFile.equalsIgnoreCase(Common.arrSongInfor.get(Common.mIDOfSongPlaying).mFile))
			itemView.setBackgroundColor(actcur.getResources().getColor(R.color.cgame_highscore_itembg3));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is checked again at click time, since data can change after the row
				// was built.
				if(position<data.size())
				{
					if(Common.SelectIndexSong(data.get(position).mFile))
					{
						if(Common.mGameType == GameType.CLASSIC_FREE)
						{
							actcur.finish();
							GameShowActivity.HideListOfSongHandler();
						}
			        }
			        
				}
			}
		});
		return itemView;
	}
}
