/*
 * Holds one weather reading in final fields that are set once in the constructor. toString joins
 * the fields into one line in declaration order; for example, 0, 21.5, 60, 3.2, 75, 10 gives "0:
 * 21.5 C, 60 %, 3.2 m/s, 75 %, fog 10 %".
 */
package de.talnolor.ui.planner.weather;

/**
 * The weather of a three-hour slot: temperature (degrees Celsius), humidity (%), wind speed (m/s),
 * cloudiness (%) and fog (%).
 */
public class WeatherData {

    public final long time;
    public final double temperature;
    public final int humidity;
    public final double windSpeed;
    public final int cloudiness;
    public final int fog;

    public WeatherData(long time, double temperature, int humidity, double windSpeed, int cloudiness, int fog) {
        this.time = time;
        this.temperature = temperature;
        this.humidity = humidity;
        this.windSpeed = windSpeed;
        this.cloudiness = cloudiness;
        this.fog = fog;
    }

    @Override
    public String toString() {
        return time + ": " + temperature + " C, " + humidity + " %, " + windSpeed + " m/s, " + cloudiness + " %, fog " + fog + " %";
    }
}
