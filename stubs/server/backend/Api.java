// Backend stand-in for the app's tests and start command: the endpoints and the in-memory data behind them.
package backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * One route per path of BaseHttpUrl. Answers are the envelope {status, code, msg, data} with the data shapes of
 * the app's http.model classes, computed from what was stored. Records of every kind live in one list.
 */
final class Api {

	interface Route {
		Map<String, Object> call(Req r) throws Exception;
	}

	interface UserRoute {
		Map<String, Object> call(Req r, User u) throws Exception;
	}

	/** A request's form fields and uploaded files (by part name). */
	static final class Req {
		final Map<String, String> form = new HashMap<String, String>();
		final Map<String, List<byte[]>> files = new LinkedHashMap<String, List<byte[]>>();

		String get(String key) {
			String v = form.get(key);
			return v == null ? "" : v.trim();
		}
	}

	static final class User {
		final String uid;
		final String mobile;
		String token;
		String registerId = "";
		final Map<String, String> p = new HashMap<String, String>();

		User(String uid, String mobile) {
			this.uid = uid;
			this.mobile = mobile;
		}
	}

	/** A stored record: kind, owner, record time (millis), creation time and its fields. */
	static final class Rec {
		final String id;
		final String kind;
		final String uid;
		long time;
		final long created = System.currentTimeMillis();
		final Map<String, String> f = new HashMap<String, String>();

		Rec(String id, String kind, String uid, long time) {
			this.id = id;
			this.kind = kind;
			this.uid = uid;
			this.time = time;
		}

		String f(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}
	}

	static final String NOT_LOGGED_IN = "10029";
	static final String BAD_REQUEST = "10001";
	static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	static final int PAGE = 10;
	static final int STEP_TARGET = 9000;

	// The catalogue a real backend holds.
	static final String[][] SUGAR_TYPES = { { "1", "空腹血糖", "3.9", "6.1" }, { "2", "餐后血糖", "4.4", "7.8" }, { "3", "随机血糖", "3.9", "11.1" } };
	static final String[][] DIABETES_TYPES = { { "1", "1型糖尿病" }, { "2", "2型糖尿病" }, { "3", "妊娠糖尿病" }, { "4", "其他类型糖尿病" } };
	static final String[][] MODULES = { { "1", "血糖" }, { "2", "用药" }, { "3", "运动" }, { "4", "其他" } };
	static final String[][] DRUG_GROUPS = { { "双胍类", "1" }, { "磺脲类", "2" }, { "糖苷酶抑制剂", "3" }, { "胰岛素", "4" }, { "其他", "other" } };
	static final String[][] DRUGS = { { "1", "二甲双胍片", "0.5g×20片" }, { "2", "格列美脲片", "2mg×15片" }, { "2", "格列齐特缓释片", "30mg×30片" },
			{ "3", "阿卡波糖片", "50mg×30片" }, { "4", "门冬胰岛素注射液", "3ml:300单位" }, { "4", "甘精胰岛素注射液", "3ml:300单位" } };
	static final String[][] DOCTORS = {
			{ "1", "王建华", "市第一人民医院", "内分泌科", "主任医师", "50.00", "从事内分泌临床工作二十余年，擅长糖尿病及其并发症的诊治。" },
			{ "2", "李晓梅", "市中心医院", "内分泌科", "副主任医师", "30.00", "擅长妊娠糖尿病、胰岛素治疗方案的调整。" },
			{ "3", "张伟", "市第二人民医院", "糖尿病专科", "主治医师", "20.00", "擅长2型糖尿病的饮食、运动及用药指导。" } };
	static final String[] ORDER_STATUS = { "待支付", "已支付", "服务结束", "已取消", "退款中", "退款成功" };
	static final int BANNERS = 3;

	private final Backend server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<Rec> recs = new ArrayList<Rec>();
	private final SecureRandom random = new SecureRandom();
	private final String paySecret;
	private int nextId = 1;
	private int nextUid = 10001;
	private int nextOrder = 1;
	String[] version = { "1.0", "", "0", "" };

	Api(Backend server) {
		this.server = server;
		this.paySecret = hex(16);
		for (String[] d : DRUGS) {
			Rec drug = add("drug", "", 0);
			drug.f.put("group", d[0]);
			drug.f.put("name", d[1]);
			drug.f.put("spec", d[2]);
		}
		routes();
	}

	Map<String, Object> call(String path, Req r) throws Exception {
		Route route = routes.get(path);
		return route == null ? null : route.call(r);
	}

	// ---- test hooks (called through Backend) ----

	String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	String registerId(String mobile) {
		User u = usersByMobile.get(mobile);
		return u == null ? null : u.registerId;
	}

