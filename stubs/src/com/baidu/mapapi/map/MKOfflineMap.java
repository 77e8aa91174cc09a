// Stand-in for the Baidu map SDK's offline maps: keeps the device's one record per started city, shared by all instances; a download advances 10% per main-loop turn and is reported to the listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	/** Cities that have a package here: id, name, centre (E6), package size in bytes. */
	private static final Object[][] CITIES = {
			{ 127, "合肥市", 31820587, 117227239, 21500000 },
			{ 129, "芜湖市", 31352859, 118433065, 12300000 },
			{ 126, "蚌埠市", 32916287, 117389719, 9800000 },
			{ 250, "淮南市", 32625478, 116999932, 8700000 },
			{ 358, "马鞍山市", 31670452, 118506760, 8100000 },
			{ 253, "淮北市", 33955845, 116798265, 7600000 },
			{ 337, "铜陵市", 30945429, 117812079, 6900000 },
			{ 130, "安庆市", 30543494, 117063754, 9400000 },
			{ 252, "黄山市", 29714656, 118337481, 8800000 },
			{ 189, "滁州市", 32301556, 118317107, 9100000 },
			{ 128, "阜阳市", 32890124, 115814204, 10200000 },
			{ 370, "宿州市", 33646373, 116964356, 8900000 },
			{ 298, "六安市", 31735451, 116520139, 9300000 },
			{ 188, "亳州市", 33844582, 115778676, 7800000 },
			{ 299, "池州市", 30664800, 117491568, 6500000 },
			{ 190, "宣城市", 30940718, 118758816, 7400000 } };

	private static final Map<Integer, MKOLUpdateElement> records = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	public boolean init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	private static Object[] city(int cityId) {
		for (Object[] c : CITIES)
			if ((Integer) c[0] == cityId)
				return c;
		return null;
	}

	/** Starts or resumes the city's download; false for a city without a package or one already complete. */
	public boolean start(final int cityId) {
		Object[] c = city(cityId);
		if (c == null)
			return false;
		MKOLUpdateElement e = records.get(cityId);
		if (e == null) {
			e = new MKOLUpdateElement();
			e.cityID = cityId;
			e.cityName = (String) c[1];
			e.geoPt = new GeoPoint((Integer) c[2], (Integer) c[3]);
			e.size = (Integer) c[4];
			records.put(cityId, e);
		}
		if (e.ratio == 100)
			return false;
		e.status = MKOLUpdateElement.DOWNLOADING;
		step(e);
		return true;
	}

	private void step(final MKOLUpdateElement e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (e.status != MKOLUpdateElement.DOWNLOADING || records.get(e.cityID) != e)
					return;
				e.ratio = Math.min(100, e.ratio + 10);
				if (e.ratio == 100)
					e.status = MKOLUpdateElement.FINISHED;
				if (listener != null)
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, e.cityID);
				if (e.ratio < 100)
					step(e);
			}
		});
	}

	public boolean pause(int cityId) {
		MKOLUpdateElement e = records.get(cityId);
		if (e == null || e.status != MKOLUpdateElement.DOWNLOADING)
			return false;
		e.status = MKOLUpdateElement.SUSPENDED;
		return true;
	}

	public boolean remove(int cityId) {
		return records.remove(cityId) != null;
	}

	/** Imports packages copied onto the device by hand: there are none here. */
	public int scan() {
		return 0;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return records.get(cityId);
	}

	/** null when no city has a record. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		if (records.isEmpty())
			return null;
		return new ArrayList<MKOLUpdateElement>(records.values());
	}

	/** Cities whose name contains the text (or the text contains the name without "市"). */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (Object[] c : CITIES) {
			String cityName = (String) c[1];
			if (name.length() > 0 && (cityName.contains(name) || name.contains(cityName.replace("市", "")))) {
				MKOLSearchRecord r = new MKOLSearchRecord();
				r.cityID = (Integer) c[0];
				r.cityName = cityName;
				r.size = (Integer) c[4];
				list.add(r);
			}
		}
		return list;
	}

	public void destroy() {
		for (MKOLUpdateElement e : records.values())
			if (e.status == MKOLUpdateElement.DOWNLOADING)
				e.status = MKOLUpdateElement.SUSPENDED;
		listener = null;
	}
}
