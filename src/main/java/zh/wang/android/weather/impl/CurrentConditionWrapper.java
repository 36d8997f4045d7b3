/*
 * Holds the current weather as strings; WeatherForecast copies them into its first list row.
 */
package zh.wang.android.weather.impl;

public class CurrentConditionWrapper {
	public String city;
	public String date;
	public String icon;
	public String condition;
	public String temp_f;
	public String temp_c;
	public String humidity;
	public String wind;
}