	boolean markOrderPaid(String ordersn) {
		for (Rec o : recs) {
			if (o.kind.equals("order") && o.f("ordersn").equals(ordersn) && o.f("statusid").equals("0")) {
				o.f.put("statusid", "1");
				return true;
			}
		}
		return false;
	}

	boolean answerQuestion(String qid, String answer) {
		Rec q = find("question", null, qid);
		if (q == null) {
			return false;
		}
		q.f.put("answer", answer);
		q.f.put("status", "1");
		q.f.put("seen", "0");
		return true;
	}

	// ---- routes ----

	private void routes() {
		open("/api/index/main", r -> ok("OK", obj("sugarType", list(SUGAR_TYPES, t -> obj("name", t[1], "typeId", t[0])),
				"diabetesType", list(DIABETES_TYPES, t -> obj("typeId", t[0], "name", t[1])),
				"module", list(MODULES, t -> obj("type", t[0], "name", t[1])),
				"pressureNormalValue", obj("systolic", obj("high", "140", "low", "90", "name", "收缩压"),
						"diastolic", obj("name", "舒张压", "high", "90", "low", "60")))));
		open("/api/index/getcarousel", r -> {
			List<Object> banners = new ArrayList<Object>();
			for (int i = 1; i <= BANNERS; i++) {
				banners.add(obj("url", server.fileUrl("banner-" + i + ".png")));
			}
			return ok("OK", banners);
		});
		open("/api/version/download", r -> ok("OK", obj("name", version[0], "content", version[1], "isforceupgrade", version[2],
				"downloadurl", server.fileUrl(version[3]), "packagename", "com.dalribex.android.diabetes",
				"packagesize", String.format(Locale.US, "%.1fM", server.fileSize(version[3]) / 1048576.0))));
		userRoutes();
		recordRoutes();
		drugRoutes();
		doctorRoutes();
		orderRoutes();
	}

