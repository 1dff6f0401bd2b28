package de.talnolor.ui.planner.weather;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.app.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The forecast at a place from the weather server (setting URL_WEATHER), in three-hour slots:
 * GET ?lat=&lon=&cnt= answers {"list":[{dt (epoch seconds), temp, humidity, wind, clouds, fog}]}.
 */
public class WeatherRequest {

    private static final long SLOT = 3 * 60 * 60;

    private final String latitude;
    private final String longitude;
    private final String count;
    private final List<WeatherData> forecast = new ArrayList<>();

    /**
     * @param latitude  decimal degrees
     * @param longitude decimal degrees
     * @param count     how many slots to ask for
     */
    public WeatherRequest(String latitude, String longitude, String count) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.count = count;
    }

    /**
     * Fetches the forecast; blocks, so it runs off the UI thread.
     *
     * @throws UncheckedIOException if the server cannot be reached or answers with an error
     */
    public void load(Context context) {
        String url = AppConfig.getInstance().getString("URL_WEATHER") + "?lat=" + latitude + "&lon=" + longitude + "&cnt=" + count;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("weather server answered " + connection.getResponseCode());
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                forecast.clear();
                for (JsonElement element : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject slot = element.getAsJsonObject();
                    forecast.add(new WeatherData(slot.get("dt").getAsLong(), slot.get("temp").getAsDouble(), slot.get("humidity").getAsInt(),
                            slot.get("wind").getAsDouble(), slot.get("clouds").getAsInt(), slot.get("fog").getAsInt()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @param timestamp epoch seconds
     * @return the slot the time falls in, or null if the forecast has none
     */
    public WeatherData getWeather(long timestamp) {
        for (WeatherData slot : forecast) {
            if (slot.time <= timestamp && timestamp < slot.time + SLOT) {
                return slot;
            }
        }
        return null;
    }
}
