/*
 * Holds a title and a summary; the title has a getter and a setter, the summary only a setter.
 */
package com.sellarel.cloud.model;

public class ContentHolder {
    
    private String title;
    private String summary;
    
    
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }

}
