// Stand-in for the analytics server API: base of the blox that show a DataBlox's data (grid, chart, ...).
package com.alphablox.blox;

import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Menubar;
import com.alphablox.blox.uimodel.core.RightClickMenu;
import com.alphablox.blox.uimodel.core.Toolbar;
import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;
import com.alphablox.blox.uimodel.tags.layout.AbstractLayout;
import com.alphablox.util.HTMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The model has a main menu bar, a right-click menu and the toolbars "standard" and "navigate".
 * render writes one div for the blox: the model's menus and toolbars, then the view of the data.
 */
public abstract class DataViewBlox extends Blox {

	private BloxModel bloxModel = new BloxModel();
	private DataBlox dataBlox;
	private int poppedOutWidth;
	private int poppedOutHeight;
	private List analyses = new ArrayList();
	private List layouts = new ArrayList();

	protected DataViewBlox() {
		bloxModel.setMainMenu(new Menubar("mainMenu"));
		bloxModel.setAttachedRightClickMenu(new RightClickMenu());
		bloxModel.add(new Toolbar("standard"));
		bloxModel.add(new Toolbar("navigate"));
	}

	public BloxModel getBloxModel() {
		return bloxModel;
	}

	public DataBlox getDataBlox() {
		return dataBlox;
	}

	public void setDataBlox(DataBlox dataBlox) {
		this.dataBlox = dataBlox;
		bloxModel.changed();
	}

	public int getPoppedOutWidth() {
		return poppedOutWidth;
	}

	public void setPoppedOutWidth(int poppedOutWidth) {
		this.poppedOutWidth = poppedOutWidth;
	}

	public int getPoppedOutHeight() {
		return poppedOutHeight;
	}

	public void setPoppedOutHeight(int poppedOutHeight) {
		this.poppedOutHeight = poppedOutHeight;
	}

	/** Called by AbstractAnalysis.attachAnalysis; analyses apply in the order attached. */
	public void addAnalysis(AbstractAnalysis analysis) {
		analyses.add(analysis);
		bloxModel.changed();
	}

	public List getAnalyses() {
		return new ArrayList(analyses);
	}

	/** Called by AbstractLayout.attachLayout. */
	public void addLayout(AbstractLayout layout) {
		layouts.add(layout);
	}

	public List getLayouts() {
		return new ArrayList(layouts);
	}

	/**
	 * The DataBlox's current result set, or null when there is no DataBlox or no result.
	 */
	protected ResultSet getCurrentResultSet() {
		if (dataBlox == null) {
			return null;
		}
		try {
			return dataBlox.getResultSet();
		} catch (CannotCreateResultSetException e) {
			return null;
		}
	}

	protected MDBResultSet getCurrentMDBResultSet() {
		ResultSet rs = getCurrentResultSet();
		return rs instanceof MDBResultSet ? (MDBResultSet) rs : null;
	}

	public void render(BloxRequest request, Writer writer, String reason) throws IOException {
		StringBuffer sb = new StringBuffer();
		render(sb);
		writer.write(sb.toString());
	}

	void render(StringBuffer sb) {
		String type = getClass().getName();
		sb.append("<div class=\"").append(type.substring(type.lastIndexOf('.') + 1))
			.append("\" id=\"").append(encode(getBloxName())).append('"');
		if (!bloxModel.isVisible()) {
			sb.append(" hidden");
		}
		sb.append('>');
		bloxModel.render(sb);
		for (int i = 0; i < analyses.size(); i++) {
			AbstractAnalysis analysis = (AbstractAnalysis) analyses.get(i);
			sb.append("<div class=\"Analysis\" type=\"").append(simpleName(analysis))
				.append("\" number=\"").append(encode((String) analysis.getProperty("number"))).append("\"></div>");
		}
		for (int i = 0; i < layouts.size(); i++) {
			AbstractLayout layout = (AbstractLayout) layouts.get(i);
			sb.append("<div class=\"Layout\" type=\"").append(simpleName(layout))
				.append("\" name=\"").append(encode((String) layout.getProperty("name"))).append("\"></div>");
		}
		renderView(sb);
		sb.append("</div>");
	}

	/** Writes the data view itself. */
	protected abstract void renderView(StringBuffer sb);

	protected static String encode(String s) {
		return s == null ? "" : HTMLUtils.encodeEntities(s);
	}

	private static String simpleName(Object o) {
		String name = o.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
