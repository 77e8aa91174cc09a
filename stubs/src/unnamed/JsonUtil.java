// Stand-in for the library's JSON helper: beans to and from JSON over Gson, dates as "yyyy-MM-dd HH:mm:ss".
package unnamed;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class JsonUtil {
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String bean2json(Object bean) {
		return gson.toJson(bean);
	}

	/** type is a Class or a generic Type; null on null, empty or unparsable input. */
	public static Object json2bean(String json, Type type) {
		if (json == null || json.length() == 0)
			return null;
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
