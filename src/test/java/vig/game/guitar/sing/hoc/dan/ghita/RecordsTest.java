/*
 * Checks how the record classes fill their public fields from parsed data: HighScore and
 * SongOnlineInfor from a JSONObject, GuitarOnlineElement from the child elements of a DOM node.
 * Each test builds its input inline. The online-song test also seeds Common.arrSongInfor, the
 * shared list that the downloaded flag is checked against.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Node;

/**
 * High scores and online songs read from JSON, song elements from XML.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void highScoreCountsRankFromOneAndStopsAtAMissingKey() throws Exception {
		HighScore full = new HighScore();
		full.setValue(new JSONObject("{\"CodeMachine\":\"m1\",\"RankCurrent\":\"0\",\"FullName\":\"An\",\"Score\":\"1200\","
				+ "\"Data1\":\"a\",\"Data2\":\"b\",\"Data3\":\"c\"}"));
		// RankCurrent "0" is stored as 1, so the rank counts from one; numbers arrive as strings
		// and are parsed.
		assertEquals(1, full.RankCurrent);
		assertEquals(1200, full.Score);
		assertEquals("c", full.Data3);

		HighScore partial = new HighScore();
		// RankCurrent and Score are absent here: RankCurrent keeps 0 and FullName is still read.
		// Data1 is present yet stays empty, so it is not read once a key is missing.
		partial.setValue(new JSONObject("{\"CodeMachine\":\"m2\",\"FullName\":\"Binh\",\"Data1\":\"a\"}"));
		assertEquals(0, partial.RankCurrent);
		assertEquals("Binh", partial.FullName);
		assertEquals("", partial.Data1);
	}

	@Test
	public void onlineSongDefaultsMissingKeysAndKnowsDownloadedSongs() throws Exception {
		// setValue looks up Common.arrSongInfor to decide isDowloaded, and only the entry flagged
		// isSongOnline counts.
		Common.arrSongInfor = new ArrayList<>();
		SongInfor asset = new SongInfor();
		asset.setFileName("data/song/dear.gp4");
		Common.arrSongInfor.add(asset);
		SongInfor online = new SongInfor();
		online.setFileName("/sdcard/PelriliaGame/GuitarSingGPX/rain.gp5");
		online.isSongOnline = true;
		Common.arrSongInfor.add(online);

		SongOnlineInfor rain = new SongOnlineInfor();
		// Price and Description are absent and default to 0 and an empty string. rain.gp5 ends the
		// online entry's path, so it is marked downloaded.
		rain.setValue(new JSONObject("{\"SongID\":4,\"Title\":\"Rain\",\"FileName\":\"rain.gp5\"}"));
		assertEquals(4, rain.mSongID);
		assertEquals(0, rain.mPrice);
		assertEquals("", rain.mDescription);
		assertTrue(rain.isDowloaded);
		SongOnlineInfor dear = new SongOnlineInfor();
		// dear.gp4 matches only the asset entry, which is not flagged online, so it is not
		// downloaded.
		dear.setValue(new JSONObject("{\"FileName\":\"dear.gp4\"}"));
		assertFalse(dear.isDowloaded);
	}

	@Test
	public void guitarElementReadsItsChildrenByName() throws Exception {
		String xml = "<Song><id>7</id><Name>Rain</Name><Path>/songs/rain.gp5</Path></Song>";
		Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		GuitarOnlineElement element = new GuitarOnlineElement();
		// Set before setValue to show that a child element missing from the XML leaves the field
		// as it was.
		element.Image = "kept.png";
		element.setValue(node);
		assertEquals(7, element.index);
		assertEquals("Rain", element.Name);
		assertEquals("/songs/rain.gp5", element.Path);
		assertEquals("kept.png", element.Image);
		// getValueOfNode gives an empty string when no child has the name.
		assertEquals("", Common.getValueOfNode("Image", node.getChildNodes()));
	}
}
