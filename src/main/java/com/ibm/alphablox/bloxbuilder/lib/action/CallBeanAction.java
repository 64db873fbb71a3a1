package com.ibm.alphablox.bloxbuilder.lib.action;

import java.lang.reflect.Method;

import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * This action calls a Method on a JavaBean through reflection, using the configured
 * argument types and argument values.
 * Arguments whose declared parameter type is primitive are coerced to the matching
 * non-primitive type.
 *
 */
public class CallBeanAction extends InvokeMethodAction {

    /** The JavaBean that is being acted upon by this action. */
    private Object bean;
    /**
     * The fully qualified class names of the Method that's to be called. This value is
     * used to allow the setXXXType() methods provide an understandable way to have non-Object
     * argument typed Methods called.
     */
    private String[] argTypeNames = new String[10];
    /**
     * The Class instances for the Method that's to be called. From this array we get
     * the actual parameter Method types.
     */
    private Class[] argTypes = new Class[10];

    /**
     * Fills unset slots with Object.class so that getParameterTypes never returns null entries.
     * Without this, pType.isInstance in execute would throw NullPointerException.
     */
    public void initialize(ActionContext ctx) {
        super.initialize(ctx);
        //Replace any null values with Object.class
        for (int i=0; i<argTypes.length; i++) {
            if (argTypes[i] == null) {
                argTypes[i] = Object.class;
            }
        }
    }

    public void destroy() throws Exception {
        bean = null;
        argTypes = null;
        argTypeNames = null;
        super.destroy();
    }

    /**
     * Returns the JavaBean that is being acted upon by this action.
     * @return The JavaBean that is being acted upon by this action.
     */
    public Object getBean() {
        return bean;
    }

    /**
     * Sets the JavaBean that is being acted upon by this action.
     * @param bean The JavaBean that is being acted upon by this action.
     */
    public void setBean(Object bean) {
        this.bean = bean;
    }

    public String getArg1Type() {
        return argTypeNames[0];
    }

    /**
     * The ArgNType setters must run before initialize, or the slots they leave null are replaced
     * with Object.class.
     */
    public void setArg1Type(String t) throws ActionException {
        setArgType(t, 1);
    }

    public String getArg2Type() {
        return argTypeNames[1];
    }

    public void setArg2Type(String t) throws ActionException {
        setArgType(t, 2);
    }

    public String getArg3Type() {
        return argTypeNames[2];
    }

    public void setArg3Type(String t) throws ActionException {
        setArgType(t, 3);
    }

    public String getArg4Type() {
        return argTypeNames[3];
    }

    public void setArg4Type(String t) throws ActionException {
        setArgType(t, 4);
    }

    public String getArg5Type() {
        return argTypeNames[4];
    }

    public void setArg5Type(String t) throws ActionException {
        setArgType(t, 5);
    }

    public String getArg6Type() {
        return argTypeNames[5];
    }

    public void setArg6Type(String t) throws ActionException {
        setArgType(t, 6);
    }

    public String getArg7Type() {
        return argTypeNames[6];
    }

    public void setArg7Type(String t) throws ActionException {
        setArgType(t, 7);
    }

    public String getArg8Type() {
        return argTypeNames[7];
    }

    public void setArg8Type(String t) throws ActionException {
        setArgType(t, 8);
    }

    public String getArg9Type() {
        return argTypeNames[8];
    }

    public void setArg9Type(String t) throws ActionException {
        setArgType(t, 9);
    }

    public String getArg10Type() {
        return argTypeNames[9];
    }

    public void setArg10Type(String t) throws ActionException {
        setArgType(t, 10);
    }

    /**
     * Sets the type name of individual arguments. Used to determine the types of the Methods parameter types.
     * @param t The Class name for this argument's type.
     * @param num The argument number (1, 2, 3, etc).
     * @throws ActionException If the Class for the specified type cannot be found.
     */
    private void setArgType(String t, int num) throws ActionException {
        // Class names are tried first, then primitive names such as "int", which produce a
        // primitive Class for the reflective lookup.
        Class type = TypeUtility.parseType(t);
        if (type == null) {
            type = TypeUtility.parsePrimitiveType(t);
        }
        if (type == null) {
            // An unknown type name is rejected immediately, and the earlier type for that slot is
            // kept.
            throw new ActionException(-52107, new String[]{t, "Arg"+num});
        } else {
            argTypes[num-1] = type;
            argTypeNames[num-1] = t;
        }
    }

    /**
     * Attempts to use reflection and a set of predefined types and argument Object instances
     * to find a Method in a JavaBean to call.
     *
     */
    public boolean execute(BloxBuilderEvent evt) throws Exception {
        // With no bean configured the action silently succeeds and sets no result property.
        if (bean == null) {
            return true;
        }
        Class[] pTypes = getParameterTypes();
        String methodName = getMethodName();
        Object[] args = getMethodArgs();
        //Make sure that the arguments to the Method are of the
        //parameter types, coercing them where they are not.
        for (int i=0; i<args.length; i++) {
            Class pType = pTypes[i];
            Object arg = args[i];
            if (!pType.isInstance(arg)) {
                if (pType.isPrimitive()) {
                    args[i] = CoercionUtility.coerceValue(arg, TypeUtility.getNonPrimitiveType(pType));
                } else {
                    args[i] = CoercionUtility.coerceValue(arg, pType);
                }
            }
        }
        // The lookup uses the declared types, not the coerced argument classes, so overloads are
        // chosen by the configured ArgNType values. getMethod finds public methods only.
        Method m = bean.getClass().getMethod(methodName, pTypes);
        Object result = m.invoke(bean, args);
        setResultAsProperty(result);
        return true;
    }

    /**
     * Returns the Class instances for this Methods argument types.
     * @return The non-<code>null</code> Class instances for this Methods argument types.
     */
    private Class[] getParameterTypes() {
        // The parameter count follows the highest argument number set, so types and args always
        // have equal length.
        int numArgs = getArgCount();
        Class[] types = new Class[numArgs];
        if (numArgs > 0) {
            System.arraycopy(argTypes, 0, types, 0, numArgs);
        }
        return types;
    }

}
