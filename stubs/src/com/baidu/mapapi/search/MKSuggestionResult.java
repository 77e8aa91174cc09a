// Stand-in for the Baidu map SDK's suggestion search result; never produced here.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
