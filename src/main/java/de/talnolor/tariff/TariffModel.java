package de.talnolor.tariff;

import de.talnolor.main.TalnolorApp;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

/**
 * What one tariff list keeps while it is shown: its open groups; and how it writes prices and
 * tariff rows.
 */
public class TariffModel {

    private final TalnolorApp app;
    private final Set<TariffGroup> expanded = new HashSet<>();

    public TariffModel(TalnolorApp app) {
        this.app = app;
    }

    boolean isExpanded(TariffGroup group) {
        return expanded.contains(group);
    }

    void setExpanded(TariffGroup group, boolean expand) {
        if (expand) {
            expanded.add(group);
        } else {
            expanded.remove(group);
        }
    }

    /**
     * @return the price in its currency, as the app's locale writes it
     */
    String formatPrice(Tariff tariff) {
        NumberFormat format = NumberFormat.getCurrencyInstance(app.getResources().getConfiguration().getLocales().get(0));
        format.setCurrency(Currency.getInstance(tariff.getCurrency()));
        return format.format(tariff.getPrice() / 100.0);
    }

    /**
     * @return the tariff's row in a list: its name, then its price
     */
    CharSequence rowText(Tariff tariff) {
        return tariff.getName() + "  " + formatPrice(tariff);
    }
}
