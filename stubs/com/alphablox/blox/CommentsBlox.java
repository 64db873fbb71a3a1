// Stand-in for the analytics server API: the blox that keeps cell comments in a collection of a data source.
package com.alphablox.blox;

import com.alphablox.blox.comments.CommentsBloxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A comment belongs to a cell, named by the unique names of the members that address it (in any
 * order). Collections live in the server, so two CommentsBlox on the same data source and
 * collection share their comments.
 */
public class CommentsBlox extends Blox {

	/* "dataSource/collection" -> Map of cell key -> List of comments */
	private static Map collections = new HashMap();

	private String collectionName;
	private String dataSourceName;
	private boolean open;

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Opens the collection; it needs a collection name and a registered data source.
	 */
	public void open() throws CommentsBloxException {
		if (collectionName == null || collectionName.length() == 0) {
			throw new CommentsBloxException("No comments collection name");
		}
		if (dataSourceName == null || DataSources.get(dataSourceName) == null) {
			throw new CommentsBloxException("No data source named " + dataSourceName);
		}
		open = true;
	}

	public boolean isOpen() {
		return open;
	}

	public void addComment(String[] memberUniqueNames, String text) throws CommentsBloxException {
		if (!open) {
			throw new CommentsBloxException("Comments blox " + getBloxName() + " is not open");
		}
		Map collection = getCollection();
		String key = key(memberUniqueNames);
		List comments = (List) collection.get(key);
		if (comments == null) {
			comments = new ArrayList();
			collection.put(key, comments);
		}
		comments.add(text);
	}

	/** The comments of the cell, oldest first; none while the blox is not open. */
	public List getComments(String[] memberUniqueNames) {
		List comments = open ? (List) getCollection().get(key(memberUniqueNames)) : null;
		return comments == null ? new ArrayList() : new ArrayList(comments);
	}

	private Map getCollection() {
		synchronized (collections) {
			String name = dataSourceName + "/" + collectionName;
			Map collection = (Map) collections.get(name);
			if (collection == null) {
				collection = new HashMap();
				collections.put(name, collection);
			}
			return collection;
		}
	}

	private static String key(String[] names) {
		String[] sorted = (String[]) names.clone();
		Arrays.sort(sorted);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sorted.length; i++) {
			sb.append(i > 0 ? "," : "").append(sorted[i]);
		}
		return sb.toString();
	}
}
