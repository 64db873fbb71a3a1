// Stand-in for the analytics server API: a blox showing a tree of folders and items.
package com.alphablox.blox.form;

import com.alphablox.blox.Blox;
import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class TreeFormBlox extends Blox {

	private BloxModel model = new BloxModel();
	private Folder root;
	private Item selectedItem;

	public TreeFormBlox() {
	}

	public BloxModel getBloxModel() {
		return model;
	}

	public void setRoot(Folder root) {
		this.root = root;
	}

	public Item getSelectedItem() {
		return selectedItem;
	}

	/**
	 * The user clicks the node with the name (depth first): it becomes the selected item and a
	 * SelectionChangedEvent goes to the model's controller.
	 */
	public void select(String name) throws Exception {
		Item item = root == null ? null : root.find(name);
		if (item == null) {
			throw new IllegalArgumentException("No tree node " + name);
		}
		selectedItem = item;
		model.fireEvent(new SelectionChangedEvent(null, null));
	}

	public void render(BloxRequest request, Writer writer, String reason) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("<div class=\"TreeFormBlox\" id=\"").append(getBloxName()).append("\">");
		if (root != null) {
			root.render(sb);
		}
		sb.append("</div>");
		writer.write(sb.toString());
	}

	public static class Item {
		private String name;
		private String title;
		private String description;
		private String imageURL;
		private boolean themeBasedImage;

		public Item(String name, String title, String description, Object data, Object userObject) {
			this.name = name;
			this.title = title;
			this.description = description;
		}

		public String getName() { return name; }
		public void setImageURL(String url) { this.imageURL = url; }
		public void setThemeBasedImage(boolean themeBased) { this.themeBasedImage = themeBased; }

		Item find(String n) {
			return name.equals(n) ? this : null;
		}

		void render(StringBuffer sb) {
			String type = getClass().getName();
			sb.append("<div class=\"").append(type.substring(type.lastIndexOf('$') + 1)).append("\" name=\"")
				.append(Component.escape(name)).append('"');
			if (description != null) {
				sb.append(" title=\"").append(Component.escape(description)).append('"');
			}
			if (imageURL != null) {
				sb.append(" src=\"").append(Component.escape(imageURL)).append('"');
			}
			if (themeBasedImage) {
				sb.append(" theme");
			}
			if (this instanceof Folder && ((Folder) this).expanded) {
				sb.append(" expanded");
			}
			sb.append('>').append(Component.escape(String.valueOf(title)));
			renderChildren(sb);
			sb.append("</div>");
		}

		void renderChildren(StringBuffer sb) {
		}
	}

	public static class Folder extends Item {
		private List children = new ArrayList();
		private boolean expanded;

		public Folder(String name, String title, String description, Object data, Object userObject) {
			super(name, title, description, data, userObject);
		}

		public void setExpanded(boolean expanded) { this.expanded = expanded; }

		public void add(Item item) {
			children.add(item);
		}

		public List getChildren() {
			return children;
		}

		Item find(String n) {
			Item found = super.find(n);
			for (int i = 0; found == null && i < children.size(); i++) {
				found = ((Item) children.get(i)).find(n);
			}
			return found;
		}

		void renderChildren(StringBuffer sb) {
			for (int i = 0; i < children.size(); i++) {
				((Item) children.get(i)).render(sb);
			}
		}
	}
}
