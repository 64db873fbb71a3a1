package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * Set Property action is used to set the value of a blox builder property.
 */
public class SetPropertyAction implements Action {
	/**
	 * With no type set, the value is passed on as Object.
	 */
	private static final Class TYPE_DEFAULT = Object.class;
	
	private String scope;
	private String name;
	private Class type = TYPE_DEFAULT;
	private Object value;
	
	private ActionContext context;
	
	/**
	 * Default constructor for SetPropertyAction.
	 */
	public SetPropertyAction() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#initialize(ActionContext)
	 */
	public void initialize(ActionContext context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#destroy()
	 */
	public void destroy() throws Exception {
		this.scope = null;
		this.name = null;
		// Unlike the initial default, destroy leaves the type null, and getType then returns null.
		this.type = null;
		this.value = null;
		this.context = null;
	}
	
	/**
	 * Gets the name of the property that we are setting.
	 * @return The name of the property that we are setting.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the property that we are setting.
	 * @param name The name of the property that we are setting.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the scope of the property that we are setting.
	 * @return The scope of the property that we are setting.
	 */
	public String getScope() {
		return scope;
	}
	
	/**
	 * Sets the scope of the property that we are setting.
	 * @param scope The scope of the property that we are setting.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	
	/**
	 * Gets the fully qualified name of the data type to which the value should be
	 * converted before the property is set.
	 * @return The fully qualified name of the data type to which the value should be
	 * converted before the property is set.
	 */
	public String getType() {
		return type == null ? null : type.getName();
	}
	
	/**
	 * Sets the fully qualified name of the data type to which the value should be
	 * converted before the property is set.
	 * @param type The fully qualified name of the data type to which the value should be
	 * converted before the property is set.
	 */
	public void setType(String type) {
		// The name is parsed into a Class here; an unparsable name leaves the type null, and a
		// property created later is then typed Object.
		this.type = TypeUtility.parseType(type);
	}
	
	/**
	 * Gets the value to which we are setting the property.
	 * @return The value to which we are setting the property.
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * Sets the value to which we are setting the property.
	 * @param value The value to which we are setting the property.
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#execute(BloxBuilderEvent)
	 */
	public boolean execute(BloxBuilderEvent event) throws Exception {
		// Scope, name, type and value are passed unchanged; the default scope and the choice between
		// creating and changing the property are left to ActionUtilities.
		ActionUtilities.setProperty(
			scope,
			name,
			type,
			value,
			context);
		
		return true;
	}
}
