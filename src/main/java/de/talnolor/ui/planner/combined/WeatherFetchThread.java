/*
 * Fetches weather for a coordinate on its own thread and hands the result to the fragment's UI
 * thread. The coordinates go to WeatherRequest as strings. A RuntimeException during load is
 * logged and ends the thread with no UI update. Otherwise the entry for the date, converted by
 * toWeatherTimestamp, is posted in a WeatherUpdateRunnable.
 */
package de.talnolor.ui.planner.combined;

import android.util.Log;

import java.util.Date;

import de.talnolor.ui.planner.weather.WeatherData;
import de.talnolor.ui.planner.weather.WeatherRequest;

class WeatherFetchThread extends Thread {
	final ConnectionDetailsFragment owner;
	final double latitude;
	final double longitude;
	final Date date;

	WeatherFetchThread(ConnectionDetailsFragment owner, double latitude, double longitude, Date date) {
		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
	}

	@Override
	public void run() {
		String latitude = String.valueOf(this.latitude);
        Log.i("WEATHER-LAT", latitude);
        String longitude = String.valueOf(this.longitude);
        Log.i("WEATHER-LON", longitude);
        WeatherRequest cityReq = new WeatherRequest(latitude, longitude, "20");

        try {
            cityReq.load(this.owner.getContext());
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            Log.e("WEATHER-ERROR", String.valueOf(e.getMessage()));
            return;
        }

        final WeatherData weather = cityReq.getWeather(ConnectionDetailsFragment.toWeatherTimestamp(this.date));
        Log.i("WEATHER", weather != null ? weather.toString() : "null");
        // weather may be null, in which case the posted runnable changes nothing.
        this.owner.runOnUiThread(new WeatherUpdateRunnable(this, weather));
	}
}
