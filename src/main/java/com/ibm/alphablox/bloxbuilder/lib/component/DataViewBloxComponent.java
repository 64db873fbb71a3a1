/*
 * Wraps a data view blox that is only created on the first render: render builds it through the
 * subclass's createBlox, initializes it under a name derived from the component ID, binds the
 * proxy to it and applies the stored visibility and data blox. Until then, visible and dataBlox
 * are only held in fields; setVisible and setDataBlox push them onto the blox only once it exists.
 * Property reads and writes go through the proxy, with failures logged and rethrown as
 * PropertyException. initialize must run before render, since naming, blox setup and the error
 * paths all use the context.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.Blox;
import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ModelException;
import com.ibm.alphablox.bloxbuilder.common.proxy.BloxProxy;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyDescriptor;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyException;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyProxy;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

import java.io.Writer;

public abstract class DataViewBloxComponent extends AbstractComponent implements PropertyProxy, HasBlox, HasBloxModel
{
	/**
	 * The popped-out size accessors convert between the string form and the Integer the proxy
	 * holds, through CoercionUtility.
	 */
	private static final String POPPED_OUT_WIDTH = "PoppedOutWidth";
	private static final String POPPED_OUT_HEIGHT = "PoppedOutHeight";
	
	private BloxProxy proxy;
	private DataViewBlox blox;
	private DataBlox dataBlox;
	/**
	 * Visibility applied when the blox is created; once it exists, isVisible reads the model
	 * instead of this field.
	 */
	private boolean visible = true;
	
	/** The ComponentContext for this component */
	private ComponentContext context;

	protected DataViewBloxComponent(BloxProxy newProxy)
	{
	    proxy = newProxy; 
	}
	
	public void initialize(ComponentContext context) throws Exception
	{
	    this.context = context;
	}
	
	public void destroy() throws Exception
	{
	    // Have the blox delete itself if it has been initialized and rendered.
	    if (blox != null)
	    {
	        blox.deleteBlox();
	    }
	    blox = null;

       	proxy.destroy();
	    proxy = null;

	    dataBlox = null;
	    
		this.context = null;
	}
	
	public void render(BloxRequest req, Writer out, String name) throws Exception
	{
		// Only the first render creates the blox; later calls reuse it and just render.
		if (blox == null)
		{
			blox = createBlox();
			
			// The blox is initialized before the proxy is bound and before its model is read.
			blox.init(context.getBloxContext(), getBloxName());
			proxy.setBlox(blox);

			BloxModel model = blox.getBloxModel();
			model.setVisible(visible);
			model.setBusyAll(true);
			
			// Set the Blox Builder data blox on the dataview
			if (dataBlox != null)
			{
				// A data blox given before the first render is applied here; one given afterwards
				// goes through refreshBlox.
				blox.setDataBlox(dataBlox);
			}
		}

		// Render the dataview.
		blox.render(req, out, name);
	}
	
	public boolean isVisible() throws ServerBloxException
	{
		if (blox != null)
		{
		    // After creation the model decides, so a visibility change made directly on the model
		    // shows here.
		    return blox.getBloxModel().isVisible();
		}
		else
		{
		    return visible;
		}
	}
	
	public void setVisible(boolean visible) throws ServerBloxException, ModelException
	{
		this.visible = visible;
		if (blox != null)
		{
			BloxModel model = blox.getBloxModel();
			model.setVisible(this.visible);
			// Marks the model changed so the new visibility is rendered.
			model.changed();
		}
	}
	
	public Object getPropertyValue(String name) throws PropertyException
	{
		try
		{
			// The descriptor supplies the type the proxy converts the value to; an unknown name or
			// a failed conversion ends in the catch and becomes error -58001.
			PropertyDescriptor propertyDescriptor =
				((ContextImpl) context).getDescriptor().getProperty(name);
	        return proxy.getPropertyValue(name, propertyDescriptor.getEffectiveType());
		}
		catch (Exception e)
		{
        	context.warn(e);
            throw new PropertyException(-58001,
         		new String[] {name, getBloxName(), context.getID()}, e);
		}
	}

	public void setPropertyValue(String name, Object value) throws PropertyException
	{
		try
		{
	        proxy.setPropertyValue(name, value);
		}
		catch (Exception e)
		{
        	context.warn(e);
            // Write failures use -58000, read failures -58001, each with the property name, blox
            // name and component ID.
            throw new PropertyException(-58000,
         		new String[] {name, getBloxName(), context.getID()}, e);
		}
	}

	public String getPoppedOutWidth() throws PropertyException
	{
		int sizeValue;
		try
		{
			// The proxy is asked for an Integer, and the int is turned back into the size string
			// by coerceComponentSizeValue.
			sizeValue =
				((Integer) proxy.getPropertyValue(POPPED_OUT_WIDTH, Integer.class)).intValue();
		}
		catch (Exception e)
		{
			context.warn(e);
			throw new PropertyException(-58001,
				new String[] { POPPED_OUT_WIDTH, getBloxName(), context.getID() }, e);
		}
		return CoercionUtility.coerceComponentSizeValue(sizeValue);
	}

	public void setPoppedOutWidth(String poppedOutWidth) throws PropertyException
	{
		// The parsed int is stored through setPropertyValue, so a proxy failure is reported as
		// error -58000.
		int sizeValue = CoercionUtility.parseComponentSize(poppedOutWidth);
		setPropertyValue(POPPED_OUT_WIDTH, new Integer(sizeValue));
	}

	public String getPoppedOutHeight() throws PropertyException
	{
		int sizeValue;
		try
		{
			sizeValue =
				((Integer) proxy.getPropertyValue(POPPED_OUT_HEIGHT, Integer.class)).intValue();
		}
		catch (Exception e)
		{
			context.warn(e);
			throw new PropertyException(-58001,
				new String[] { POPPED_OUT_HEIGHT, getBloxName(), context.getID() }, e);
		}
		return CoercionUtility.coerceComponentSizeValue(sizeValue);
	}

	public void setPoppedOutHeight(String poppedOutHeight) throws PropertyException
	{
		int sizeValue = CoercionUtility.parseComponentSize(poppedOutHeight);
		setPropertyValue(POPPED_OUT_HEIGHT, new Integer(sizeValue));
	}
	
	/**
	 * HasBloxModel implementation. Retrieves the bloxModel this component handles
	 * 
	 */
	public BloxModel getBloxModel() throws Exception
	{
		// Null until the first render has created the blox.
		return ((blox == null) ? null : blox.getBloxModel());
	}
	
	/**
	 * Returns a new instance of the dataview, without initialization.
	 * 
	 * @return a new instance of the dataview.
	 */
	protected abstract DataViewBlox createBlox(); 
	
	public void setDataBlox(DataBlox dataBlox) throws ServerBloxException
	{
		this.dataBlox = dataBlox;
		refreshBlox();
	}
	
	protected void refreshBlox() throws ServerBloxException
	{
		if (blox != null)
		{
			// Set the data blox if it has changed.
			DataBlox oldBlox = blox.getDataBlox();
			// Compared by reference, so the blox is only updated when a different instance, or
			// null, is given.
			if (dataBlox != oldBlox)
			{
				blox.setDataBlox(dataBlox);
			}
		}
	}
	
	/**
	 * Retrieves the name of the blox.
	 * 
	 * @return the name of the blox.
	 */
	protected String getBloxName()
	{
		// The same name is used to initialize the blox and in error messages.
		return context.encodeName(context.getID());
	}

	/**
	 * Retrieves the blox.
	 * 
	 * @return the blox.
	 */
    public Blox getBlox()
    {
        return blox;
    }
	
    /**
     * Returns bloxProxy.
     * 
     * @return bloxProxy
     */
    protected BloxProxy getBloxProxy()
    {
    	return proxy;
    }
    
    protected ComponentContext getContext()
    {
        return context;
    }
	
}
