/*
 * Shows the current weather and two forecast days in a three-row list, with the city name above
 * it. onCreate puts the saved location into the text box and closes the screen when there is no
 * connection; otherwise it starts a DownloadTask. The Go button saves the typed text under the
 * location preference and starts another task. Each DownloadTask fetches data through WeatherUtils
 * off the UI thread and fills the shared rows, adapter and three icon fields; onPostExecute then
 * attaches the adapter on the UI thread. loadImage caches each icon in a private file, flagged by
 * an int preference.
 */
package zh.wang.android.weather.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;
import zh.wang.android.tools.NetworkUtils;
import zh.wang.android.tools.Out;

public class WeatherForecast extends Activity {
	/**
	 * Built while the activity is constructed on the main thread, so Runnables posted from
	 * doInBackground run on the UI thread.
	 */
	android.os.Handler handler = new Handler();

	String tag = this.toString();
	WeatherUtils mWeatherUtils;
	CurrentConditionWrapper currentConditionWrapper;
	ForecastConditionWrapper[] forecastConditionWrapperList;
	String language;
	ProgressBar progressBar;
	Button goButton;
	EditText editText;
	protected ListView lv;
	protected ArrayList<ListViewContent> mArrayListContents;
	protected OrderAdapter mOrderAdapter;
	/**
	 * Written in doInBackground and read in onPostExecute to decide whether the new rows and city
	 * name are shown.
	 */
	boolean isWeatherInfoOk;
	Context context;
	/**
	 * Set in doInBackground and picked by OrderAdapter.getView by row position 0, 1 and 2; any of
	 * them may be null when loading failed.
	 */
	Bitmap currentWeatherIcon;
	Bitmap forecastWeatherIcon01;
	Bitmap forecastWeatherIcon02;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_activity_layout);

		context = getApplicationContext();

		editText = (EditText) findViewById(R.id.weather_activity_edittext);
		goButton = (Button) findViewById(R.id.weather_activity_go_button);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_weather_activity);

		// Falls back to the prompt string when no location has been saved yet.
		editText.setText(DefaultPreferencesHelper.readString(
				getApplicationContext(), R.string.prefString_location,
				getString(R.string.Input_Your_Location)));

		// finish() does not stop the rest of onCreate, so return before the download starts.
		if (!NetworkUtils.isConnected(context)) {
			Toast.makeText(context,
					context.getString(R.string.Weather_connection_failed),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		mArrayListContents = new ArrayList<ListViewContent>();

		language = context.getString(R.string.Weather_request_suffix);
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute();
		// Hidden again in onPostExecute whether or not the download succeeded.
		progressBar.setVisibility(View.VISIBLE);

		goButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				DefaultPreferencesHelper.writeString(
						getApplicationContext(),
						R.string.prefString_location,
						editText.getText().toString());

				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute();
				progressBar.setVisibility(View.VISIBLE);

			}
		});

	}

	public void onPause() {
		super.onPause();
	}

	class DownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A fresh WeatherUtils for each run; its boolean result selects the branch below.
			mWeatherUtils = new WeatherUtils(context);
			isWeatherInfoOk = mWeatherUtils
					.getWeatherInfoByPrefLocation(
							context,
							context.getString(R.string.Weather_request_suffix));

			if (isWeatherInfoOk) {

				currentConditionWrapper = mWeatherUtils
						.getCurrentConditionWrapper();
				forecastConditionWrapperList = mWeatherUtils
						.getForecastConditionWrapperList();

				// A new list, so that an adapter from an earlier run keeps showing its own rows
				// while this one is filled on the background thread.
				mArrayListContents = new ArrayList<ListViewContent>();

				// Row 0 is the current weather: the date goes into title, temp_c into temp1 and
				// temp_f into temp2, and the two Fahrenheit slots get empty strings.
				mArrayListContents
						.add(new ListViewContent(
								currentConditionWrapper.icon,
								currentConditionWrapper.condition,
								currentConditionWrapper.date,
								currentConditionWrapper.temp_c,
								currentConditionWrapper.temp_f,
								currentConditionWrapper.humidity,
								currentConditionWrapper.wind, "", ""));

				// Only forecast entries 0 and 1 are used, giving three rows to match the three
				// positions getView handles; the array needs at least two entries or indexing
				// throws.
				for (int i = 0; i < 2; i++) {

					// Forecast rows put dayOfWeek in title, lowC and highC in temp1 and temp2, and
					// lowF and highF in temp1F and temp2F; humidity and wind stay null.
					mArrayListContents.add(new ListViewContent(
							forecastConditionWrapperList[i].icon,
							forecastConditionWrapperList[i].condition,
							forecastConditionWrapperList[i].dayOfWeek,
							forecastConditionWrapperList[i].lowC,
							forecastConditionWrapperList[i].highC, null, null,
							forecastConditionWrapperList[i].lowF,
							forecastConditionWrapperList[i].highF));

				}

				// Built here but only attached to the ListView in onPostExecute, on the UI thread.
				mOrderAdapter = new OrderAdapter(context,
						R.layout.itemlayout_weather, mArrayListContents);

				// load icons
				currentWeatherIcon = loadImage(currentConditionWrapper.icon);

				forecastWeatherIcon01 = loadImage(forecastConditionWrapperList[0].icon);

				forecastWeatherIcon02 = loadImage(forecastConditionWrapperList[1].icon);
			} else {
				// A Toast has to be shown from the UI thread, so it is posted to the main-thread
				// handler.
				handler.post(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(
								context,
								context.getString(R.string.Weather_connection_failed),
								Toast.LENGTH_LONG).show();

					}
				});
			}

			return null;
		}

		protected void onPostExecute(Void params) {
			progressBar.setVisibility(View.GONE);

			if (isWeatherInfoOk) {
				// On failure the list and the city text keep whatever an earlier run showed.
				lv = (ListView) findViewById(R.id.weather_listview);

				lv.setAdapter(mOrderAdapter);

				TextView tv = (TextView) (findViewById(R.id.textview_cityname));
				tv.setText(currentConditionWrapper.city);
			}

			// request the weather info again in English, off the UI thread
			final WeatherUtils weatherUtils = mWeatherUtils;
			// Runs after every download, success or not; mWeatherUtils is always assigned at the
			// start of doInBackground, so the captured copy is non-null.
			new Thread(new Runnable() {

				@Override
				public void run() {
					weatherUtils.getWeatherInfoByPrefLocation(context, "en");
				}
			}).start();
		}

	}

	/**
	 * Derives the cache key from the text between the last '/' and the last '.':
	 * "/images/sunny.gif" gives start 9 and end 14, so the key is "sunny". A URL with no '.', a
	 * '.' before the last '/', or a null URL makes the substring call throw, and the method
	 * returns null.
	 */
	private Bitmap loadImage(String url) {

		Bitmap bitmap = null;
		String iconName;
		try {
			int startIndex = url.lastIndexOf("/") + 1;
			int endIndex = url.lastIndexOf(".");

			iconName = url.substring(startIndex, endIndex);
		} catch (Exception e) {
			Out.d(tag, "icon name substring failed");
			return null;
		}

		// 0, the default, means the icon has not been cached yet; the flag becomes 1 only after
		// the file has been written and closed.
		int isExist = DefaultPreferencesHelper.readInt(context, iconName, 0);
		if (isExist == 0) {
			try {
				Out.d(tag, "load from web");

				// If decoding yields null, compress throws and null is returned. If decoding
				// succeeds but saving fails, the decoded bitmap is still returned and the flag
				// stays 0, so the next call downloads the icon again.
				URL imageUrl = new URL(url);
				InputStream imageIs = imageUrl.openStream();
				bitmap = BitmapFactory.decodeStream(imageIs);
				imageIs.close();
				FileOutputStream fos = context.openFileOutput(iconName + ".gif",
						Context.MODE_PRIVATE);
				// Written as JPEG at quality 100 under the key plus ".gif", the same name the else
				// branch opens.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();

				DefaultPreferencesHelper.writeInt(context, iconName, 1);

			} catch (Exception e) {
				Out.d(tag, "save image failed");
			}

		} else {
			try {
				Out.d(tag, "load from internal storage");

				// Once the flag is 1, a failed read returns null; the flag is left set, so later
				// calls keep trying the file.
				InputStream fis = context.openFileInput(iconName + ".gif");
				bitmap = BitmapFactory.decodeStream(fis, null, null);
				fis.close();
			} catch (Exception e) {
				Out.d(tag, "load image failed");
				return null;
			}
		}

		return bitmap;
	}

	/**
	 * Builds every row view anew, ignoring convertView, and uses the row position to choose both
	 * the icon field and which text lines are filled.
	 */
	protected class OrderAdapter extends ArrayAdapter<ListViewContent> {

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<ListViewContent> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ListViewContent lvc = getItem(position);
			View v = vi.inflate(R.layout.itemlayout_weather, null);

			ImageView iv = (ImageView) v.findViewById(R.id.weather_icon);

			// Positions above 2 get no icon set.
			switch (position) {
			case 0:
				iv.setImageBitmap(currentWeatherIcon);
				break;
			case 1:
				iv.setImageBitmap(forecastWeatherIcon01);
				break;
			case 2:
				iv.setImageBitmap(forecastWeatherIcon02);
				break;
			}

			TextView tvTitle = (TextView) v.findViewById(R.id.weather_title);
			TextView tv01 = (TextView) v.findViewById(R.id.weather_textview_01);
			TextView tv02 = (TextView) v.findViewById(R.id.weather_textview_02);
			TextView tv03 = (TextView) v.findViewById(R.id.weather_textview_03);
			TextView tv04 = (TextView) v.findViewById(R.id.weather_textview_04);
			TextView tv05 = (TextView) v.findViewById(R.id.weather_textview_05);
			TextView tv06 = (TextView) v.findViewById(R.id.weather_textview_06);

			// Row 0 fills four lines (condition, date, °C, °F) and hides the last two. Rows 1 and
			// 2 use the day as title and show low and high as Celsius–Fahrenheit pairs: temp1 "5"
			// with temp1F "41" reads as the low prefix then "  5°C , 41°F".
			switch (position) {
			case 0:
				tvTitle.setText(context
						.getString(R.string.Weather_title_current));
				tv01.setText(context
						.getString(R.string.Weather_current_condition_prefix)
						+ "  "
						+ lvc.condition);
				tv02.setText(context
						.getString(R.string.Weather_current_date_prefix)
						+ "  " + lvc.title);
				tv03.setText(context
						.getString(R.string.Weather_current_temp_c_prefix)
						+ "  " + lvc.temp1 + "\u00b0C");
				tv04.setText(context
						.getString(R.string.Weather_current_temp_f_prefix)
						+ "  " + lvc.temp2 + "\u00b0F");

				tv05.setVisibility(View.GONE);
				tv06.setVisibility(View.GONE);

				break;
			case 1:
			case 2:
				tvTitle.setText(lvc.title);
				tv01.setText(context
						.getString(R.string.Weather_forecast_condition_prefix)
						+ "  " + lvc.condition);
				tv02.setText(context
						.getString(R.string.Weather_forecast_temperature_low)
						+ "  "
						+ lvc.temp1
						+ "\u00b0C , " + lvc.temp1F + "\u00b0F");
				tv03.setText(context
						.getString(R.string.Weather_forecast_temperature_high)
						+ "  "
						+ lvc.temp2
						+ "\u00b0C , " + lvc.temp2F + "\u00b0F");

				tv04.setVisibility(View.GONE);
				tv05.setVisibility(View.GONE);
				tv06.setVisibility(View.GONE);

				break;
			}
			return v;
		}
	}

	/**
	 * Field meaning depends on the row: in row 0, temp1 and temp2 are the current Celsius and
	 * Fahrenheit values; in forecast rows they are the low and high Celsius values, with
	 * Fahrenheit in temp1F and temp2F. Only row 0 gets humidity and wind.
	 */
	protected class ListViewContent {
		String title;
		String temp1;
		String temp2;
		String condition;
		String temp1F;
		String temp2F;
		String iconPath;
		String humidity;
		String wind;

		public ListViewContent(String iconPath, String condition, String title,
				String temp1, String temp2, String humidity, String wind,
				String temp1F, String temp2F) {
			this.iconPath = iconPath;
			this.condition = condition;
			this.title = title;
			this.temp1 = temp1;
			this.temp2 = temp2;
			this.humidity = humidity;
			this.wind = wind;
			this.temp1F = temp1F;
			this.temp2F = temp2F;
		}

	}
}
