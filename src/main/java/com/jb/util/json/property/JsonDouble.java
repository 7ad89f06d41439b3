/*
 * Double holder in the JsonValue family; toString gives "null" while unset, and toBean returns the
 * Double itself.
 */
package com.jb.util.json.property;

/**
 * 双精度类型的Json值
 */
@Deprecated
public class JsonDouble extends JsonValue {

	private Double value;

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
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
