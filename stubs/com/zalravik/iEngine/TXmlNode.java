// Plain stand-in for the maker's engine (com.zalravik.iEngine): an XML element tree over the
// platform's XML parser. A new node is an element named "xml"; parsing a file makes the file's root
// element its only child.
package com.zalravik.iEngine;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class TXmlNode {
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<TXmlNode> children = new ArrayList<TXmlNode>();
	private int next;

	public TXmlNode() { this("xml"); }

	private TXmlNode(String name) { this.name = name; }

	/** Loads a file from the app's private storage; false if it is missing or not XML. */
	public boolean ParseGameFile(String fileName) {
		try (InputStream in = AppView.GetInstance().getContext().openFileInput(fileName)) {
			Parse(in);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Loads a file bundled with the app. */
	public void ParseFile(String fileName) {
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(fileName)) {
			Parse(in);
		} catch (Exception e) {
			AppDelegate.LogError("Couldn't parse " + fileName);
		}
	}

	private void Parse(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		children.clear();
		next = 0;
		children.add(From(root));
	}

	private static TXmlNode From(Element element) {
		TXmlNode node = new TXmlNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			node.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				node.children.add(From((Element) nodes.item(i)));
		return node;
	}

	public String GetName() { return name; }

	public boolean HasChildren() { return !children.isEmpty(); }

	public TXmlNode GetChild(String childName) {
		for (TXmlNode child : children)
			if (child.name.equals(childName))
				return child;
		return null;
	}

	public void ResetChildren() { next = 0; }

	public TXmlNode GetNextChild() { return next < children.size() ? children.get(next++) : null; }

	public TXmlNode CreateChild(String childName) {
		TXmlNode child = new TXmlNode(childName);
		children.add(child);
		return child;
	}

	public String GetAttribute(String attribute) { return attributes.get(attribute); }

	public void SetAttribute(String attribute, String value) { attributes.put(attribute, value); }

	public String AsString() {
		StringBuilder out = new StringBuilder();
		Write(out);
		return out.toString();
	}

	private void Write(StringBuilder out) {
		out.append('<').append(name);
		for (Map.Entry<String, String> attribute : attributes.entrySet())
			out.append(' ').append(attribute.getKey()).append("=\"").append(Escape(attribute.getValue())).append('"');
		if (children.isEmpty()) {
			out.append("/>");
			return;
		}
		out.append('>');
		for (TXmlNode child : children)
			child.Write(out);
		out.append("</").append(name).append('>');
	}

	private static String Escape(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
