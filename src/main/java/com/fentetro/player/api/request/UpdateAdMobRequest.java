/*
 * Body of the updateAdMob click report; Gson writes both fields, and MainActivityTest expects them
 * in the order appname, bundle.
 */
package com.fentetro.player.api.request;

public class UpdateAdMobRequest {

    private String appname;
    private String bundle;

    public UpdateAdMobRequest withAppname(String appname) {
        this.appname = appname;
        return this;
    }

    public UpdateAdMobRequest withBundle(String bundle) {
        this.bundle = bundle;
        return this;
    }
}
