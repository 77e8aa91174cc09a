// Stand-in for the Baidu map SDK's walking route search result; never produced here.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
