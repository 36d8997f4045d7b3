/*
 * Finds the user's city from a device location or from saved coordinates, asks the Yahoo weather
 * helper for that city's weather, and turns the reply into a wallpaper weather condition and
 * display wrappers. The locationResult callback handles the location request that getGPSLocation
 * passes to MyLocation. It stores the fix and saves its latitude, longitude and a device-locale
 * city name in preferences. getWeatherInfoByPrefLocation reads those saved values,
 * reverse-geocodes in English to name the query city, and fills currentConditionWrapper and the
 * first two forecast entries. Both query paths end in parseWeatherCondition, which updates the
 * static CURRENT_WEATHER_CONDITION and weatherChanged that all instances share.
 */
package zh.wang.android.weather.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;
import zh.wang.android.tools.Out;
import zh.wang.android.utils.YahooWeather4a.WeatherInfo;
import zh.wang.android.utils.YahooWeather4a.YahooWeatherUtils;

public class WeatherUtils implements GPSCallback {

	/**
	 * Set to true by parseWeatherCondition when the mapped condition differs from the stored one;
	 * nothing in this class sets it back to false.
	 */
	public static boolean weatherChanged = false;
	
	/**
	 * Taken from toString() at construction; WeatherUtils does not override it, so each instance
	 * logs under its class name and hash code.
	 */
	String tag = toString();
	
	public static enum WEATHER_CONDITION { 
		SUNNY,
		CHANCE_OF_RAIN_SNOW_STORM,
		CLOUDY,
		RAIN,
		SNOW,
		FOG,
		THUNDERSTROM};
		
	/**
	 * Static, so it is shared by every instance; because it starts as SUNNY, a first reply that
	 * maps to SUNNY does not set weatherChanged.
	 */
	public static WEATHER_CONDITION CURRENT_WEATHER_CONDITION = WEATHER_CONDITION.SUNNY;
	
	/**
	 * Latest fix, set by the location callback or by onGPSUpdate; getWeatherInfo does nothing
	 * while it is null.
	 */
	Location location;
	
	String GWAPI_FORECAST_INFOMATION = "forecast_infomation";
	String GWAPI_CITY_DATA = "city";
	String GWAPI_CONDITION_ICON = "icon";
	String GWAPI_CURRENT_TEMP_F = "temp_f";
	String GWAPI_CURRENT_TEMP_C = "temp_c";
	String GWAPI_HUMIDITY = "humidity";
	String GWAPI_WIND = "wind_condition";
	String GWAPI_FORECAST_DATE = "forecast_date";
	String GWAPI_DAY_OF_WEEK = "day_of_week";
	String GWAPI_LOW = "low";
	String GWAPI_HIGH = "high";
	String GWAPI_TAG_CURRENT_CONDITIONS = "current_conditions";
	String GWAPI_TAG_FORECAST_CONDITIONS = "forecast_conditions";
	String GWAPI_CONDITION = "condition";

    WeatherInfo weatherInfo;

	
	String[] WEATHER_CONDITION_ICON_PATHS = {
		"/ig/images/weather/sunny.gif",
		"/ig/images/weather/mostly_sunny.gif",
		"/ig/images/weather/partly_cloudy.gif",
		"/ig/images/weather/mostly_cloudy.gif",
		"/ig/images/weather/chance_of_storm.gif",
		"/ig/images/weather/rain.gif",
		"/ig/images/weather/chance_of_rain.gif",
		"/ig/images/weather/chance_of_snow.gif",
		"/ig/images/weather/cloudy.gif",
		"/ig/images/weather/mist.gif",
		"/ig/images/weather/storm.gif",
		"/ig/images/weather/thunderstorm.gif",
		"/ig/images/weather/chance_of_tstorm.gif",
		"/ig/images/weather/sleet.gif",
		"/ig/images/weather/snow.gif",
		"/ig/images/weather/icy.gif",
		"/ig/images/weather/dust.gif",
		"/ig/images/weather/fog.gif",
		"/ig/images/weather/smoke.gif",
		"/ig/images/weather/haze.gif",
		"/ig/images/weather/flurries.gif"
	};
	
	
	/**
	 * Assigned only in getWeatherInfoByPrefLocation, which replaces both fields before querying,
	 * so after a failed query they hold new, unfilled wrappers rather than earlier data.
	 */
	public CurrentConditionWrapper currentConditionWrapper;
	/**
	 * Four entries are created, but only indexes 0 and 1 receive forecast values; 2 and 3 stay as
	 * freshly constructed wrappers.
	 */
	public ForecastConditionWrapper[] forecastConditionWrapperList;
	
	
	String currentCondition;
	String tomorrowCondition;
	String nextTomorrowCondition;
	String currentDate;
	String currentCity;
	String weatherXml;
	
