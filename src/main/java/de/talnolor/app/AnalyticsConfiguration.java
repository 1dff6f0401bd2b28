package de.talnolor.app;

import com.norlenor.NorleNor$Configuration;

/**
 * The analytics SDK's settings as the app passes them: api key and backend address from the
 * app's settings (NORLENOR_API_KEY, NORLENOR_PROTOCOL, NORLENOR_DOMAIN).
 */
public class AnalyticsConfiguration extends NorleNor$Configuration {

    public AnalyticsConfiguration() {
        AppConfig config = AppConfig.getInstance();
        apiKey = config.getString("NORLENOR_API_KEY", apiKey);
        environmentProtocol = config.getString("NORLENOR_PROTOCOL", environmentProtocol);
        environmentDomain = config.getString("NORLENOR_DOMAIN", environmentDomain);
    }
}
