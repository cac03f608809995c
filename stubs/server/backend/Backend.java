// Backend stand-in for the app's tests and start command: a small in-memory HTTP server (JDK httpserver).
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves every path of the app's BaseHttpUrl on 127.0.0.1: form and multipart POSTs answer JSON (see {@link Api}),
 * GET /files/NAME serves uploaded and generated files, and the three H5 paths serve HTML pages.
 * The SMS gateway's part is played by the log: each code sent is printed to System.out.
 */
public final class Backend {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextFile = 1;
	private volatile boolean offline;
	private volatile int dropped;

	/** Starts a backend on 127.0.0.1 at {@code port} (0 = a free port). */
	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	private Backend(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		for (int i = 1; i <= Api.BANNERS; i++) {
			files.put("banner-" + i + ".png", png(640, 280, new Color(0x3ABFEE - i * 0x101010), false));
		}
		for (String[] d : Api.DOCTORS) {
			files.put("doctor-" + d[0] + ".png", png(160, 160, new Color(0x2E8B57 + Integer.parseInt(d[0]) * 0x202000), true));
		}
		files.put("avatar-default.png", png(160, 160, new Color(0x9E9E9E), true));
		api = new Api(this);
		publishVersion("1.0", "", false);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
	}

	// ---- test hooks ----

	/** While set, each request gets an empty 503, as from a gateway when the network behind it is down. */
	public void offline(boolean offline) {
		this.offline = offline;
		if (offline) {
			dropped = 0;
		}
	}

	/** How many API requests (file downloads aside) were refused since going offline. */
	public int dropped() {
		return dropped;
	}

	/** Makes this the current app version (an empty package is served at its download URL). */
	public void publishVersion(String name, String content, boolean force) {
		publishVersion(name, content, force, new byte[0]);
	}

	public synchronized void publishVersion(String name, String content, boolean force, byte[] apk) {
		String file = "diabetes-" + name + ".apk";
		files.put(file, apk);
		api.version = new String[] { name, content, force ? "1" : "0", file };
	}

	/** The last SMS code sent to that number and not used yet, or null. */
	public synchronized String smsCode(String mobile) {
		return api.smsCode(mobile);
	}

	/** The push registration id the user with that number sent, or null for an unknown user. */
	public synchronized String registerId(String mobile) {
		return api.registerId(mobile);
	}

	/** The payment provider's confirmation: moves an unpaid order to paid. */
	public synchronized boolean markOrderPaid(String ordersn) {
		return api.markOrderPaid(ordersn);
	}

	/** A doctor's answer to a question (qid); the asker sees it as unread until listing his questions. */
	public synchronized boolean answerQuestion(String qid, String answer) {
		return api.answerQuestion(qid, answer);
	}

	// ---- files ----

	/** Stores an uploaded file and returns its name under /files/. */
	synchronized String putFile(byte[] data) {
		String ext = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "png" : data.length > 2 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8 ? "jpg" : "bin";
		String name = "f" + nextFile++ + "." + ext;
		files.put(name, data);
		return name;
	}

	synchronized void removeFile(String name) {
		if (name != null) {
			files.remove(name);
		}
	}

	synchronized long fileSize(String name) {
		byte[] data = files.get(name);
		return data == null ? 0 : data.length;
	}

	String fileUrl(String name) {
		return name == null || name.isEmpty() ? "" : baseUrl() + "files/" + name;
	}

	/** A PNG at most 240 pixels wide of the image, or the bytes as they are when they are no image. */
	static byte[] thumbnail(byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null || image.getWidth() <= 240) {
				return data;
			}
			int h = Math.max(1, image.getHeight() * 240 / image.getWidth());
			BufferedImage small = new BufferedImage(240, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, 240, h, null);
			g.dispose();
			return encode(small);
		} catch (IOException e) {
			return data;
		}
	}

	/** A light picture with one solid shape: a circle or a rounded band. */
	private static byte[] png(int w, int h, Color color, boolean circle) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF4F7FA));
		g.fillRect(0, 0, w, h);
		g.setColor(color);
		if (circle) {
			g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		} else {
			g.fillRoundRect(w / 10, h / 5, w * 4 / 5, h * 3 / 5, h / 5, h / 5);
		}
		g.dispose();
		return encode(image);
	}

	private static byte[] encode(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		if (offline) {
			if (!ex.getRequestURI().toString().contains("/files/")) {
				dropped++;
			}
			send(ex, 503, "text/plain", new byte[0]);
			return;
		}
		try {
			// The app's URLs have "//api/..." which java.net.URI would read as a host; take the raw text.
			String raw = ex.getRequestURI().toString();
			int q = raw.indexOf('?');
			String path = URLDecoder.decode(q < 0 ? raw : raw.substring(0, q), StandardCharsets.UTF_8).replaceAll("/+", "/");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				byte[] data;
				synchronized (this) {
					data = files.get(path.substring("/files/".length()));
				}
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
						: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
				return;
			}
			String page = page(path);
			if (page != null) {
				send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Api.Req r = new Api.Req();
			if (q >= 0) {
				form(raw.substring(q + 1), r);
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type, r);
			} else {
				form(new String(body, StandardCharsets.UTF_8), r);
			}
			Map<String, Object> res;
			synchronized (this) {
				res = api.call(path, r);
			}
			if (res == null) {
				res = Api.fail("404", "接口不存在");
			}
			send(ex, res.get("code").equals("404") ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Api.fail("500", "服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static void form(String text, Api.Req r) {
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				r.form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Splits a multipart/form-data body into fields and files (parts with a filename). */
	private static void multipart(byte[] body, String type, Api.Req r) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find()) {
			return;
		}
		byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
				break;
			}
			int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(data, delimiter, Math.max(head, start));
			if (head < 0 || next < 0) {
				break;
			}
			String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, head + 4, next);
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (name != null && filename != null) {
				r.files.computeIfAbsent(name, k -> new ArrayList<byte[]>()).add(content);
			} else if (name != null) {
				r.form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	/** The H5 pages: the family doctor service, its details and the service agreement. */
	private static String page(String path) {
		StringBuilder body = new StringBuilder();
		String title;
		if (path.equals("/api/index/familydoctor")) {
			title = "家庭医生";
			body.append("<p>签约家庭医生，在线咨询血糖、用药与饮食运动问题，预约三个时间段，医生确认后为您服务。</p>");
			for (String[] d : Api.DOCTORS) {
				body.append("<h3>").append(d[1]).append(" ").append(d[4]).append("</h3><p>").append(d[2]).append(" ").append(d[3])
						.append("<br>").append(d[6]).append("</p>");
			}
		} else if (path.equals("/api/index/servicedetail")) {
			title = "服务详情";
			body.append("<p>在线咨询：选择医生并提交三个预约时间，支付后由医生在预约时间内与您联系。</p><ul>");
			for (String[] d : Api.DOCTORS) {
				body.append("<li>").append(d[1]).append("（").append(d[4]).append("）：").append(d[5]).append("元/次</li>");
			}
			body.append("</ul><p>未支付的订单可以取消；已支付的订单可以申请退款。</p>");
		} else if (path.equals("/api/index/serviceagreement")) {
			title = "服务协议";
			body.append("<p>1. 本应用为糖尿病患者提供血糖、血压、体重、运动、用药和检查单的记录与统计服务。</p>")
					.append("<p>2. 您使用手机号码和短信验证码登录，请妥善保管您的手机。</p>")
					.append("<p>3. 您记录的健康数据仅用于为您提供统计和医生咨询服务。</p>")
					.append("<p>4. 医生的回复仅供参考，不能代替线下就医。</p>");
		} else {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
	}
}
