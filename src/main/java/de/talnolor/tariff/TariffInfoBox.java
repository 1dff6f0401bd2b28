package de.talnolor.tariff;

/**
 * A box of tariffs under a title, whose tariff list shows its own tariffs.
 */
public class TariffInfoBox {

    private final CharSequence title;
    private final TariffData tariffData;

    public TariffInfoBox(CharSequence title, TariffData tariffData) {
        this.title = title;
        this.tariffData = tariffData;
    }

    public CharSequence getTitle() {
        return title;
    }

    public TariffData getTariffData() {
        return tariffData;
    }
}
