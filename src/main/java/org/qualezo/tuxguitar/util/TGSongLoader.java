/*
 * Loads a TGSong from a Guitar Pro file path. It picks a reader from the file extension, gives it
 * a fresh TGFactory, GTPSettings and FileInputStream, and reads. The two extension-based methods
 * share that dispatch but differ for GP3 to GP5, where the second calls readSongView. The third
 * method ignores the extension and uses GPXInforStream. All three print format and I/O exceptions
 * and return null rather than throwing.
 */
package org.qualezo.tuxguitar.util;

import java.io.FileInputStream;
import java.io.IOException;

import org.qualezo.tuxguitar.io.base.TGFileFormatException;
import org.qualezo.tuxguitar.io.gtp.GP1InputStream;
import org.qualezo.tuxguitar.io.gtp.GP2InputStream;
import org.qualezo.tuxguitar.io.gtp.GP3InputStream;
import org.qualezo.tuxguitar.io.gtp.GP4InputStream;
import org.qualezo.tuxguitar.io.gtp.GP5InputStream;
import org.qualezo.tuxguitar.io.gtp.GPXInforStream;
import org.qualezo.tuxguitar.io.gtp.GTPSettings;
import org.qualezo.tuxguitar.song.factory.TGFactory;
import org.qualezo.tuxguitar.song.models.TGSong;

public class TGSongLoader {
	
	// Constructors
	public TGSongLoader(){		
	
	}
	
	// Method
	public TGSong LoadSongFromFile(String fname){
		TGSong song = null;
		// The last four characters, upper-cased, pick the reader, so "tune.gp4" gives ".GP4"; any
		// other ending leaves song null, and a name shorter than four characters makes substring
		// throw.
		String ext = fname.substring(fname.length() - 4).toUpperCase();
		try {
			if(ext.equals(".GP1")){
					GP1InputStream gp1 = new GP1InputStream(new GTPSettings());
					gp1.init(new TGFactory(), new FileInputStream(fname));
					song = gp1.readSong();
			}
			else if(ext.equals(".GP2")){
				GP2InputStream gp2 = new GP2InputStream(new GTPSettings());
				gp2.init(new TGFactory(), new FileInputStream(fname));
				song = gp2.readSong();
			}
			else if(ext.equals(".GP3")){
				GP3InputStream gp3 = new GP3InputStream(new GTPSettings());
				gp3.init(new TGFactory(), new FileInputStream(fname));
				song = gp3.readSong();
			}
			else if(ext.equals(".GP4")){
				GP4InputStream gp4 = new GP4InputStream(new GTPSettings());
				gp4.init(new TGFactory(), new FileInputStream(fname));
				song = gp4.readSong();
			}
			else if(ext.equals(".GP5")){
				GP5InputStream gp5 = new GP5InputStream(new GTPSettings());
				gp5.init(new TGFactory(), new FileInputStream(fname));
				
				song = gp5.readSong();
			}
		} catch (TGFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return song;
	}

	/**
	 * Same dispatch as LoadSongFromFile, except GP3, GP4 and GP5 are read with readSongView while
	 * GP1 and GP2 still use readSong.
	 */
	public TGSong LoadSongTrackFromFile(String fname) {
		TGSong song = null;
		String ext = fname.substring(fname.length() - 4).toUpperCase();
		try {
			if(ext.equals(".GP1")){
					GP1InputStream gp1 = new GP1InputStream(new GTPSettings());
					gp1.init(new TGFactory(), new FileInputStream(fname));
					song = gp1.readSong();
			}
			else if(ext.equals(".GP2")){
				GP2InputStream gp2 = new GP2InputStream(new GTPSettings());
				gp2.init(new TGFactory(), new FileInputStream(fname));
				song = gp2.readSong();
			}
			else if(ext.equals(".GP3")){
				GP3InputStream gp3 = new GP3InputStream(new GTPSettings());
				gp3.init(new TGFactory(), new FileInputStream(fname));
				song = gp3.readSongView();
			}
			else if(ext.equals(".GP4")){
				GP4InputStream gp4 = new GP4InputStream(new GTPSettings());
				gp4.init(new TGFactory(), new FileInputStream(fname));
				song = gp4.readSongView();
			}
			else if(ext.equals(".GP5")){
				GP5InputStream gp5 = new GP5InputStream(new GTPSettings());
				gp5.init(new TGFactory(), new FileInputStream(fname));
				
				song = gp5.readSongView();
			}
		} catch (TGFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return song;
	}
	public TGSong LoadSongInforFromFile(String fname) {
		TGSong song = null;
		try {
				// Every path goes to GPXInforStream whatever the extension, so the caller must
				// pass a file that this reader accepts.
				GPXInforStream infor = new GPXInforStream(new GTPSettings());
				infor.init(new TGFactory(), new FileInputStream(fname));
				song = infor.readSong();
		} catch (TGFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return song;
	}
}
