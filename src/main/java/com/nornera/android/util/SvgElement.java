package com.nornera.android.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an SVG document: its tag, its attributes and its child elements. Text content is not kept.
 */
public class SvgElement {

	private final String tagName;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<SvgElement> children = new ArrayList<>();

	public SvgElement(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * Reads an SVG document with the platform's XML parser.
	 *
	 * @return its root element, which must be an svg element
	 */
	public static SvgElement parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		List<SvgElement> open = new ArrayList<>();
		SvgElement root = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				SvgElement element = new SvgElement(parser.getName());
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				if (open.isEmpty()) {
					root = element;
				} else {
					open.get(open.size() - 1).children.add(element);
				}
				open.add(element);
			} else if (event == XmlPullParser.END_TAG) {
				open.remove(open.size() - 1);
			}
		}
		if (root == null || !root.tagName.equals("svg")) {
			throw new XmlPullParserException("The document is not an svg image");
		}
		return root;
	}

	public String getTagName() {
		return tagName;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public List<SvgElement> getChildren() {
		return children;
	}

	public String getId() {
		return attributes.get("id");
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * Sets one property of the style attribute, which wins over the attribute of the same name.
	 */
	public void setStyle(String name, String value) {
		StringBuilder style = new StringBuilder(name).append(':').append(value);
		for (String property : getStyleProperties()) {
			if (!property.substring(0, property.indexOf(':')).trim().equals(name)) {
				style.append(';').append(property);
			}
		}
		attributes.put("style", style.toString());
	}

	/**
	 * @return the value of a presentation property: from the style attribute, else from the attribute, else null
	 */
	public String getProperty(String name) {
		for (String property : getStyleProperties()) {
			int colon = property.indexOf(':');
			if (property.substring(0, colon).trim().equals(name)) {
				return property.substring(colon + 1).trim();
			}
		}
		return attributes.get(name);
	}

	private List<String> getStyleProperties() {
		List<String> properties = new ArrayList<>();
		String style = attributes.get("style");
		if (style != null) {
			for (String property : style.split(";")) {
				if (property.indexOf(':') > 0) {
					properties.add(property);
				}
			}
		}
		return properties;
	}
}
