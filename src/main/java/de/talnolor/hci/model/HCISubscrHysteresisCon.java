package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * When a subscription notifies: the smallest deviation in minutes worth a notice, how many minutes
 * before departure notices start, and whether a departure without real-time data is notified.
 */
public class HCISubscrHysteresisCon {

	@Expose
	private int minDeviationInterval;
	@Expose
	private int notificationStart;
	@Expose
	private Integer notifyDepartureWithoutRT;

	public void setMinDeviationInterval(int minDeviationInterval) {
		this.minDeviationInterval = minDeviationInterval;
	}

	public void setNotificationStart(int notificationStart) {
		this.notificationStart = notificationStart;
	}

	public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT) {
		this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
	}
}
