/*
 * Holds one parsed weather answer for display. YahooWeatherUtils fills its package-private fields,
 * and the getters give read-only access to them. When the answer has no forecast element, that
 * forecast's fields keep their defaults: null for text and 0 for numbers.
 */
package zh.wang.android.utils.YahooWeather4a;

/**
 * The current condition and the first two forecast days of one weather answer. Temperatures come
 * in Fahrenheit and are also kept converted to Celsius.
 */
public class WeatherInfo {
	static final String ICON_URL_PREFIX = "http://l.yimg.com/a/i/us/we/52/";

	int currentCode;
	String currentText;
	String currentConditionDate;
	int currentTempF;
	int currentTempC;
	ForecastInfo forecast1 = new ForecastInfo();
	ForecastInfo forecast2 = new ForecastInfo();

	/**
	 * Holds one forecast element's day, text, condition code and temperatures; forecast1 takes the
	 * first such element and forecast2 the second.
	 */
	static class ForecastInfo {
		String day;
		String text;
		int code;
		int tempLowF, tempHighF, tempLowC, tempHighC;
	}

	/**
	 * The icon address is the prefix, then the code, then .gif, so code 32 gives the prefix
	 * followed by 32.gif.
	 */
	static String iconURL(int code) {
		return ICON_URL_PREFIX + code + ".gif";
	}

	public int getCurrentCode() {
		return currentCode;
	}

	public String getCurrentCondition() {
		return currentText;
	}

	public String getCurrentConditionIconURL() {
		return iconURL(currentCode);
	}

	public String getCurrentConditionDate() {
		return currentConditionDate;
	}

	public int getCurrentTempF() {
		return currentTempF;
	}

	/**
	 * This value is derived from the Fahrenheit reading by YahooWeatherUtils.turnFtoC and rounded
	 * to the nearest degree.
	 */
	public int getCurrentTempC() {
		return currentTempC;
	}

	public String getForecast1Day() {
		return forecast1.day;
	}

	public String getForecast1Condition() {
		return forecast1.text;
	}

	public String getForecast1ConditionIconURL() {
		return iconURL(forecast1.code);
	}

	public int getForecast1TempLowF() {
		return forecast1.tempLowF;
	}

	public int getForecast1TempHighF() {
		return forecast1.tempHighF;
	}

	public int getForecast1TempLowC() {
		return forecast1.tempLowC;
	}

	public int getForecast1TempHighC() {
		return forecast1.tempHighC;
	}

	public String getForecast2Day() {
		return forecast2.day;
	}

	public String getForecast2Condition() {
		return forecast2.text;
	}

	public String getForecast2ConditionIconURL() {
		return iconURL(forecast2.code);
	}

	public int getForecast2TempLowF() {
		return forecast2.tempLowF;
	}

	public int getForecast2TempHighF() {
		return forecast2.tempHighF;
	}

	public int getForecast2TempLowC() {
		return forecast2.tempLowC;
	}

	public int getForecast2TempHighC() {
		return forecast2.tempHighC;
	}
}
