/*
 * Boolean holder in the JsonValue family; toString gives "null" while unset, and toBean returns
 * the wrapped Boolean itself.
 */
package com.jb.util.json.property;

/**
 * 布尔类型的Json值
 */
@Deprecated
public class JsonBoolean extends JsonValue {

	private Boolean value;

	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	@Override
	public Object toBean() {
		return value;
	}
}
