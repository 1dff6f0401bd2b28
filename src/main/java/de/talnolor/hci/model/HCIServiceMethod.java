/*
 * Ties each method name a request frame sends as meth to the class its result is read into. The
 * codec reads a result frame's res as the class getResultClass gives for that frame's meth.
 */
package de.talnolor.hci.model;

/**
 * The HCI methods the app calls, each with the class of its result (the "res" of a result frame).
 */
public enum HCIServiceMethod {
	LOC_MATCH(HCIServiceResult_LocMatch.class),
	LOC_GEO_POS(HCIServiceResult_LocGeoPos.class),
	LOC_DETAILS(HCIServiceResult_LocDetails.class),
	STATION_BOARD(HCIServiceResult_StationBoard.class),
	JOURNEY_MATCH(HCIServiceResult_JourneyMatch.class),
	TRIP_SEARCH(HCIServiceResult_TripSearch.class),
	RECONSTRUCTION(HCIServiceResult_Reconstruction.class),
	/**
	 * All eleven subscription methods share one result class, so which of userId, channelId or
	 * subscrId is set tells what a create made.
	 */
	SUBSCR_USER_CREATE(HCIServiceResult_Subscr.class),
	SUBSCR_USER_UPDATE(HCIServiceResult_Subscr.class),
	SUBSCR_USER_DETAILS(HCIServiceResult_Subscr.class),
	SUBSCR_CREATE(HCIServiceResult_Subscr.class),
	SUBSCR_UPDATE(HCIServiceResult_Subscr.class),
	SUBSCR_DELETE(HCIServiceResult_Subscr.class),
	SUBSCR_SEARCH(HCIServiceResult_Subscr.class),
	SUBSCR_DETAILS(HCIServiceResult_Subscr.class),
	SUBSCR_CHANNEL_CREATE(HCIServiceResult_Subscr.class),
	SUBSCR_CHANNEL_UPDATE(HCIServiceResult_Subscr.class),
	SUBSCR_CHANNEL_DELETE(HCIServiceResult_Subscr.class);

	private final Class<? extends HCIServiceResult> resultClass;

	HCIServiceMethod(Class<? extends HCIServiceResult> resultClass) {
		this.resultClass = resultClass;
	}

	/**
	 * A new method needs its own constant here, with its result class.
	 */
	public Class<? extends HCIServiceResult> getResultClass() {
		return resultClass;
	}
}
