/*
 * Declares an empty class whose instances carry no data of their own.
 */
package com.chartboost.heliumsdk.impl;

public class PlaceholderEvent {
}
