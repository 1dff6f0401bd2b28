package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * The days a subscription runs: dates yyyyMMdd; selectedWeekdays one flag a weekday from Monday,
 * selectedDays one flag a day from beginDate; times HHmmss.
 */
public class HCISubscrDays {

	@Expose
	private String beginDate;
	@Expose
	private String endDate;
	@Expose
	private String selectedWeekdays;
	@Expose
	private String selectedDays;
	@Expose
	private String beginTime;
	@Expose
	private String endTime;

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setSelectedWeekdays(String selectedWeekdays) {
		this.selectedWeekdays = selectedWeekdays;
	}

	public void setSelectedDays(String selectedDays) {
		this.selectedDays = selectedDays;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
