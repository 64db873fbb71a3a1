package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.Property;
import com.ibm.alphablox.bloxbuilder.core.PropertyBroker;
import com.ibm.alphablox.bloxbuilder.core.PropertyValue;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;

/**
 * Static helpers shared by the actions in this package for locating components and writing result
 * properties.
 */
public class ActionUtilities {

    /**
     * Returns the ComponentContext whose id matches, searching the children of each ancestor above
     * the nearest enclosing Component context. Returns null when id is null or nothing matches.
     * startingPoint must have a ComponentContext at or above it, otherwise the first loop reaches
     * a null parent and throws.
     */
    public static ComponentContext findComponentContext(Context startingPoint, String id) {
        if (id != null) {
            // The componentID could be to an object in some context between the
            // beginning context of the event and the Action itself.
            Context ctx = startingPoint;
            // Walk up the context hierarchy until we hit a Component context
            while (! (ctx instanceof ComponentContext)) {
                ctx = ctx.getParentContext();
            }
            // Look for the id among the children of each ancestor of that Component context
            ctx = ctx.getParentContext();
            while (ctx != null) {
                // The cast assumes every ancestor is a ContextImpl. Any other Context
                // implementation fails here with ClassCastException.
                Context childCtx = ((ContextImpl)ctx).getChildContext(id);
                if (childCtx != null && childCtx instanceof ComponentContext) {
                    return (ComponentContext) childCtx;
                }
                ctx = ctx.getParentContext();
            }
        }
        return null;
    }

    /**
     * This utility method enables an Action to change the value of a property,
     * creating the property if it does not exist yet.
     *
     * @param scope The scope in which to look for/store the property.  If <code>null</code>,
     * the default scope of the Context is used.
     * @param name The name of the property that's to be set/changed/created.
     * @param type The type of the property to be set (can be null if the property is
     * going to be created, in which case Object is used).
     * @param value The value to be set.
     * @param ctx The Context in which this utility is being called.
     * @throws BloxBuilderException if an error occurs while setting the new value.
     *
     */
    public static void setProperty(String scope, String name, Class type, Object value, Context ctx) throws BloxBuilderException {
        if (scope == null) {
            scope = ctx.getDefaultScope();
        }
        PropertyBroker broker = ctx.getPropertyBroker();
        // The lookup decides between creating the property and changing it. Changing goes through
        // the broker so that listeners receive the new value.
        Property property = broker.getProperty(scope, name, ctx);
        if (property == null) {
            // type is consulted only on creation. An existing property keeps its declared type.
            if (type == null) {
                type = Object.class;
            }
            broker.createProperty(scope, name, type, value, ctx);
        } else {
            PropertyValue[] changes = new PropertyValue[]{new PropertyValue(property, value)};
            broker.changedProperties(changes);
        }
    }

}
