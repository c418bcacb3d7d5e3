/*
 * Replacement for the app's server (车质宝典), written from the client's requests
 * (the README lists the requests): it is not the real server.
 * Data come from stubs/server/seed.json (or -Dstubserver.seed=PATH), live in memory
 * and every answer is computed from them and from what the app sends.
 * The app reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort, so any host name is answered.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	static final String JSON = "application/json; charset=utf-8";
	static final String IMG_HOST = "http://m.carquality.example";
	static final String AVATAR_HOST = "http://m.carservice.example";
	// 120x90 单色 (#90a4ae) PNG, 所有网络图片的替代图
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAHgAAABaCAIAAAD8YgW4AAAAj0lEQVR42u3QMQ0AAAgDsPm/EMGNRlwQjiZV0FQPB6JAtGhEixZtQbRoRIsWbUG0aESLFo1o0YgWLRrRohEtWjSiRSNatGhEi0a0aNGIFo1o0aIRLRrRokUjWjSiRYtGtGhEixaNaNGIFi0a0aIRLVo0okUjWrRoRItGtGjRiBaNaNGiES0a0aJFI1o0or9YBzBzAlmUOikAAAAASUVORK5CYII=");
	static final String[] SCORE_NAMES = { "", "非常不满意", "不满意", "一般", "满意", "很满意" };
	static final String[] STATUS = { "", "待审核", "已受理", "厂家处理中", "待评价", "已完成" };
	// 投诉部位: 存为代码 (字母 A–H + 故障项 id), 投诉列表按它解码; 表单收发 TousuLeixing 的名称, 顺序同字母
	static final List<String> PARTS = Arrays.asList("发动机", "变速器", "离合器", "转动系统", "制动系统", "轮胎", "前后桥及悬挂系统",
			"车身附件及电器");
	// addComplain 的表单字段 (MyZiliaoOtherBean)
	static final String[] COMPLAIN_FIELDS = { "uname", "sex", "age", "mobile", "phone", "email", "address", "occ",
			"pro", "pid", "city", "cid", "lname", "lid", "brand", "brandId", "series", "seriesId", "model", "modelId",
			"buytime", "issuetime", "engine", "carriage", "sign", "type", "tsbw", "tsfw", "attribute", "question",
			"content", "image" };
	// personalInfo 参数 -> user 字段
	static final String[][] PROFILE_MAP = { { "realname", "rname" }, { "gender", "sex" }, { "birth", "birth" },
			{ "email", "email" }, { "mobile", "mobile" }, { "qq", "qq" }, { "telephone", "phone" },
			{ "bid", "brand" }, { "bname", "brandName" }, { "sid", "series" }, { "sname", "seriesName" },
			{ "mid", "model" }, { "mname", "modelName" } };
	static final String[] ADDRESS_FIELDS = { "pid", "pname", "cid", "cname", "aid", "aname", "address", "postcode" };

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "StubServer");
		t.setDaemon(true);
		return t;
	});
	private final JsonObject db;
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** 失败: 非 2xx 状态, 正文 [{"error":msg}] */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	private StubServer(int port) throws IOException {
		String seed = System.getProperty("stubserver.seed", "stubs/server/seed.json");
		db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("StubServer listening on 127.0.0.1:" + s.port());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = JSON;
		byte[] out;
		try {
			String path = ex.getRequestURI().getRawPath();
			String lower = path == null ? "" : path.toLowerCase();
			if (lower.matches("/server/(forappservice|forappwebservice|forcommonservice|forappcanon)\\.ashx"
					+ "(/forcommonservice\\.ashx)?")) {
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				InputStream in = ex.getRequestBody();
				form(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1), p);
				Object r;
				synchronized (this) {
					r = api(p.getOrDefault("act", "").toLowerCase(), p);
				}
				out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
			} else if (lower.equals("/version/autocanon.xml")) {
				JsonObject v = db.getAsJsonObject("version");
				type = "text/xml; charset=utf-8";
				out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><auto><versionNumber>" + s(v, "versionNumber")
						+ "</versionNumber><appName>" + s(v, "appName") + "</appName><url>" + s(v, "url")
						+ "</url></auto></root>").getBytes(StandardCharsets.UTF_8);
			} else if (lower.equals("/user/agreeforios.shtml")) {
				type = "text/html; charset=utf-8";
				out = ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>车质宝典用户协议</h3>"
						+ "<p>用户在本应用发表的投诉、评论应真实、合法，不得侵犯他人权益。</p>"
						+ "<p>本应用依法保护用户的个人信息。</p></body></html>").getBytes(StandardCharsets.UTF_8);
			} else if (avatars.containsKey(lower)) {
				out = avatars.get(lower);
				type = out.length > 1 && (out[0] & 0xff) == 0xff && (out[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
			} else if (lower.startsWith("/images/") || lower.matches(".*\\.(png|jpg|jpeg|gif)")) {
				type = "image/png";
				out = PNG;
			} else {
				throw new Fail(404, "not found");
			}
		} catch (Fail f) {
			status = f.status;
			type = JSON;
			out = gson.toJson(list(o("error", f.getMessage()))).getBytes(StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) { // 解码失败
			status = 400;
			type = JSON;
			out = gson.toJson(list(o("error", "bad request"))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** UTF-8 表单解码 (+ = 空格); 原样 UTF-8 字节 (未编码的中文) 也按 UTF-8 读 */
	static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty())
			return;
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- 接口

	private Object api(String act, Map<String, String> p) {
		switch (act) {
		case "letter":
			return letter(p);
		case "series":
			return series(p);
		case "modellist":
			return modellist(p);
		case "carinfo":
			return carInfo(p);
		case "issue":
			return issue(p);
		case "zlcti":
			return db.getAsJsonArray("zlcti");
		case "zlts":
			return zlts(p);
		case "complain":
			return complain(p);
		case "adpl":
		case "pl":
			return comments(p);
		case "addcomment":
			return addComment(p);
		case "addcomplain":
			return addComplain(p);
		case "getzjdy":
			return getZjdy(p);
		case "myzjdy":
			return myZjdy(p);
		case "discuss":
			return discuss(p);
		case "myts":
			return myts(p);
		case "detail":
			return detail(p);
		case "complainscore":
			return complainScore(p);
		case "delcomtypelist":
			return o("rel", db.getAsJsonArray("reasons"));
		case "cancelcomplain":
			return cancelComplain(p);
		case "pro":
			return page(rows("provinces"), p);
		case "city":
			return page(where(rows("cities"), "pid", p.get("pid")), p);
		case "area":
			return page(where(rows("areas"), "pid", p.get("cid")), p);
		case "dis":
			return dealers(p);
		case "user":
			return user(p);
		case "personalinfo":
			return personalInfo(p);
		case "getpersonaladdress":
			return getAddress(p);
		case "updatepersonaladdress":
			return updateAddress(p);
		case "updatepwd":
			return updatePwd(p);
		case "reg":
			return reg(p);
		case "login":
			return login(p);
		case "uploadavatar":
			return uploadAvatar(p);
		case "sendemail":
			return sendEmail(p);
		case "newslist":
			return newsList(p);
		case "newsinfo":
			return newsInfo(p);
		case "focus":
			return focus(p);
		default:
			throw new Fail(404, "unknown act");
		}
	}

	// ---- 品牌 / 车系 / 车型

	private JsonArray letter(Map<String, String> p) {
		TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
		for (JsonObject b : rows("brands")) {
			groups.computeIfAbsent(s(b, "letter"), k -> new JsonArray())
					.add(o("id", s(b, "id"), "name", s(b, "name"), "logo", s(b, "logo")));
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			all.add(o("letter", e.getKey(), "logoPath", IMG_HOST + "/images/letter/" + e.getKey() + ".png", "brand",
					e.getValue()));
		}
		return page(all, p);
	}

	private JsonArray series(Map<String, String> p) {
		JsonObject brand = find(rows("brands"), "id", p.get("id"));
		LinkedHashMap<String, JsonArray> makers = new LinkedHashMap<String, JsonArray>();
		if (brand != null) {
			for (JsonObject se : rows(brand, "series")) {
				JsonArray issues = new JsonArray();
				for (String[] st : stats(se, "0", 2)) {
					issues.add(o("ptitle", st[0], "ctitle", st[1]));
				}
				makers.computeIfAbsent(s(se, "maker"), k -> new JsonArray()).add(o("id", s(se, "id"), "name",
						s(se, "name"), "logo", s(se, "logo"), "attribute", s(se, "attribute"), "issue", issues));
			}
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonArray> e : makers.entrySet()) {
			all.add(o("brand", e.getKey(), "series", e.getValue()));
		}
		return page(all, p);
	}

	private JsonArray modellist(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		JsonObject[] se = findSeries(p.get("sid"));
		if (se != null) {
			int i = 0;
			for (JsonObject m : rows(se[1], "models")) {
				all.add(o("Id", s(m, "id"), "Model_Name", s(m, "name"), "Model_Belongsyear", s(m, "year"),
						"Model_File", "", "Model_Initials", "", "Model_Order", ++i, "Model_Pic", "", "Model_State", "1",
						"Serise_Id", s(se[1], "id")));
			}
		}
		return page(all, p);
	}

	private JsonArray carInfo(Map<String, String> p) {
		JsonObject[] bs = findSeries(p.get("id"));
		if (bs == null)
			throw new Fail(404, "no such series");
		JsonObject b = bs[0], se = bs[1];
		return list(o("logo", s(se, "logo"), "brand", s(b, "name"), "brandAttribute", s(b, "attribute"), "series",
				s(se, "name"), "CarAttribute", s(se, "attribute"), "year", s(se, "year"), "engine", s(se, "engine"),
				"transmission", s(se, "transmission")));
	}

	private JsonArray issue(Map<String, String> p) {
		JsonArray out = new JsonArray();
		JsonObject[] bs = findSeries(p.get("seriesID"));
		if (bs != null) {
			for (String[] st : stats(bs[1], p.getOrDefault("year", "0"), num(p.get("count"), 10))) {
				out.add(o("system", st[0], "issue", st[1], "count", st[2]));
			}
		}
		return out;
	}

	/** 故障统计: year "0"/"" = 全部年份, 按 system+issue 合计, 数量降序, 最多 n 条 */
	private List<String[]> stats(JsonObject series, String year, int n) {
		LinkedHashMap<String, Integer> sum = new LinkedHashMap<String, Integer>();
		for (JsonObject st : rows(series, "stats")) {
			if (year == null || year.isEmpty() || year.equals("0") || year.equals(s(st, "year"))) {
				sum.merge(s(st, "system") + "|" + s(st, "issue"), num(s(st, "count"), 0), Integer::sum);
			}
		}
		List<Map.Entry<String, Integer>> es = new ArrayList<Map.Entry<String, Integer>>(sum.entrySet());
		es.sort((a, b) -> b.getValue() - a.getValue());
		List<String[]> out = new ArrayList<String[]>();
		for (Map.Entry<String, Integer> e : es.subList(0, Math.min(Math.max(n, 0), es.size()))) {
			String[] k = e.getKey().split("\\|", 2);
			out.add(new String[] { k[0], k[1], String.valueOf(e.getValue()) });
		}
		return out;
	}

	// ---- 投诉

	private JsonArray zlts(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		String id = p.get("id"), title = p.get("title");
		for (JsonObject c : complaintsNewestFirst()) {
			if (id != null && !id.isEmpty() && !id.equals(s(c, "seriesId")))
				continue;
			if (title != null && !s(c, "question").contains(title))
				continue;
			all.add(o("cpid", s(c, "cpid"), "question", s(c, "question"), "date", s(c, "date"), "brandname",
					s(c, "brand"), "seriesname", s(c, "series"), "modelsname", s(c, "model"), "tsbw", s(c, "tsbw"),
					"fwtd", s(c, "tsfw"), "bw", s(c, "attribute"), "tslx", s(c, "type")));
		}
		return page(all, p);
	}

	private JsonArray complain(Map<String, String> p) {
		JsonObject c = complaint(p.get("id"));
		return list(o("id", s(c, "cpid"), "brand", s(c, "brand"), "series", s(c, "series"), "seriesname",
				s(c, "series"), "model", s(c, "model"), "date", s(c, "date"), "content", s(c, "content"), "answer",
				s(c, "answer"), "image", s(c, "image"), "url",
				"http://www.carquality.example/complain/" + s(c, "cpid") + ".shtml"));
	}

	private JsonArray myts(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : complaintsNewestFirst()) {
			if (!s(c, "uid").equals(p.get("uid")))
				continue;
			List<String> steps = strings(c, "steps");
			int stepid = Math.max(1, Math.min(steps.size(), 5));
			boolean withdrawn = !s(c, "cancelReason").isEmpty();
			JsonObject step = new JsonObject();
			for (int i = 0; i < 6; i++) {
				step.addProperty("step" + (i + 1), i < steps.size() ? steps.get(i) : "");
			}
			String stars = s(c, "stars").isEmpty() ? "0" : s(c, "stars");
			all.add(o("Cpid", s(c, "cpid"), "title", s(c, "question"), "status",
					withdrawn ? "已撤诉" : STATUS[stepid], "date", s(c, "date"), "common", s(c, "content"), "show",
					!withdrawn && stepid == 1 ? "0" : "1", "cs",
					withdrawn ? "查看原因" : stepid >= 4 ? "暂不可申请撤诉" : "申请撤诉", "ispf", stars.equals("0") ? "0" : "1",
					"stars", stars, "pingfen", SCORE_NAMES[num(stars, 0)], "huifu", s(c, "answer"), "stepid", stepid,
					"step", step, "cancelReason", s(c, "cancelReason")));
		}
		return page(all, p);
	}

	private JsonObject detail(Map<String, String> p) {
		JsonObject c = complaint(p.get("cpid"));
		JsonObject out = new JsonObject();
		for (String k : new String[] { "uname", "age", "sex", "mobile", "phone", "email", "address", "occ", "brand",
				"series", "model", "engine", "carriage", "sign", "buytime", "lname", "issuetime", "type", "attribute",
				"content", "cpid", "pid", "cid", "lid", "pro", "city", "brandId", "seriesId", "modelId", "tsbw", "tsfw",
				"image", "question" }) {
			out.addProperty(k, s(c, k));
		}
		List<String> names = new ArrayList<String>();
		for (String code : s(c, "tsbw").split(",")) {
			if (!code.isEmpty())
				names.add(PARTS.get(code.charAt(0) - 'A'));
		}
		out.addProperty("tsbw", String.join(",", names));
		out.addProperty("reason", s(c, "cancelReason"));
		return out;
	}

	private JsonObject complainScore(Map<String, String> p) {
		JsonObject c = complaint(p.get("cpid"));
		int score = num(p.get("score"), 0);
		if (score < 1 || score > 5)
			throw new Fail(400, "score 1-5");
		c.addProperty("stars", String.valueOf(score));
		return o("result", "success");
	}

	private JsonArray cancelComplain(Map<String, String> p) {
		JsonObject c = find(rows("complaints"), "cpid", p.get("cpid"));
		JsonArray reasons = db.getAsJsonArray("reasons");
		int type = num(p.get("type"), 0);
		String reason = p.getOrDefault("reason", "").trim();
		if (c == null || type < 1 || type > reasons.size() || reason.isEmpty() || !s(c, "cancelReason").isEmpty()
				|| strings(c, "steps").size() >= 4)
			return list(o("result", "撤诉失败"));
		String name = s(reasons.get(type - 1).getAsJsonObject(), "name");
		String other = p.getOrDefault("otherCase", "").trim();
		c.addProperty("cancelReason", (other.isEmpty() ? name : other) + "：" + reason);
		return list(o("result", "撤诉成功"));
	}

	private JsonArray addComplain(Map<String, String> p) {
		JsonObject u = find(rows("users"), "userid", p.get("uid"));
		if (u == null)
			throw new Fail(401, "请先登录");
		if (p.getOrDefault("question", "").trim().isEmpty() || p.getOrDefault("content", "").trim().isEmpty())
			throw new Fail(400, "question and content required");
		String cpid = p.getOrDefault("cpid", "");
		JsonObject c;
		if (!cpid.isEmpty()) {
			c = find(rows("complaints"), "cpid", cpid);
			if (c == null || !s(c, "uid").equals(s(u, "userid")))
				throw new Fail(404, "no such complaint");
		} else {
			cpid = nextId("complaints", "cpid");
			c = o("cpid", cpid, "uid", s(u, "userid"), "date", today());
			JsonArray steps = new JsonArray();
			steps.add(today() + " 投诉已提交");
			c.add("steps", steps);
			db.getAsJsonArray("complaints").add(c);
		}
		List<String> codes = new ArrayList<String>();
		for (String name : p.getOrDefault("tsbw", "").split(",")) {
			int i = PARTS.indexOf(name);
			if (i < 0)
				continue;
			String letter = String.valueOf((char) ('A' + i)), code = letter;
			for (String old : s(c, "tsbw").split(",")) {
				if (old.startsWith(letter))
					code = old; // 修改时同一部位保留原故障项
			}
			codes.add(code);
		}
		for (String k : COMPLAIN_FIELDS) {
			c.addProperty(k, p.getOrDefault(k, ""));
		}
		c.addProperty("tsbw", String.join(",", codes));
		return list(o("result", "success", "cpid", cpid));
	}

	// ---- 评论

	private JsonArray comments(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> all = commentsNewestFirst();
		for (JsonObject c : all) {
			if (!s(c, "tid").equals(p.get("id")) || !s(c, "type").equals(p.getOrDefault("type", s(c, "type"))))
				continue;
			JsonObject parent = "0".equals(s(c, "fid")) ? null : find(all, "id", s(c, "fid"));
			JsonObject main = parent != null ? parent : c;
			JsonObject huifu = o("h_id", "", "h_uid", "", "h_uname", "", "h_logo", "", "h_content", "", "h_time", "");
			if (parent != null) {
				JsonObject hu = find(rows("users"), "userid", s(c, "uid"));
				huifu = o("h_id", s(c, "id"), "h_uid", s(c, "uid"), "h_uname", s(hu, "uname"), "h_logo", s(hu, "img"),
						"h_content", s(c, "content"), "h_time", s(c, "time"));
			}
			JsonObject pu = find(rows("users"), "userid", s(main, "uid"));
			rows.add(o("p_id", s(main, "id"), "p_uid", s(main, "uid"), "p_uname", s(pu, "uname"), "p_logo",
					s(pu, "img"), "p_content", s(main, "content"), "p_time", s(main, "time"), "huifu", huifu));
		}
		JsonArray pg = page(rows, p);
		return pg.size() == 0 ? pg : list(o("count", rows.size(), "list", pg));
	}

	private JsonObject addComment(Map<String, String> p) {
		String uid = p.getOrDefault("uid", ""), content = p.getOrDefault("content", "").trim();
		String tid = p.getOrDefault("tid", ""), type = p.getOrDefault("type", ""), fid = p.getOrDefault("fid", "0");
		if (fid.isEmpty())
			fid = "0";
		boolean ok = find(rows("users"), "userid", uid) != null && !content.isEmpty()
				&& (type.equals("2") && find(rows("complaints"), "cpid", tid) != null
						|| type.equals("3") && find(rows("experts"), "Id", tid) != null)
				&& (fid.equals("0") || find(where(where(rows("comments"), "tid", tid), "type", type), "id", fid) != null);
		if (!ok)
			return o("result", "fail");
		db.getAsJsonArray("comments").add(o("id", nextId("comments", "id"), "uid", uid, "tid", tid, "type", type,
				"fid", fid, "content", content, "time", now()));
		return o("result", "success");
	}

	private JsonArray discuss(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : commentsNewestFirst()) {
			if (!s(c, "uid").equals(p.get("uid")))
				continue;
			boolean complaint = s(c, "type").equals("2");
			JsonObject t = complaint ? find(rows("complaints"), "cpid", s(c, "tid"))
					: find(rows("experts"), "Id", s(c, "tid"));
			all.add(o("id", s(c, "tid"), "type", s(c, "type"), "title", s(t, complaint ? "question" : "Question"),
					"issuedate", complaint ? s(t, "date") : day(s(t, "IssueDate")), "content", s(c, "content"),
					"date", s(c, "time")));
		}
		return page(all, p);
	}

	// ---- 专家答疑

	private JsonArray getZjdy(Map<String, String> p) {
		JsonObject e = find(rows("experts"), "Id", p.get("id"));
		if (e == null)
			throw new Fail(404, "no such question");
		return list(o("Id", s(e, "Id"), "Question", s(e, "Question"), "Content", s(e, "Content"), "Answer",
				s(e, "Answer"), "IssueDate", s(e, "IssueDate"), "AnswerTime",
				s(e, "AnswerTime").isEmpty() ? s(e, "IssueDate") : s(e, "AnswerTime"), "FilePath", zjdyUrl(e)));
	}

	private JsonArray myZjdy(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> experts = rows("experts");
		experts.sort((a, b) -> s(b, "IssueDate").compareTo(s(a, "IssueDate")));
		for (JsonObject e : experts) {
			if (s(e, "uid").equals(p.get("uid")))
				all.add(o("id", s(e, "Id"), "question", s(e, "Question"), "answer", s(e, "Answer"), "date",
						day(s(e, "IssueDate")), "path", zjdyUrl(e), "type", s(e, "type")));
		}
		return page(all, p);
	}

	static String zjdyUrl(JsonObject e) {
		return "http://m.carquality.example/zjdy/" + s(e, "Id") + ".shtml";
	}

	// ---- 地区 / 经销商

	private JsonArray dealers(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		String name = p.getOrDefault("name", "");
		for (JsonObject d : rows("dealers")) {
			if (matches(d, "pid", p.get("pid")) && matches(d, "cid", p.get("cid")) && matches(d, "bid", p.get("bid"))
					&& s(d, "Name").contains(name))
				all.add(o("Id", s(d, "Id"), "Name", s(d, "Name"), "Address", s(d, "Address"), "TelePhone",
						s(d, "TelePhone")));
		}
		int top = num(p.get("top"), 0);
		if (top > 0 && all.size() > top)
			all = all.subList(0, top);
		return page(all, p);
	}

	// ---- 用户

	private JsonObject user(Map<String, String> p) {
		JsonObject u = userOr404(p.get("uid"));
		JsonObject out = new JsonObject();
		for (String k : new String[] { "uname", "rname", "sex", "birth", "email", "mobile", "phone", "qq", "autosign",
				"img", "brand", "brandName", "series", "seriesName", "model", "modelName", "carriageNumber",
				"engineNumber" }) {
			out.addProperty(k, s(u, k));
		}
		return out;
	}

	private JsonObject personalInfo(Map<String, String> p) {
		JsonObject u = userOr404(p.get("uid"));
		for (String[] m : PROFILE_MAP) {
			if (p.containsKey(m[0]))
				u.addProperty(m[1], p.get(m[0]));
		}
		return o("result", "success");
	}

	private JsonArray getAddress(Map<String, String> p) {
		JsonObject u = userOr404(p.get("uid"));
		JsonObject out = new JsonObject();
		for (String k : ADDRESS_FIELDS) {
			out.addProperty(k, s(u, k));
		}
		return list(out);
	}

	private JsonObject updateAddress(Map<String, String> p) {
		JsonObject u = userOr404(p.get("uid"));
		for (String k : ADDRESS_FIELDS) {
			if (p.containsKey(k))
				u.addProperty(k, p.get(k));
		}
		if (!p.getOrDefault("realname", "").isEmpty())
			u.addProperty("rname", p.get("realname"));
		return o("result", "success");
	}

	private JsonObject updatePwd(Map<String, String> p) {
		JsonObject u = userOr404(p.get("uid"));
		if (!s(u, "password").equals(p.get("oldpwd")))
			throw new Fail(403, "原密码错误");
		if (p.getOrDefault("newpwd", "").isEmpty())
			throw new Fail(400, "新密码为空");
		u.addProperty("password", p.get("newpwd"));
		return o("result", "success");
	}

	private JsonArray reg(Map<String, String> p) {
		String name = p.getOrDefault("uname", "").trim(), psw = p.getOrDefault("psw", "");
		if (name.isEmpty() || psw.isEmpty())
			throw new Fail(400, "用户名或密码为空");
		if (find(rows("users"), "uname", name) != null)
			throw new Fail(409, "用户名已存在");
		String id = nextId("users", "userid");
		db.getAsJsonArray("users").add(o("userid", id, "uname", name, "password", psw, "nick", "", "email",
				p.getOrDefault("email", ""), "sex", "1", "img", ""));
		return list(o("userid", id, "name", name, "nick", "", "password", psw, "logoPath", ""));
	}

	private JsonArray login(Map<String, String> p) {
		JsonObject u = find(rows("users"), "uname", p.get("uname"));
		if (u == null || !s(u, "password").equals(p.get("psw")))
			throw new Fail(401, "用户名或密码错误");
		String id = s(u, "userid");
		return list(o("userid", id, "name", s(u, "uname"), "nick", s(u, "nick"), "path", s(u, "img"), "question",
				where(rows("experts"), "uid", id).size(), "discuss", where(rows("comments"), "uid", id).size(),
				"complain", where(rows("complaints"), "uid", id).size()));
	}

	private JsonArray uploadAvatar(Map<String, String> p) {
		String uid = p.getOrDefault("uid", ""), data = p.getOrDefault("avatar", "");
		if (uid.isEmpty() || data.isEmpty())
			throw new Fail(400, "uid and avatar required");
		JsonObject u = userOr404(uid);
		String path = "/images/avatar/" + uid + ".jpg";
		avatars.put(path, Base64.getDecoder().decode(data.trim()));
		u.addProperty("img", AVATAR_HOST + path);
		return list(o("path", AVATAR_HOST + path));
	}

	private JsonArray sendEmail(Map<String, String> p) {
		JsonObject u = find(rows("users"), "uname", p.get("username"));
		if (u == null || s(u, "email").isEmpty())
			return list(o("error", "用户名不存在"));
		return list(o("scuess", s(u, "email")));
	}

	// ---- 资讯

	private JsonArray newsList(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject n : newsNewestFirst()) {
			all.add(o("id", s(n, "id"), "type", s(n, "type"), "typeid", s(n, "typeid"), "title", s(n, "title"), "date",
					s(n, "date"), "titleImg", s(n, "titleImg"), "focusImg", s(n, "focusImg"), "area", s(n, "area")));
		}
		return page(all, p);
	}

	private JsonArray newsInfo(Map<String, String> p) {
		JsonObject n = find(rows("news"), "id", p.get("id"));
		if (n == null)
			throw new Fail(404, "no such news");
		return list(o("id", s(n, "id"), "title", s(n, "title"), "source", s(n, "source"), "date", s(n, "date"),
				"contents", s(n, "contents"), "url", "http://www.carnews.example/news/" + s(n, "id") + ".shtml",
				"type", s(n, "type"), "typeid", s(n, "typeid")));
	}

	private JsonArray focus(Map<String, String> p) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject n : newsNewestFirst()) {
			if (!s(n, "focusImg").isEmpty())
				all.add(o("id", s(n, "id"), "title", s(n, "title"), "focusImg", s(n, "focusImg")));
		}
		return page(all, p);
	}

	// ---------------------------------------------------------------- 工具

	private List<JsonObject> rows(String name) {
		return rows(db, name);
	}

	static List<JsonObject> rows(JsonObject parent, String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray a = parent == null ? null : parent.getAsJsonArray(name);
		if (a != null) {
			for (JsonElement e : a)
				out.add(e.getAsJsonObject());
		}
		return out;
	}

	static List<String> strings(JsonObject o, String name) {
		List<String> out = new ArrayList<String>();
		JsonArray a = o.getAsJsonArray(name);
		if (a != null) {
			for (JsonElement e : a)
				out.add(e.getAsString());
		}
		return out;
	}

	static JsonObject find(List<JsonObject> rows, String key, String value) {
		for (JsonObject r : rows) {
			if (s(r, key).equals(value))
				return r;
		}
		return null;
	}

	static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			if (s(r, key).equals(value))
				out.add(r);
		}
		return out;
	}

	static boolean matches(JsonObject r, String key, String value) {
		return value == null || value.isEmpty() || s(r, key).equals(value);
	}

	/** {品牌, 车系} 或 null */
	private JsonObject[] findSeries(String id) {
		for (JsonObject b : rows("brands")) {
			JsonObject se = find(rows(b, "series"), "id", id);
			if (se != null)
				return new JsonObject[] { b, se };
		}
		return null;
	}

	private JsonObject complaint(String cpid) {
		JsonObject c = find(rows("complaints"), "cpid", cpid);
		if (c == null)
			throw new Fail(404, "no such complaint");
		return c;
	}

	private JsonObject userOr404(String uid) {
		JsonObject u = find(rows("users"), "userid", uid);
		if (u == null)
			throw new Fail(404, "no such user");
		return u;
	}

	private List<JsonObject> complaintsNewestFirst() {
		List<JsonObject> all = rows("complaints");
		all.sort((a, b) -> Long.compare(num64(s(b, "cpid")), num64(s(a, "cpid"))));
		return all;
	}

	private List<JsonObject> commentsNewestFirst() {
		List<JsonObject> all = rows("comments");
		all.sort((a, b) -> s(b, "time").equals(s(a, "time")) ? Long.compare(num64(s(b, "id")), num64(s(a, "id")))
				: s(b, "time").compareTo(s(a, "time")));
		return all;
	}

	private List<JsonObject> newsNewestFirst() {
		List<JsonObject> all = rows("news");
		all.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
		return all;
	}

	private String nextId(String table, String key) {
		long max = 0;
		for (JsonObject r : rows(table))
			max = Math.max(max, num64(s(r, key)));
		return String.valueOf(max + 1);
	}

	/** p (从 1 起) / s 分页, 默认 p=1, s=10; 越界为 [] */
	static JsonArray page(List<JsonObject> all, Map<String, String> p) {
		int pg = Math.max(num(p.get("p"), 1), 1), size = num(p.get("s"), 10);
		if (size < 1)
			size = 10;
		JsonArray out = new JsonArray();
		long from = (long) (pg - 1) * size;
		for (long i = from; i < all.size() && i < from + size; i++)
			out.add(all.get((int) i));
		return out;
	}

	static JsonArray list(JsonObject... items) {
		JsonArray a = new JsonArray();
		for (JsonObject i : items)
			a.add(i);
		return a;
	}

	/** 键值对 -> JSON 对象; 标量一律写成字符串 */
	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement)
				j.add((String) kv[i], (JsonElement) v);
			else
				j.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
		}
		return j;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static long num64(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String day(String dateTime) {
		return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
