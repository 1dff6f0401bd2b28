package de.talnolor.data.request.trainsearch;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

/**
 * A search for a train by name or number, optionally on a date, from a time on, calling at a stop,
 * and within a country (the UIC prefix of its stations' ids).
 */
public class TrainSearchRequest extends Request {

    private String trainName = "";
    private boolean anyDate;
    private boolean anyTime;
    private String countryFilter;
    private DateTime date;

    @Override
    public int getType() {
        return TYPE_TRAINSEARCH;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public Location2 getStop() {
        return getLocation();
    }

    public void setStop(Location2 stop) {
        setLocation(stop);
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    @Override
    public DateTime getDateTime() {
        return date;
    }

    public boolean isAnyDate() {
        return anyDate;
    }

    public void setAnyDate(boolean anyDate) {
        this.anyDate = anyDate;
    }

    public boolean isAnyTime() {
        return anyTime;
    }

    public void setAnyTime(boolean anyTime) {
        this.anyTime = anyTime;
    }

    /**
     * setTrainName under the name that deep links use.
     */
    public void setInput(String input) {
        setTrainName(input);
    }

    /**
     * setStop under the name that deep links use.
     */
    public void setStation(Location2 station) {
        setStop(station);
    }

    /**
     * setAnyDate under the name that deep links use: without a date the server takes the next day the train runs.
     */
    public void setUseCurrentDate(boolean useCurrentDate) {
        setAnyDate(useCurrentDate);
    }

    /**
     * setAnyTime under the name that deep links use.
     */
    public void setUseCurrentTime(boolean useCurrentTime) {
        setAnyTime(useCurrentTime);
    }

    /**
     * setCountryFilter under the name that deep links use.
     */
    public void setUicFilter(String uicFilter) {
        setCountryFilter(uicFilter);
    }

    public String getCountryFilter() {
        return countryFilter;
    }

    public void setCountryFilter(String countryFilter) {
        this.countryFilter = countryFilter;
    }
}
