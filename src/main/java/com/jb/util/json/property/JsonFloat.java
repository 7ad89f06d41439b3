/*
 * Float holder in the JsonValue family; toString gives "null" while unset, and toBean returns the
 * Float itself.
 */
package com.jb.util.json.property;

/**
 * 单精度类型的Json值
 */
@Deprecated
public class JsonFloat extends JsonValue {

	private Float value;

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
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
