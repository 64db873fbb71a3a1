// Stand-in for the analytics server API: builds UI model components from an XML resource.
package com.alphablox.blox.uimodel.core;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Resource format: a root element whose child elements are components, each with optional
 * name and text attributes: static, edit, button, checkbox, menuitem, separator, and menu (whose
 * own children are its items). A dialog resource has the root element dialog (name, title).
 * A resource named like "a.b.C.xml" is read from a/b/C.xml; a locale's variant C_fr.xml is
 * preferred when present.
 */
public class ModelResource {

	public static void loadResourceInto(String resourceFile, Locale locale, ComponentContainer container) throws ModelException {
		loadChildren(read(resourceFile, new Locale[] { locale }), container);
	}

	static Element read(String resourceName, Locale[] locales) throws ModelException {
		String path = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
		if (path.endsWith(".xml") && path.indexOf('/') < 0) {
			path = path.substring(0, path.length() - 4).replace('.', '/') + ".xml";
		}
		ClassLoader loader = ModelResource.class.getClassLoader();
		InputStream in = null;
		for (int i = 0; locales != null && i < locales.length && in == null; i++) {
			if (locales[i] != null) {
				in = loader.getResourceAsStream(path.substring(0, path.length() - 4) + "_" + locales[i] + ".xml");
			}
		}
		if (in == null) {
			in = loader.getResourceAsStream(path);
		}
		if (in == null) {
			throw new ModelException("Resource not found: " + resourceName);
		}
		try {
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ModelException("Cannot read resource " + resourceName, e);
		}
	}

	static void loadChildren(Element parent, ComponentContainer container) throws ModelException {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				container.add(create((Element) n));
			}
		}
	}

	private static Component create(Element e) throws ModelException {
		String type = e.getTagName();
		String name = e.hasAttribute("name") ? e.getAttribute("name") : null;
		String text = e.hasAttribute("text") ? e.getAttribute("text") : null;
		Component c;
		if (type.equals("static")) {
			c = new Static(name, text);
		} else if (type.equals("edit")) {
			c = new Edit(name, text);
		} else if (type.equals("button")) {
			c = new Button(name, text);
		} else if (type.equals("checkbox")) {
			c = new CheckBox(name, text);
		} else if (type.equals("separator")) {
			c = MenuItem.separator();
		} else if (type.equals("menuitem")) {
			c = new MenuItem();
		} else if (type.equals("menu")) {
			c = new Menu();
			loadChildren(e, (Menu) c);
		} else {
			throw new ModelException("Unknown component type " + type);
		}
		c.setName(name);
		c.setTitle(text);
		return c;
	}
}
