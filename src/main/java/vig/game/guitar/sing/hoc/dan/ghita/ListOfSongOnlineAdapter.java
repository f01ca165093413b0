/*
 * Shows purchasable online songs as list rows with title, price, download count, a downloaded icon
 * and alternating backgrounds. Tapping a row compares Common.CurGold with the song's price. If the
 * user can afford it, the index and song are stored in Common and the navigator opens the confirm
 * screen for ACTION_BUY_SONG. Otherwise a failure toast is shown and the navigator opens the coin
 * screen.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blundell.tutorial.simpleinappbillingv3.ui.utils.Navigator;

import java.util.ArrayList;

public class ListOfSongOnlineAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is kept as passed in, so getCount and the click check read its size at the
	 * moment they run.
	 */
	ArrayList<SongOnlineInfor> data;
	Navigator navigator;
    LayoutInflater inflater;

    public ListOfSongOnlineAdapter(Context context, ArrayList<SongOnlineInfor> _data,Navigator _navi) {
    	this.context = context;
        data = _data;
        navigator = _navi;
    }

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // its own listener bound to its position.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.listsongol_item_layout, parent, false);

        // With an empty list the bare inflated row is returned, with no text, colour or click
        // listener.
        if ( data.size() != 0 ) {
	        TextView tvSongName = (TextView) itemView.findViewById(R.id.tvSongName);
	        tvSongName.setText(data.get(position).mTitle);
	
	        TextView tvSongCoin = (TextView) itemView.findViewById(R.id.tvSongCoin);
	        // Price and download count are written as plain decimal integers, so a price of 120
	        // shows as "120".
	        tvSongCoin.setText(String.format("%d", data.get(position).mPrice));
	        
	        TextView tvSongDownload = (TextView) itemView.findViewById(R.id.tvSongDownload);
	        tvSongDownload.setText(String.format("%d", data.get(position).mDownloaded));
	
	        ImageView ivSongDownload = (ImageView) itemView.findViewById(R.id.ivSongDownload);
	        // Only downloaded songs swap the icon; other rows keep whatever image the layout
	        // declares.
	        if (data.get(position).isDowloaded) {
	        	ivSongDownload.setImageResource(R.drawable.downloadedicon1);
	        }
	        
	        // Odd positions get itembg1 and even positions get itembg2, so rows 0, 1, 2 are
	        // coloured bg2, bg1, bg2.
	        if (position%2 == 1) {
	        	itemView.setBackgroundColor(context.getResources().getColor(R.color.cgame_highscore_itembg1));
	        } else {
	        	itemView.setBackgroundColor(context.getResources().getColor(R.color.cgame_highscore_itembg2));
	        }
	        
	        itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is checked again against the list's current size because the
					// list may have shrunk since the row was built. A price equal to the gold
					// counts as affordable: with gold 50 and price 50 the buy path is taken.
					if (position < data.size() && Common.CurGold>= data.get(position).mPrice) {						
						// The chosen index and song are left in Common for the confirm screen.
						Common.songolselectedindex = position;
						Common.songolselected = data.get(position);
						navigator.toConfirmActionActivityForResult(Common.ACTION_BUY_SONG);
					}
					else {
						// An out-of-range position also takes this branch and sends the user to
						// the coin screen.
						Common.ShowToastOnScreen(navigator.getActivity().getResources().getString(R.string.game_songol_buy_fail));
						navigator.toYourCoinActivity();
					}
				}
			});
        }
        
        return itemView;
	}
}
