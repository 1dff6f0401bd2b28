package de.talnolor.tariff;

import de.talnolor.framework.TalnolorScreen;
import de.talnolor.utils.ScreenNavigationHandler;

/**
 * Takes the tariff list back to the screen it was opened from, if it was given one.
 */
class TariffScreenCommandListener extends ScreenNavigationHandler {

    TariffScreenCommandListener(TariffListFragment screen, TalnolorScreen parentScreen) {
        super(null, screen.appContext.getNavigator(), screen.appContext, screen, parentScreen);
    }
}
