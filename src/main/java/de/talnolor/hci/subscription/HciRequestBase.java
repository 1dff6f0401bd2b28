package de.talnolor.hci.subscription;

import android.content.Context;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.service.HciService;
import de.talnolor.utils.ErrorHandler;
import de.talnolor.utils.ResponseParser;
import de.talnolor.utils.TalnolorConfig;

import java.util.List;

/**
 * Base of the HCI request builders: the frames' configuration and the request around them.
 */
public abstract class HciRequestBase {

    /**
     * The context of the builder; null when none is given.
     */
    protected Context context;

    private final TalnolorConfig settings;

    protected HciRequestBase(String userAgent, String vendorId, TalnolorConfig settings, ErrorHandler errorHandler,
            ResponseParser responseParser, Context context) {
        this.settings = settings;
        this.context = context;
    }

    protected HCIRequestConfig createConfig() {
        return new HCIRequestConfig();
    }

    protected HCIRequest createRequest(List<HCIServiceRequestFrame> frames) {
        return HciService.createRequest(frames);
    }

    protected TalnolorConfig getSettings() {
        return settings;
    }
}
