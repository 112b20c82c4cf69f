/*
 * Defines a sync source that returns its items either as a list, optionally sized by listSize, or
 * as a packed string for a given int delta.
 */
package com.sellarel.base.cache.isynchro;

import java.util.List;

public interface ICloudSynchronize<T> {

	public List<T> getSource(Integer... listSize);

	public String getSourcePacked(int delta);

}
