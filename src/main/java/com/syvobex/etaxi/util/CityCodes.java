/*
 * Maps between city names and numeric code strings kept in two parallel arrays, where the name at
 * an index belongs to the code at the same index. Every lookup is a linear scan that returns an
 * empty string, or -1 for the index lookup, when the input is null, empty or unmatched.
 */
package com.syvobex.etaxi.util;

/**
 * 城市编码
 */
public class CityCodes {

	/**
	 * Names carry surrounding spaces, which every lookup strips before comparing or returning
	 * them.
	 */
	public static String[] cityNames = new String[] { " 合肥 ", " 芜湖 ",
			" 蚌埠 ", " 淮南 ", " 马鞍山 ", " 淮北 ", " 铜陵 ", " 安庆 ", " 黄山 ",
			" 滁州 ", " 阜阳 ", " 宿州 ", " 六安 ", " 亳州 ", " 池州 ", " 宣城 " };

	/**
	 * This array must keep the same length and order as cityNames, because getNameByCode reads
	 * cityNames at a position found here.
	 */
	public static String[] cityCodes = new String[] { "127", "129", "126",
			"250", "358", "253", "337", "130", "252", "189", "128", "370",
			"298", "188", "299", "190" };
	
	
	public static String getNameByCode(String code)
	{
		String cityName="";
		if(!StringUtils.isNullorEmpty(code)){
			for(int i=0;i<cityCodes.length;i++){
				if(code.equals(cityCodes[i])){
					cityName=cityNames[i].replace(" ", "");
					break;
				}
			}
		}
		return cityName;
	}
	public static int getIndexByCode(String code)
	{
		int index=-1;
		if(!StringUtils.isNullorEmpty(code)){
			for(int i=0;i<cityCodes.length;i++){
				if(code.equals(cityCodes[i])){
					index=i;
					break;
				}
			}
		}
		return index;
	}

	
	public static String getCodeByName(String name)
	{
		
		String cityCode="";
		if(!StringUtils.isNullorEmpty(name)){
			// Example: " 合肥市" becomes "合肥", matches the first name and yields "127".
			name=name.replace("市", "").replace(" ", "");
			for(int i=0;i<cityNames.length;i++){
				if(name.equals(cityNames[i].replace(" ", ""))){
					cityCode=cityCodes[i].replace(" ", "");
					break;
				}
			}
		}
		return cityCode;
	}
	

}
