package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Expression that reduces the input data to the distinct set of the input data.
 */
public class Distinct implements Expression
{

    /**
     * Special MissingValue that represents all MissingValue objects, so that
     * all missing values count as a single distinct value.
     */
    protected static final MissingValue MISSING_VALUE = new MissingValue();


	/**
	 * Initialize the expression implementation class by extracting relevant
	 * items from the expression context - for example: the expression locale,
	 * time zone, and username. How the items from the context are used is up
	 * to each expression implementation class.
	 * 
	 * @param context
	 *            The expression context
	 */
	public void initialize(ExpressionContext context) {
	}

	/**
	 * Clean up any acquired resources at the end of normal expression
	 * invocation.
	 */
	public void destroy() {
	}

	/**
	 * Evaluate the current expression instance.
	 * 
	 * @param data
	 *            The input data
	 * @return The expression results
	 */
	public Object evaluate(Object data) {
		if (data == null)
			return null;
		Object objects[] = (Object[]) data;
		if (objects.length > 0) {
            List list = new ArrayList();
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                // Every MissingValue is replaced by the one shared instance, so several missing
                // entries count as one distinct value.
                if (object instanceof MissingValue)
                {
                    object = MISSING_VALUE;
                }
                // Distinctness uses equals, and the first occurrence keeps its position. The scan
                // is linear, so large inputs cost quadratic time.
                if (!list.contains(object))
                {
                    list.add(object);
                }
            }
			return list.toArray(new Object[list.size()]);
		} else {
			// An empty input gives null rather than an empty array.
			return null;
		}
	}
}
