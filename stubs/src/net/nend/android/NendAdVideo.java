package net.nend.android;

/**
 * Stand-in for nend's video ad base type (not the real SDK).
 */
public abstract class NendAdVideo {
}
