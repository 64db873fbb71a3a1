/*
 * Cancels drill-up and drill-down requests on the component's DataBlox according to a configured
 * direction and generation level. The first render finds the DataBlox through a GridBlox or
 * PresentBlox and registers one inner FilterHandler as its event filter. Each drill event passes
 * through isFiltered, and a true result cancels the event. The handler reads drillAction and level
 * at event time, so changes made through the setters apply to later drills without another render.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.GridBlox;
import com.alphablox.blox.PresentBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.data.mdb.TupleMember;
import com.alphablox.blox.filter.DrillDownEvent;
import com.alphablox.blox.filter.DrillDownFilter;
import com.alphablox.blox.filter.DrillUpEvent;
import com.alphablox.blox.filter.DrillUpFilter;
import com.alphablox.blox.filter.SingleDataFilterEvent;
import com.ibm.alphablox.bloxbuilder.common.datatype.DrillAction;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * Filters drill actions if they are past a certain level
 * or in the wrong direction.
 */
public class DrillFilterBehavior implements Behavior {
	/**
	 * A level of -1 turns off the level bound, so every drill in the configured direction is
	 * cancelled.
	 */
	private static final int LEVEL_DEFAULT = -1;

	/**
	 * drillAction selects which drill direction is checked. While it is null, isFiltered returns
	 * true, so every drill is cancelled.
	 */
	private DrillAction drillAction;
	private int level = LEVEL_DEFAULT;
	
	private BehaviorContext context;
	/**
	 * A non-null filterHandler marks the filter as registered and stops repeated renders from
	 * adding another one.
	 */
	private FilterHandler filterHandler;
	
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	public void destroy() throws Exception {
		drillAction = null;
		context = null;
		filterHandler = null;
	}

	public void render(ComponentContext componentContext) throws Exception {
        if (filterHandler != null) {
        	return;
        }
        
		Component component = componentContext.getComponent();
		DataBlox dblox = null;
		if (component instanceof HasBlox) {
			Blox componentBlox = ((HasBlox) component).getBlox();
			// Only a GridBlox or PresentBlox is accepted, and both are read through the
			// DataViewBlox cast to get their DataBlox.
			if (componentBlox instanceof GridBlox || componentBlox instanceof PresentBlox) {
				dblox = ((DataViewBlox) componentBlox).getDataBlox();
			}
		}
		if (dblox == null) {
			throw new BehaviorException(-58301, new String[]{context.toString()});
		}
        
        // Add the FilterHandler to the DataBlox
        FilterHandler filterHandler = new FilterHandler();
		// The same handler object serves as both the drill-up and the drill-down filter.
		dblox.addEventFilter(filterHandler);
        
		this.filterHandler = filterHandler;
	}

	public void eventFired(BloxBuilderEvent event) throws Exception {
	}

	/**
	 * @return Returns the drillAction.
	 */
	public DrillAction getDrillAction() {
		return drillAction;
	}

	/**
	 * @param drillAction The drillAction to set.
	 */
	public void setDrillAction(DrillAction drillAction) {
		this.drillAction = drillAction;
	}

	/**
	 * @return Returns the level.
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * @param level The level to set.
	 * @throws BehaviorException 
	 */
	public void setLevel(int level) throws BehaviorException {
		// Values below -1 are rejected with a BehaviorException, so valid levels are -1 and 0 and
		// up.
		if (level < LEVEL_DEFAULT) {
			throw new BehaviorException(-58312, new Object[] {new Integer(level)});
		}
		this.level = level;
	}
	
    private class FilterHandler implements DrillUpFilter, DrillDownFilter {
        public void drillDown(DrillDownEvent event) throws Exception {
            cancelEvent(event, DrillAction.DRILL_DOWN);
        }
        public void drillUp(DrillUpEvent event) throws Exception {
            cancelEvent(event, DrillAction.DRILL_UP);
        }
        
        /**
         * Returns true when the generation passes the level in the drill's direction. With level
         * 3, a drill down is cancelled at generation 4 but not at generation 3. A drill up is
         * cancelled at generation 2 but not at generation 3.
         */
        private boolean isAboveBelow(DrillAction action, int generation) {
        	// If the level is the default, always return true
        	return (level == LEVEL_DEFAULT) ||
        		// If this is a drill up, make sure we are above the drill level
        		(action == DrillAction.DRILL_UP && generation < level) ||
        		// If this is a drill down, make sure we are below the drill level
        		(action == DrillAction.DRILL_DOWN && generation > level);
        	
        }
        /**
         * A true result means the event is cancelled.
         */
        private boolean isFiltered(SingleDataFilterEvent event, DrillAction action) throws ServerBloxException {
        	// If drill action not set, always return true
        	if (drillAction == null) {
        		return true;
        	}
        	
            TupleMember tuple = event.getMember();
            int generation = tuple.getGenerationLevel();
            
            // A drill in the direction other than drillAction skips the checks and reaches return
            // false, so it is not cancelled.
            if (drillAction == action) {
                if (action == DrillAction.DRILL_UP) {
                	// A drill up is judged by the parent's generation. With level 3, a member at
                	// generation 4 checks 3 < 3, which is false, so the drill goes ahead. A member
                	// at generation 3 checks 2 < 3, so the drill is cancelled.
                	return isAboveBelow(action, generation - 1);
                } else {
                    // The cast holds because only drillDown passes DRILL_DOWN, and it passes a
                    // DrillDownEvent.
                    int drillDownOption = ((DrillDownEvent) event).getDrillDownOption();
                    // Options 2 and 3 are judged by the member's leaf descendants. The event is
                    // cancelled as soon as any leaf passes the level. If no leaf passes, or the
                    // metadata is not MDB, the code falls through to false.
                    if (drillDownOption == 2 ||
                    		drillDownOption == 3) {
                        MetaData md = event.getDataBlox().getMetaData();
                        if (md instanceof MDBMetaData) {
                            Member member = ((MDBMetaData) md).resolveMember(tuple.getUniqueName(), false);
                            Member[] children = member.getAllLeafDescendants();
                            for (int i = 0; i < children.length; i++) {
                            	if (isAboveBelow(action, children[i].getGenerationLevel())) {
                            		return true;
                            	}
                            }
                        }
                    } else if (drillDownOption == 1){
                    	// Option 1 is judged by the next generation down. With level 2, a member
                    	// at generation 2 gives 3 > 2 and is cancelled, while a member at
                    	// generation 1 gives 2 > 2 and is allowed.
                    	return isAboveBelow(action, generation + 1);
                    } else {
                       // Any other drill option checks the member's own generation
                    	return isAboveBelow(action, generation);
                    }
                }
            }
            
            return false;
        }
        
        private void cancelEvent(SingleDataFilterEvent event, DrillAction action) throws ServerBloxException {
            // Only a filtered event is cancelled. Any other event passes through unchanged.
            if (isFiltered(event, action)) {
                event.cancelEvent();
            }
        }
    }
}
