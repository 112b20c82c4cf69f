/*
 * Holds a single label text with a getter and a setter.
 */
package com.sellarel.cloud.model;

public class LabelHolder {
    
    private String text;
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }

}
