package de.talnolor.data;

import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.Vector;

/**
 * A push subscription as the app asks for it. Types: 1 journey, 2 connection, 3 interval,
 * 4 statistics, 5 product id statistics. The app sets connection alerts (2) and interval pushes
 * (3); what it does not set stays unset (null, 0, or -1 for notifyDepartureWithoutRt).
 */
public class SubscriptionInfo {

    private final int type;
    private String id;
    private ConnectionRef connection;
    private ConnectionRequest requestParams;
    private DateTime beginTime;
    private DateTime endTime;
    private boolean[] weekdays;
    private boolean repeating;

    public SubscriptionInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the id of the subscription on the server, or null while it is not created
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ConnectionRef getConnection() {
        return connection;
    }

    public void setConnection(ConnectionRef connection) {
        this.connection = connection;
    }

    /**
     * @return the planner request: places, products, and the date a one-off subscription runs on
     */
    public ConnectionRequest getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(ConnectionRequest requestParams) {
        this.requestParams = requestParams;
    }

    public DateTime getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(DateTime beginTime) {
        this.beginTime = beginTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * @return one flag a weekday, Monday first
     */
    public boolean[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(boolean[] weekdays) {
        this.weekdays = weekdays;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public Journey getJourney() {
        return null;
    }

    public Location2 getDepartureLocation() {
        return null;
    }

    public Location2 getArrivalLocation() {
        return null;
    }

    public DateTime getDepartureTime() {
        return null;
    }

    public DateTime getArrivalTime() {
        return null;
    }

    /**
     * @return the first day of the operating days' bit string
     */
    public DateTime getStartDate() {
        return null;
    }

    public DateTime getEndDate() {
        return null;
    }

    public int getMinDeviationInterval() {
        return 0;
    }

    public int getNotificationStart() {
        return 0;
    }

    public int getNotifyDepartureWithoutRt() {
        return -1;
    }

    public Vector<String> getMonitorFlags() {
        return null;
    }

    public String getPid() {
        return null;
    }

    public String getRegExtId() {
        return null;
    }
}
