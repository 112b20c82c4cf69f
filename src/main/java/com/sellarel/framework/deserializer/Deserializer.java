/*
 * Contract that turns a JSON text into a value of type T.
 */
package com.sellarel.framework.deserializer;

public interface Deserializer<T> {
	
	public T deserialize(final String json);
}
