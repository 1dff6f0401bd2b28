/*
 * Holds the string names attached to log events. Members without public are visible only inside
 * the logger package. There LogManager uses them for automatic and system events such as location,
 * foreground and background changes, user changes and opt-out.
 */
package com.dorbevex.android.internal.logger;

public class Name {
    /**
     * Logged by startNewSession with the session's start time whenever a session starts.
     */
    public static final String SYSTEM_START_SESSION = "FALogNameStartSession";
    public static final String SYSTEM_END_SESSION = "FALogNameEndSession";
    public static final String ERROR_CRASH = "FALogNameCrash";
    public static final String AUTO_DID_RECEIVE_CAMPAIGN = "FALogNameDidReceiveTheCampaign";
    public static final String AUTO_UNLESS_CONDITION_REACHED = "FALogNameUnlessConditionsReached";
    public static final String AUTO_TRIGGER_REACHED = "FALogNameTriggersReached";
    public static final String AUTO_CAMPAIGN_DISPLAYED = "FALogNameInAppDisplayed";
    // Generic user actions on campaigns
    public static final String AUTO_NAME_CAMPAIGN_ACTION = "FALogNameCampaignAction";
    public static final String AUTO_CAMPAIGN_EVALUATION_BOOSTER_POS_PRESSED = "FALogNameInAppEvaluationPosPressed";
    public static final String AUTO_CAMPAIGN_EVALUATION_BOOSTER_NEG_PRESSED = "FALogNameInAppEvaluationNegPressed";
    public static final String AUTO_CAMPAIGN_EVALUATION_BOOSTER_RATE_PRESSED = "FALogNameInAppEvaluationRatePressed";
    // Log location
    static final String AUTO_LOCATION = "FALogNameLocation";
    // Geofencing locations
    public static final String AUTO_USER_ENTERED_AREA = "FALogNameUserEnteredArea";
    public static final String AUTO_USER_EXITED_AREA = "FALogNameUserExitedArea";
    /**
     * Logged by setSessionForeground only when the foreground state actually changes, as is the
     * background name below.
     */
    static final String AUTO_ENTER_FOREGROUND = "FALogNameEnterForeground";
    static final String AUTO_ENTER_BACKGROUND = "FALogNameEnterBackground";
    static final String AUTO_USER_CHANGED = "FALogNameUserChanged";
    /**
     * validateAndSave checks for this name, so the opt-out event is saved even when analytics are
     * off.
     */
    static final String AUTO_USER_OPTED_OUT = "FALogNameUserOptedOut";
    public static final String AUTO_ZIP_SLIP_VULNERABILITY = "FALogNameZipSlipVulnerability";
    public static final String AUTO_OPEN_FROM_NOTIFICATION = "FALogNameApplicationOpenedFromPushMessage";
}
