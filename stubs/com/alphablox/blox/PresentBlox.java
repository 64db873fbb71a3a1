// Stand-in for the analytics server API: the blox that shows a grid and a chart of the same DataBlox.
package com.alphablox.blox;

import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;

/**
 * Its grid and chart are blox of their own, named after it ("_grid", "_chart"); its DataBlox and
 * analyses are passed on to them.
 */
public class PresentBlox extends DataViewBlox {

	private GridBlox gridBlox = new GridBlox();
	private ChartBlox chartBlox = new ChartBlox();

	public void init(BloxContext bloxContext, String bloxName) throws ServerBloxException {
		super.init(bloxContext, bloxName);
		gridBlox.init(bloxContext, bloxName + "_grid");
		chartBlox.init(bloxContext, bloxName + "_chart");
	}

	public GridBlox getGridBlox() {
		return gridBlox;
	}

	public ChartBlox getChartBlox() {
		return chartBlox;
	}

	public void setDataBlox(DataBlox dataBlox) {
		super.setDataBlox(dataBlox);
		gridBlox.setDataBlox(dataBlox);
		chartBlox.setDataBlox(dataBlox);
	}

	public void addAnalysis(AbstractAnalysis analysis) {
		super.addAnalysis(analysis);
		gridBlox.addAnalysis(analysis);
	}

	public void deleteBlox() {
		gridBlox.deleteBlox();
		chartBlox.deleteBlox();
		super.deleteBlox();
	}

	protected void renderView(StringBuffer sb) {
		gridBlox.render(sb);
		chartBlox.render(sb);
	}
}
