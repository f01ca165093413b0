/*
 * Holds one entry of an online song list: index, display name and path. These are filled directly
 * or from the ID, Name and Path child elements of an XML node.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GuitarOnlineElement {
	public int index = 0;
	public String Name = "";
	public String Path = "";
	public String Image = "";
	public GuitarOnlineElement()
	{
	}
	public GuitarOnlineElement(int id, String n, String p)
	{
		index = id;
		Name = n;
		Path = p;
	}
	public void setValue(Node objinfo)
	{
		try {
			NodeList properties = objinfo.getChildNodes();
			// A DOMException is only printed, and any fields set before it keep their new values.
			index = Integer.parseInt(Common.getValueOfNode("ID", properties));
			Name = Common.getValueOfNode("Name", properties);
			Path = Common.getValueOfNode("Path", properties);
		} catch (DOMException e) {
			e.printStackTrace();
		}
	}
}
