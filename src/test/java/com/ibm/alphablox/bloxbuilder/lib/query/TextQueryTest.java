/*
 * Checks the property-change support of TextQuery, which is loaded by class name and initialized
 * with a query context. Duplicate listeners are ignored, and each setter tells each listener once
 * with the old and new value. A listener that throws is recorded as a context warning, while later
 * listeners still hear the change.
 */
package com.ibm.alphablox.bloxbuilder.lib.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.alphablox.bloxbuilder.core.Query;
import com.ibm.alphablox.bloxbuilder.core.descriptor.QueryContextImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TextQueryTest {

	/**
	 * Records each event as name:old->new and, when failure is set, throws it after recording, so
	 * the event still counts as heard.
	 */
	static class Recorder implements PropertyChangeListener {
		List heard = new ArrayList();
		RuntimeException failure;

		public void propertyChange(PropertyChangeEvent e) {
			heard.add(e.getPropertyName() + ":" + e.getOldValue() + "->" + e.getNewValue());
			if (failure != null) throw failure;
		}
	}

	private Query create(QueryContextImpl context) throws Exception {
		Query query = (Query)Class.forName("com.ibm.alphablox.bloxbuilder.lib.query.TextQuery").newInstance();
		query.initialize(context);
		return query;
	}

	@Test
	public void everySetterTellsEveryListenerOnce() throws Exception {
		TextQuery query = (TextQuery)create(new QueryContextImpl(Locale.US));
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		query.addPropertyChangeListener(first);
		query.addPropertyChangeListener(second);
		// Adding first again leaves a single entry, kept in the order first added.
		query.addPropertyChangeListener(first);
		assertArrayEquals(new Object[] { first, second }, query.getPropertyChangeListeners());

		query.setQuery("SELECT");
		assertEquals("[Query:null->SELECT]", first.heard.toString());
		assertEquals(first.heard, second.heard);

		query.removePropertyChangeListener(first);
		query.setUserName("ann");
		// After removal only second hears setUserName, so first keeps its one event and second has
		// two.
		assertEquals(1, first.heard.size());
		assertEquals(2, second.heard.size());
	}

	@Test
	public void aFailingListenerIsReportedAndTheRestAreStillTold() throws Exception {
		QueryContextImpl context = new QueryContextImpl(Locale.US);
		Query query = create(context);
		Recorder failing = new Recorder();
		failing.failure = new IllegalStateException("listener broke");
		Recorder after = new Recorder();
		query.addPropertyChangeListener(failing);
		query.addPropertyChangeListener(after);

		((TextQuery)query).setCatalog("Demo");
		assertEquals(1, after.heard.size());
		assertEquals(1, context.getWarnings().size());
		// The warning is the very exception the listener threw, not a wrapper.
		assertSame(failing.failure, context.getWarnings().get(0));
	}
}