	Context context;
	
	int iconCount = 0;
	
	GPSManager gpsManager;
	MyLocation myLocation;

	
	/**
	 * City name read from preferences at construction and replaced by the location callback, which
	 * geocodes with the device locale, so it may be a localized name.
	 */
	public String prefLocation = "";
	public String userSetLocation = "";
	
	/**
	 * Reads the saved city and creates the location helpers but starts no location request;
	 * getGPSLocation has to be called for that.
	 */
	public WeatherUtils(Context context) {
		prefLocation = DefaultPreferencesHelper.readString(context, R.string.prefString_location, "");
		this.context = context;
		gpsManager = new GPSManager();
		myLocation = new MyLocation();
	}

	/**
	 * Handed to MyLocation by locationClick; a null location is only logged, so the earlier fix
	 * and saved preferences stay as they were.
	 */
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

		@Override
		public void gotLocation(Location location) {
			if(location == null) {
				Out.d("Found GPS: ", "Location is null");
			}
			else {
				WeatherUtils.this.location = location;
				// Coordinates are stored as floats, which drops some double precision;
				// getWeatherInfoByPrefLocation reads them back from these keys.
				DefaultPreferencesHelper.writeFloat(context, R.string.prefString_lat_float, (float) WeatherUtils.this.location.getLatitude());
				DefaultPreferencesHelper.writeFloat(context, R.string.prefString_lon_float, (float) WeatherUtils.this.location.getLongitude());
				
				Out.d("Found GPS: ", WeatherUtils.this.location.getLatitude() + ", " + WeatherUtils.this.location.getLongitude());
				// Uses the device locale, unlike the English lookups that name the query city, so
				// the saved name suits display and also serves as the query fallback.
				Geocoder gcd = new Geocoder(WeatherUtils.this.context, Locale.getDefault());
		         List<Address> addresses = null;
		         try {
					// Asks for at most one address; an IOException is printed and leaves addresses
					// null, which the check below treats like an empty result.
					addresses = gcd.getFromLocation(WeatherUtils.this.location.getLatitude(), WeatherUtils.this.location.getLongitude(), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
		        // The saved city is replaced only when the geocoder returns an address with a city;
		        // an IOException, an empty result or an address without a city keeps the old value.
		        if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
		        	Out.d("Found city: ", addresses.get(0).getLocality());
		        	prefLocation = addresses.get(0).getLocality();
		        	DefaultPreferencesHelper.writeString(context, R.string.prefString_location, prefLocation);
		        }
			}
			
		}
	};
	
	private void locationClick() {
	    	myLocation.getLocation(context, locationResult);
	    }
	
	public void getGPSLocation() {
		locationClick();
	}
	
	/**
	 * Needs a fix stored first by the location callback or onGPSUpdate. It updates weatherInfo and
	 * the static condition but fills no wrappers.
	 */
	public void getWeatherInfo(Context context, String lang) {
		if(location != null) {
			iconCount = 0;
			// English locale so the city name sent to the weather query is in English.
			Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
	        List<Address> addresses = null;
			try {
				addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			String weatherCity = "";
	        if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
	        	Out.d("Found city: ", addresses.get(0).getLocality());
	        	weatherCity = addresses.get(0).getLocality();
	        } else {
	        	// If geocoding fails or gives no city, the saved city is used; it may be a localized
	        	// name, or empty when no city was ever stored.
	        	weatherCity = DefaultPreferencesHelper.readString(context, R.string.prefString_location, "");
	        }
	        
	        YahooWeatherUtils yahooWeatherUtils = YahooWeatherUtils.getInstance();
	        weatherInfo = yahooWeatherUtils.queryYahooWeather(context, weatherCity);

            // A null reply leaves weatherInfo null and keeps the earlier condition and flag.
            if(weatherInfo != null) {
                parseWeatherCondition();
            }
		}
	}
	
