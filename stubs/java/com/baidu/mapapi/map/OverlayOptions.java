/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry): what
 * is added to the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
