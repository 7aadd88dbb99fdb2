/*
 * Plays one controller in memory: answer() takes a request's function name and input, updates or
 * reads the settings it holds under the object's lock, and wraps the output or error with this
 * controller's pid and barcode; start() serves answer() on HTTP /command and writes /upload bodies
 * into a temporary share folder, and stop() empties and deletes that folder.
 */
package y2standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Stands in for one LED display controller (a device) of the controller stand-in: its pid, barcode
 * and settings, the answers to its functions (over UDP through ControllerStandIn, and over its own
 * HTTP server: POST /command, POST /upload?name=NAME into a share folder of its own).
 */
public class StandInController {

	private final String address;
	private final String pid;
	private final String barcode;
	private int httpPort;
	private final File shareDir;
	private final List<String[]> sensors = new ArrayList<String[]>();
	private final Map<String, String> passwordHashes = new HashMap<String, String>();
	private JsonObject networkOption = new JsonObject();
	private JsonObject shadowNet = new JsonObject();
	private JsonObject apProperty = new JsonObject();
	private String wifiSsid = "";
	private boolean wifiConnected;
	private HttpServer server;

	StandInController(String address, String pid, String barcode, int httpPort) {
		this.address = address;
		this.pid = pid;
		this.barcode = barcode;
		this.httpPort = httpPort;
		try {
			this.shareDir = Files.createTempDirectory("y2standin-" + pid + "-").toFile();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public String getPid() {
		return pid;
	}

	public String getBarcode() {
		return barcode;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public File getShareDir() {
		return shareDir;
	}

	public synchronized void addSensor(String bus, String sensorId) {
		sensors.add(new String[] { bus, sensorId });
	}

	public synchronized JsonObject getNetworkOption() {
		return networkOption;
	}

	public synchronized JsonObject getShadowNet() {
		return shadowNet;
	}

	public synchronized String getWifiSsid() {
		return wifiSsid;
	}

	public synchronized boolean isWifiConnected() {
		return wifiConnected;
	}

	public synchronized JsonObject getApProperty() {
		return apProperty;
	}

	public synchronized String getPasswordHash(String userName) {
		return passwordHashes.get(userName);
	}

	void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
		server.createContext("/command", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), "utf-8")).getAsJsonObject();
				reply(exchange, 200, answer(request).toString().getBytes("utf-8"));
			}
		});
		server.createContext("/upload", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				if (query == null || !query.startsWith("name=")) {
					reply(exchange, 400, new byte[0]);
					return;
				}
				// only the last path element, so the file stays in the share folder
				String name = new File(URLDecoder.decode(query.substring(5), "utf-8")).getName();
				byte[] data = readAll(exchange.getRequestBody());
				FileOutputStream out = new FileOutputStream(new File(shareDir, name));
				out.write(data);
				out.close();
				System.out.println(pid + " upload -> stored " + name + " (" + data.length + " bytes)");
				reply(exchange, 200, new byte[0]);
			}
		});
		server.start();
		httpPort = server.getAddress().getPort();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
		}
		File[] files = shareDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		shareDir.delete();
	}

	/**
	 * @return the reply: targetPid and targetBarcode name this controller, the function carries the
	 *         output or the error.
	 */
	synchronized JsonObject answer(JsonObject request) {
		JsonObject function = request.getAsJsonObject("function");
		String name = function.get("name").getAsString();
		JsonObject input = function.has("input") ? function.getAsJsonObject("input") : new JsonObject();
		JsonObject output = new JsonObject();
		JsonObject reply = new JsonObject();
		reply.addProperty("name", name);
		String done;
		if ("searchController".equals(name)) {
			reply.add("networkDevice", networkDevice());
			done = "found at " + address;
		} else if ("setNetworkOption".equals(name)) {
			networkOption = input;
			done = "network option " + input;
		} else if ("restartNetwork".equals(name)) {
			done = "network restarted";
		} else if ("wifiConnect".equals(name)) {
			wifiSsid = text(input, "ssid");
			wifiConnected = true;
			done = "connected to " + wifiSsid;
		} else if ("queryWifiStatus".equals(name)) {
			output.addProperty("ssid", wifiSsid);
			output.addProperty("connected", wifiConnected);
			done = "ssid " + wifiSsid + ", connected " + wifiConnected;
		} else if ("wifiDisconnect".equals(name)) {
			wifiConnected = false;
			done = "disconnected from " + wifiSsid;
		} else if ("setApProperty".equals(name)) {
			apProperty = input;
			done = "AP " + shown(input);
		} else if ("setShadowNet".equals(name)) {
			shadowNet = input;
			done = "shadow net " + input;
		} else if ("changePassword".equals(name)) {
			String password1 = text(input, "password1");
			if (!text(input, "password2").equals(Base64.encodeBase64String(password1.getBytes()))) {
				done = error(reply, "PasswordMismatch", "password2 is not the Base64 of password1");
			} else {
				passwordHashes.put(text(input, "userName"), password1);
				done = "hash " + password1 + " for " + text(input, "userName");
			}
		} else if ("updateFirmware".equals(name)) {
			File firmware = new File(text(input, "firmwarePath"));
			if (!firmware.isFile() || !firmware.canRead()) {
				done = error(reply, "FileNotFound", "can't read firmware " + firmware);
			} else {
				output.addProperty("fileName", firmware.getName());
				output.addProperty("size", firmware.length());
				done = "took " + firmware + " (" + firmware.length() + " bytes)";
			}
		} else if ("searchSensor".equals(name)) {
			List<String> buses = new ArrayList<String>();
			for (JsonElement bus : input.getAsJsonArray("buses")) {
				buses.add(bus.getAsString());
			}
			JsonArray found = new JsonArray();
			for (String[] sensor : sensors) {
				if (buses.contains("*") || buses.contains(sensor[0])) {
					JsonObject one = new JsonObject();
					one.addProperty("bus", sensor[0]);
					one.addProperty("id", sensor[1]);
					found.add(one);
				}
			}
			output.add("sensors", found);
			done = "buses " + buses + ": " + found.size() + " sensors";
		} else if ("diagnosis".equals(name)) {
			String report = report();
			output.addProperty("result", Base64.encodeBase64String(report.getBytes(StandardCharsets.UTF_8)));
			done = "report of " + report.length() + " chars";
		} else {
			done = error(reply, "UnknownFunction", "unknown function: " + name);
		}
		if (!reply.has("error")) {
			reply.add("output", output);
		}
		System.out.println(pid + " " + name + " -> " + done);
		JsonObject response = new JsonObject();
		response.addProperty("targetPid", pid);
		response.addProperty("targetBarcode", barcode);
		response.add("function", reply);
		return response;
	}

	private JsonObject networkDevice() {
		JsonObject device = new JsonObject();
		device.addProperty("ip", address);
		device.addProperty("httpPort", httpPort);
		device.add("networkOption", networkOption);
		device.add("shadowNet", shadowNet);
		device.add("wifi", wifi());
		device.add("ap", shown(apProperty));
		return device;
	}

	private JsonObject wifi() {
		JsonObject wifi = new JsonObject();
		wifi.addProperty("ssid", wifiSsid);
		wifi.addProperty("connected", wifiConnected);
		return wifi;
	}

	private String report() {
		return "pid: " + pid + "\nbarcode: " + barcode + "\naddress: " + address + "\nnetwork option: " + networkOption
				+ "\nshadow net: " + shadowNet + "\nwifi: " + wifi() + "\nap: " + shown(apProperty) + "\n";
	}

	/**
	 * The AP properties without the password.
	 */
	private static JsonObject shown(JsonObject ap) {
		JsonObject copy = ap.deepCopy();
		copy.remove("password");
		return copy;
	}

	private static String error(JsonObject reply, String code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		reply.add("error", error);
		return "error " + code + ": " + message;
	}

	private static String text(JsonObject input, String key) {
		return input.has(key) && !input.get(key).isJsonNull() ? input.get(key).getAsString() : "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
