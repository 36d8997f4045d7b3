/*
 * Fetches weather for a city name and turns the XML answer into a WeatherInfo. queryYahooWeather
 * builds the request, reads the whole body through HttpReader and passes it to parseWeatherInfo.
 * That method walks the document once and takes the condition element and the first two forecast
 * elements from the weather namespace. Any exception along the way is logged and becomes a null
 * result, the same result as for an unknown city.
 */
package zh.wang.android.utils.YahooWeather4a;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zh.wang.android.tools.HttpReader;
import zh.wang.android.tools.Out;

/**
 * Queries Yahoo's weather service for a city over plain http and reads its RSS answer.
 */
public class YahooWeatherUtils {
	static final String YQL_URL = "http://query.yahooapis.com/v1/public/yql";
	// The city is handed in as the query parameter @city, never written into the query text.
	static final String WEATHER_QUERY = "select * from weather.forecast where woeid in "
			+ "(select woeid from geo.places(1) where text=@city)";
	/**
	 * Only start tags in this namespace are read; all other RSS elements are skipped.
	 */
	static final String YWEATHER_NS = "http://xml.weather.yahoo.com/ns/rss/1.0";

	private static YahooWeatherUtils instance;

	/**
	 * Object.toString gives the class name plus a hash code, and that string serves as the log
	 * tag.
	 */
	String tag = toString();

	/**
	 * The instance is created on the first call, and the method is synchronized so that concurrent
	 * first calls share one instance.
	 */
	public static synchronized YahooWeatherUtils getInstance() {
		if (instance == null) {
			instance = new YahooWeatherUtils();
		}
		return instance;
	}

	/**
	 * Returns null when the service does not know the city or the query fails.
	 */
	public WeatherInfo queryYahooWeather(Context context, String city) {
		try {
			// Both the query and the city are URL-encoded, so a city such as New York is sent as
			// New+York.
			String url = YQL_URL + "?q=" + URLEncoder.encode(WEATHER_QUERY, "UTF-8") + "&city="
					+ URLEncoder.encode(city, "UTF-8");
			return parseWeatherInfo(new String(HttpReader.getByteArrayFromURL(url), "UTF-8"));
		} catch (Exception e) {
			Out.d(tag, "weather query failed: " + e);
			return null;
		}
	}

	/**
	 * Null when the answer holds no yweather:condition, as for a city the service does not know.
	 */
	WeatherInfo parseWeatherInfo(String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// With namespace processing on, getNamespace returns the URI and getName the bare local
		// name, so condition matches without its prefix.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		WeatherInfo info = new WeatherInfo();
		boolean hasCondition = false;
		int forecastCount = 0;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG || !YWEATHER_NS.equals(parser.getNamespace())) {
				continue;
			}
			if (parser.getName().equals("condition")) {
				// A missing or non-numeric attribute throws NumberFormatException, which
				// queryYahooWeather turns into a null result.
				info.currentCode = Integer.parseInt(parser.getAttributeValue(null, "code"));
				info.currentText = parser.getAttributeValue(null, "text");
				info.currentConditionDate = parser.getAttributeValue(null, "date");
				info.currentTempF = Integer.parseInt(parser.getAttributeValue(null, "temp"));
				info.currentTempC = turnFtoC(info.currentTempF);
				hasCondition = true;
			} else if (parser.getName().equals("forecast") && forecastCount < 2) {
				WeatherInfo.ForecastInfo forecast = forecastCount++ == 0 ? info.forecast1 : info.forecast2;
				forecast.day = parser.getAttributeValue(null, "day");
				forecast.text = parser.getAttributeValue(null, "text");
				forecast.code = Integer.parseInt(parser.getAttributeValue(null, "code"));
				forecast.tempLowF = Integer.parseInt(parser.getAttributeValue(null, "low"));
				forecast.tempHighF = Integer.parseInt(parser.getAttributeValue(null, "high"));
				forecast.tempLowC = turnFtoC(forecast.tempLowF);
				forecast.tempHighC = turnFtoC(forecast.tempHighF);
			}
		}
		return hasCondition ? info : null;
	}

	static int turnFtoC(int tempF) {
		// Rounding happens after the float division: 72 gives 40 × 5 / 9 = 22.2, so 22, and 33
		// gives 0.56, so 1.
		return Math.round((tempF - 32) * 5f / 9f);
	}
}
