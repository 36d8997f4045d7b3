/*
 * Fetches a weather XML feed for a latitude and longitude, copies current and forecast values into
 * wrapper objects, and reduces the current condition's icon path to a coarse WEATHER_CONDITION
 * held in static fields with a change flag. A location arrives through the MyLocation callback,
 * which also saves it to preferences in microdegrees, or through onGPSUpdate. getWeatherInfo uses
 * the in-memory location, while getWeatherInfoByPrefLocation reads the saved one. Both rebuild the
 * wrappers, let getURLcontent fill them from the feed, and only then call parseWeatherCondition,
 * so a location must exist before either can produce a result.
 */
package zh.wang.android.weather.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;
import zh.wang.android.tools.HttpReader;
import zh.wang.android.tools.Out;

public class WeatherUtilsBackup implements GPSCallback{

    /**
     * The instance's default toString, so log lines from different instances carry different tags.
     */
    String tag = this.toString();
    /**
     * Static, so it is shared by every instance and by any reader; parseWeatherCondition sets it
     * to true whenever the derived condition differs from the stored one, and nothing in this
     * class sets it back to false.
     */
    public static boolean weatherChanged = false;
    /**
     * The last derived condition, also static; because it starts as SUNNY, a first result of SUNNY
     * does not raise weatherChanged.
     */
    public static WEATHER_CONDITION CURRENT_WEATHER_CONDITION = WEATHER_CONDITION.SUNNY;
    
    //weather XML api keywords
    String GWAPI_FORECAST_INFOMATION         = "forecast_infomation";
    /**
     * Element names matched against the feed; getURLcontent reads each value from the matching
     * element's first attribute.
     */
    String GWAPI_CITY_DATA                   = "city";
    String GWAPI_CONDITION_ICON              = "icon";
    String GWAPI_CURRENT_TEMP_F              = "temp_f";
    String GWAPI_CURRENT_TEMP_C              = "temp_c";
    String GWAPI_HUMIDITY                    = "humidity";
    String GWAPI_WIND                        = "wind_condition";
    String GWAPI_FORECAST_DATE               = "forecast_date";
    String GWAPI_DAY_OF_WEEK                 = "day_of_week";
    String GWAPI_LOW                         = "low";
    String GWAPI_HIGH                        = "high";
    String GWAPI_TAG_CURRENT_CONDITIONS      = "current_conditions";
    String GWAPI_TAG_FORECAST_CONDITIONS     = "forecast_conditions";
    String GWAPI_CONDITION                   = "condition";
    
    //weather condition
	String[] WEATHER_CONDITION_ICON_PATHS = {"/ig/images/weather/sunny.gif",              //sunny
                                                    "/ig/images/weather/mostly_sunny.gif",       //mostly sunny
                                                    "/ig/images/weather/partly_cloudy.gif",      //partly cloudy
                                                    "/ig/images/weather/mostly_cloudy.gif",      //mostly cloudy
                                                    "/ig/images/weather/chance_of_storm.gif",    //chance of storm
                                                    "/ig/images/weather/rain.gif",               //rain
                                                    "/ig/images/weather/chance_of_rain.gif",     //chance of rain
                                                    "/ig/images/weather/chance_of_snow.gif",     //chance of snow
                                                    "/ig/images/weather/cloudy.gif",             //cloudy
                                                    "/ig/images/weather/mist.gif",               //mist
                                                    "/ig/images/weather/storm.gif",              //storm
                                                    "/ig/images/weather/thunderstorm.gif",       //thunderstorm
                                                    "/ig/images/weather/chance_of_tstorm.gif",   //chance of tstorm
                                                    "/ig/images/weather/sleet.gif",              //sleet
                                                    "/ig/images/weather/snow.gif",               //snow
                                                    "/ig/images/weather/icy.gif",                //icy
                                                    "/ig/images/weather/dust.gif",               //dust
                                                    "/ig/images/weather/fog.gif",                //fog
                                                    "/ig/images/weather/smoke.gif",              //smoke
                                                    "/ig/images/weather/haze.gif",               //haze
                                                    "/ig/images/weather/flurries.gif"};          //flurries
    
    //location
	Location location;
    GPSManager gpsManager;
    /**
     * Source of the location lookup that getGPSLocation starts; its result comes back through
     * locationResult.
     */
    MyLocation myLocation;
    
    //system
    Context context;
    
