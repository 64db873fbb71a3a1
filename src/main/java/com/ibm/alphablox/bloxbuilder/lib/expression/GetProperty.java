package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.expression.ExpressionException;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * If the input object is a java bean (has a get method), this extracts the value of the property
 */
public class GetProperty implements Expression {
    private String propertyName;

    public void initialize(ExpressionContext context) {}
    public void destroy() {propertyName = null;}

    /**
     * Get the Property property
     * @return the value of the Property property
     */
    public String getProperty() {return propertyName;}

    /**
     * Set the Property property
     * @param name the value to set the property to
     */
    public void setProperty(String name) {propertyName = name;}

    /**
     * Get the value of the property
     * @param value the object input value
     * @return the value for the property
     */
    public Object evaluate(Object value)
    throws Exception {
        // A null bean yields null instead of an error.
        if (value == null) {return null;}

        // The lookup runs again on every call and is not cached.
        Method readMethod = getReadMethod(value);
        if (readMethod == null) {
            // Error - can't get the property
            throw new ExpressionException(-58400,
                    new String[] {propertyName, PrettyPrint.print(value)});
        }
        // The read method is invoked with no arguments; failures from the getter propagate to the
        // caller.
        return readMethod.invoke(value, null);
    }

    /**
     * Looks the property up by exact name among the bean descriptors first, then falls back to
     * public get and is methods.
     */
    private Method getReadMethod(Object obj) {
        // First, try to get a read method through Introspector
        BeanInfo beanInfo = null;
        Class clazz = obj.getClass();
        try {
            // Introspection failure is ignored so the naming fallback still gets a chance.
            beanInfo = Introspector.getBeanInfo(clazz);
        }
        catch (IntrospectionException e) {}

        if (beanInfo != null) {
            PropertyDescriptor [] descriptors = beanInfo.getPropertyDescriptors();
            if (descriptors != null) {
                int len = descriptors.length;
                for (int i=0; i < len; i++) {
                    PropertyDescriptor p = descriptors[i];
                    String name = p.getName();
                    if (name.equals(propertyName)) {
                        // A matching descriptor without a getter returns null here, and the name
                        // fallback is not tried.
                        return p.getReadMethod();
                    }
                }
            }
        }

        // If get{Property Name} or is{Property Name} exists, allow it.
        String pname = "";
        // An empty property name leaves the suffix empty, so the lookup tries methods named get
        // and is.
        if (propertyName.length() > 0) {
            char firstChar = propertyName.charAt(0);
            // Only the first letter is capitalized, so "name" looks for getName and isName.
            pname = Character.toUpperCase(firstChar) + propertyName.substring(1);
        }
        String getMethodName = "get" + pname;

        try {
            // getMethod finds only public methods; when it cannot, the exception is swallowed and
            // the is form is tried.
            Method m = clazz.getMethod(getMethodName, null);
            if (m != null) {
                return m;
            }
        }
        catch (Exception e) {}

        String isMethodName = "is" + pname;
        try {
            Method m = clazz.getMethod(isMethodName, null);
            if (m != null) {
                return m;
            }
        }
        catch (Exception e) {}

        return null;
    }
}
