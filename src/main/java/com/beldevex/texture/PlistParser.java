/*
 * Reads plist XML sprite-sheet descriptions into one shared map from frame name to PlistEntry.
 * loadPlist takes the root's first dict, reads the sheet size from its first nested dict and the
 * frame records from its second. Each value is found by its position among the key and value
 * elements, not by key lookup. A later frame with an existing name replaces the earlier one.
 */
package com.beldevex.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import com.beldevex.util.XmlParser;

public class PlistParser {

	public static PlistParser instance = new PlistParser();
	public static int counter = 0;
	
	private PlistParser() {};

	private PlistSheet parseSheet(Element e, int idx) {
		PlistSheet sheet = new PlistSheet();
		ArrayList children = getChildElements(e, null);
		String width = "";
		String height = "";
		// The metadata must start with width or height: keys width and height with values 1024 and
		// 512 give 1024 by 512, and when height comes first the two positions swap.
		if (getText((Element)children.get(0)).equals("width")) {
			width = getText((Element)children.get(1));
			height = getText((Element)children.get(3));
		} else {
			width = getText((Element)children.get(3));
			height = getText((Element)children.get(1));
		}
		sheet.width = Integer.parseInt(width);
		sheet.height = Integer.parseInt(height);
		
		sheet.index = idx;
		
		return sheet;
	}
	
	private String getText(Element element) {
		String text = "";
		NodeList children = element.getChildNodes();
		
		for (int i = 0, l = children.getLength(); i < l; i ++) {
			Node node = children.item(i);
			if (node instanceof Text) {
				Text textnode = (Text)node;
				// Joins all direct text children, trimmed; an element with no text gives an empty
				// string.
				text += textnode.getData().trim();
			}
		}
		
		return text;
	}

	private ArrayList getChildElements(Element element, String name) {
		ArrayList temp = new ArrayList();
		NodeList children = element.getChildNodes();
		
		for (int i = 0, l = children.getLength(); i < l; i ++) {
			Node node = children.item(i);
			if (node instanceof org.w3c.dom.Element) {
			    org.w3c.dom.Element child = (org.w3c.dom.Element)node;
				// A null name keeps every child element.
				if (name == null || name.equals(child.getTagName())) {
					temp.add(child);
				}
			}
		}
		
		return temp;
	}

	private HashMap entries = new HashMap();
	
	private void loadPlist(String xml, String name, int ox, int oy, int idx) {
		try {
			Document doc = XmlParser.parse(xml);
			Element root = doc.getDocumentElement();

			List cs = getChildElements(root, "dict");
			// Only dict elements are kept, so the key elements between them do not shift the
			// positions used below.
			cs = getChildElements((Element)cs.get(0), "dict");

			PlistSheet sheet = parseSheet((Element)cs.get(0), idx);
			sheet.name = name;
			sheet.originX = ox;
			sheet.originY = oy;

			parseFrames((Element)cs.get(1), sheet);
		} catch(Exception e) {
			// Any parse or number-format failure is rethrown as an unchecked Error, and entries
			// added before the failure stay in the map.
			throw new Error(e);
		}
	}
	
	private void parseFrames(Element e, PlistSheet sheet) {
		
		ArrayList temp = getChildElements(e, null);
		int count = temp.size();
		// Children must come in key/dict pairs. Within each frame dict the values sit at odd
		// positions in a fixed key order: x, y, width, height, offsetX, offsetY, sourceWidth,
		// sourceHeight.
		for (int m = 0; m < count; m += 2) {
			PlistEntry entry = new PlistEntry();
			
			entry.sheet = sheet;
			entry.name = getText((Element)temp.get(m));
			
			ArrayList elements = getChildElements((Element)temp.get(m + 1), null);
			entry.x = Integer.parseInt(getText((Element)elements.get(1)));
			entry.y = Integer.parseInt(getText((Element)elements.get(3)));
			entry.width = Integer.parseInt(getText((Element)elements.get(5)));
			entry.height = Integer.parseInt(getText((Element)elements.get(7)));
			entry.offsetX = Float.parseFloat(getText((Element)elements.get(9)));
			entry.offsetY = Float.parseFloat(getText((Element)elements.get(11)));
			
			entry.sourceWidth = Integer.parseInt(getText((Element)elements.get(13)));
			entry.sourceHeight = Integer.parseInt(getText((Element)elements.get(15)));
			
			entries.put(entry.name, entry);
		}
	}
	
	public PlistEntry getEntry(String name) {
		return (PlistEntry)entries.get(name);
	}
	
	public void addPlist(TextureAtlas atlas, int ox, int oy, String png, String xml, int idx) {
		// Both names resolve under the same plist folder, and the PNG path becomes the sheet's
		// name.
		String source = "imgs_480_800/plist/" + png;
		loadPlist("imgs_480_800/plist/" + xml, source, ox, oy, idx);
	}
}
