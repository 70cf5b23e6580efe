/*
 * Stand-in for the exam server, which can't be had here. It answers the app's four requests from a
 * data folder: exams.json and questions.json, each an object keyed by app id, and
 * images/<qid>/<file name>. Every answer is computed from that folder when it is asked for.
 *
 *   GET .../views/json/ExamJson.php?id=N      {"exam":[...]}      the exams of app N
 *   GET .../views/json/QuestionJson.php?id=N  {"question":[...]}  the questions of app N
 *   GET .../views/json/ImageJson.php?id=N     {"result":[...]}    per question, the image file that
 *                                             each slot's name starts, or "none"
 *   GET .../uploads/Questions/<qid>/<name>    the image file
 *
 * Run alone: java examserver.ExamServer <data folder> [port]
 */
package examserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamServer {
	static final String[] IMAGE_SLOTS = { "question", "option1", "option2", "option3", "option4" };

	private final File data;

	ExamServer(File data) {
		this.data = data;
	}

	/** Starts serving on 127.0.0.1; port 0 takes a free one (server.getAddress().getPort()). */
	public static HttpServer start(File data, int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExamServer handler = new ExamServer(data);
		server.createContext("/", handler::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("exam server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String id = appId(exchange.getRequestURI().getQuery());
		byte[] body = null;
		try {
			if (path.endsWith("/views/json/ExamJson.php")) {
				body = line("exam", list("exams.json", id));
			} else if (path.endsWith("/views/json/QuestionJson.php")) {
				body = line("question", list("questions.json", id));
			} else if (path.endsWith("/views/json/ImageJson.php")) {
				body = line("result", images(id));
			} else if (path.contains("/uploads/Questions/")) {
				File file = new File(data, "images/"
						+ path.substring(path.indexOf("/uploads/Questions/") + 19));
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static String appId(String query) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("id=")) {
				return pair.substring(3);
			}
		}
		return "";
	}

	/** The entries that a data file keeps under the app id; none for an unknown id. */
	private JSONArray list(String fileName, String id) throws IOException, JSONException {
		File file = new File(data, fileName);
		JSONObject byApp = new JSONObject(file.isFile()
				? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}");
		JSONArray entries = byApp.optJSONArray(id);
		return entries == null ? new JSONArray() : entries;
	}

	/** For each question of the app, the file in images/<qid>/ that each slot's name starts. */
	private JSONArray images(String id) throws IOException, JSONException {
		JSONArray questions = list("questions.json", id);
		JSONArray result = new JSONArray();
		for (int i = 0; i < questions.length(); i++) {
			String qid = questions.getJSONObject(i).get("qid") + "";
			String[] files = new File(data, "images/" + qid).list();
			files = files == null ? new String[0] : files;
			Arrays.sort(files);
			JSONObject entry = new JSONObject().put("qid", qid);
			for (String slot : IMAGE_SLOTS) {
				String name = "none";
				for (String file : files) {
					if (file.startsWith(slot)) {
						name = file;
						break;
					}
				}
				entry.put(slot, name);
			}
			result.put(entry);
		}
		return result;
	}

	private static byte[] line(String key, JSONArray entries) throws JSONException {
		return (new JSONObject().put(key, entries).toString() + "\n").getBytes(StandardCharsets.UTF_8);
	}
}
