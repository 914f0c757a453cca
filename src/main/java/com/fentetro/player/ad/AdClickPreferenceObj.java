/*
 * Holds one ad click record, an ip and a count; the with-methods return this, so a record can be
 * built and filled in a single chained expression.
 */
package com.fentetro.player.ad;

/** Today's ad click record, stored as JSON under KEY_AD_CLICK_PREFERENCE. */
public class AdClickPreferenceObj {

    private String ip;
    private int count;

    public AdClickPreferenceObj withIp(String ip) {
        this.ip = ip;
        return this;
    }

    public AdClickPreferenceObj withCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