    //xml
    String                      weatherXml;
    /**
     * Both wrappers are replaced with fresh objects on each fetch, so a caller holding an older
     * reference keeps the old values.
     */
    public CurrentConditionWrapper        currentConditionWrapper;
    public ForecastConditionWrapper[]     forecastConditionWrapperList;
    String                      currentCity;
    String                      currentDate;
    String                      currentCondition;
    String                      tomorrowCondition;
    String                      nextTomorrowCondition;
    
    
    int iconCount = 0;
    
/**
 * Keeps the context, which the location callback later needs for preferences and geocoding.
 */
public WeatherUtilsBackup(Context context){

    this.context = context;
    //setting up location
    gpsManager = new GPSManager();
    myLocation = new MyLocation();
    
}

private void locationClick() {
    myLocation.getLocation(context, locationResult);  
}
        
/**
 * Receives the fix from MyLocation. A null fix is ignored, leaving any earlier location in place.
 * Coordinates are saved as degrees times one million truncated to int, e.g. 37.4219999 becomes
 * 37421999, which is the form getWeatherInfoByPrefLocation reads back.
 */
public MyLocation.LocationResult locationResult  = new MyLocation.LocationResult(){
    @Override
    public void gotLocation(Location location){
        if(location!=null){
        	WeatherUtilsBackup.this.location = location;
        	//save to preferences
        	DefaultPreferencesHelper.writeInt(context, R.string.prefString_lat, (int)(WeatherUtilsBackup.this.location.getLatitude()*1E6));
        	DefaultPreferencesHelper.writeInt(context, R.string.prefString_lon, (int)(WeatherUtilsBackup.this.location.getLongitude()*1E6));
        	Out.d("Found GPS: ", WeatherUtilsBackup.this.location.getLatitude()+", "+WeatherUtilsBackup.this.location.getLongitude());
        	// Reverse geocoding here only logs the locality; a failed lookup leaves addresses null
        	// and the log is skipped.
        	Geocoder gcd = new Geocoder(context, Locale.getDefault());
        	List<Address> addresses = null;
			try {
				addresses = gcd.getFromLocation(WeatherUtilsBackup.this.location.getLatitude(), WeatherUtilsBackup.this.location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	if (addresses != null && addresses.size() > 0) 
        		Out.d("Found city: ", addresses.get(0).getLocality());
        }
    }
};


public void getGPSLocation(){
	locationClick();
}

//language: en, ko, zh-cn, ja
public void getWeatherInfo(Context context, String language){
    
	// Uses the in-memory location; with none yet, it returns before touching the wrappers, so
	// values from an earlier call stay readable.
	if(location==null)
		return;
	iconCount = 0;
    //0. parse location to look up address
    int lat = (int)(location.getLatitude()*1E6);
    int lon = (int)(location.getLongitude()*1E6);
    // The geocoding result is only logged; the request uses the coordinates directly.
    Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
    List<Address> addresses = null;
	try {
		addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
	} catch (IOException e) {
		e.printStackTrace();
	}
    if (addresses != null && addresses.size() > 0) 
        Out.d("Found city: ", addresses.get(0).getLocality());

    // Fresh wrappers before the fetch, so a failed fetch leaves them at their initial values
    // rather than mixed with an earlier result.
    currentConditionWrapper = new CurrentConditionWrapper();
    forecastConditionWrapperList = new ForecastConditionWrapper[4];
    for(int i=0; i<4; i++)
        forecastConditionWrapperList[i] = new ForecastConditionWrapper();
    
    // Runs to completion before returning, so the parsed values, or the initial ones on failure,
    // are in place for the lines below.
    getURLcontent("http://www.google.com/ig/api?weather=,,,"+lat+","+lon+"&hl="+language, language);
    Out.d("Weather URL: ", "http://www.google.com/ig/api?weather=,,,"+lat+","+lon+"&hl="+language);
    currentCondition  = currentConditionWrapper.icon;
    tomorrowCondition = forecastConditionWrapperList[0].icon;
    // A null current icon is treated as a failed fetch, and CURRENT_WEATHER_CONDITION is left
    // unchanged.
    if(currentCondition==null)
    {
        Out.d(tag, "Cannot get weather info");
        return;
    }
    // An empty current icon falls back to the first forecast slot's icon; if that is null too,
    // parseWeatherCondition finds no match and yields SUNNY.
    if(currentCondition.equals(""))
        currentCondition=tomorrowCondition;
    parseWeatherCondition();
    Out.d(tag, currentCondition);
    Out.d(tag, tomorrowCondition);
    Out.d(tag, CURRENT_WEATHER_CONDITION.toString());
}

//language: en, ko, zh-cn, ja
public boolean getWeatherInfoByPrefLocation(Context context, String language){

	// Reads the microdegree coordinates saved by locationResult, defaulting to 0. Both being 0 is
	// taken as nothing saved and returns false. The rest matches getWeatherInfo, returning true
	// only when a current icon was parsed.
	int lat = DefaultPreferencesHelper.readInt(context, R.string.prefString_lat, 0);
	int lon = DefaultPreferencesHelper.readInt(context, R.string.prefString_lon, 0);

	if(lat==0 && lon==0)
		return false;

    currentConditionWrapper = new CurrentConditionWrapper();
    forecastConditionWrapperList = new ForecastConditionWrapper[4];
    for(int i=0; i<4; i++)
        forecastConditionWrapperList[i] = new ForecastConditionWrapper();
    
    getURLcontent("http://www.google.com/ig/api?weather=,,,"+lat+","+lon+"&hl="+language, language);
    Out.d("Weather URL: ", "http://www.google.com/ig/api?weather=,,,"+lat+","+lon+"&hl="+language);
    currentCondition  = currentConditionWrapper.icon;
    tomorrowCondition = forecastConditionWrapperList[0].icon;
    if(currentCondition==null)
    {
        Out.d(tag, "Cannot get weather info");
        return false;
    }
    if(currentCondition.equals(""))
        currentCondition=tomorrowCondition;
    parseWeatherCondition();
    Out.d(tag, currentCondition);
    Out.d(tag, tomorrowCondition);
    Out.d(tag, CURRENT_WEATHER_CONDITION.toString());
    return true;
}

/**
 * Downloads the feed at the given address and walks it with a pull parser. The bytes are decoded
 * with a charset chosen by the language code: en as utf-8, ko as euc-kr, ja as SHIFT-JIS, zh-cn as
 * gb2312. Every exception is caught and only logged, so callers detect failure through the
 * wrappers' fields rather than a thrown error.
 */
private void getURLcontent(String string, String lang)
{
    XmlPullParser parser = Xml.newPullParser();
    try
    {
        byte[] content = HttpReader.getByteArrayFromURL(string);
        if(lang.equals("en"))
            parser.setInput(new StringReader (new String(content,"utf-8")));
        if(lang.equals("ko"))
            parser.setInput(new StringReader (new String(content,"euc-kr")));
        if(lang.equals("ja"))
            parser.setInput(new StringReader (new String(content,"SHIFT-JIS")));
        if(lang.equals("zh-cn"))
            parser.setInput(new StringReader (new String(content,"gb2312")));
        
        int eventType = parser.getEventType();
        boolean done = false;
        // Index of the forecast_conditions block being filled; each closing forecast_conditions
        // tag moves it on, so the first block fills slot 0, the second slot 1, and so on.
        int currentForecast = 0;
        while (eventType != XmlPullParser.END_DOCUMENT && !done)
        {
            String name = null;
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // forecast_date is matched wherever it appears, and its first attribute
                    // becomes the current wrapper's date.
                    if(name.equalsIgnoreCase(GWAPI_FORECAST_DATE))
                        currentConditionWrapper.date = parser.getAttributeValue(0);
                    if(name.equals(GWAPI_TAG_CURRENT_CONDITIONS))
                    {
                        // The inner loop starts on the current_conditions start tag itself, which
                        // matches none of the child names, then advances the same parser through
                        // the children until the matching end tag. Leaving on that end tag lets
                        // the outer loop's next() step past the block.
                        while(true)
                        {
                            String subname;
                            if(eventType==XmlPullParser.START_TAG)
                            {
                                subname = parser.getName();
                                Out.d("current", subname);
                                if(subname.equalsIgnoreCase(GWAPI_CITY_DATA))
                                    currentConditionWrapper.city = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CONDITION_ICON))
                                    currentConditionWrapper.icon = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CURRENT_TEMP_C))
                                    currentConditionWrapper.temp_c = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CURRENT_TEMP_F))
                                    currentConditionWrapper.temp_f = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_HUMIDITY))
                                    currentConditionWrapper.humidity = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CONDITION))
                                    currentConditionWrapper.condition = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_WIND))
                                    currentConditionWrapper.wind = parser.getAttributeValue(0);
                            }
                            if(eventType==XmlPullParser.END_TAG)
                            {
                                subname = parser.getName();
                                if(subname.equals(GWAPI_TAG_CURRENT_CONDITIONS))
                                    break;
                            }
                            eventType = parser.next();
                        }
                    }
                    // name still holds the outer tag, so a block is never handled by both branches
                    // even though the inner loop has moved eventType on.
                    if(name.equals(GWAPI_TAG_FORECAST_CONDITIONS))
                    {
                        // Same scheme as the current block, but values land in the slot at
                        // currentForecast, and low and high are stored as given into lowC and
                        // highC.
                        while(true)
                        {
                            String subname;
                            if(eventType==XmlPullParser.START_TAG)
                            {
                                subname = parser.getName();
                                Out.d("forecast", subname);
                                if(subname.equalsIgnoreCase(GWAPI_DAY_OF_WEEK))
                                    forecastConditionWrapperList[currentForecast].dayOfWeek = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CONDITION_ICON))
                                    forecastConditionWrapperList[currentForecast].icon = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_LOW))
                                    forecastConditionWrapperList[currentForecast].lowC = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_HIGH))
                                    forecastConditionWrapperList[currentForecast].highC = parser.getAttributeValue(0);
                                if(subname.equalsIgnoreCase(GWAPI_CONDITION))
                                    forecastConditionWrapperList[currentForecast].condition = parser.getAttributeValue(0);
                            }
                            if(eventType==XmlPullParser.END_TAG)
                            {
                                subname = parser.getName();
                                if(subname.equals(GWAPI_TAG_FORECAST_CONDITIONS))
                                {
                                    // Advanced before leaving, so the next forecast block writes
                                    // to the following slot.
                                    currentForecast++;
                                    break;
                                }
                            }
                            eventType = parser.next();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            
            eventType = parser.next();
        }
    }
    catch(FileNotFoundException e){Out.d(this.toString(), "FileNotFoundException");}
    catch(XmlPullParserException e){Out.d(this.toString(), "XMLPullParserException");}
    catch(Exception e){Out.d(this.toString(), "Cannot get weather info");}
        
}



