package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Expression which URL-encodes the input data using the set character
 * encoding
 */
public class Encode implements Expression
{
    // Bean properties
    private String encoding = "UTF8";
    
    /**
     * Initialize the expression implementation class by extracting relevant
     * items from the expression context - for example: the expression locale,
     * time zone, and username. How the items from the context are used is up
     * to each expression implementation class.
     *
     * @param context The expression context
     */
    public void initialize(ExpressionContext context) 
    {
    }

    /**
     * Clean up any acquired resources at the end of normal expression
     * invocation.
     */
    public void destroy()
    {
    }
    
    /**
     * Gets the character encoding used for URL encoding
     *
     * @return The character encoding
     */
    public String getEncoding()
    {
        return this.encoding;
    }
    
    /**
     * Sets the character encoding used for URL encoding
     *
     * @param encoding The encoding
     *
     * @throws UnsupportedEncodingException
     */
    public void setEncoding(String encoding) throws UnsupportedEncodingException
    {
        // The check comes before the field is assigned, so a rejected encoding leaves the
        // previous one set.
        // Test if encoding is supported, throws UnsupportedEncodingException if not
        URLEncoder.encode("",encoding);
        this.encoding = encoding;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data) throws UnsupportedEncodingException
    {
        // The input must be a String. Spaces encode as '+', following form encoding rules.
        return (data == null) ?
            null :
            URLEncoder.encode((String) data, this.encoding);
    }
}
