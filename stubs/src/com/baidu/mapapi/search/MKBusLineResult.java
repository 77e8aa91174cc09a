// Stand-in for the Baidu map SDK's bus line search result; never produced here.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
