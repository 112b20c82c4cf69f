/*
 * Pairs a fixed list position with a selection flag that starts false and can be toggled.
 */
package com.sellarel.doctor.bean.item;

public class SelectableItem{
	private boolean selected=false;
	private int position;
	
	public SelectableItem (int position){
		this.position=position;
	}
	
	public int getPosition(){
		return position;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
