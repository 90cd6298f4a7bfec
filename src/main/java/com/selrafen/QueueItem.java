package com.selrafen;

import java.util.List;

/** One fetched ad: its head and its items (String[]{title, description, link}). */
public final class QueueItem {
	private AdHead head;
	private List body;

	QueueItem(AdHead head,List body) {
		this.head=head;
		this.body=body;
	}
	public final AdHead getHead() {
		return head;
	}
	/**
	 * Returns the stored list itself, so changes to it reach this item.
	 */
	public final List getBody() {
		return body;
	}
}
