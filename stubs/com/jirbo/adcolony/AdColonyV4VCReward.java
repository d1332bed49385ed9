// Stand-in for AdColony's rewarded video (V4VC) reward.
package com.jirbo.adcolony;

/**
 * Unlike the SDK's reward, it has no success().
 */
public class AdColonyV4VCReward {
    private final String name;
    private final int amount;

    AdColonyV4VCReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
