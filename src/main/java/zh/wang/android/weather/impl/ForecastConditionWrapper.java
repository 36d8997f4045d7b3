/*
 * Holds one forecast day as strings; WeatherForecast shows the first two of an array of these.
 */
package zh.wang.android.weather.impl;

public class ForecastConditionWrapper {
	public String dayOfWeek;
	public String icon;
	public String condition;
	public String lowC;
	public String highC;
	public String lowF;
	public String highF;
}
