package net.nend.android;

/**
 * Stand-in for nend's reward item (not the real SDK).
 */
public class NendAdRewardItem {
}
