/*
 * Parses an asset file into a DOM Document, using a fresh DocumentBuilder for each call, and lets
 * parser and IO errors propagate to the caller.
 */
package com.beldevex.util;

import com.beldevex.files.FileHandle;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlParser {

	/**
	 * Reads an asset into a DOM. External entities, such as the plist DTD, resolve to nothing, so
	 * nothing is fetched.
	 */
	public static Document parse(String assetPath) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty reader stands in for every external entity, so parsing never reads a
				// DTD from outside the asset.
				return new InputSource(new StringReader(""));
			}
		});
		return builder.parse(new FileHandle(assetPath).read());
	}
}
