package de.talnolor.app;

/**
 * The planner kernel's settings of config.properties; see Config.
 */
public class MainConfig extends Config {

    private static final MainConfig INSTANCE = new MainConfig();

    public static MainConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @return how many via stops a connection request has room for
     */
    public int getViaCount() {
        return getInt("VIA_COUNT", 1);
    }

    /**
     * @return the product classes that every product filter keeps, as a bit mask
     */
    public int getBaseProductMask() {
        return getInt("BASE_PRODUCT_MASK", 0);
    }

    /**
     * @return true if the user's take-me-there destinations are offered
     */
    public boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    /**
     * @return how the take-me-there destinations are shown beside the history
     */
    public TakeMeThereStyle getTakeMeThereStyle() {
        return TakeMeThereStyle.valueOf(getString("TAKEMETHERE_STYLE", TakeMeThereStyle.LIST.name()));
    }

    /**
     * @return true if the user's home location is offered
     */
    public boolean isHomeLocationEnabled() {
        return getBoolean("HOME_LOCATION_ENABLED", false);
    }

    /**
     * @return true if the location search asks the journey-planning server's kernel
     */
    public boolean isKernelAvailable() {
        return getBoolean("KERNEL_AVAILABLE", true);
    }

    /**
     * @return how times with realtime data are shown
     */
    public DelayMode getDelayMode() {
        return DelayMode.valueOf(getString("DELAY_MODE", DelayMode.SCHEDULED_DELAY.name()));
    }

    /**
     * @return how the tariff list shows the groups of tariffs
     */
    public TariffListMode getTariffListMode() {
        return TariffListMode.valueOf(getString("TARIFF_LIST_MODE", TariffListMode.GROUPED.name()));
    }

    /**
     * UNGROUPED: all tariffs in one list; GROUPED: under their groups' headers; EXPANDABLE: a
     * header opens and closes its group; AUTO_EXPAND_FIRST: the same, with the first group open.
     */
    public enum TariffListMode {
        UNGROUPED,
        EXPANDABLE,
        AUTO_EXPAND_FIRST,
        GROUPED
    }
}
