/*
 * Parses the update server's version XML into a map from each child element's tag name under the
 * root to its trimmed text. Reading stops on the first parse or stream failure, which propagates
 * to the caller.
 */
package com.selroto.sbs.update;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the update server's version XML: its child elements version, url and name by tag name.
 */
public class VersionParser {
    public HashMap<String, String> parse(InputStream inputStream) throws Exception {
        HashMap<String, String> info = new HashMap<String, String>();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only element children count; whitespace text and comments between tags are skipped.
            // A repeated tag keeps the last value.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                info.put(child.getNodeName(), child.getTextContent().trim());
            }
        }
        return info;
    }
}
