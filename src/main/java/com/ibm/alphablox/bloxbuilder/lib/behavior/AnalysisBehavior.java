package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;
import com.ibm.alphablox.bloxbuilder.common.datatype.HideOthers;
import com.ibm.alphablox.bloxbuilder.common.datatype.MembersToAnalyze;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

import java.util.HashMap;

/**
 * A base class for behaviors representing analysis types.
 */
public abstract class AnalysisBehavior implements Behavior {
	private static final String ANALYSIS_PROPERTY_DESCRIPTION = "description";
	private static final String ANALYSIS_PROPERTY_HIDE_OTHERS = "hideOthers";
	private static final String ANALYSIS_PROPERTY_MEMBERS_TO_ANALYZE = "membersToAnalyze";
	private static final String ANALYSIS_PROPERTY_NAME = "name";
	private static final String ANALYSIS_PROPERTY_NUMBER = "number";
	private static final String ANALYSIS_PROPERTY_PRESERVE_GROUPING = "preserveGrouping";
	private static final String ANALYSIS_PROPERTY_PROMPT = "prompt";
	private static final String ANALYSIS_PROPERTY_SHOW_OTHER_SUMMARY = "showOtherSummary";
	private static final String ANALYSIS_PROPERTY_SHOW_RANK = "showRank";
	
	private String description;
	private HideOthers hideOthers;
	private MembersToAnalyze membersToAnalyze;
	private String name;
	private Number number;
	private boolean preserveGrouping;
	private boolean prompt;
	private boolean showOtherSummary;
	private boolean showRank;
	
	private BehaviorContext context;
	private Component component;
	
	/**
	 * Constructor
	 */
	public AnalysisBehavior() {
		
	}
	
	/**
	 * Implementation of Behavior.
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}
	
	/**
	 * Implementation of Behavior.
	 */
	public void destroy() throws Exception {
		this.description = null;
		this.hideOthers = null;
		this.membersToAnalyze = null;
		this.name = null;
		// The boolean settings keep their values after destroy.
		this.number = null;
		
		this.context = null;
		this.component = null;
	}

	/**
	 * Implementation of Behavior.
	 */
	public void render(ComponentContext componentContext) throws Exception {
		// Attaches only once per instance; later renders are skipped until destroy clears the
		// component.
		if (component != null)
			// rendered?
			return;
			
		component = componentContext.getComponent();
		DataViewBlox blox = null;
		// Requires a component exposing a Blox that is a DataViewBlox; anything else is rejected
		// below.
		if (component instanceof HasBlox) {
			Blox componentBlox = ((HasBlox) component).getBlox();
			if (componentBlox instanceof DataViewBlox)
				blox = (DataViewBlox) componentBlox;
		}
		
		if (blox == null)
			throw new BehaviorException(-58301, new String[] { context.toString() });
		
		// A new analysis object and a new property map are built for each attach.
		getAnalysis().attachAnalysis(blox, createProperties());
	}

	/**
	 * Gets the analysis (as defined by Blox).
	 * @return The analysis.
	 */
	protected abstract AbstractAnalysis getAnalysis();
	
	/**
	 * Implementation of Behavior.
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
		// no event handling
	}
	
	/**
	 * Nullable settings are left out when unset; the four booleans are always sent, as "true" or
	 * "false".
	 */
	private HashMap createProperties() {
		HashMap properties = new HashMap();
		
		if (description != null)
			properties.put(ANALYSIS_PROPERTY_DESCRIPTION, description);
		if (hideOthers != null)
			properties.put(ANALYSIS_PROPERTY_HIDE_OTHERS, hideOthers.getValue());
		if (membersToAnalyze != null)
			properties.put(ANALYSIS_PROPERTY_MEMBERS_TO_ANALYZE, membersToAnalyze.getValue());
		if (name != null)
			properties.put(ANALYSIS_PROPERTY_NAME, name);
		// Sent as text, for example an Integer 10 becomes "10".
		if (number != null)
			properties.put(ANALYSIS_PROPERTY_NUMBER, number.toString());

		properties.put(ANALYSIS_PROPERTY_PRESERVE_GROUPING, Boolean.toString(preserveGrouping));
		properties.put(ANALYSIS_PROPERTY_PROMPT, Boolean.toString(prompt));
		properties.put(ANALYSIS_PROPERTY_SHOW_OTHER_SUMMARY, Boolean.toString(showOtherSummary));
		properties.put(ANALYSIS_PROPERTY_SHOW_RANK, Boolean.toString(showRank));
		
		return properties;
	}

	/**
	 * Gets the description.
	 * @return The description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * @param description The description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the <code>HideOthers</code> ENUM.
	 * @return The <code>HideOthers</code> ENUM.
	 */
	public HideOthers getHideOthers() {
		return hideOthers;
	}

	/**
	 * Sets the <code>HideOthers</code> ENUM.
	 * @param hideOthers The <code>HideOthers</code> ENUM.
	 */
	public void setHideOthers(HideOthers hideOthers) {
		this.hideOthers = hideOthers;
	}

	/**
	 * Gets the <code>MembersToAnalyze</code> ENUM.
	 * @return The <code>MembersToAnalyze</code> ENUM.
	 */
	public MembersToAnalyze getMembersToAnalyze() {
		return membersToAnalyze;
	}

	/**
	 * Sets the <code>MembersToAnalyze</code> ENUM.
	 * @param membersToAnalyze The <code>MembersToAnalyze</code> ENUM.
	 */
	public void setMembersToAnalyze(MembersToAnalyze membersToAnalyze) {
		this.membersToAnalyze = membersToAnalyze;
	}

	/**
	 * Gets the name.
	 * @return The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * @param name The name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the number.
	 * @return The number.
	 */
	public Number getNumber() {
		return number;
	}

	/**
	 * Sets the number.
	 * @param number The number.
	 */
	public void setNumber(Number number) {
		this.number = number;
	}

	/**
	 * Determines if grouping is to be preserved.
	 * @return True if grouping is to be preserved; otherwise false.
	 */
	public boolean isPreserveGrouping() {
		return preserveGrouping;
	}

	/**
	 * Sets if grouping is to be preserved.
	 * @param preserveGrouping True if grouping is to be preserved; otherwise false.
	 */
	public void setPreserveGrouping(boolean preserveGrouping) {
		this.preserveGrouping = preserveGrouping;
	}
	
	/**
	 * Determines if a user should be prompted.
	 * @return True if a user should be prompted; otherwise false.
	 */
	public boolean isPrompt() {
		return prompt;
	}

	/**
	 * Sets if a user should be prompted.
	 * @param prompt True if a user should be prompted; otherwise false.
	 */
	public void setPrompt(boolean prompt) {
		this.prompt = prompt;
	}
	
	/**
	 * Determines if an <i>Other</i> summary should be shown.
	 * @return True if an <i>Other</i> summary should be shown; otherwise false.
	 */
	public boolean isShowOtherSummary() {
		return showOtherSummary;
	}

	/**
	 * Sets if an <i>Other</i> summary should be shown.
	 * @param showOtherSummary True if an <i>Other</i> summary should be shown; otherwise false.
	 */
	public void setShowOtherSummary(boolean showOtherSummary) {
		this.showOtherSummary = showOtherSummary;
	}

	/**
	 * Determines if rank is to be shown.
	 * @return True if rank is to be shown; otherwise false.
	 */
	public boolean isShowRank() {
		return showRank;
	}

	/**
	 * Sets if rank is to be shown.
	 * @param showRank True if rank is to be shown; otherwise false.
	 */
	public void setShowRank(boolean showRank) {
		this.showRank = showRank;
	}
}
