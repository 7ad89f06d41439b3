/*
 * String holder in the JsonValue family; toString gives "null" while unset, and toBean returns the
 * String itself.
 */
package com.jb.util.json.property;

/**
 * 字符串类型的Json值
 */
@Deprecated
public class JsonString extends JsonValue {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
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
