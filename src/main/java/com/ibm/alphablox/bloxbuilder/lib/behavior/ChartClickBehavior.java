/*
 * Turns a click on a chart data point into an onClickEvent. The event carries the multidimensional
 * members behind that point. On its first call, render finds the ChartBlox, either directly or
 * inside a PresentBlox, and registers an inner handler on the chart controller. When a data point
 * is selected, the handler reads the chart's group, series and filter member names for that point
 * and resolves them through the DataBlox metadata. It then fires the event through the behavior
 * context with the model's dispatcher. The handler reads the outer fields, so they must stay set
 * until destroy clears them.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.ChartBlox;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.MDBDataException;
import com.alphablox.blox.PresentBlox;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.ChartBrixModel;
import com.alphablox.blox.uimodel.core.chart.AbstractDataSeries;
import com.alphablox.blox.uimodel.core.chart.Chart;
import com.alphablox.blox.uimodel.core.chart.common.ChartComponent;
import com.alphablox.blox.uimodel.core.chart.common.ChartDataPoint;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.SelectedEvent;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires an onClickEvent with the selected members when a data point
 * of the ChartBlox is selected.
 */
public class ChartClickBehavior implements Behavior {

	/**
	 * component doubles as the render-once guard. chartBlox and model are stored for the event
	 * handler to use at click time.
	 */
	private BehaviorContext context;
	private Component component;
	private ChartBlox chartBlox;
	private BloxModel model;
	
	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#initialize(com.ibm.alphablox.bloxbuilder.core.BehaviorContext)
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#destroy()
	 */
	public void destroy() throws Exception {
		context = null;
		component = null;
		chartBlox = null;
		model = null;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#render(com.ibm.alphablox.bloxbuilder.core.ComponentContext)
	 */
	public void render(ComponentContext componentContext) throws Exception {
		// Registering again would add a second handler, and each click would then fire the event
		// twice.
		if (component != null) {
			return;
		}
		
		component = componentContext.getComponent();
		if (component instanceof HasBlox) {
			Blox componentBlox = ((HasBlox) component).getBlox();
			if (componentBlox instanceof ChartBlox) {
				chartBlox = (ChartBlox) componentBlox;
			} else if (componentBlox instanceof PresentBlox) {
				// For a PresentBlox, the behavior uses the chart part that it contains.
				chartBlox = ((PresentBlox) componentBlox).getChartBlox();
			}
		}
		// Any component without a reachable ChartBlox ends in a BehaviorException that carries the
		// context's string form.
		if (chartBlox == null) {
			throw new BehaviorException(-58313, new String[]{this.context.toString()});
		}

		this.model = chartBlox.getBloxModel();
		ChartBrixModel chart = this.model.getChart();
		// The handler is added once here and stays registered for the life of the chart
		// controller.
		chart.getController().addEventHandler(new ChartClickEventHandler());
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#eventFired(com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent)
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
	}

	
	/**
	 * This class provides an event handler for chart onSelected events.
	 * It grooms the selected event object in order to get information
	 * about what data point the user selected in the chart.
	 */
	private class ChartClickEventHandler implements IEventHandler {
		public boolean handleSelectedEvent(SelectedEvent event)throws Exception {
			// The DataBlox, metadata and result set are read fresh on each selection rather than
			// cached at render.
			DataBlox dblox = chartBlox.getDataBlox();
			MetaData md = dblox.getMetaData();
			ResultSet rs = dblox.getResultSet();
			// Members can only be resolved against multidimensional metadata and results. For any
			// other data source, a selection fires nothing.
			if (md instanceof MDBMetaData && rs instanceof MDBResultSet) {
				MDBMetaData mdbMD = (MDBMetaData) md;
				com.alphablox.blox.uimodel.core.Component comp = event.getComponent();
				if (comp instanceof Chart) {
					Chart chart = (Chart) comp;
					ChartComponent cComp = chart.getSelectedChartComponent();
					if (cComp instanceof AbstractDataSeries) {
						AbstractDataSeries series = (AbstractDataSeries) cComp;
						// Only a selection of a data series yields a point. Selections of other
						// chart components fall through and fire no event.
						ChartDataPoint point = series.getNativeDataPoint(series.getSelectedIndex());
						
						ChartBrixModel chartBrix = model.getChart();
						String[] categoryMembers = chartBrix.getUniqueGroupMembers(point);
						String[] seriesMembers = chartBrix.getUniqueSeriesMembers(point);
						String[] filterMembers = chartBrix.getUniqueFilterMembers();
						
						// The list is sized for all three arrays. Members are added in a fixed
						// order: category members first, then series members, then filter members.
						// Listeners that read "Members" see them in that order.
						List memberList = new ArrayList(categoryMembers.length + seriesMembers.length + filterMembers.length);
						memberList.addAll(resolveMembers(categoryMembers, mdbMD));
						memberList.addAll(resolveMembers(seriesMembers, mdbMD));
						memberList.addAll(resolveMembers(filterMembers, mdbMD));
						
						// Fire event
						BloxBuilderEvent bfe = new BloxBuilderEvent(component, "onClickEvent");
						// The event carries the model's dispatcher along with the firing
						// component.
						bfe.setDispatcher(model.getDispatcher());
						bfe.setProperty("Members", memberList.toArray(new Member[memberList.size()]));
						context.fireEvent(bfe);
					}
				}
			}
			
			// Every path, whether it fires an event or not, returns false.
			return false;
		}
		
		/**
		 * Resolves each unique member name through the metadata, keeping the input order, so an
		 * empty array gives an empty list. Connection and data exceptions from resolveMember
		 * propagate out of the handler.
		 */
		private List resolveMembers(String[] members, MDBMetaData mdb) throws DataBloxBadConnectionException, MDBDataException {
			List resolvedMembers = new ArrayList(members.length);
			for (int i = 0; i < members.length; i++) {
				Member member = mdb.resolveMember(members[i]);
				resolvedMembers.add(member);
			}
			return resolvedMembers;
		}
	}
}
