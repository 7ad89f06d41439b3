/*
 * Deprecated abstract value type that only classes in this package can subclass, each supplying
 * toString and toBean.
 */
package com.jb.util.json.property;

@Deprecated
public abstract class JsonValue {
	
	JsonValue() {
	}

	@Override
    public abstract String toString();
	
	public abstract Object toBean();
}
