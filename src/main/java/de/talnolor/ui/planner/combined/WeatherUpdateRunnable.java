/*
 * Writes the fetched weather values into the fragment's five weather views on the UI thread, each
 * with its label resource and a unit suffix. A null result leaves every view unchanged.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.ui.planner.weather.WeatherData;

class WeatherUpdateRunnable implements Runnable {
	final WeatherFetchThread owner;
	final WeatherData weather;

	WeatherUpdateRunnable(WeatherFetchThread owner, WeatherData weather) {
		this.owner = owner;
		this.weather = weather;
	}

	@Override
	public void run() {
		if (this.weather != null) {
            // The units are appended as written: °C for temperature, % for humidity, cloudiness
            // and fog, and mps for wind speed.
            this.owner.owner.setWeatherValue(this.owner.owner.temperatureView, R.string.haf_weather_temp, this.weather.temperature, "\u00b0C");
            this.owner.owner.setWeatherValue(this.owner.owner.humidityView, R.string.haf_weather_humidity, this.weather.humidity, "%");
            this.owner.owner.setWeatherValue(this.owner.owner.windSpeedView, R.string.haf_weather_windSpeed, this.weather.windSpeed, "mps");
            this.owner.owner.setWeatherValue(this.owner.owner.cloudinessView, R.string.haf_weather_cloudiness, this.weather.cloudiness, "%");
            this.owner.owner.setWeatherValue(this.owner.owner.fogView, R.string.haf_weather_fog, this.weather.fog, "%");
		}
	}
}
