// Stand-in for AdColony's AdColonyV4VCReward: only the type is named; the stand-in grants no reward.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
}
