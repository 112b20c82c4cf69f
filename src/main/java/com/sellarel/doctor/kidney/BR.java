package com.sellarel.doctor.kidney;

/**
 * Ids of the bindable properties and layout variables: the numbers the binding classes and the
 * observable beans pass to notifyPropertyChanged and compare in onFieldChange. _all (0) means
 * every property changed.
 */
public class BR {
    public static final int _all = 0;
    /**
     * Bindings and beans compare these numbers, so each must stay the number they were built with.
     */
    public static final int account = 1;
    public static final int subtitleText = 2;
    public static final int titleText = 13;
    public static final int data = 13;
    public static final int coreDataItem = 14;
    public static final int couponBlock = 15;
    public static final int coupon = 16;
    public static final int items = 18;
    public static final int text = 22;
    public static final int followPlan = 25;
    public static final int footer = 26;
    public static final int questionnaire = 27;
    public static final int followUpPlan = 28;
    public static final int plan = 29;
    public static final int freq = 31;
    public static final int item = 34;
    public static final int done = 38;
    public static final int order = 51;
    public static final int drug = 52;
    public static final int range = 54;
    public static final int subtitle = 57;
    public static final int serviceInfo = 60;
    public static final int state = 62;
    public static final int times = 64;
    public static final int title = 66;
    public static final int member = 69;
    public static final int viewType = 70;
}
