/*
 * Builds HCI requests for the subscription service: users, subscriptions (RSS, journey,
 * connection, interval, statistics), push channels, searches, details and the snooze status. Each
 * public method fills one or more service request frames, and each frame gets the shared
 * configuration from createConfig() and a method constant. The frame list then goes to the
 * inherited createRequest, which produces the returned HCIRequest. createOrUpdateSubscrRequest and
 * snoozeTodayRequest turn a SubscriptionInfo into HCI model objects through private builders for
 * monitor flags, hysteresis, service days and selected-day bit strings. Most methods send a single
 * frame with id "0", while subscrDetailsRequest and snoozeTodayRequest set no frame id.
 */
package de.talnolor.hci.subscription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.app.AppSettings;
import de.talnolor.data.ItemList;
import de.talnolor.data.DateTime;
import de.talnolor.data.ScheduleBitfield;
import de.talnolor.data.ChannelInfo;
import de.talnolor.data.ChannelOptionInfo;
import de.talnolor.data.SubscrType;
import de.talnolor.data.stationboard.TimeUtils2;
import de.talnolor.data.SubscriptionInfo;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrCon;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrJourney;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrRSS;
import de.talnolor.hci.model.HCISubscrStatistics;
import de.talnolor.hci.model.HCISubscrStatus;
import de.talnolor.hci.model.HCISubscrType;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.hci.subscription.common.LocationConverter;
import de.talnolor.hci.subscription.common.TripSearchBuilder;
import de.talnolor.hci.service.HciService;
import de.talnolor.utils.TalnolorConfig;
import de.talnolor.utils.ResponseParser;
import de.talnolor.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * This class is responsible to build the HCI Request for subscription services.
 */
public class SubscriptionRequestBuilder extends HciRequestBase {

    /**
     * Created once per builder and returned by getHciService; no other method of this class reads
     * it.
     */
    private HciService hciService = new HciService();

    /**
     * Passes null as the last argument of the base constructor; all other arguments are handed
     * through unchanged.
     */
    public SubscriptionRequestBuilder(String userAgent, String vendorId, TalnolorConfig talnolorConfig, ErrorHandler errorHandler, ResponseParser responseParser) {
        super(userAgent, vendorId, talnolorConfig, errorHandler, responseParser, null);
    }

    public HciService getHciService() {
        return hciService;
    }

    /**
     * Sends a single SUBSCR_USER_CREATE frame with an empty request body, so the request carries
     * only the shared config.
     */
    public HCIRequest createUserRequest(String registrationId) {
        List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        {
            frame.setCfg(createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE);
            frame.setReq(new HCIServiceRequest_SubscrUserCreate());
            frame.setId("0");
        }
        serviceRequestFrames.add(frame);

        return createRequest(serviceRequestFrames);
    }

    /**
     * Builds a single SUBSCR_USER_UPDATE frame whose request body holds only the given user id.
     */
    public HCIRequest updateUserRequest(String userId, String userToken) {
        List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE);
        HCIServiceRequest_SubscrUserUpdate serviceRequest = new HCIServiceRequest_SubscrUserUpdate();
        serviceRequest.setUserId(userId);
        frame.setReq(serviceRequest);
        frame.setId("0");
        serviceRequestFrames.add(frame);

