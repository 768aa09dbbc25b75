/*
 * Stand-in for the article server (a server that can't be had): a small working replacement that
 * answers the app's requests as shared/SERVER.md describes them. It keeps its data in memory,
 * seeded from seed.json beside it, serves the images of img/, and listens on loopback.
 * Start: StubServer <port>.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class StubServer {

	private final HttpServer server;
	private final String base;
	private final List<JSONObject> journals = new ArrayList<>();
	private final List<JSONObject> topics = new ArrayList<>();
	private final Map<String, JSONObject> membersByOpenid = new HashMap<>();
	private final Map<String, JSONObject> membersByToken = new HashMap<>();
	private final Map<Integer, Set<Integer>> likes = new HashMap<>();
	/** Shares of the app itself (object 0, the side menu's share). */
	private int appShares;

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Stub article server on " + stub.getBase());
	}

	/** Starts a server on the loopback port (0: any free one). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		JSONObject seed = JSON.parseObject(read(StubServer.class.getResourceAsStream("/seed.json")));
		for (Object o : seed.getJSONArray("journals")) {
			journals.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("topics")) {
			topics.add((JSONObject) o);
		}
		journals.sort(Comparator.comparingLong((JSONObject j) -> j.getLongValue("createTime")).reversed());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/article/", this::article);
		server.createContext("/img/", this::image);
		server.start();
	}

	public String getBase() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored topic, with its counts. */
	public synchronized JSONObject topic(int id) {
		for (JSONObject t : topics) {
			if (t.getIntValue("id") == id) {
				return t;
			}
		}
		return null;
	}

	private void image(HttpExchange ex) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(ex.getRequestURI().getPath());
		if (in == null) {
			send(ex, 404, "image/png", new byte[0]);
		} else {
			send(ex, 200, "image/png", readBytes(in));
		}
	}

	private void article(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/article/".length());
		String query = ex.getRequestURI().getQuery();
		String token = query != null && query.startsWith("token=") ? query.substring(6) : null;
		try {
			JSONObject req = JSON.parseObject(read(ex.getRequestBody()));
			JSONObject answer = answer(path, req == null ? new JSONObject() : req, token);
			if (answer == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized JSONObject answer(String path, JSONObject req, String token) {
		switch (path) {
		case "oauth/oauth":
			return oauth(req);
		case "journal/getJournalList":
			return page(journals, req);
		case "topic/getTopicList":
			JSONObject journal = req.getIntValue("journalId") == 0 ? journals.get(0) : find(journals, req.getIntValue("journalId"));
			if (journal == null) {
				return refuse("20001", "期刊不存在");
			}
			return topicPage(req, t -> t.getIntValue("journalId") == journal.getIntValue("id")).fluentPut("journal", journal);
		case "topic/getTopicListByTag":
			return topicPage(req, t -> t.getIntValue("tagId") == req.getIntValue("taglibId"));
		case "topic/getTopicListOfLike":
			List<JSONObject> liked = new ArrayList<>();
			for (int id : likes.getOrDefault(req.getIntValue("memberId"), new LinkedHashSet<>())) {
				liked.add(topic(id));
			}
			return page(withMember(liked, req.getIntValue("memberId")), req);
		case "topic/getTopicDetail":
			return detail(req.getIntValue("topicId"));
		case "action/addAction":
			return action(req, membersByToken.get(token));
		default:
			return null;
		}
	}

	private JSONObject oauth(JSONObject req) {
		String accessToken = req.getString("accessToken");
		String openid = req.getString("openid");
		if (isEmpty(accessToken) || isEmpty(openid)) {
			return refuse("10001", "登录失败：缺少授权信息");
		}
		JSONObject member = membersByOpenid.get(openid);
		if (member == null) {
			int id = membersByOpenid.size() + 1;
			member = new JSONObject().fluentPut("id", id).fluentPut("name", "QQ用户" + id)
					.fluentPut("headImg", base + "/img/avatar.png").fluentPut("account", openid)
					.fluentPut("token", UUID.randomUUID().toString());
			membersByOpenid.put(openid, member);
			membersByToken.put(member.getString("token"), member);
		}
		return ok().fluentPutAll(member);
	}

	private JSONObject topicPage(JSONObject req, Predicate<JSONObject> filter) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject t : topics) {
			if (filter.test(t)) {
				found.add(t);
			}
		}
		return page(withMember(found, req.getIntValue("memberId")), req);
	}

	/** Copies of the topics for an answer: isLike for the member, image addresses made whole. */
	private List<JSONObject> withMember(List<JSONObject> list, int memberId) {
		Set<Integer> liked = likes.getOrDefault(memberId, new LinkedHashSet<>());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : list) {
			JSONObject copy = new JSONObject(new HashMap<>(t));
			copy.remove("details");
			copy.put("isLike", liked.contains(t.getIntValue("id")));
			copy.put("mainImg", whole(t.getString("mainImg")));
			out.add(copy);
		}
		return out;
	}

	private JSONObject page(List<JSONObject> list, JSONObject req) {
		int size = req.getIntValue("size");
		int from = Math.min(list.size(), Math.max(0, req.getIntValue("page")) * size);
		int to = Math.min(list.size(), from + size);
		return ok().fluentPut("data", list.subList(from, to)).fluentPut("total", list.size());
	}

	private JSONObject detail(int topicId) {
		JSONObject topic = topic(topicId);
		if (topic == null) {
			return refuse("20002", "文章不存在");
		}
		List<JSONObject> items = new ArrayList<>();
		JSONArray details = topic.getJSONArray("details");
		for (int i = 0; details != null && i < details.size(); i++) {
			JSONObject item = new JSONObject(new HashMap<>(details.getJSONObject(i)));
			if (item.getIntValue("type") != 0) {
				item.put("content", whole(item.getString("content")));
			}
			items.add(item);
		}
		items.sort(Comparator.comparingInt((JSONObject item) -> item.getIntValue("sortOrder")));
		return ok().fluentPut("topicDetailList", items);
	}

	private JSONObject action(JSONObject req, JSONObject member) {
		if (member == null) {
			return refuse("10002", "请先登录");
		}
		if (req.getIntValue("objectId") == 0 && req.getIntValue("type") == 1) {
			appShares++;
			return ok();
		}
		JSONObject topic = topic(req.getIntValue("objectId"));
		if (topic == null) {
			return refuse("20002", "文章不存在");
		}
		switch (req.getIntValue("type")) {
		case 0:
			if (likes.computeIfAbsent(member.getIntValue("id"), k -> new LinkedHashSet<>()).add(topic.getIntValue("id"))) {
				topic.put("likeNum", topic.getIntValue("likeNum") + 1);
			}
			return ok();
		case 1:
			topic.put("shareNum", topic.getIntValue("shareNum") + 1);
			return ok();
		default:
			return refuse("20003", "不支持的操作");
		}
	}

	private static JSONObject find(List<JSONObject> list, int id) {
		for (JSONObject o : list) {
			if (o.getIntValue("id") == id) {
				return o;
			}
		}
		return null;
	}

	/** Seed addresses starting with / lie on this server. */
	private String whole(String url) {
		return url != null && url.startsWith("/") ? base + url : url;
	}

	private static JSONObject ok() {
		return new JSONObject().fluentPut("responseCode", code("00000", "成功"));
	}

	private static JSONObject refuse(String code, String message) {
		return new JSONObject().fluentPut("responseCode", code(code, message));
	}

	private static JSONObject code(String code, String message) {
		return new JSONObject().fluentPut("code", code).fluentPut("message", message);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(readBytes(in), StandardCharsets.UTF_8);
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}
}