	/**
	 * Returns false when the weather query gives null and true once the wrappers are filled. With
	 * no saved fix, both coordinates default to 0.0f, and the city comes from the geocoder's
	 * answer for that point or else from the saved name.
	 */
	public boolean getWeatherInfoByPrefLocation(Context context, String lang) {
		float prefLat = DefaultPreferencesHelper.readFloat(context, R.string.prefString_lat_float, 0.0f);
		float prefLon = DefaultPreferencesHelper.readFloat(context, R.string.prefString_lon_float, 0.0f);
		// The wrappers are rebuilt before any lookup, so callers never see a mix of old and new
		// values.
		currentConditionWrapper = new CurrentConditionWrapper();
		forecastConditionWrapperList = new ForecastConditionWrapper[4];
		for(int i = 0 ; i < 4; ++ i) {
			forecastConditionWrapperList[i] = new ForecastConditionWrapper();
		}
		Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
        List<Address> addresses = null;
		try {
			addresses = gcd.getFromLocation(prefLat, prefLon, 1);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		String weatherCity = "";
        if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) { 
        	Out.d("Found city: ", addresses.get(0).getLocality());
        	weatherCity = addresses.get(0).getLocality();
        } else {
        	weatherCity = DefaultPreferencesHelper.readString(context, R.string.prefString_location, "");
        }
        
        Out.d("now city: ", weatherCity);
        YahooWeatherUtils yahooWeatherUtils = YahooWeatherUtils.getInstance();
        weatherInfo = yahooWeatherUtils.queryYahooWeather(context, weatherCity);
        
        // On failure the wrappers created above stay empty and the static condition is left
        // untouched.
        if(weatherInfo == null)
        	return false;
        
        // Runs before the wrappers are filled, so CURRENT_WEATHER_CONDITION and weatherChanged
        // already reflect this reply.
        parseWeatherCondition();
        
        // A second lookup with the device locale gives a localized city name for the city line;
        // without an answer the city used for the query stands.
        Geocoder gcd2 = new Geocoder(context, Locale.getDefault());
        List<Address> addresses2 = null;
		try {
			addresses2 = gcd2.getFromLocation(prefLat, prefLon, 1);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		String localCity = weatherCity;
        if (addresses2 != null && addresses2.size() > 0 && addresses2.get(0).getLocality() != null) {
        	localCity = addresses2.get(0).getLocality();
        }
        
        currentConditionWrapper.city = localCity;
        currentConditionWrapper.condition = weatherInfo.getCurrentCondition();
        currentConditionWrapper.icon = weatherInfo.getCurrentConditionIconURL();
        // String.valueOf turns a numeric temperature into text, for example 21 into "21", for the
        // wrapper's string fields.
        currentConditionWrapper.temp_c = String.valueOf(weatherInfo.getCurrentTempC());
        currentConditionWrapper.temp_f = String.valueOf(weatherInfo.getCurrentTempF());
        currentConditionWrapper.date = weatherInfo.getCurrentConditionDate();
        
        // Index 0 takes the helper's first forecast day and index 1 its second; the Celsius and
        // Fahrenheit values go into parallel fields.
        forecastConditionWrapperList[0].condition = weatherInfo.getForecast1Condition();
        forecastConditionWrapperList[0].icon = weatherInfo.getForecast1ConditionIconURL();
        forecastConditionWrapperList[0].dayOfWeek = weatherInfo.getForecast1Day();
        forecastConditionWrapperList[0].highC = String.valueOf(weatherInfo.getForecast1TempHighC());
        forecastConditionWrapperList[0].highF = String.valueOf(weatherInfo.getForecast1TempHighF());
        forecastConditionWrapperList[0].lowC = String.valueOf(weatherInfo.getForecast1TempLowC());
        forecastConditionWrapperList[0].lowF = String.valueOf(weatherInfo.getForecast1TempLowF());

        forecastConditionWrapperList[1].condition = weatherInfo.getForecast2Condition();
        forecastConditionWrapperList[1].icon = weatherInfo.getForecast2ConditionIconURL();
        forecastConditionWrapperList[1].dayOfWeek = weatherInfo.getForecast2Day();
        forecastConditionWrapperList[1].highC = String.valueOf(weatherInfo.getForecast2TempHighC());
        forecastConditionWrapperList[1].highF = String.valueOf(weatherInfo.getForecast2TempHighF());
        forecastConditionWrapperList[1].lowC = String.valueOf(weatherInfo.getForecast2TempLowC());
        forecastConditionWrapperList[1].lowF = String.valueOf(weatherInfo.getForecast2TempLowF());

		// Only current and tomorrow are kept as plain strings; nextTomorrowCondition is not
		// assigned here.
		currentCondition = weatherInfo.getCurrentCondition();
		tomorrowCondition = weatherInfo.getForecast1Condition();
		Out.d(tag, currentCondition);
		Out.d(tag, tomorrowCondition);
		Out.d(tag, CURRENT_WEATHER_CONDITION.toString());
        
        return true;
	}
	
	/**
	 * Expects a non-null location because the log call dereferences it; unlike the callback, it
	 * saves neither coordinates nor city, so only getWeatherInfo sees this fix.
	 */
	@Override
	public void onGPSUpdate(Location location) {
			Out.d(tag, location.toString());
			this.location = location;
	}

    // Maps the Yahoo weather condition code onto a wallpaper weather condition.
    private void parseWeatherCondition() {
        // Any code not listed below, for example 25, 36 or 44, keeps this SUNNY default. As worked
        // cases, code 32 maps to SUNNY, 11 to RAIN and 20 to FOG.
        WEATHER_CONDITION tempCondition = WEATHER_CONDITION.SUNNY;
        switch(weatherInfo.getCurrentCode()) {
            case 31 :
            case 32:
            case 33:
            case 34:
                tempCondition = WEATHER_CONDITION.SUNNY;
                break;
            case 28:
            case 27:
            case 30:
            case 29:
            case 26:
            case 24:
            case 23:
                tempCondition = WEATHER_CONDITION.CLOUDY;
                break;
            case 6:
            case 35:
            case 8:
            case 9:
            case 10:
            case 46:
            case 12:
            case 11:
            case 40:
                tempCondition =WEATHER_CONDITION.RAIN;
                break;
            case 41:
            case 18:
            case 42:
            case 43:
            case 17:
            case 14:
            case 16:
            case 15:
            case 13:
            case 7:
            case 5:
                tempCondition = WEATHER_CONDITION.SNOW;
                break;
            case 20:
            case 19:
            case 22:
            case 21:
                tempCondition =WEATHER_CONDITION.FOG;
                break;
            case 37:
            case 45:
            case 47:
            case 39:
            case 38:
            case 4:
            case 3:
            case 0:
            case 1:
            case 2:
                tempCondition = WEATHER_CONDITION.THUNDERSTROM;
                break;
        }
        // The flag is raised only on a change; two replies with the same condition leave it as it
        // was.
        if(!tempCondition.equals(CURRENT_WEATHER_CONDITION)) {
            CURRENT_WEATHER_CONDITION = tempCondition;
            weatherChanged = true;
        }
    }
	
	/**
	 * Returns the field itself, which is null until getWeatherInfoByPrefLocation has run.
	 */
	public CurrentConditionWrapper getCurrentConditionWrapper() {
		return currentConditionWrapper;
	}
	
	/**
	 * Returns the array itself, with four entries once getWeatherInfoByPrefLocation has run and
	 * null before.
	 */
	public ForecastConditionWrapper[] getForecastConditionWrapperList() {
		return forecastConditionWrapperList;
	}


}
