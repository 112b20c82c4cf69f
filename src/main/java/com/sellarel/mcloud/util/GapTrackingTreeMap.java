/*
 * A TreeMap that also keeps keys in insertion order for index access and tracks maxGap, the
 * largest distance between consecutively inserted keys, which must be Double.
 */
package com.sellarel.mcloud.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class GapTrackingTreeMap<K, V> extends TreeMap<K, V> {
	
	private final List<K> keys = new ArrayList<K>();	
	private double maxGap = 0;
	
	@Override
	public V put(K key, V value){
		// A repeated key is appended again, so the list may outgrow the map.
		keys.add(key);
		updateMaxGap();
		return super.put(key, value);
	}	
	
	private void updateMaxGap(){
		if(keys.size() < 2){
			maxGap = 0;
		}else{
			if(Math.abs((Double)keys.get(keys.size() -1)-(Double)keys.get(keys.size() -2)) > maxGap){
				maxGap = Math.abs((Double)keys.get(keys.size() -1)-(Double)keys.get(keys.size() -2));
			}
		}
	}
	
	@Override
	public void clear(){
		updateMaxGap();
		super.clear();
		keys.clear();
	}
	
	public K keyAt(int index){
		return keys.get(index);
	}
	
	public V valueAt(int index){
		return get(keys.get(index));
	}
	
	public Pair<K, V> removeAt(int index){
		K key = keys.remove(index);
		return new Pair<K, V>(key, remove(key));
	}
	
	public int indexOfKey(K key){
		// Binary search over insertion order, with natural ordering, is only meaningful when keys
		// were inserted ascending.
		return Collections.binarySearch(keys,key,null);
	}
	
}