	private void userRoutes() {
		open("/api/auth/smssend", r -> {
			String mobile = r.get("mobile");
			if (!mobile.matches("1\\d{10}")) {
				return fail(BAD_REQUEST, "手机号码格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("SMS code for " + mobile + ": " + code);
			return ok("验证码已发送", null);
		});
		open("/api/auth/login", r -> {
			String mobile = r.get("mobile");
			String code = smsCodes.get(mobile);
			if (code == null || !code.equals(r.get("code"))) {
				return fail(BAD_REQUEST, "验证码错误");
			}
			smsCodes.remove(mobile);
			User u = usersByMobile.get(mobile);
			if (u == null) {
				u = new User(String.valueOf(nextUid++), mobile);
				for (String k : new String[] { "username", "birthday", "sex", "diabetestype", "diabetesname", "weight", "issmoke", "doctorid", "doctorname" }) {
					u.p.put(k, "");
				}
				u.p.put("height", "0");
				u.p.put("headimg", "avatar-default.png");
				usersByMobile.put(mobile, u);
			}
			u.token = hex(16);
			if (!r.get("registerId").isEmpty()) {
				u.registerId = r.get("registerId");
			}
			return ok("登录成功", profile(u));
		});
		auth("/api/user/logout", (r, u) -> {
			u.token = null;
			return ok("已退出登录", null);
		});
		auth("/api/user/getuserinfo", (r, u) -> ok("OK", profile(u)));
		auth("/api/user/setRegisterId", (r, u) -> {
			u.registerId = r.get("registerId");
			return ok("OK", null);
		});
		auth("/api/user/updateuserheadimg", (r, u) -> {
			List<byte[]> files = allFiles(r);
			if (files.isEmpty()) {
				return fail(BAD_REQUEST, "请选择头像图片");
			}
			String name = server.putFile(files.get(0));
			server.removeFile(u.p.get("headimg").equals("avatar-default.png") ? null : u.p.get("headimg"));
			u.p.put("headimg", name);
			return ok("头像已更新", server.fileUrl(name));
		});
		auth("/api/user/doedituserinfo", (r, u) -> {
			if (r.get("username").isEmpty() || !(number(r.get("height")) > 0) || !(number(r.get("weight")) > 0) || Times.parse(r.get("birthday")) < 0) {
				return fail(BAD_REQUEST, "资料填写不完整");
			}
			String[] doctor = doctor(r.get("doctorid"));
			u.p.put("username", r.get("username"));
			u.p.put("sex", r.get("sex"));
			u.p.put("height", r.get("height"));
			u.p.put("birthday", r.get("birthday"));
			u.p.put("weight", r.get("weight"));
			u.p.put("issmoke", r.get("smoke"));
			u.p.put("diabetestype", r.get("diabetes"));
			u.p.put("diabetesname", "");
			for (String[] t : DIABETES_TYPES) {
				if (t[0].equals(r.get("diabetes"))) {
					u.p.put("diabetesname", t[1]);
				}
			}
			u.p.put("doctorid", doctor == null ? "" : doctor[0]);
			u.p.put("doctorname", doctor == null ? "" : doctor[1]);
			return ok("资料已保存", null);
		});
		auth("/api/user/getmyquestion", (r, u) -> {
			List<Rec> mine = page(recs("question", u.uid), r.get("page"));
			List<Object> rows = new ArrayList<Object>();
			for (Rec q : mine) {
				String[] doctor = doctor(q.f("did"));
				rows.add(obj("did", q.f("did"), "question", q.f("question"), "createdtime", Times.full(q.created),
						"doctorname", doctor == null ? "" : doctor[1], "answer", q.f("answer"), "jpushstatus", q.f("seen").equals("0") ? "0" : "1"));
				q.f.put("seen", "1");
			}
			return ok("OK", rows);
		});
		auth("/api/question/addquestion", (r, u) -> {
			if (doctor(r.get("id")) == null || r.get("question").isEmpty()) {
				return fail(BAD_REQUEST, "请填写问题");
			}
			Rec q = add("question", u.uid, System.currentTimeMillis());
			q.f.put("did", r.get("id"));
			q.f.put("question", r.get("question"));
			q.f.put("status", "0");
			return ok("提问成功，请等待医生回复", q.id);
		});
		auth("/api/question/operatequestion", (r, u) -> {
			Rec q = find("question", null, r.get("id"));
			if (q == null) {
				return fail(BAD_REQUEST, "问题不存在");
			}
			List<String> uids = new ArrayList<String>(Arrays.asList(q.f("uids").split(",")));
			uids.remove("");
			if (uids.contains(u.uid)) {
				return fail(BAD_REQUEST, "您已经支持过了");
			}
			uids.add(u.uid);
			q.f.put("uids", String.join(",", uids));
			return ok("支持成功", null);
		});
	}

	/** Sugar, pressure, weight and sport records: add, update, delete and their lists and statistics. */
	private void recordRoutes() {
		records("sugar", "sugar", false, "type", "value");
		records("pressure", "pressure", false, "high", "low");
		records("weight", "weight", true, "value");
		records("sports", "sport", true, "strong", "time_type");
		auth("/api/sugar/getrecordlist", (r, u) -> ok("OK", rows(page(recs("sugar", u.uid), r.get("page")), s -> obj("id", s.id,
				"recordtime", Times.full(s.time), "value", s.f("value"), "type", sugarType(s.f("type"))[1], "status", flag(sugarInRange(s))))));
		auth("/api/pressure/getrecordlist", (r, u) -> ok("OK", rows(page(recs("pressure", u.uid), r.get("page")), s -> obj("id", s.id,
				"recordtime", Times.full(s.time), "low", s.f("low"), "hight", s.f("high"), "status", flag(pressureInRange(s))))));
		auth("/api/weight/getrecordlist", (r, u) -> {
			List<Rec> all = recs("weight", u.uid);
			List<Rec> shown;
			if (r.get("type").equals("1")) {
				shown = new ArrayList<Rec>(all.subList(0, Math.min(7, all.size())));
				Collections.reverse(shown);
			} else {
				shown = page(all, r.get("page"));
			}
			double[] range = weightRange(u);
			return ok("OK", obj("normal", obj("high", one(range[1]), "low", one(range[0])), "list", rows(shown, w -> obj("id", w.id,
					"time", Times.monthDay(w.time), "value", w.f("value"), "recordtime", Times.day(w.time),
					"status", flag(range[1] > 0 && number(w.f("value")) >= range[0] && number(w.f("value")) <= range[1])))));
		});
		auth("/api/sports/getrecordlist", (r, u) -> ok("OK", rows(page(recs("sport", u.uid), r.get("page")), s -> obj("id", s.id,
				"recordtime", Times.day(s.time), "step", "", "strong", sportLabel("sport_view_detail_edit_", s.f("strong")),
				"createdtime", Times.full(s.created), "time", sportLabel("dialog_sport_time_", s.f("time_type"))))));
		auth("/api/sports/getsteprecordlist", (r, u) -> ok("OK", rows(page(recs("step", u.uid), r.get("page")), s -> obj("id", s.id,
				"recordtime", Times.day(s.time), "step", s.f("step"), "strong", "", "createdtime", Times.day(s.time), "time", ""))));
		auth("/api/sports/stepupload", (r, u) -> {
			String[] steps = r.get("step").split(",");
			String[] days = r.get("time").split(",");
			if (steps.length != days.length) {
				return fail(BAD_REQUEST, "步数与日期不匹配");
			}
			for (int i = 0; i < steps.length; i++) {
				long day = Times.parse(days[i]);
				if (day < 0 || !steps[i].trim().matches("\\d+")) {
					return fail(BAD_REQUEST, "步数数据有误");
				}
				Rec row = null;
				for (Rec s : recs("step", u.uid)) {
					if (s.time == Times.dayStart(day)) {
						row = s;
					}
				}
				if (row == null) {
					row = add("step", u.uid, Times.dayStart(day));
				}
				row.f.put("step", steps[i].trim());
			}
			return ok("OK", null);
		});
		auth("/api/sugar/getstatistics", (r, u) -> {
			long from = Times.daysAgo(period(r.get("time_type")) - 1);
			List<Object> rows = new ArrayList<Object>();
			List<Rec> all = new ArrayList<Rec>();
			for (String[] t : SUGAR_TYPES) {
				List<Rec> ofType = new ArrayList<Rec>();
				for (Rec s : recs("sugar", u.uid)) {
					if (s.time >= from && s.f("type").equals(t[0])) {
						ofType.add(s);
					}
				}
				all.addAll(ofType);
				rows.add(rate(ofType, this::sugarInRange));
			}
			rows.add(rate(all, this::sugarInRange));
			// no record in the period: an empty list, which the screen shows as zeros and errorTv
			return ok("OK", all.isEmpty() ? new ArrayList<Object>() : rows);
		});
		auth("/api/pressure/getstatistics", (r, u) -> {
			long from = Times.daysAgo(period(r.get("time_type")) - 1);
			List<Rec> in = new ArrayList<Rec>();
			for (Rec s : recs("pressure", u.uid)) {
				if (s.time >= from) {
					in.add(s);
				}
			}
			return ok("OK", Collections.singletonList(rate(in, this::pressureInRange)));
		});
		auth("/api/sports/getstatistics", (r, u) -> {
			long from = Times.daysAgo(6);
			int sum = 0;
			int standard = 0;
			for (Rec s : recs("step", u.uid)) {
				if (s.time >= from) {
					sum += (int) number(s.f("step"));
					standard += number(s.f("step")) >= STEP_TARGET ? 1 : 0;
				}
			}
			// the last 7 days: steps a day, days that reached the target, steps in all (the screen's labels)
			return ok("OK", obj("avgstep", String.valueOf(sum / 7), "standard", String.valueOf(standard), "total", String.valueOf(sum)));
		});
		auth("/api/check/uploadchecklist", (r, u) -> {
			long time = Times.parse(r.get("record_time"));
			List<byte[]> files = allFiles(r);
			if (time < 0 || files.isEmpty()) {
				return fail(BAD_REQUEST, "请选择检查单图片和日期");
			}
			Rec c = add("check", u.uid, Times.dayStart(time));
			List<String> imgs = new ArrayList<String>();
			List<String> thumbs = new ArrayList<String>();
			for (byte[] file : files) {
				imgs.add(server.putFile(file));
				thumbs.add(server.putFile(Backend.thumbnail(file)));
			}
			c.f.put("img", String.join(",", imgs));
			c.f.put("thumb", String.join(",", thumbs));
			return ok("上传成功", c.id);
		});
		auth("/api/check/getchecklist", (r, u) -> ok("OK", rows(page(recs("check", u.uid), r.get("page")), c -> {
			List<Object> pics = new ArrayList<Object>();
			String[] imgs = c.f("img").split(",");
			String[] thumbs = c.f("thumb").split(",");
			for (int i = 0; i < imgs.length; i++) {
				pics.add(obj("img", server.fileUrl(imgs[i]), "thumbimg", server.fileUrl(thumbs[i])));
			}
			return obj("id", c.id, "recordtime", Times.day(c.time), "picurl", pics);
		})));
		auth("/api/check/deletechecklist", (r, u) -> {
			Rec c = find("check", u.uid, r.get("id"));
			if (c == null) {
				return fail(BAD_REQUEST, "记录不存在");
			}
			recs.remove(c);
			for (String name : (c.f("img") + "," + c.f("thumb")).split(",")) {
				server.removeFile(name);
			}
			return ok("删除成功", null);
		});
	}

	/** /api/{path}/addrecord, updaterecord and deleterecord for a record kind whose fields are numbers. */
	private void records(String path, String kind, boolean dayOnly, String... keys) {
		auth("/api/" + path + "/addrecord", (r, u) -> {
			long time = recordTime(r, dayOnly, keys);
			if (time < 0) {
				return fail(BAD_REQUEST, "请填写正确的数值和时间");
			}
			Rec rec = add(kind, u.uid, time);
			for (String k : keys) {
				rec.f.put(k, r.get(k));
			}
			return ok("添加成功", rec.id);
		});
		auth("/api/" + path + "/updaterecord", (r, u) -> {
			Rec rec = find(kind, u.uid, r.get("id"));
			long time = recordTime(r, dayOnly, keys);
			if (rec == null || time < 0) {
				return fail(BAD_REQUEST, rec == null ? "记录不存在" : "请填写正确的数值和时间");
			}
			rec.time = time;
			for (String k : keys) {
				rec.f.put(k, r.get(k));
			}
			return ok("修改成功", null);
		});
		auth("/api/" + path + "/deleterecord", (r, u) -> delete(kind, u, r.get("id")));
	}

	private long recordTime(Req r, boolean dayOnly, String... numbers) {
		for (String k : numbers) {
			if (Double.isNaN(number(r.get(k)))) {
				return -1;
			}
		}
		long time = Times.parse(r.get("record_time"));
		return time < 0 || !dayOnly ? time : Times.dayStart(time);
	}

	private void drugRoutes() {
		auth("/api/drug/getdruglist", (r, u) -> {
			List<Object> groups = new ArrayList<Object>();
			for (String[] g : DRUG_GROUPS) {
				List<Object> sub = new ArrayList<Object>();
				for (Rec d : recs) {
					if (d.kind.equals("drug") && d.f("group").equals(g[1]) && (d.uid.isEmpty() || d.uid.equals(u.uid))) {
						sub.add(obj("id", d.id, "name", d.f("name"), "specification", d.f("spec"), "type", g[1]));
					}
				}
				groups.add(obj("name", g[0], "drugtype", g[1], "sub", sub));
			}
			return ok("OK", groups);
		});
		auth("/api/drug/adddrug", (r, u) -> {
			if (r.get("name").isEmpty()) {
				return fail(BAD_REQUEST, "请填写药品名称");
			}
			Rec d = add("drug", u.uid, System.currentTimeMillis());
			d.f.put("group", "other");
			d.f.put("name", r.get("name"));
			return ok("添加成功", obj("id", d.id));
		});
		auth("/api/drug/adddrugregimen", (r, u) -> {
			Rec drug = drug(u, r.get("dsid"));
			if (drug == null || !r.get("cycle").matches("[123]") || !r.get("usetimes").matches("[1-9]\\d*")) {
				return fail(BAD_REQUEST, "请选择药品和服药次数");
			}
			Rec g = add("regimen", u.uid, System.currentTimeMillis());
			g.f.put("dsid", drug.id);
			g.f.put("cycle", r.get("cycle"));
			g.f.put("usetimes", r.get("usetimes"));
			return ok("添加成功", g.id);
		});
		auth("/api/drug/getdrugregimenlist", (r, u) -> ok("OK", rows(page(recs("regimen", u.uid), r.get("page")), g -> obj("id", g.id,
				"cycle", g.f("cycle"), "name", drugOf(g).f("name"), "specification", drugOf(g).f("spec"), "usetimes", g.f("usetimes")))));
		auth("/api/drug/getalldrugregimenlist", (r, u) -> ok("OK", rows(recs("regimen", u.uid), g -> obj("id", g.id, "name", drugOf(g).f("name")))));
		auth("/api/drug/updatedrugregimen", (r, u) -> {
			Rec g = find("regimen", u.uid, r.get("id"));
			if (g == null || !r.get("cycle").matches("[123]") || !r.get("usetimes").matches("[1-9]\\d*")) {
				return fail(BAD_REQUEST, g == null ? "记录不存在" : "请选择服药次数");
			}
			g.f.put("cycle", r.get("cycle"));
			g.f.put("usetimes", r.get("usetimes"));
			return ok("修改成功", null);
		});
		auth("/api/drug/deletedrugregimen", (r, u) -> delete("regimen", u, r.get("id")));
		auth("/api/drug/adddruguserecord", (r, u) -> {
			long time = Times.parse(r.get("record_time"));
			List<Rec> regimens = new ArrayList<Rec>();
			for (String id : r.get("id").split(",")) {
				Rec g = find("regimen", u.uid, id.trim());
				if (g == null) {
					return fail(BAD_REQUEST, "请选择药品");
				}
				regimens.add(g);
			}
			if (time < 0) {
				return fail(BAD_REQUEST, "请选择服药时间");
			}
			for (Rec g : regimens) {
				use(add("druguse", u.uid, time), g);
			}
			return ok("添加成功", null);
		});
		auth("/api/drug/getdruguserecordlist", (r, u) -> ok("OK", rows(page(recs("druguse", u.uid), r.get("page")), d -> obj("id", d.id,
				"drid", d.f("drid"), "name", d.f("name"), "specification", d.f("spec"), "recordtime", Times.full(d.time)))));
		auth("/api/drug/updatedruguserecord", (r, u) -> {
			Rec d = find("druguse", u.uid, r.get("id"));
			Rec g = find("regimen", u.uid, r.get("drid"));
			long time = Times.parse(r.get("record_time"));
			if (d == null || g == null || time < 0) {
				return fail(BAD_REQUEST, d == null ? "记录不存在" : "请选择药品和时间");
			}
			d.time = time;
			use(d, g);
			return ok("修改成功", null);
		});
		auth("/api/drug/deletedruguserecord", (r, u) -> delete("druguse", u, r.get("id")));
		auth("/api/drug/getstatistics", (r, u) -> {
			long from = Times.daysAgo(period(r.get("time_type")) - 1);
			long today = Times.daysAgo(0);
			List<Object> rows = new ArrayList<Object>();
			int missed = 0;
			for (Rec g : recs("regimen", u.uid)) {
				List<Rec> uses = new ArrayList<Rec>();
				for (Rec d : recs("druguse", u.uid)) {
					if (d.f("drid").equals(g.id)) {
						uses.add(d);
					}
				}
				int total = 0;
				long began = g.created;
				for (Rec d : uses) {
					total += d.time >= from ? 1 : 0;
					began = Math.min(began, d.time);
				}
				rows.add(obj("name", drugOf(g).f("name"), "specification", drugOf(g).f("spec"), "total", String.valueOf(total)));
				// Each finished cycle (day, week or month from the day the regimen began: its creation, or its
				// first recorded use if earlier) inside the period counts the doses short of usetimes.
				long cycle = new long[] { 1, 7, 30 }[Integer.parseInt(g.f("cycle")) - 1] * 86400000L;
				for (long start = Times.dayStart(began); start + cycle <= today; start += cycle) {
					if (start + cycle > from) {
						int taken = 0;
						for (Rec d : uses) {
							taken += d.time >= start && d.time < start + cycle ? 1 : 0;
						}
						missed += Math.max(0, Integer.parseInt(g.f("usetimes")) - taken);
					}
				}
			}
			return ok("OK", obj("statistics", rows, "takenotintime", String.valueOf(missed)));
		});
	}

	private void doctorRoutes() {
		open("/api/doctor/getdoctorlist", r -> {
			List<Object> rows = new ArrayList<Object>();
			for (String[] d : DOCTORS) {
				rows.add(doctorJson(d));
			}
			return ok("OK", page(rows, r.get("page")));
		});
		open("/api/doctor/getdoctorinfo", r -> {
			String[] d = doctor(r.get("id"));
			return d == null ? fail(BAD_REQUEST, "医生不存在") : ok("OK", doctorJson(d));
		});
		open("/api/doctor/getQuestionList", r -> {
			List<Rec> asked = new ArrayList<Rec>();
			for (Rec q : recs("question", null)) {
				if (q.f("did").equals(r.get("doctorId"))) {
					asked.add(q);
				}
			}
			return ok("OK", rows(page(asked, r.get("page")), q -> {
				User asker = user(q.uid);
				String uids = q.f("uids");
				return obj("qid", q.id, "uid", q.uid, "question", q.f("question"), "answer", q.f("answer"), "createdtime", Times.full(q.created),
						"status", q.f("status"), "username", asker.p.get("username"), "headimg", server.fileUrl(asker.p.get("headimg")),
						"total", String.valueOf(uids.isEmpty() ? 0 : uids.split(",").length), "uids", uids);
			}));
		});
	}

	private void orderRoutes() {
		auth("/api/order/createorder", (r, u) -> {
			String[] d = doctor(r.get("doctor_id"));
			if (d == null || r.get("appointment1").isEmpty() || r.get("appointment2").isEmpty() || r.get("appointment3").isEmpty()) {
				return fail(BAD_REQUEST, "请选择医生和预约时间");
			}
			Rec o = add("order", u.uid, System.currentTimeMillis());
			o.f.put("ordersn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++));
			o.f.put("did", d[0]);
			o.f.put("totalfee", d[5]);
			o.f.put("statusid", "0");
			for (String k : new String[] { "appointment1", "appointment2", "appointment3" }) {
				o.f.put(k, r.get(k));
			}
			return ok("下单成功", order(o));
		});
		auth("/api/order/getorderlist", (r, u) -> {
			String shown = r.get("type").equals("1") ? "235" : "014";
			List<Rec> orders = new ArrayList<Rec>();
			for (Rec o : recs("order", u.uid)) {
				if (shown.contains(o.f("statusid"))) {
					orders.add(o);
				}
			}
			return ok("OK", rows(page(orders, r.get("page")), this::order));
		});
		auth("/api/order/cancelorder", (r, u) -> move(u, r.get("order_sn"), "0", "3", "订单已取消"));
		auth("/api/order/refund", (r, u) -> {
			Map<String, Object> res = move(u, r.get("order_sn"), "1", "4", "退款申请已提交");
			if (Boolean.TRUE.equals(res.get("status"))) {
				orderBySn(u, r.get("order_sn")).f.put("reason", r.get("reason"));
			}
			return res;
		});
		auth("/api/order/dopay", (r, u) -> {
			Rec o = orderBySn(u, r.get("order_sn"));
			if (o == null || !o.f("statusid").equals("0")) {
				return fail(BAD_REQUEST, "订单不可支付");
			}
			if (!r.get("channel").equals("1")) {
				return fail(BAD_REQUEST, "不支持的支付方式");
			}
			// This stub builds the whole payment request locally: the prepay id is made from the
			// order number plus random hex, and the sign uses a secret drawn at random when the
			// stub starts. Real WeChat Pay accepts only a prepay id issued by its own order call,
			// signed with the merchant's key. So these parameters let a test check the response's
			// shape, but they cannot complete a real payment; tests move an order to paid through
			// markOrderPaid instead.
			Map<String, Object> pay = obj("appid", WX_APP_ID, "noncestr", hex(16), "package", "Sign=WXPay", "partnerid", "1900000109",
					"prepayid", "wx" + o.f("ordersn") + hex(4), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder text = new StringBuilder();
			for (String k : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "timestamp" }) {
				text.append(k).append('=').append(pay.get(k)).append('&');
			}
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.append("key=").append(paySecret).toString().getBytes("UTF-8"))) {
				sign.append(String.format("%02X", b));
			}
			pay.put("sign", sign.toString());
			return ok("OK", pay);
		});
	}

	// ---- helpers ----

	private void open(String path, Route route) {
		routes.put(path, route);
	}

	/** A route that needs a valid token; without one the answer is status false, code 10029. */
	private void auth(String path, UserRoute route) {
		routes.put(path, r -> {
			String token = r.get("token");
			for (User u : usersByMobile.values()) {
				if (!token.isEmpty() && token.equals(u.token)) {
					return route.call(r, u);
				}
			}
			return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
		});
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = obj("status", true, "code", "200", "msg", msg);
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	static Map<String, Object> fail(String code, String msg) {
		return obj("status", false, "code", code, "msg", msg);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<Object> list(String[][] rows, Function<String[], Object> f) {
		List<Object> out = new ArrayList<Object>();
		for (String[] row : rows) {
			out.add(f.apply(row));
		}
		return out;
	}

	private static List<Object> rows(List<Rec> list, Function<Rec, Object> f) {
		List<Object> out = new ArrayList<Object>();
		for (Rec rec : list) {
			out.add(f.apply(rec));
		}
		return out;
	}

	private static <T> List<T> page(List<T> all, String page) {
		int p = page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
		int from = Math.min(all.size(), (p - 1) * PAGE);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	private Rec add(String kind, String uid, long time) {
		Rec rec = new Rec(String.valueOf(nextId++), kind, uid, time);
		recs.add(rec);
		return rec;
	}

	/** Records of a kind (of one user unless uid is null), newest first. */
	private List<Rec> recs(String kind, String uid) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec rec : recs) {
			if (rec.kind.equals(kind) && (uid == null || rec.uid.equals(uid))) {
				out.add(rec);
			}
		}
		out.sort(Comparator.comparingLong((Rec rec) -> rec.time).thenComparingLong(rec -> rec.created)
				.thenComparingInt(rec -> Integer.parseInt(rec.id)).reversed());
		return out;
	}

	private Rec find(String kind, String uid, String id) {
		for (Rec rec : recs) {
			if (rec.kind.equals(kind) && rec.id.equals(id) && (uid == null || rec.uid.equals(uid))) {
				return rec;
			}
		}
		return null;
	}

	private Map<String, Object> delete(String kind, User u, String id) {
		Rec rec = find(kind, u.uid, id);
		if (rec == null) {
			return fail(BAD_REQUEST, "记录不存在");
		}
		recs.remove(rec);
		return ok("删除成功", null);
	}

	private User user(String uid) {
		for (User u : usersByMobile.values()) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private Map<String, Object> profile(User u) {
		String unread = "1";
		for (Rec q : recs("question", u.uid)) {
			unread = q.f("seen").equals("0") ? "0" : unread;
		}
		Map<String, Object> m = obj("uid", u.uid, "mobile", u.mobile, "token", u.token, "jpushstatus", unread);
		m.putAll(u.p);
		m.put("headimg", server.fileUrl(u.p.get("headimg")));
		return m;
	}

	private static String[] doctor(String id) {
		for (String[] d : DOCTORS) {
			if (d[0].equals(id)) {
				return d;
			}
		}
		return null;
	}

	private Map<String, Object> doctorJson(String[] d) {
		return obj("id", d[0], "name", d[1], "headimg", server.fileUrl("doctor-" + d[0] + ".png"), "intro", d[6], "hospital", d[2],
				"depart", d[3], "pro", d[4], "price", d[5], "jpushstatus", "1");
	}

	/** A catalogue drug or one the user added. */
	private Rec drug(User u, String id) {
		Rec d = find("drug", null, id);
		return d != null && (d.uid.isEmpty() || d.uid.equals(u.uid)) ? d : null;
	}

	private Rec drugOf(Rec regimen) {
		return find("drug", null, regimen.f("dsid"));
	}

	private void use(Rec record, Rec regimen) {
		record.f.put("drid", regimen.id);
		record.f.put("name", drugOf(regimen).f("name"));
		record.f.put("spec", drugOf(regimen).f("spec"));
	}

	private Map<String, Object> order(Rec o) {
		String[] d = doctor(o.f("did"));
		int status = Integer.parseInt(o.f("statusid"));
		return obj("statusid", o.f("statusid"), "statusname", ORDER_STATUS[status], "createdtime", Times.full(o.created), "ordersn", o.f("ordersn"),
				"typeid", "1", "typename", "在线咨询", "doctorname", d[1], "appointment1", o.f("appointment1"), "appointment2", o.f("appointment2"),
				"appointment3", o.f("appointment3"), "totalfee", o.f("totalfee"), "pro", d[4]);
	}

	private Rec orderBySn(User u, String sn) {
		for (Rec o : recs("order", u.uid)) {
			if (o.f("ordersn").equals(sn)) {
				return o;
			}
		}
		return null;
	}

	private Map<String, Object> move(User u, String sn, String from, String to, String msg) {
		Rec o = orderBySn(u, sn);
		if (o == null || !o.f("statusid").equals(from)) {
			return fail(BAD_REQUEST, "订单状态不允许此操作");
		}
		o.f.put("statusid", to);
		return ok(msg, null);
	}

	private static List<byte[]> allFiles(Req r) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (List<byte[]> files : r.files.values()) {
			out.addAll(files);
		}
		return out;
	}

	private static int period(String timeType) {
		return timeType.equals("3") ? 365 : timeType.equals("2") ? 30 : 7;
	}

	private static Map<String, Object> rate(List<Rec> in, java.util.function.Predicate<Rec> normal) {
		int standard = 0;
		for (Rec rec : in) {
			standard += normal.test(rec) ? 1 : 0;
		}
		return obj("total", String.valueOf(in.size()), "standard", String.valueOf(standard),
				"rate", (in.isEmpty() ? 0 : Math.round(standard * 100.0 / in.size())) + "%");
	}

	private static String[] sugarType(String id) {
		for (String[] t : SUGAR_TYPES) {
			if (t[0].equals(id)) {
				return t;
			}
		}
		return new String[] { id, id, "3.9", "7.8" };
	}

	private boolean sugarInRange(Rec s) {
		String[] t = sugarType(s.f("type"));
		double v = number(s.f("value"));
		return v >= Double.parseDouble(t[2]) && v <= Double.parseDouble(t[3]);
	}

	private boolean pressureInRange(Rec p) {
		double high = number(p.f("high"));
		double low = number(p.f("low"));
		return high >= 90 && high <= 140 && low >= 60 && low <= 90;
	}

	/** The weights (kg) of BMI 18.5 and 24 at the user's height; zeros when the height is unknown. */
	private static double[] weightRange(User u) {
		double h = number(u.p.get("height")) / 100;
		return h > 0 ? new double[] { 18.5 * h * h, 24 * h * h } : new double[] { 0, 0 };
	}

	private static String sportLabel(String prefix, String code) {
		String[] words = { "one", "two", "three" };
		String label = code.matches("[123]") ? Times.label(prefix + words[Integer.parseInt(code) - 1] + "_value") : null;
		return label == null ? code : label;
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static String one(double d) {
		return String.format(Locale.US, "%.1f", d);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