/**
 * Second source for the location: it replaces the stored location with the update but, unlike
 * locationResult, saves nothing to preferences.
 */
@Override
public void onGPSUpdate(Location location) {
    Out.d(tag, location.toString());
	this.location = location;
}

/**
 * Linear search for currentCondition among the icon paths. The index of the match, not the path
 * itself, picks the category, so the order of WEATHER_CONDITION_ICON_PATHS must stay in step with
 * the case labels. A null currentCondition matches nothing.
 */
private void parseWeatherCondition()
{
    //found at which path        
    int iconPathFound = -1;
    for(int i=0 ;i<WEATHER_CONDITION_ICON_PATHS.length; i++)
    {
        if(WEATHER_CONDITION_ICON_PATHS[i].equals(currentCondition))
        {    
            iconPathFound = i;
            break;
        }
    }

    // A path that is not in the table, no path at all, and every index with no case of its own,
    // leave this default of SUNNY.
    WEATHER_CONDITION temp = WEATHER_CONDITION.SUNNY;
    if(iconPathFound==-1)
        temp = WEATHER_CONDITION.SUNNY;
    else
        switch(iconPathFound)
        {
            case 0:
            case 1:
            case 2: temp = WEATHER_CONDITION.SUNNY; break;
            // e.g. the chance_of_rain path sits at index 6 and lands in this group as
            // CHANCE_OF_RAIN_SNOW_STORM.
            case 4:
            case 6:
            case 7:
            case 12: temp = WEATHER_CONDITION.CHANCE_OF_RAIN_SNOW_STORM; break;
            case 3:
            case 8:
            // Index 20, the last path, is grouped with the cloudy icons rather than with snow.
            case 20:temp = WEATHER_CONDITION.CLOUDY; break;
            case 10:
            case 11:temp = WEATHER_CONDITION.THUNDERSTROM; break;
            case 13:
            case 14:
            case 15:temp = WEATHER_CONDITION.SNOW; break;
            case 5:
            case 9: temp = WEATHER_CONDITION.RAIN; break;
            case 16:
            case 17:
            case 18:
            case 19:temp = WEATHER_CONDITION.FOG; break;
        }
    // Only a change of category raises weatherChanged, so repeated fetches with the same result
    // leave the flag as it was.
    if(!temp.equals(CURRENT_WEATHER_CONDITION))
    {
        CURRENT_WEATHER_CONDITION = temp;
        weatherChanged = true;
    }
}

/**
 * Returns the live field, which is null until a fetch gets past its location check.
 */
public CurrentConditionWrapper getCurrentConditionWrapper()
{
	return this.currentConditionWrapper;
}
/**
 * The array has four slots; slots with no forecast block in the feed keep their initial values.
 */
public ForecastConditionWrapper[] getForecastConditionWrapperList()
{
	return this.forecastConditionWrapperList;
}

/**
 * Coarse categories that parseWeatherCondition derives from the index of the matched icon path.
 */
public enum WEATHER_CONDITION{
    SUNNY,
    CHANCE_OF_RAIN_SNOW_STORM,
    CLOUDY,
    RAIN,
    SNOW,
    FOG,
    THUNDERSTROM,
}


}
