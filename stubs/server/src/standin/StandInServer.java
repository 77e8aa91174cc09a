// Stands in for the app's server: app/deal.action, the version/download URL and the driver side.
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	static final String DATE = "yyyy-MM-dd HH:mm:ss";

	/** The passenger as the app reads it (BasePassenger); the password is kept apart. */
	static class Passenger {
		String sid, username, alias, photo, token, isInvalid;
		Integer sorce, imTakingCount, bookTakingCount, failCount;
		Date registerDate, lastLoginDate;
	}

	/** The driver as the app reads it (BaseDriver); the position is kept apart. */
	static class Driver {
		String sid, username, realname, carNumber, photo;
		Double estimateScore;
		Integer imTakingCount, bookTakingCount;
		Date lastLoginDate;
	}

	private final Gson gson = new GsonBuilder().setDateFormat(DATE).create();
	private HttpServer http;
	private ExecutorService pool;
	private final Random random = new Random();
	private int seq;

	private final Map<String, Passenger> passengers = new LinkedHashMap<String, Passenger>();
	private final Map<String, String> passwords = new HashMap<String, String>(); // sid -> MD5 hex
	private final Map<String, String> tokens = new HashMap<String, String>(); // every token issued -> sid
	private final Map<String, String> captchas = new HashMap<String, String>(); // phone -> captcha sent to it by SMS
	private final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
	private final Map<String, int[]> positions = new HashMap<String, int[]>(); // driver sid -> latE6, lonE6
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> orderOps = new HashMap<String, String>(); // order sid -> "31" or "41"
	private final Map<String, String[]> feedback = new LinkedHashMap<String, String[]>(); // id -> content, reply
	private final Map<String, byte[]> images = new HashMap<String, byte[]>(); // photo and ad names -> bytes
	private final Map<Integer, Map<String, String>> lastRequests = new HashMap<Integer, Map<String, String>>();
	private String fee, openFee, ad;
	private int versionCode = 1;
	private String level = "0", updateLog = "";

	public static StandInServer start() {
		StandInServer s = new StandInServer();
		try {
			s.seed(StandInServer.class.getResourceAsStream("/seed.json"));
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.http.createContext("/", s::handle);
			s.pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			});
			s.http.setExecutor(s.pool);
			s.http.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return s;
	}

	/** Runs it alone for tries from outside; prints the base URL. */
	public static void main(String[] args) {
		System.out.println(start().baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String serviceUrl() {
		return baseUrl() + "app/new/{clientType}/{os}";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized void setVersion(int versionCode, String level, String updateLog) {
		this.versionCode = versionCode;
		this.level = level;
		this.updateLog = updateLog;
	}

	public synchronized Map<String, String> lastRequest(int busType) {
		return lastRequests.get(busType);
	}

	/** The SMS outbox: the last code sent to the phone, as its owner reads it. */
	public synchronized String captchaFor(String phone) {
		return captchas.get(phone);
	}

	private void seed(InputStream in) throws Exception {
		JsonObject root = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		in.close();
		fee = str(root, "fee");
		openFee = str(root, "openFee");
		ad = str(root, "ad");
		byte[] png = png();
		if (ad != null) {
			images.put(ad.split(",")[2], png);
		}
		for (JsonElement e : root.getAsJsonArray("passengers")) {
			Passenger p = gson.fromJson(e, Passenger.class);
			passengers.put(p.sid, p);
			passwords.put(p.sid, str(e.getAsJsonObject(), "password"));
			if (p.photo != null) {
				images.put(p.photo, png);
			}
		}
		for (JsonElement e : root.getAsJsonArray("drivers")) {
			Driver d = gson.fromJson(e, Driver.class);
			drivers.put(d.sid, d);
			positions.put(d.sid, new int[] { e.getAsJsonObject().get("latE6").getAsInt(),
					e.getAsJsonObject().get("lonE6").getAsInt() });
			if (d.photo != null) {
				images.put(d.photo, png);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> params = params(query);
			if ("POST".equals(ex.getRequestMethod())) {
				params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			if (path.equals("/control")) {
				List<String> a = new ArrayList<String>();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("a=")) {
						a.add(URLDecoder.decode(pair.substring(2), "UTF-8"));
					}
				}
				reply(ex, 200, "text/plain; charset=UTF-8",
						driver(params.get("op"), params.get("order"), a.toArray(new String[0])).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/app/new/")) {
				if (params.get("d") == null) {
					reply(ex, 200, "application/vnd.android.package-archive", apk());
				} else {
					Map<String, String> req = decode(params.get("d"));
					String json = gson.toJson(deal(req));
					// The app reads busType 7 from this URL raw, as plain JSON.
					reply(ex, 200, "text/plain; charset=UTF-8",
							("7".equals(req.get("P")) ? json : encode(json)).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/app/deal.action") && params.get("d") != null) {
				String json = gson.toJson(deal(decode(params.get("d"))));
				reply(ex, 200, "text/plain; charset=UTF-8", encode(json).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] img = path.equals("/app/deal.action") ? image(query) : null;
				if (img != null) {
					reply(ex, 200, "image/*", img);
				} else {
					reply(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** The photo (p=) or ad (ad=) image named by the raw, not encoded, query value, or null. */
	private synchronized byte[] image(String query) {
		if (query == null || !query.startsWith("p=") && !query.startsWith("ad=")) {
			return null;
		}
		return images.get(query.substring(query.indexOf('=') + 1));
	}

	private static Map<String, String> params(String s) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					m.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Base64(GZIP(UTF-8 JSON)) back to the request map. */
	private Map<String, String> decode(String d) throws Exception {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(d)));
		String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> m = gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
		return m == null ? new HashMap<String, String>() : m;
	}

	private static String encode(String json) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(json.getBytes(StandardCharsets.UTF_8));
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static byte[] png() throws Exception {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 8, 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] apk() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write("stand-in apk".getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- busTypes

	private synchronized Map<String, String> deal(Map<String, String> req) {
		Map<String, String> rep = new LinkedHashMap<String, String>();
		int busType;
		try {
			busType = Integer.parseInt(req.get("P"));
		} catch (NumberFormatException e) {
			rep.put("s", "0|未知业务");
			return rep;
		}
		lastRequests.put(busType, req);
		// Logins, the captcha and the version check ignore t; elsewhere an older token is overdue.
		Passenger me = null;
		String t = req.get("t");
		if (busType != 2 && busType != 3 && busType != 7 && busType != 35 && busType != 40 && t != null
				&& tokens.containsKey(t)) {
			me = passengers.get(tokens.get(t));
			if (!t.equals(me.token)) {
				rep.put("overdue", "1");
				rep.put("s", "0|您的账号已经在别处登陆");
				return rep;
			}
		}
		if (me == null && busType != 2 && busType != 3 && busType != 7 && busType != 35 && busType != 40
				&& busType != 110 && busType != 200) {
			rep.put("s", isKnown(busType) ? "0|请先登录" : "0|未知业务");
			return rep;
		}
		switch (busType) {
		case 2: {
			Passenger p = byUsername(req.get("uname"));
			if (p == null || req.get("pwd") == null || !req.get("pwd").equalsIgnoreCase(passwords.get(p.sid))) {
				rep.put("s", "0|用户名或密码错误");
			} else {
				login(p, newToken(), rep);
			}
			break;
		}
		case 3: {
			String token = req.get("token");
			Passenger p = token == null ? null : passengers.get(tokens.get(token));
			if (p == null) {
				rep.put("s", "0|登录已失效,请重新登录");
			} else if (!token.equals(p.token)) {
				rep.put("overdue", "1");
				rep.put("s", "0|您的账号已经在别处登陆");
			} else {
				// A token login keeps the session's token.
				login(p, token, rep);
			}
			break;
		}
		case 35: {
			String phone = req.get("username");
			if (phone == null || req.get("captcha") == null || !req.get("captcha").equals(captchas.get(phone))) {
				rep.put("s", "0|验证码错误");
				break;
			}
			Passenger p = byUsername(phone);
			if (p == null) {
				p = new Passenger();
				p.sid = newToken();
				p.username = phone;
				p.alias = phone;
				p.sorce = 0;
				p.isInvalid = "0";
				p.imTakingCount = 0;
				p.bookTakingCount = 0;
				p.failCount = 0;
				p.registerDate = new Date();
				passengers.put(p.sid, p);
			}
			login(p, newToken(), rep);
			break;
		}
		case 40: {
			String code = String.format("%06d", random.nextInt(1000000));
			// The code goes to the phone by SMS (kept in captchas, read through captchaFor), never to the requester.
			captchas.put(req.get("username"), code);
			rep.put("s", "1|验证码已发送");
			break;
		}
		case 7:
			rep.put("s", "1|OK");
			rep.put("versionCode", String.valueOf(versionCode));
			rep.put("level", level);
			rep.put("updateLog", updateLog);
			break;
		case 5:
			me.alias = req.get("alias");
			rep.put("s", "1|修改昵称成功");
			break;
		case 6: {
			String name = me.sid + "_" + (++seq) + ".jpg";
			images.put(name, Base64.getMimeDecoder().decode(req.get("pd")));
			me.photo = name;
			rep.put("s", "1|上传头像成功");
			rep.put("path", name);
			break;
		}
		case 23:
			passwords.put(me.sid, req.get("pwd"));
			rep.put("s", "1|修改密码成功");
			break;
		case 11: {
			String[] f = req.get("f").split(",", 3);
			String id = String.valueOf(++seq);
			feedback.put(id, new String[] { f.length > 2 ? f[2].replace("$$", ",") : "", null });
			rep.put("s", "1|提交成功");
			rep.put("r", id);
			break;
		}
		case 32: {
			StringBuilder r = new StringBuilder();
			for (String id : String.valueOf(req.get("ids")).split(",")) {
				String[] f = feedback.get(id);
				if (f != null && f[1] != null) {
					r.append(id).append(',').append(f[1]).append(';');
				}
			}
			rep.put("s", "1|OK");
			rep.put("r", r.toString());
			break;
		}
		case 100: {
			JsonObject o = req.get("o") == null ? null : gson.fromJson(req.get("o"), JsonObject.class);
			if (o == null || str(o, "sid") == null || !me.sid.equals(str(o, "passengerSid"))) {
				rep.put("s", "0|订单信息有误");
				break;
			}
			o.addProperty("status", "0");
			o.addProperty("insertDate", now());
			orders.put(str(o, "sid"), o);
			rep.put("s", "1|发送招车信息成功");
			rep.put("o", o.toString());
			break;
		}
		case 101: {
			String sid = String.valueOf(req.get("c")).split(",")[0];
			JsonObject o = myOrder(me, sid);
			if (o == null) {
				rep.put("s", "0|订单不存在");
			} else if (str(o, "driverSid") != null) {
				rep.put("s", "1|司机已经接单");
				rep.put("r", "1," + sid);
				rep.put("o", o.toString());
				rep.put("d", gson.toJson(drivers.get(str(o, "driverSid"))));
			} else if ("0".equals(str(o, "status"))) {
				o.addProperty("status", "3");
				rep.put("s", "1|取消成功");
				rep.put("r", "0," + sid);
			} else {
				rep.put("s", "1|订单已经结束");
				rep.put("r", "2," + sid);
			}
			break;
		}
		case 103: {
			String[] c = String.valueOf(req.get("c")).split(",");
			JsonObject o = myOrder(me, c[0]);
			String dsid = o != null && str(o, "driverSid") != null ? str(o, "driverSid") : c.length > 1 ? c[1] : null;
			int[] pos = dsid == null ? null : positions.get(dsid);
			if (o == null || pos == null) {
				rep.put("s", "0|没有司机位置");
			} else {
				rep.put("s", "1|OK");
				rep.put("r", c[0] + "," + dsid + "," + pos[0] + "," + pos[1]);
			}
			break;
		}
		case 105: {
			JsonObject o = myOrder(me, req.get("sid"));
			if (o == null) {
				rep.put("s", "0|订单不存在");
			} else {
				o.addProperty("passengerScore", Integer.valueOf(req.get("score")));
				rep.put("s", "1|评价成功");
				rep.put("sid", req.get("sid"));
				rep.put("sc", req.get("score"));
			}
			break;
		}
		case 110: {
			StringBuilder points = new StringBuilder();
			String l = req.get("l");
			if (l != null) {
				String[] ll = l.split(",");
				double lat = Integer.parseInt(ll[0]) / 1e6, lon = Integer.parseInt(ll[1]) / 1e6;
				for (int[] p : positions.values()) {
					double dy = (p[0] / 1e6 - lat) * 111.0;
					double dx = (p[1] / 1e6 - lon) * 111.0 * Math.cos(Math.toRadians(lat));
					if (Math.sqrt(dx * dx + dy * dy) <= 5.0) {
						points.append(p[0]).append(',').append(p[1]).append(';');
					}
				}
			}
			rep.put("s", "1|OK");
			rep.put("points", points.toString());
			break;
		}
		case 115: {
			String[] c = String.valueOf(req.get("c")).split(",", 4);
			JsonObject o = myOrder(me, c[0]);
			if (o == null || c.length < 4) {
				rep.put("s", "0|订单不存在");
				break;
			}
			String status = "3".equals(str(o, "status")) ? "3" : "2";
			o.addProperty("status", status);
			o.addProperty("passengerResult", c[2]);
			o.addProperty("passengerReason", c[3].replace("$$", ","));
			o.addProperty("passengerDate", now());
			rep.put("s", "1|结束订单成功");
			rep.put("r", c[0] + "," + status);
			rep.put("c", req.get("c"));
			break;
		}
		case 116:
			poll(me, String.valueOf(req.get("c")), rep);
			break;
		case 200:
			rep.put("s", "1|OK");
			break;
		default:
			rep.put("s", "0|未知业务");
		}
		return rep;
	}

	private static boolean isKnown(int busType) {
		for (int b : new int[] { 5, 6, 11, 23, 32, 100, 101, 103, 105, 115, 116 }) {
			if (b == busType) {
				return true;
			}
		}
		return false;
	}

	private void login(Passenger p, String token, Map<String, String> rep) {
		p.token = token;
		p.lastLoginDate = new Date();
		tokens.put(token, p.sid);
		JsonArray os = new JsonArray();
		for (JsonObject o : orders.values()) {
			String st = str(o, "status");
			if (p.sid.equals(str(o, "passengerSid")) && !"31".equals(orderOps.get(str(o, "sid"))) && ("0".equals(st) || "1".equals(st)
					|| "2".equals(st) && (str(o, "passengerResult") == null || str(o, "driverResult") == null))) {
				os.add(o);
			}
		}
		rep.put("s", "1|登录成功");
		rep.put("user", gson.toJson(p));
		rep.put("ds", gson.toJson(drivers.values()));
		rep.put("os", os.toString());
		if (fee != null) {
			rep.put("fee", fee);
		}
		if (openFee != null) {
			rep.put("openFee", openFee);
		}
		if (ad != null) {
			rep.put("ad", ad);
		}
	}

	/**
	 * 116: for each entry "sid,status,passengerResult,driverResult,1;" the app sent, only what the
	 * app does not know yet: op 41 (timed out), op 31 (expired), op 1 (accepted, driver in d),
	 * op 21 (driver ended).
	 */
	private void poll(Passenger me, String c, Map<String, String> rep) {
		StringBuilder r = new StringBuilder();
		Driver d = null;
		for (String entry : c.split(";")) {
			String[] f = entry.split(",", -1);
			JsonObject o = f.length < 4 ? null : myOrder(me, f[0]);
			if (o == null) {
				continue;
			}
			String sid = f[0], status = str(o, "status"), op = orderOps.get(sid);
			if ("41".equals(op)) {
				if (!status.equals(f[1])) {
					r.append(sid).append(",41,").append(status).append(',')
							.append(str(o, "passengerResult")).append(',').append(str(o, "passengerIsauto")).append(',')
							.append(str(o, "passengerFinishDate")).append(',')
							.append(str(o, "driverResult")).append(',').append(str(o, "drvierIsauto")).append(',')
							.append(str(o, "driverFinishDate")).append(';');
				}
				continue;
			}
			if ("31".equals(op)) {
				// An expired hall order stays unaccepted ("0"), so it is reported while the app still asks.
				r.append(sid).append(",31,").append(status).append(';');
				continue;
			}
			String driverSid = str(o, "driverSid");
			if (driverSid != null && "0".equals(f[1])) {
				r.append(sid).append(",1,1,").append(driverSid).append(',').append(str(o, "acceptDate")).append(';');
				d = drivers.get(driverSid);
			}
			String driverResult = str(o, "driverResult");
			if (driverResult != null && !driverResult.equals(f[3])) {
				String reason = str(o, "drvierReason");
				r.append(sid).append(",21,").append(status).append(',').append(driverResult).append(',')
						.append(reason == null ? "" : reason.replace(",", "$$")).append(',')
						.append(str(o, "acceptDate") != null ? str(o, "acceptDate") : now()).append(';');
			}
		}
		rep.put("s", "1|OK");
		rep.put("r", r.toString());
		if (d != null) {
			rep.put("d", gson.toJson(d));
		}
	}

	// ---------------------------------------------------------------- driver side

	/**
	 * Plays the driver side. Ops: accept (driverSid), move (latE6, lonE6), finish (driverResult,
	 * reason), expire, timeout ([passengerResult, driverResult]); reply (orderSid is the feedback id,
	 * text); sms (orderSid is the phone). Returns "OK" (sms: the code last sent to the phone) or
	 * "ERR <why>".
	 */
	public synchronized String driver(String op, String orderSid, String... args) {
		if ("sms".equals(op)) {
			String code = captchaFor(orderSid);
			return code == null ? "ERR no code sent" : code;
		}
		if ("reply".equals(op)) {
			String[] f = feedback.get(orderSid);
			if (f == null || args.length < 1) {
				return "ERR no such feedback";
			}
			f[1] = args[0];
			return "OK";
		}
		JsonObject o = orderSid == null ? null : orders.get(orderSid);
		if (o == null) {
			return "ERR no such order";
		}
		if ("accept".equals(op)) {
			if (args.length < 1 || !drivers.containsKey(args[0])) {
				return "ERR no such driver";
			}
			o.addProperty("status", "1");
			o.addProperty("driverSid", args[0]);
			o.addProperty("acceptDate", now());
		} else if ("move".equals(op)) {
			if (str(o, "driverSid") == null || args.length < 2) {
				return "ERR no driver or position";
			}
			positions.put(str(o, "driverSid"), new int[] { Integer.parseInt(args[0]), Integer.parseInt(args[1]) });
		} else if ("finish".equals(op)) {
			if (args.length < 1) {
				return "ERR no driverResult";
			}
			o.addProperty("status", "3".equals(str(o, "status")) ? "3" : "2");
			o.addProperty("driverResult", args[0]);
			o.addProperty("drvierReason", args.length > 1 ? args[1] : "");
			o.addProperty("drvierDate", now());
		} else if ("expire".equals(op)) {
			orderOps.put(orderSid, "31");
		} else if ("timeout".equals(op)) {
			// A side that had not answered gets the result from args (default "1") set automatically.
			boolean pAuto = str(o, "passengerResult") == null, dAuto = str(o, "driverResult") == null;
			if (pAuto) {
				o.addProperty("passengerResult", args.length > 0 ? args[0] : "1");
			}
			if (dAuto) {
				o.addProperty("driverResult", args.length > 1 ? args[1] : "1");
			}
			o.addProperty("passengerIsauto", pAuto ? "1" : "0");
			o.addProperty("drvierIsauto", dAuto ? "1" : "0");
			o.addProperty("passengerFinishDate", str(o, "passengerDate") != null ? str(o, "passengerDate") : now());
			o.addProperty("driverFinishDate", str(o, "drvierDate") != null ? str(o, "drvierDate") : now());
			o.addProperty("status", "3");
			orderOps.put(orderSid, "41");
		} else {
			return "ERR unknown op";
		}
		return "OK";
	}

	// ---------------------------------------------------------------- helpers

	private Passenger byUsername(String username) {
		for (Passenger p : passengers.values()) {
			if (p.username != null && p.username.equals(username)) {
				return p;
			}
		}
		return null;
	}

	private JsonObject myOrder(Passenger me, String sid) {
		JsonObject o = sid == null ? null : orders.get(sid);
		return o != null && me.sid.equals(str(o, "passengerSid")) ? o : null;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String now() {
		return new SimpleDateFormat(DATE).format(new Date());
	}
}
