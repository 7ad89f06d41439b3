/*
 * Integer holder in the JsonValue family; JsonHelper reads {"value":7} back into it, and toBean
 * returns the Integer itself.
 */
package com.jb.util.json.property;

/**
 * 整数类型的Json值
 */
@Deprecated
public class JsonInteger extends JsonValue {

	private Integer value;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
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
