// A plain stand-in for the HMS ads SDK class Reward, for builds and tests without HMS.
package com.huawei.hms.ads.reward;

/**
 * What the user earns by watching a reward ad.
 */
public class Reward {

    private final String name;
    private final int amount;

    Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
