package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

public class InvokeMethodAction implements Action {

    private static final Class TYPE_DEFAULT = Object.class;

    /**
     * Resolved relative to the event context, and cached in componentContext after the first
     * success.
     */
    private String componentID;
    private String methodName;
    /**
     * Argument slots are fixed at ten, matching setArg1 through setArg10. The highest slot set
     * determines argCount.
     */
    private Object[] args = new Object[10];
    /**
     * argCount never shrinks, so clearing a later argument to null still passes that null.
     */
    private int argCount = 0;
    private String resultScope;
    private String resultProperty;
    /**
     * A null resultType makes setProperty create the result property as Object.
     */
    private Class resultType = TYPE_DEFAULT;
    private ActionContext context;
    private ComponentContext componentContext;

    public void initialize(ActionContext ctx) {
        this.context = ctx;
    }

    public void destroy() throws Exception {
        componentID = null;
        methodName = null;
        // After destroy, args is null, so any arg accessor or execute with argCount greater than
        // zero throws.
        args = null;
        resultScope = null;
        resultProperty = null;
        resultType = TYPE_DEFAULT;
        context = null;
        componentContext = null;
    }

    /**
     * The ID of an existing Component instance in the application that has a Method
     * that you would like to invoke.
     * @return The ID of an existing Component instance in the application that has a Method
     * that you would like to invoke.
     */
    public String getComponentID() {
        return componentID;
    }

    /**
     * The ID of an existing Component instance in the application that has a Method
     * that you would like to invoke.
     * @param id The ID of an existing Component instance in the application that has a Method
     * that you would like to invoke.
     */
    public void setComponentID(String id) {
        this.componentID = id;
        //Unset the componentContext because it might have been a different ID
        this.componentContext = null;
    }

    /**
     * The name of the Method that you would like to invoke on a Component instance.
     * @return The name of the Method that you would like to invoke on a Component instance.
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * The name of the Method that you would like to invoke on a Component instance.
     * @param n The name of the Method that you would like to invoke on a Component instance.
     */
    public void setMethodName(String n) {
        this.methodName = n;
    }

    /**
     * Returns the first argument for the Method.
     * @return The (possibly <code>null</code>) first argument for the Method.
     */
    public Object getArg1() {
        return getArg(1);
    }

    /**
     * Sets the first argument for the Method.
     * @param arg The (possibly <code>null</code>) first argument for the Method.
     */
    public void setArg1(Object arg) {
        setArg(1, arg);
    }

    public Object getArg2() {
        return getArg(2);
    }

    public void setArg2(Object arg) {
        setArg(2, arg);
    }

    public Object getArg3() {
        return getArg(3);
    }

    public void setArg3(Object arg) {
        setArg(3, arg);
    }

    public Object getArg4() {
        return getArg(4);
    }

    public void setArg4(Object arg) {
        setArg(4, arg);
    }

    public Object getArg5() {
        return getArg(5);
    }

    public void setArg5(Object arg) {
        setArg(5, arg);
    }

    public Object getArg6() {
        return getArg(6);
    }

    public void setArg6(Object arg) {
        setArg(6, arg);
    }

    public Object getArg7() {
        return getArg(7);
    }

    public void setArg7(Object arg) {
        setArg(7, arg);
    }

    public Object getArg8() {
        return getArg(8);
    }

    public void setArg8(Object arg) {
        setArg(8, arg);
    }

    public Object getArg9() {
        return getArg(9);
    }

    public void setArg9(Object arg) {
        setArg(9, arg);
    }

    public Object getArg10() {
        return getArg(10);
    }

    public void setArg10(Object arg) {
        setArg(10, arg);
    }

    /**
     * Returns the argument to the Method.
     * @param argNum The argument number (1, 2, 3, etc).
     * @return The argument to the Method.
     */
    private Object getArg(int argNum) {
        return args[argNum-1];
    }

    /**
     * Sets the argument to the Method.
     * @param argNum The argument number (1, 2, 3, etc).
     * @param value The (possibly <code>null</code>) value to be set.
     */
    private void setArg(int argNum, Object value) {
        // Setting Arg3 alone makes argCount 3, so Arg1 and Arg2 are passed as null.
        args[argNum-1] = value;
        //Figure out the maximum number of arguments that we're going
        //to be using for the Method call so that we can pass just that
        //specific amount in.
        this.argCount = Math.max(argCount, argNum);
    }

