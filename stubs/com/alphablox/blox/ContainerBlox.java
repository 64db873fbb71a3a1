// Stand-in for the analytics server API: a blox that shows the UI model components put into it.
package com.alphablox.blox;

import com.alphablox.blox.uimodel.BloxModel;

import java.io.IOException;
import java.io.Writer;

public class ContainerBlox extends Blox {

	private BloxModel model = new BloxModel();
	private String width;
	private boolean deleted;

	public ContainerBlox() {
	}

	public BloxModel getBloxModel() throws ServerBloxException {
		if (deleted) {
			throw new ServerBloxException("Blox " + getBloxName() + " was deleted");
		}
		return model;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void deleteBlox() {
		super.deleteBlox();
		deleted = true;
	}

	/**
	 * Writes one div for the blox holding its components, each with its name and text.
	 */
	public void render(BloxRequest request, Writer writer, String reason) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("<div class=\"ContainerBlox\" id=\"").append(getBloxName()).append('"');
		if (width != null) {
			sb.append(" style=\"width: ").append(width).append('"');
		}
		if (!model.isVisible()) {
			sb.append(" hidden");
		}
		sb.append('>');
		model.render(sb);
		sb.append("</div>");
		writer.write(sb.toString());
	}
}
