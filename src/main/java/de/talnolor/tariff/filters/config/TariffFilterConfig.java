/*
 * Parses the JSON asset with Gson into rows of TariffFilter objects and keeps them for the tariff
 * list. TariffFilterLoadTask calls load in its background step.
 */
package de.talnolor.tariff.filters.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The filters of the tariff list, in rows, as the asset tariff_filters.json gives them.
 */
public class TariffFilterConfig {

    private final List<List<TariffFilter>> filterRows;

    public TariffFilterConfig(List<List<TariffFilter>> filterRows) {
        this.filterRows = filterRows;
    }

    public static TariffFilterConfig load(Context context) {
        // Try-with-resources closes the reader whether parsing succeeds or fails. The asset is
        // decoded as UTF-8.
        try (Reader in = new InputStreamReader(context.getAssets().open("tariff_filters.json"), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken keeps the nested generic type, so Gson builds TariffFilter
            // objects rather than maps. An empty asset makes Gson return null, which leaves
            // filterRows null.
            return new TariffFilterConfig(new Gson().<List<List<TariffFilter>>>fromJson(in, new TypeToken<List<List<TariffFilter>>>() {
            }.getType()));
        } catch (IOException e) {
            // An unreadable asset becomes an unchecked exception, so callers are not forced to
            // catch it.
            throw new IllegalStateException("tariff_filters.json cannot be read", e);
        }
    }

    public List<List<TariffFilter>> getFilterRows() {
        return filterRows;
    }
}
