package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * SUBSCR_CREATE: a new subscription of a user, of one kind (interval, journey, connection,
 * statistics or RSS), notified on the given channels; answered with its subscrId.
 */
public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest {

	@Expose
	private String userId;
	@Expose
	private HCISubscrIntvl intvlSubscr;
	@Expose
	private HCISubscrJourney jnySubscr;
	@Expose
	private HCISubscrCon conSubscr;
	@Expose
	private HCISubscrStatistics statSubscr;
	@Expose
	private HCISubscrRSS rssSubscr;
	@Expose
	private List<HCISubscrChannel> channels;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
		this.intvlSubscr = intvlSubscr;
	}

	public void setJnySubscr(HCISubscrJourney jnySubscr) {
		this.jnySubscr = jnySubscr;
	}

	public void setConSubscr(HCISubscrCon conSubscr) {
		this.conSubscr = conSubscr;
	}

	public void setStatSubscr(HCISubscrStatistics statSubscr) {
		this.statSubscr = statSubscr;
	}

	public void setRssSubscr(HCISubscrRSS rssSubscr) {
		this.rssSubscr = rssSubscr;
	}

	public void setChannels(List<HCISubscrChannel> channels) {
		this.channels = channels;
	}
}
