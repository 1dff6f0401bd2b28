package de.talnolor.tariff.filters.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the tariff list: the options a tariff may be valid for (ids as the server's fares
 * name them), the one selected at first, whether a choice is kept for the next list, and how the
 * row shows it.
 */
public class TariffFilter {

    private String id;
    private List<String> options = new ArrayList<>();
    private String defaultOption;
    private boolean storedAsDefault;
    private Appearance appearance = Appearance.SELECTION;

    public String getId() {
        return id;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getDefaultOption() {
        return defaultOption;
    }

    public boolean isStoredAsDefault() {
        return storedAsDefault;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    /**
     * SWITCH: two radio buttons; SELECTION: the chosen option, which opens a list of them.
     */
    public enum Appearance {
        SWITCH,
        SELECTION
    }
}
