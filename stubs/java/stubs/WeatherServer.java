/*
 * Stand-in for the weather web services the app calls, none of which can be reached from here:
 * Yahoo's weather query (answered in the service's RSS shape), the older Google XML weather feed,
 * and the icon images. An HTTP server on a free loopback port that the JVM uses as its http proxy,
 * so the app keeps its real URLs. Its answers come from a data file such as stubs/weather.txt.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class WeatherServer {
	public static final int NAME = 0, LAT = 1, LON = 2, CODE = 3, TEXT = 4, TEMP = 5, DATE = 6, HUMIDITY = 7, WIND = 8, DAYS = 9;

	final List<String[]> cities = new ArrayList<String[]>();
	final HttpServer server;

	public WeatherServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				cities.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on the data file and points the JVM's http proxy at it. */
	public static WeatherServer startAsProxy(Path dataFile) throws IOException {
		WeatherServer weatherServer = new WeatherServer(dataFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(weatherServer.server.getAddress().getPort()));
		return weatherServer;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> query = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		byte[] body;
		// Picks the city from a "city" parameter, unlike the real query service, which reads a YQL
		// statement from "q".
		if (uri.getPath().equals("/v1/public/yql")) {
			body = yahooAnswer(query.get("city")).getBytes(StandardCharsets.UTF_8);
		} else if (uri.getPath().equals("/ig/api")) {
			body = googleAnswer(query.get("weather")).getBytes(StandardCharsets.UTF_8);
		} else if (uri.getPath().endsWith(".gif")) {
			body = icon();
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The data file's line for the city, split into its fields; null when the file has none. */
	public String[] city(String name) {
		for (String[] entry : cities) {
			if (entry[NAME].equalsIgnoreCase(name)) {
				return entry;
			}
		}
		return null;
	}

	/** The city's weather in Yahoo's RSS shape, inside the query service's answer; none when unknown. */
	String yahooAnswer(String city) {
		String[] c = city(city);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"" + (c == null ? 0 : 1) + "\">");
		if (c == null) {
			return xml.append("<results/></query>").toString();
		}
		xml.append("<results><channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">")
				.append("<title>Yahoo! Weather - ").append(c[NAME]).append("</title>")
				.append("<yweather:location city=\"").append(c[NAME]).append("\"/>")
				.append("<item><yweather:condition code=\"").append(c[CODE]).append("\" date=\"").append(c[DATE])
				.append("\" temp=\"").append(c[TEMP]).append("\" text=\"").append(c[TEXT]).append("\"/>");
		for (int d = DAYS; d + 4 < c.length; d += 5) {
			xml.append("<yweather:forecast day=\"").append(c[d]).append("\" low=\"").append(c[d + 1])
					.append("\" high=\"").append(c[d + 2]).append("\" text=\"").append(c[d + 3])
					.append("\" code=\"").append(c[d + 4]).append("\"/>");
		}
		return xml.append("</item></channel></results></query>").toString();
	}

	/**
	 * The older feed's answer for ",,,LAT,LON" in millionths of a degree: the city within 0.1 degree,
	 * or a problem_cause when there is none.
	 */
	String googleAnswer(String weather) {
		// Any hl language parameter is ignored, so the text is always the data file's, unlike the
		// old feed, which translated by hl.
		String[] parts = weather.split(",");
		long lat = Long.parseLong(parts[3]), lon = Long.parseLong(parts[4]);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		for (String[] c : cities) {
			if (Math.abs(Math.round(Double.parseDouble(c[LAT]) * 1E6) - lat) < 100000
					&& Math.abs(Math.round(Double.parseDouble(c[LON]) * 1E6) - lon) < 100000) {
				xml.append("<forecast_information><city data=\"").append(c[NAME]).append("\"/><forecast_date data=\"")
						.append(c[DATE]).append("\"/></forecast_information>")
						.append("<current_conditions><city data=\"").append(c[NAME])
						.append("\"/><condition data=\"").append(c[TEXT])
						.append("\"/><temp_f data=\"").append(c[TEMP])
						.append("\"/><temp_c data=\"").append(Math.round((Integer.parseInt(c[TEMP]) - 32) * 5f / 9f))
						.append("\"/><humidity data=\"").append(c[HUMIDITY])
						.append("\"/><icon data=\"").append(iconPath(c[TEXT]))
						.append("\"/><wind_condition data=\"").append(c[WIND]).append("\"/></current_conditions>");
				for (int d = DAYS; d + 4 < c.length; d += 5) {
					xml.append("<forecast_conditions><day_of_week data=\"").append(c[d])
							.append("\"/><low data=\"").append(c[d + 1]).append("\"/><high data=\"").append(c[d + 2])
							.append("\"/><icon data=\"").append(iconPath(c[d + 3]))
							.append("\"/><condition data=\"").append(c[d + 3]).append("\"/></forecast_conditions>");
				}
				return xml.append("</weather></xml_api_reply>").toString();
			}
		}
		return xml.append("<problem_cause data=\"\"/></weather></xml_api_reply>").toString();
	}

	/** Empty for an empty text, as the feed leaves the icon out. */
	static String iconPath(String text) {
		return text.isEmpty() ? "" : "/ig/images/weather/" + text.toLowerCase().replace(' ', '_') + ".gif";
	}

	/** A small solid image. */
	static byte[] icon() throws IOException {
		BufferedImage image = new BufferedImage(52, 52, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 52; y++) {
			for (int x = 0; x < 52; x++) {
				image.setRGB(x, y, new Color(255, 190, 40).getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}
}
