// Stand-in for the analytics server API: the blox that opens a collection of cell comments on a data source.
package com.alphablox.blox;

import com.alphablox.blox.comments.CommentsBloxException;

public class CommentsBlox extends Blox {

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
}
