/*
 * Collects strings without duplicates, in insertion order, and joins them either directly or as a
 * quoted, comma-separated list for SQL.
 */
package com.jb.util;

import java.util.ArrayList;

public class SqlBuilderList extends ArrayList<String> {
	private static final long serialVersionUID = -8447763676492834831L;

	boolean isSql = false;

	public SqlBuilderList() {
		super();
	}

	public SqlBuilderList(boolean isSql) {
		super();
		this.isSql = isSql;
	}

	/**
	 * contains makes each append a linear scan, and a repeated value is dropped; add inherited
	 * from ArrayList still keeps duplicates.
	 */
	public void append(String value) {
		if (!this.contains(value)) {
			this.add(value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		if (!isSql) {
			for (int i = 0; i < this.size(); i++) {
				sb.append(this.get(i));
			}
		} else {
			// Example: a, b gives 'a','b' with no trailing comma; an empty list gives an empty
			// string.
			for (int i = 0; i < this.size(); i++) {
				if (i == this.size() - 1)
					sb.append("'" + this.get(i) + "'");
				else
					sb.append("'" + this.get(i) + "',");
			}
		}

		return sb.toString();
	}
}
