// Stand-in for the Baidu map SDK's POI search result; never produced here.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
