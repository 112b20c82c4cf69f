package com.sellarel.cloud.base.questionnaire.bean.utils;

public class EnumOptions {
    public EnumOptions(String label, String title) {
        this.label = label;
        this.title = title;
    }

    public EnumOptions(String title) {
        // Parses "label=title" text. With no "=" the label is empty; with more than one "="
        // the label is the text before the first "=" and the title is the rest.
        String[] ts = title.split("=");
        if(ts.length == 1 ) {
            this.label = "";
            this.title = ts[0];
        } else if (ts.length == 2) {
            this.label = ts[0];
            this.title = ts[1];
        } else {
            int eq = title.indexOf('=');
            this.label = title.substring(0, eq);
            this.title = title.substring(eq + 1);
        }
        // A "{{...}}" suffix is split off as the url; the title keeps only the text before "{{".
        // For example "X{{u}}" gives title "X" and url "u".
        if(this.title.contains(EMBRACE_START)) {
            int start = this.title.indexOf(EMBRACE_START);
            int end = this.title.indexOf(EMBRACE_END);
            String temp = this.title;
            this.title = temp.substring(0, start);
            // Skips the two-character "{{" marker. If "}}" is absent, end is -1 and substring
            // throws.
            this.url = temp.substring(start + 2, end);
        }
    }

    public EnumOptions(String label, String title, String url) {
        this.label = label;
        this.title = title;
        this.url   = url;
    }

    public String label;

    public String title;

    public String url;

    public static final String  EMBRACE_START = "{{";

    public static final String  EMBRACE_END = "}}";

}
