package com.sellarel.framework.data.controller.module;

/**
 * A module of the home page (a kind of measurement): its id on the server, its category and place in it, where
 * it is downloaded from, and whether it shows.
 */
public class ModuleSpecification extends DataSpecification {

    /**
     * This class has no setter for it, so it stays null unless set from within this class.
     */
    private Integer moduleId;

    private String category;

    private String downloadLink;

    /**
     * Sorts a module within its category; it is 0 until set.
     */
    private int orderInCategory;

    /**
     * A specification that never sets a mode shows on the home page.
     */
    private DisplayMode displayMode = DisplayMode.DISPLAY;

    /** The device settings of the module, one char per setting position (measure part). */
    private String defaultSetting;

    public Integer getModuleId() {
        return moduleId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public int getOrderInCategory() {
        return orderInCategory;
    }

    public void setOrderInCategory(int orderInCategory) {
        this.orderInCategory = orderInCategory;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public String getDefaultSetting() {
        return defaultSetting;
    }

    public void setDefaultSetting(String defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    /** A copy of this specification (ModuleManager hands out copies of the live ones). */
    @Override
    public Object clone() {
        ModuleSpecification copy = new ModuleSpecification();
        copy.setTag(getTag());
        copy.setClassName(getClassName());
        copy.setPackageName(getPackageName());
        copy.setDescription(getDescription());
        copy.category = category;
        copy.downloadLink = downloadLink;
        copy.orderInCategory = orderInCategory;
        copy.displayMode = displayMode;
        copy.defaultSetting = defaultSetting;
        copy.moduleId = moduleId;
        return copy;
    }
}
