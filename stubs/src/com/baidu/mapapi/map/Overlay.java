// Stand-in for the Baidu map SDK's Overlay: base of everything kept in MapView.getOverlays(); draws nothing.
package com.baidu.mapapi.map;

public class Overlay {
}
