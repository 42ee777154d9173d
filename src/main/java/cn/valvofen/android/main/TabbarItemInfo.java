package cn.valvofen.android.main;

/**
 * One tab of the main page, as the tab bar config lists it (JSON); localResourceForAndroid names a
 * drawable, the icons are image URLs.
 */
public class TabbarItemInfo {

    private String name;
    private String itemType;
    private String url;
    private String localResourceForAndroid;
    private String iconNormal;
    private String iconSelected;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalResourceForAndroid() {
        return localResourceForAndroid;
    }

    public void setLocalResourceForAndroid(String localResourceForAndroid) {
        this.localResourceForAndroid = localResourceForAndroid;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