        return createRequest(serviceRequestFrames);
    }

    /**
     * Request to create a RSS subscription.
     *
     * @param userId       The user id for push service of the device
     * @param subscrToken  The id of the channel used for notification
     * @param urlRSS       The url of the rss meldung
     * @return             The generated request
     */
    public HCIRequest createSubscrRequest(String userId, String subscrToken, String urlRSS) {

        // The RSS subscription is bound to exactly one channel, whose id is the given subscrToken;
        // no other channel fields are filled.
        List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        {
            frame.setCfg(createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_CREATE);
            HCIServiceRequest_SubscrCreate serviceRequestSubscrCreate = new HCIServiceRequest_SubscrCreate();
            serviceRequestSubscrCreate.setUserId(userId);
            HCISubscrRSS hciSubscrRSS = new HCISubscrRSS();
            hciSubscrRSS.setRssAddress(urlRSS);
            serviceRequestSubscrCreate.setRssSubscr(hciSubscrRSS);
            List<HCISubscrChannel> hciSubscrChannelList = new ArrayList<>();
            HCISubscrChannel hciSubscrChannel = new HCISubscrChannel();
            hciSubscrChannel.setChannelId(subscrToken);
            hciSubscrChannelList.add(hciSubscrChannel);
            serviceRequestSubscrCreate.setChannels(hciSubscrChannelList);
            frame.setReq(serviceRequestSubscrCreate);
            frame.setId(0 + "");
        }
        serviceRequestFrames.add(frame);

        return createRequest(serviceRequestFrames);
    }

    /**
     * Request to delete a subscription
     *
     * @param userId     The user id for the push service
     * @param subscrId   The id of the subscription
     * @return           The generated request
     */
    public HCIRequest deleteSubscrRequest(String userId, String subscrId) {
        List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
        HCIServiceRequest_SubscrDelete serviceRequestSubscrDelete = new HCIServiceRequest_SubscrDelete();
        serviceRequestSubscrDelete.setUserId(userId);
        // The server expects a numeric id, so a null or non-numeric subscrId makes
        // Integer.parseInt throw NumberFormatException before any frame is added.
        serviceRequestSubscrDelete.setSubscrId(Integer.parseInt(subscrId));
        frame.setReq(serviceRequestSubscrDelete);
        frame.setId(0 + "");
        serviceRequestFrames.add(frame);

        return createRequest(serviceRequestFrames);
    }

    /**
     * Request to create or update a subscription
     *
     * @param userId      The user id for the push service
     * @param subscrInfo  The {@link SubscriptionInfo} representing the subscription
     * @param channels    The list of channels which should be used for notification
     * @param language    The language; not part of the request
     * @return            The generated request
     */
    public HCIRequest createOrUpdateSubscrRequest(String userId, SubscriptionInfo subscrInfo, List<ChannelInfo> channels, String language) {

        // The type from subscrInfo decides which one of the four sub-subscriptions is built; the
        // other three stay null and are still passed to the request setters. For example, type 2
        // with id "42" yields a SUBSCR_UPDATE frame with subscrId 42 and only conSubscr filled,
        // while the same data with a null id yields SUBSCR_CREATE.
        List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());

        HCISubscrIntvl hciSubscrIntvl = null;
        HCISubscrStatistics hciSubscrStatistics = null;
        HCISubscrJourney hciSubscrJourney = null;
        HCISubscrCon hciSubscrCon = null;

        // subscription types: 1 journey, 2 connection, 3 interval, 4 statistics, 5 product id statistics
        if (subscrInfo.getType() == 3) {
            // Type 3 builds an interval subscription from the route and time window; monitor flags
            // may be null when subscrInfo has none.
            hciSubscrIntvl = buildIntervalSubscr(subscrInfo, getMonitorFlags(subscrInfo));
        } else if (subscrInfo.getType() == 1) {
            // Journey and connection subscriptions also carry a hysteresis object, which tells the
            // server how large a deviation must be before it notifies.
            hciSubscrJourney = buildJourneySubscr(subscrInfo, getMonitorFlags(subscrInfo), buildHysteresis(subscrInfo));
        } else if (subscrInfo.getType() == 2) {
            hciSubscrCon = buildConnectionSubscr(subscrInfo, getMonitorFlags(subscrInfo), buildHysteresis(subscrInfo));
        } else if (subscrInfo.getType() == 4) {
            hciSubscrStatistics = buildStatistics(subscrInfo, getMonitorFlags(subscrInfo));
        } else if (subscrInfo.getType() == 5) {
            // Type 5 shares the statistics slot with type 4 but filters by product id and has no
            // monitor flags.
            hciSubscrStatistics = buildPidStatistics(subscrInfo);
        } else {
            // Any type outside 1 to 5 is rejected here, before channels are copied or a frame
            // method is chosen.
            throw new IllegalArgumentException("Push Type not Supported");
        }

        // Only channel ids are copied into the request. An empty channel list produces an empty
        // list, and a null list throws NullPointerException.
        List<HCISubscrChannel> hciChannelList = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            HCISubscrChannel hciSubscrChannel = new HCISubscrChannel();
            hciSubscrChannel.setChannelId(channel.getId());
            hciChannelList.add(hciSubscrChannel);
        }

        // A null id marks a subscription the server does not know yet, so it is created; any other
        // id is parsed as an integer and updated.
        if (subscrInfo.getId() == null) {
            frame.setMeth(HCIServiceMethod.SUBSCR_CREATE);
            HCIServiceRequest_SubscrCreate serviceRequest = new HCIServiceRequest_SubscrCreate();
            serviceRequest.setUserId(userId);
            serviceRequest.setIntvlSubscr(hciSubscrIntvl);
            serviceRequest.setJnySubscr(hciSubscrJourney);
            serviceRequest.setConSubscr(hciSubscrCon);
            serviceRequest.setStatSubscr(hciSubscrStatistics);
            serviceRequest.setChannels(hciChannelList);
            frame.setReq(serviceRequest);
        } else {
            frame.setMeth(HCIServiceMethod.SUBSCR_UPDATE);
            HCIServiceRequest_SubscrUpdate serviceRequest = new HCIServiceRequest_SubscrUpdate();
            // Integer.parseInt throws NumberFormatException for an id that is not numeric.
            serviceRequest.setSubscrId(Integer.parseInt(subscrInfo.getId()));
            serviceRequest.setUserId(userId);
            serviceRequest.setIntvlSubscr(hciSubscrIntvl);
            serviceRequest.setJnySubscr(hciSubscrJourney);
            serviceRequest.setConSubscr(hciSubscrCon);
            serviceRequest.setStatSubscr(hciSubscrStatistics);
            serviceRequest.setChannels(hciChannelList);
            frame.setReq(serviceRequest);
        }

        frame.setId(0 + "");
        serviceRequestFrames.add(frame);
        return createRequest(serviceRequestFrames);
    }

    /**
     * Builds a statistics subscription that includes only journeys with the product id from
     * subscrInfo, over a one-year window starting today. The weekday flags become a string of '0'
     * and '1' characters, one per array entry. For example,
     * [true,false,false,false,false,false,true] becomes "1000001". Begin and end times are
     * optional, and the end time is formatted with the begin time as a reference.
     */
    private HCISubscrStatistics buildPidStatistics(SubscriptionInfo subscrInfo) {
        HCISubscrStatistics hciSubscrStatistics;
        hciSubscrStatistics = new HCISubscrStatistics();
        HCIJourneyFilter hciJourneyFilter = new HCIJourneyFilter();
        hciJourneyFilter.setType(HCIJourneyFilterType.PID);
        hciJourneyFilter.setMode(HCIJourneyFilterMode.INC);
        hciJourneyFilter.setValue(subscrInfo.getPid());
        // Adds to the list returned by getJnyFltrL(), so that getter must return a modifiable
        // list.
        hciSubscrStatistics.getJnyFltrL().add(hciJourneyFilter);

        HCISubscrDays hciSubscrDays = new HCISubscrDays();
        StringBuilder daysSelected = new StringBuilder(7);
        for (boolean day : subscrInfo.getWeekdays()) {
            daysSelected.append(day ? "1" : "0");
        }
        DateTime today = new DateTime();
        hciSubscrDays.setBeginDate(TimeUtils2.formatDate(today));
        // 365 * 24 * 60 = 525600 minutes are added to today's total minutes, so the end date lies
        // 365 days ahead and leap days are not taken into account.
        hciSubscrDays.setEndDate(TimeUtils2.formatDate(new DateTime(today.getTotalMinutes() + 365 * 24 * 60)));
        hciSubscrDays.setSelectedWeekdays(daysSelected.toString());
        if (subscrInfo.getBeginTime() != null) {
            hciSubscrDays.setBeginTime(TimeUtils2.formatTime(subscrInfo.getBeginTime(), false));
        }

        if (subscrInfo.getEndTime() != null) {
            hciSubscrDays.setEndTime(TimeUtils2.formatTime(subscrInfo.getEndTime(), subscrInfo.getBeginTime(), false));
        }

        hciSubscrStatistics.setServiceDays(hciSubscrDays);
        return hciSubscrStatistics;
    }

    @NonNull
    private HCISubscrStatistics buildStatistics(SubscriptionInfo subscrInfo, List<HCISubscrMonitorFlags> monitorFlags) {
        HCISubscrStatistics hciSubscrStatistics;
        hciSubscrStatistics = new HCISubscrStatistics();
        hciSubscrStatistics.setRegExtId(subscrInfo.getRegExtId());
        hciSubscrStatistics.setMonitorFlags(monitorFlags);
        return hciSubscrStatistics;
    }

    @NonNull
    private HCISubscrCon buildConnectionSubscr(SubscriptionInfo subscrInfo, List<HCISubscrMonitorFlags> monitorFlags, HCISubscrHysteresisCon hci) {
        HCISubscrCon hciSubscrCon;
        hciSubscrCon = new HCISubscrCon();
        hciSubscrCon.setCtxRecon(subscrInfo.getConnection().getReconstructionContext());
        hciSubscrCon.setMonitorFlags(monitorFlags);

        hciSubscrCon.setHysteresis(hci);
        HCISubscrDays hciSubscrDays = new HCISubscrDays();
        // getRequestParams() and getConnection() must both be non-null here, otherwise the call
        // chain throws NullPointerException.
        hciSubscrDays.setBeginDate(TimeUtils2.formatDate(subscrInfo.getRequestParams().getDateTime()));
        if (subscrInfo.isRepeating()) {
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(subscrInfo.getEndDate()));
            hciSubscrDays.setSelectedDays(getSelectedDays(subscrInfo));
        } else {
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(subscrInfo.getRequestParams().getDateTime()));
        }


        hciSubscrCon.setServiceDays(hciSubscrDays);
        return hciSubscrCon;
    }

    @NonNull
    private HCISubscrJourney buildJourneySubscr(SubscriptionInfo subscrInfo, List<HCISubscrMonitorFlags> monitorFlags, HCISubscrHysteresisCon hci) {
        HCISubscrJourney hciSubscrJourney = new HCISubscrJourney();

        hciSubscrJourney.setJid(subscrInfo.getJourney().getHandle().getId());

        hciSubscrJourney.setDLoc(LocationConverter.convert(subscrInfo.getDepartureLocation()));
        hciSubscrJourney.setDTime(TimeUtils2.formatTime(subscrInfo.getDepartureTime()));
        if (subscrInfo.getArrivalTime() != null) {
            hciSubscrJourney.setATime(TimeUtils2.formatTime(subscrInfo.getArrivalTime(), subscrInfo.getDepartureTime()));
        }

        hciSubscrJourney.setALoc(LocationConverter.convert(subscrInfo.getArrivalLocation()));

        hciSubscrJourney.setMonitorFlags(monitorFlags);

        hciSubscrJourney.setHysteresis(hci);

        HCISubscrDays hciSubscrDays = new HCISubscrDays();
        hciSubscrDays.setBeginDate(TimeUtils2.formatDate(subscrInfo.getDepartureTime()));
        if (subscrInfo.isRepeating()) {
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(subscrInfo.getEndDate()));
            hciSubscrDays.setSelectedDays(getSelectedDays(subscrInfo));
        } else {
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(subscrInfo.getDepartureTime()));
        }
        hciSubscrJourney.setServiceDays(hciSubscrDays);
        return hciSubscrJourney;
    }

    @NonNull
    private HCISubscrHysteresisCon buildHysteresis(SubscriptionInfo subscrInfo) {
        HCISubscrHysteresisCon hci = new HCISubscrHysteresisCon();
        hci.setMinDeviationInterval(subscrInfo.getMinDeviationInterval());
        hci.setNotificationStart(subscrInfo.getNotificationStart());
        if (subscrInfo.getNotifyDepartureWithoutRt() != -1) {
            hci.setNotifyDepartureWithoutRT(subscrInfo.getNotifyDepartureWithoutRt());
        }
        return hci;
    }

    @Nullable
    private List<HCISubscrMonitorFlags> getMonitorFlags(SubscriptionInfo subscrInfo) {
        List<HCISubscrMonitorFlags> monitorFlags = null;
        Vector<String> monitorFlags2 = subscrInfo.getMonitorFlags();
        if (monitorFlags2 != null) {
            monitorFlags = new ArrayList<>();
            for (int i = 0; i < monitorFlags2.size(); i++) {
                monitorFlags.add(HCISubscrMonitorFlags.fromValue(monitorFlags2.get(i).toUpperCase()));
            }
        }
        return monitorFlags;
    }

    @NonNull
    private HCISubscrIntvl buildIntervalSubscr(SubscriptionInfo subscrInfo, List<HCISubscrMonitorFlags> monitorFlags) {
        HCISubscrIntvl hciSubscrIntvl;
        hciSubscrIntvl = new HCISubscrIntvl();
        // fill a trip search request to obtain the locations and journey filters
        HCIServiceRequest_TripSearch tripSearch = new HCIServiceRequest_TripSearch();
        // The builder uses this.context from the base class and the current settings; the two null
        // arguments are passed as they stand.
        TripSearchBuilder tripSearchBuilder = new TripSearchBuilder(this.context, getSettings(), null, null);
        tripSearchBuilder.fillRequest(tripSearch, subscrInfo.getRequestParams());
        hciSubscrIntvl.setDepLoc(tripSearch.getDepLocL().get(0));
        hciSubscrIntvl.setArrLoc(tripSearch.getArrLocL().get(0));

        List<HCILocation> viaLocL = new ArrayList<>();
        // Via entries wrap a location, and the interval subscription takes only the bare
        // HCILocation from each.
        for (HCIViaLocation hciViaLocation : tripSearch.getViaLocL()) {
            viaLocL.add(hciViaLocation.getLoc());
        }
        hciSubscrIntvl.setViaLocL(viaLocL);
        hciSubscrIntvl.setJnyFltrL(tripSearch.getJnyFltrL());
        hciSubscrIntvl.setTime(TimeUtils2.formatTime(subscrInfo.getBeginTime()));
        // The period in minutes is the end time minus the begin time, for example 08:30 (510)
        // minus 07:00 (420) = 90.
        hciSubscrIntvl.setPeriod(subscrInfo.getEndTime().getTotalMinutes() - subscrInfo.getBeginTime().getTotalMinutes());

        HCISubscrDays hciSubscrDays = new HCISubscrDays();

        // A repeating subscription runs for one year from today on the selected weekdays, with
        // each weekday flag written as '1' or '0'. A one-off subscription covers only the date of
        // the request parameters.
        if (subscrInfo.isRepeating()) {
            StringBuilder daysSelected = new StringBuilder(7);
            for (boolean day : subscrInfo.getWeekdays()) {
                daysSelected.append(day ? "1" : "0");
            }
            DateTime today = new DateTime();
            hciSubscrDays.setBeginDate(TimeUtils2.formatDate(today));
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(new DateTime(today.getTotalMinutes() + 365 * 24 * 60)));
            hciSubscrDays.setSelectedWeekdays(daysSelected.toString());
        } else {
            hciSubscrDays.setBeginDate(TimeUtils2.formatDate(subscrInfo.getRequestParams().getDateTime()));
            hciSubscrDays.setEndDate(TimeUtils2.formatDate(subscrInfo.getRequestParams().getDateTime()));
        }

        hciSubscrIntvl.setServiceDays(hciSubscrDays);
        hciSubscrIntvl.setMonitorFlags(monitorFlags);
        return hciSubscrIntvl;
    }

    /**
     * Combines the operating-day bit string with the user's weekday choice, so a day is '1' only
     * if the service runs and that weekday is selected. The reference bits come from the
     * connection if present; otherwise they come from the journey's first schedule bitfield.
     * Without either source the method throws IllegalArgumentException.
     */
    private String getSelectedDays(SubscriptionInfo subscrInfo) {
        StringBuilder days = new StringBuilder();

        DateTime startDate = null;
        String refBits = null;
        if (subscrInfo.getConnection() != null) {
            refBits = subscrInfo.getConnection().getOperatingDays().getBitString();
            // For a connection, counting starts at the request date; for a journey it starts at
            // the departure time, and the current time is the fallback when neither gives a date.
            startDate = subscrInfo.getRequestParams().getDateTime();
        } else if (subscrInfo.getJourney() != null) {
            ItemList<ScheduleBitfield> scheduleBitfields = subscrInfo.getJourney().getDetails().getOperatingDays();
            // An empty list of schedule bitfields leaves refBits null, which the check below turns
            // into the exception.
            if (scheduleBitfields.size() != 0) {
                refBits = scheduleBitfields.get(0).getItem().getBitString();
            }

            startDate = subscrInfo.getDepartureTime();
        }

        if (refBits == null) {
            throw new IllegalArgumentException("Bitfield not available");
        }

        boolean[] selectedDays = subscrInfo.getWeekdays();

        if (startDate == null) {
            startDate = new DateTime();
        }

        // Output starts diff characters into refBits, so the result has refBits.length() - diff
        // characters. A negative diff makes charAt throw StringIndexOutOfBoundsException.
        int diff = startDate.getDate() - subscrInfo.getStartDate().getDate();
        for (int i = diff; i < refBits.length(); i++) {
            // Maps position i to a weekday slot by adding the start date's getDate() modulo 7 and
            // folding the sum back into 0..6. For example, with a start-date value of 3 (3 % 7 =
            // 3) and i = 4, the sum is 4 + 3 = 7, which folds to slot 0; with i = 2 it is slot 5.
            int index = (i % 7 + subscrInfo.getStartDate().getDate() % 7);
            if (index >= 7) {
                index -= 7;
            }
            // selectedDays must have at least seven entries, because index can reach 6.
            if (refBits.charAt(i) == '1' && selectedDays[index]) {
                days.append("1");
            } else {
                days.append("0");
            }
        }
        return days.toString();
    }

    /**
     * Request to create a new channel
     *
     * @param userId    The user id for the push service
     * @param push_id   The push token when it was registered
     * @param subscrTypes   The list of subscription types which can be used for notifications
     * @param language  The language which should be used for the notifications
     * @return   The generated request
     */
    public HCIRequest createChannelRequest(String userId, String push_id, List<SubscrType> subscrTypes, String language) {
        // The channel type is always ANDROID, and the push token is sent as the channel address.
        // The subscription types are mapped by enum name, and the language is passed through as
        // given.
        HCIServiceRequest_SubscrChannelCreate serviceRequest_subscrChannelCreate = new HCIServiceRequest_SubscrChannelCreate();
        serviceRequest_subscrChannelCreate.setUserId(userId);
        serviceRequest_subscrChannelCreate.setAddress(push_id);

        serviceRequest_subscrChannelCreate.setType(HCISubscrChannelType.ANDROID);
        serviceRequest_subscrChannelCreate.setSubscrTypes(buildSubscrTypes(subscrTypes));
        serviceRequest_subscrChannelCreate.setLanguage(language);

        ArrayList<HCISubscrChannelOption> list = new ArrayList<>();

        // A customer type from the app settings becomes the only possible channel option; an empty
        // or missing setting adds nothing.
        String pushCustomerType = AppSettings.getInstance().getString("PUSH_CUSTOMER_TYPE");
        if (!TextUtils.isEmpty(pushCustomerType)) {
            HCISubscrChannelOption subscrChannelOption = new HCISubscrChannelOption();
            subscrChannelOption.setType(HCISubscrChannelOptionType.CUSTOMER_TYPE);
            subscrChannelOption.setValue(pushCustomerType);
            list.add(subscrChannelOption);
        }

        // Options are set only when the list is non-empty, so without a customer type the request
        // has no options field at all.
        if (!list.isEmpty()) {
            serviceRequest_subscrChannelCreate.setOptions(list);
        }

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_CREATE);
        frame.setReq(serviceRequest_subscrChannelCreate);
        frame.setId("0");

        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }

    /**
     * Request to update th given {@link ChannelInfo}
     *
     * @param userId     The user id for the push service
     * @param channelInfo   The channelInfo which should be updated
     * @return              The generated request
     */
    public HCIRequest updateChannelRequest(String userId, ChannelInfo channelInfo) {
        // Sends the full channel definition built from channelInfo, so every field in it,
        // including the options and active flag, is written with the update.
        HCIServiceRequest_SubscrChannelUpdate serviceRequest_subscrChannelUpdate = new HCIServiceRequest_SubscrChannelUpdate();
        serviceRequest_subscrChannelUpdate.setUserId(userId);
        serviceRequest_subscrChannelUpdate.setChannel(buildChannel(channelInfo));

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_UPDATE);
        frame.setReq(serviceRequest_subscrChannelUpdate);
        frame.setId("0");

        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }

    /**
     * Copies all channel fields one to one. The type is mapped through its enum name, so the names
     * in the ChannelInfo type enum must match the values HCISubscrChannelType.fromValue accepts.
     */
    private HCISubscrChannel buildChannel(ChannelInfo channelInfo) {
        HCISubscrChannel hciSubscrChannel = new HCISubscrChannel();
        hciSubscrChannel.setOptions(buildChannelOptions(channelInfo.getOptions()));
        hciSubscrChannel.setSubscrTypes(buildSubscrTypes(channelInfo.getSubscrTypes()));
        hciSubscrChannel.setActive(channelInfo.isActive());
        hciSubscrChannel.setAddress(channelInfo.getAddress());
        hciSubscrChannel.setChannelId(channelInfo.getId());
        hciSubscrChannel.setLanguage(channelInfo.getLanguage());
        hciSubscrChannel.setName(channelInfo.getName());

        hciSubscrChannel.setType(HCISubscrChannelType.fromValue(channelInfo.getType().name()));
        return hciSubscrChannel;
    }

    /**
     * Keeps the order of the options. An empty list gives an empty result, and a null list throws
     * NullPointerException.
     */
    private List<HCISubscrChannelOption> buildChannelOptions(List<ChannelOptionInfo> options) {
        List<HCISubscrChannelOption> hciChannelOptions = new ArrayList<>();
        for (ChannelOptionInfo channelOptionInfo : options) {
            hciChannelOptions.add(buildChannelOption(channelOptionInfo));
        }
        return hciChannelOptions;
    }

    private HCISubscrChannelOption buildChannelOption(ChannelOptionInfo channelOptionInfo) {
        HCISubscrChannelOption hciSubscrChannelOption = new HCISubscrChannelOption();
        // Reads the public type and value fields directly and maps the type by enum name, as the
        // other enum conversions in this class do.
        hciSubscrChannelOption.setType(HCISubscrChannelOptionType.fromValue(channelOptionInfo.type.name()));
        hciSubscrChannelOption.setValue(channelOptionInfo.value);
        return hciSubscrChannelOption;
    }

    /**
     * Converts each app-side type to the HCI type of the same name, keeping duplicates and order.
     */
    private List<HCISubscrType> buildSubscrTypes(List<SubscrType> subscrTypes) {
        List<HCISubscrType> hciSubscrTypes = new ArrayList<>();
        for (SubscrType subscrType : subscrTypes) {
            hciSubscrTypes.add(HCISubscrType.fromValue(subscrType.name()));
        }
        return hciSubscrTypes;
    }

    /**
     * Request to delete the given channel
     *
     * @param userId           The user id for push service
     * @param channelId        The channel id
     * @return                 The generated request
     */
    public HCIRequest deleteChannelRequest(String userId, String channelId) {
        // The channel is identified only by user id and channel id; no other channel data is
        // needed for deletion.
        HCIServiceRequest_SubscrChannelDelete serviceRequest_subscrChannelDelete = new HCIServiceRequest_SubscrChannelDelete();
        serviceRequest_subscrChannelDelete.setUserId(userId);
        serviceRequest_subscrChannelDelete.setChannelId(channelId);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        {
            frame.setCfg(createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_DELETE);
            frame.setReq(serviceRequest_subscrChannelDelete);
            frame.setId("0");
        }
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }

    /**
     * Request get details for the given user id
     *
     * @param userId   The id of the user
     * @return         The generated request
     */
    public HCIRequest userDetailsRequest(String userId) {
        // A single SUBSCR_USER_DETAILS frame identified only by the user id.
        HCIServiceRequest_SubscrUserDetails serviceRequest_subscrUserDetails = new HCIServiceRequest_SubscrUserDetails();
        serviceRequest_subscrUserDetails.setUserId(userId);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        {
            frame.setCfg(createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_DETAILS);
            frame.setReq(serviceRequest_subscrUserDetails);
            frame.setId("0");
        }
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }

    /**
     * Request to return subscriptions for the given user
     *
     * @param userId       The id of the user
     * @return             The generated request
     */
    public HCIRequest searchSubscrRequest(String userId) {
        // Asks for all subscriptions of the user, with no filter besides the user id.
        HCIServiceRequest_SubscrSearch serviceRequest_subscrSearch = new HCIServiceRequest_SubscrSearch();
        serviceRequest_subscrSearch.setUserId(userId);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
        frame.setReq(serviceRequest_subscrSearch);
        frame.setId("0");

        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }

    /**
     * Request to return details of subscriptions for the given user
     *
     * @param userId       The id of the user
     * @param subscrIds    The list of subscription ids of to get details about
     * @param channelId    The channel id to get details for. May be null.
     * @return             The generated request
     */
    public HCIRequest subscrDetailsRequest(@NonNull String userId, @NonNull List<String> subscrIds, @Nullable String channelId) {
        // Puts a subscription search frame first, followed by one details frame per id, and every
        // details frame shares the same channel id. For example, ids ["3", "7"] yield three
        // frames: the search, details for 3, then details for 7. An empty id list yields only the
        // search frame. None of these frames gets an id set.
        List<HCIServiceRequestFrame> frames = new ArrayList<>();

        HCIServiceRequest_SubscrSearch serviceRequestSubscrSearch = new HCIServiceRequest_SubscrSearch();
        serviceRequestSubscrSearch.setUserId(userId);

        HCIServiceRequestFrame frameSearch = new HCIServiceRequestFrame();
        frameSearch.setCfg(createConfig());
        frameSearch.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
        frameSearch.setReq(serviceRequestSubscrSearch);
        frames.add(frameSearch);

        for (String subscrId : subscrIds) {
            HCIServiceRequest_SubscrDetails serviceRequestSubscrDetails = new HCIServiceRequest_SubscrDetails();
            serviceRequestSubscrDetails.setUserId(userId);
            // Integer.valueOf throws NumberFormatException on a non-numeric id, and then no
            // request is returned at all.
            serviceRequestSubscrDetails.setSubscrId(Integer.valueOf(subscrId));
            serviceRequestSubscrDetails.setChannelId(channelId);

            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_DETAILS);
            frame.setReq(serviceRequestSubscrDetails);
            frames.add(frame);
        }

        return createRequest(frames);
    }

    /**
     *  Request to create a snooze for today within an interval subscription.
     *
     * @param userId     The user id for push service
     * @param snoozed    Whether the subscription is snoozed for today or active
     * @param subscrInfo The {@link SubscriptionInfo} representing the subscription
     * @param channels   The list of channels used for notification
     * @param language   The language; not part of the request
     * @return           The generated request
     */
    public HCIRequest snoozeTodayRequest(String userId, boolean snoozed, SubscriptionInfo subscrInfo, List<ChannelInfo> channels, String language) {
        // only interval subscriptions (type 3) can be snoozed
        if (subscrInfo.getType() != 3) {
            // The type check runs first, so for non-interval subscriptions nothing is built.
            throw new IllegalArgumentException("Snooze today only supported by interval subscriptions");
        }

        // The update carries the fully rebuilt interval subscription and the channel ids, so the
        // server receives the current definition along with the new status.
        HCIServiceRequest_SubscrUpdate serviceRequest = new HCIServiceRequest_SubscrUpdate();

        List<HCISubscrChannel> hciChannelList = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            HCISubscrChannel hciSubscrChannel = new HCISubscrChannel();
            hciSubscrChannel.setChannelId(channel.getId());
            hciChannelList.add(hciSubscrChannel);
        }

        serviceRequest.setUserId(userId);
        // Requires a stored subscription: a null or non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        serviceRequest.setSubscrId(Integer.parseInt(subscrInfo.getId()));
        serviceRequest.setIntvlSubscr(buildIntervalSubscr(subscrInfo, getMonitorFlags(subscrInfo)));
        serviceRequest.setChannels(hciChannelList);
        // true sets SNOOZED_TODAY and false sets ACTIVE, so the same call both snoozes the
        // subscription and undoes the snooze.
        serviceRequest.setStatus(snoozed ? HCISubscrStatus.SNOOZED_TODAY : HCISubscrStatus.ACTIVE);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_UPDATE);
        frame.setReq(serviceRequest);

        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        return createRequest(frames);
    }
}