    /**
     * The optional property to which to assign the result of this Method call.
     * May be <code>null</code> if the result should not be put into a named Property.
     * @return The optional property to which to assign the result of this Method call.
     * May be <code>null</code> if the result should not be put into a named Property.
     */
    public String getResultValuePropertyName() {
        return resultProperty;
    }

    /**
     * Sets the optional property to which to assign the result of this Method call.
     * May be <code>null</code> if the result should not be put into a named Property.
     * @param name The optional property to which to assign the result of this Method call.
     * May be <code>null</code> if the result should not be put into a named Property.
     */
    public void setResultValuePropertyName(String name) {
        this.resultProperty = name;
    }

    /**
     * If the result of the Method call is put in a Property, this is the
     * scope of the property.  If null, then the default scope of the Context in which
     * the action is being executed is used.
     * @return If the result of the Method call is put in a Property, this is the
    scope of the property.  If null, then the default scope of the Context in which
    the action is being executed is used.
     */
    public String getResultValuePropertyScope() {
        return resultScope;
    }

    /**
     * If the result of the Method call is put in a Property, this is the
     * scope of the property.  If null, then the default scope of the Context in which
     * the action is being executed is used.
     * @param scope If the result of the Method call is put in a Property, this is the
    scope of the property.  If null, then the default scope of the Context in which
    the action is being executed is used.
     */
    public void setResultValuePropertyScope(String scope) {
        this.resultScope = scope;
    }

    /**
     * Retrieves the Class name of the Property in which to put the result.
     * The default value for this is Object.class.
     * @return The Class name of the Property in which to put the result,
     * or <code>null</code> if no type is set.
     */
    public String getResultValuePropertyType() {
        if (resultType == null) {
            return null;
        } else {
            return resultType.getName();
        }
    }

    /**
     * Returns the type of the Class as it exists in this JVM.
     * @return The Class in which to put the result.
     * The default value for this property is Object.class.
     */
    protected Class getResultValuePropertyClass() {
        return resultType;
    }

    public void setResultValuePropertyType(String t) {
        // An unparsable name leaves resultType null, which getResultValuePropertyType reports as
        // null.
        this.resultType = TypeUtility.parseType(t);
    }

    public boolean execute(BloxBuilderEvent evt) throws Exception {
        if (componentContext == null) {
            this.componentContext = ActionUtilities.findComponentContext(evt.getContext(), componentID);
            if (componentContext == null) {
                throw new ActionException(-58105, new String[]{context.toString(), componentID});
            }
        }
        Object result = null;
        Object[] methodArgs = getMethodArgs();
        try {
            result = componentContext.invokeMethod(methodName, methodArgs);
        } catch (BloxBuilderException bbe) {
            // Only BloxBuilderException is wrapped with the method, arguments and id. Other
            // exceptions propagate unchanged.
            throw new ActionException(-58107, new Object[]{methodName, PrettyPrint.print(methodArgs), componentID}, bbe);
        }
        setResultAsProperty(result);
        return true;
    }

    /**
     * Returns the subset of the args array that are needed for this Method.
     * @return The non-<code>null</code> subset of the args array that are needed
     * for this Method.
     */
    protected Object[] getMethodArgs() {
        // This returns a fresh copy, so callers such as CallBeanAction may overwrite entries with
        // coerced values without changing the configured args.
        Object[] args = new Object[argCount];
        for (int i=0; i<argCount; i++) {
            args[i] = this.args[i];
        }
        return args;
    }

    /**
     * The number of arguments for this Method call.
     * @return The number of arguments for this Method call.
     */
    protected int getArgCount() {
        return argCount;
    }

    protected void setResultAsProperty(Object result) throws BloxBuilderException {
        // With no result property name, the result is discarded.
        if (resultProperty != null) {
            ActionUtilities.setProperty(resultScope, resultProperty, resultType, result, context);
        }
    }

}
