package com.draronor.hd.bedroomhdphotoframes.frames.drawer;

/**
 * One row of the app list: type 1 an app with its name, url and logo, type 2 an ad slot.
 */
public class AppItem {

    /**
     * Sets the adapter's view type: 2 gives an ad slot and any other value the app layout. Name,
     * url and logo go unused for 2.
     */
    private int type;
    private String name;
    private String url;
    private String logo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
