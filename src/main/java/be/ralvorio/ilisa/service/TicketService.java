/*
 * Queues ticket and station requests from the UI and runs them one at a time as SOAP calls. Each
 * static starter method packs an action string and its extras into an explicit Intent and starts
 * the service. The Milan starters also add a URL taken from the stored backend environment.
 * onHandleIntent picks a branch by action and appends that call's body to a pre-built envelope. It
 * then runs the call through MilanTicketServiceExecutor or TicketServiceExecutor with a SAX parser
 * and posts the parsed result, or an ErrorLoaded, on the shared EventBus. Six static lists cache
 * Milan reference data across intents until resetCachedData clears them.
 */
package be.ralvorio.ilisa.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanCompleteSalesPaymentLoaded;
import be.ralvorio.ilisa.events.MilanDisplayStationNameLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanOfficialStationNameLoaded;
import be.ralvorio.ilisa.events.MilanPaymentMethodsLoaded;
import be.ralvorio.ilisa.events.MilanPossibleReturnDatesLoaded;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanProductsLoaded;
import be.ralvorio.ilisa.events.MilanQuerySavedTicketLoaded;
import be.ralvorio.ilisa.events.MilanResolveOfficialStationEvent;
import be.ralvorio.ilisa.events.MilanResolveStationEvent;
import be.ralvorio.ilisa.events.MilanSaleMobileTransactionLoaded;
import be.ralvorio.ilisa.events.MilanSmartphoneTicketLoaded;
import be.ralvorio.ilisa.events.MilanTicketPriceLoaded;
import be.ralvorio.ilisa.events.MilanTravelClassesLoaded;
import be.ralvorio.ilisa.events.OfficialStationNameByLanguageLoaded;
import be.ralvorio.ilisa.events.PriceCodeDetailsLoaded;
import be.ralvorio.ilisa.events.PriceCodeListLoaded;
import be.ralvorio.ilisa.events.ResolveStationEvent;
import be.ralvorio.ilisa.events.ReturnDatesLoaded;
import be.ralvorio.ilisa.events.StationListLoaded;
import be.ralvorio.ilisa.events.SuccesResendSmsTransactionLoaded;
import be.ralvorio.ilisa.events.SuccesSaleTransactionLoaded;
import be.ralvorio.ilisa.events.TicketPriceLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.model.DisplayStation;
import be.ralvorio.ilisa.service.model.ElisaPriceCodeDetails;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.service.model.MilanPaymentMethod;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.service.model.TicketData;
import be.ralvorio.ilisa.service.parser.GetPriceCodeDetailsResponseParser;
import be.ralvorio.ilisa.service.parser.GetPriceCodeListResponseParser;
import be.ralvorio.ilisa.service.parser.GetReturnDatesResponseParser;
import be.ralvorio.ilisa.service.parser.GetStationListResponseParser;
import be.ralvorio.ilisa.service.parser.GetStationNameResponseParser;
import be.ralvorio.ilisa.service.parser.GetSuccesResendTicketResponseParser;
import be.ralvorio.ilisa.service.parser.GetSuccesTicketSaleResponseParser;
import be.ralvorio.ilisa.service.parser.GetTicketPriceResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetItinerariesResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetOnlinePaymentMethodsParser;
import be.ralvorio.ilisa.service.parser.MilanGetPossibleReturnDatesResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetProductsResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetStationDisplayResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetStationNameResponseParser;
import be.ralvorio.ilisa.service.parser.MilanGetTravelClassesResponseParser;
import be.ralvorio.ilisa.service.parser.MilanSaleMobileTransactionParser;
import be.ralvorio.ilisa.service.parser.MilanSalesPaymentParser;
import be.ralvorio.ilisa.service.parser.MilanSmartphoneTicketParser;
import be.ralvorio.ilisa.service.parser.MilanTicketPriceResponseParser;
import be.ralvorio.ilisa.storage.sharedprefs.EnvironementStorage;
import be.ralvorio.ilisa.storage.sharedprefs.UniqueKeyStorage;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * {@link IntentService} that builds the SOAP requests for the ticket backends
 * and posts the results on the {@link EventBus}.
 */
public class TicketService extends IntentService {
	/**
	 * Intent extra keys for the plain values that starters hand to onHandleIntent. A starter and
	 * its handler branch must use the same key, or the handler reads null (or the getter's
	 * default).
	 */
	private static final String DEPART_DATE = "departure_date";
	private static final String DEVICE_ID = "device_id";
	private static final String PRODUCT_ID = "product_id";
	private static final String ORDER_ID = "order_id";
	private static final String TICKET_HTML = "ticket_html";
	private static final String RETURN_ID = "return_id";
	private static final String DEPART_ID = "depart_id";
	/**
	 * Action strings, one per request type. Each starter sets exactly one of them, and the if/else
	 * chain in onHandleIntent compares the incoming action against them in order. The first equal
	 * constant decides which SOAP body is built.
	 */
	private static final String ACTION_SAVE_SALE_TRANSACTION = "be.ralvorio.ilisa.train.ticket.save.transaction";
	private static final String ACTION_AFTER_SALE_PROCESS = "be.ralvorio.ilisa.train.ticket.payment.process";
	private static final String ACTION_GET_TICKET_PRICE = "be.ralvorio.ilisa.train.ticket.price";
	private static final String ACTION_RESEND_SMS = "be.ralvorio.ilisa.train.ticket.resend.sms";
	private static final String ACTION_GET_PRICE_CODE_LIST = "be.ralvorio.ilisa.train.price.code.list";
	private static final String ACTION_GET_PRICE_CODE_DETAILS = "be.ralvorio.ilisa.train.price.code.detail";
	private static final String ACTION_GET_OFFICIAL_TRAINSTATION_NAMES = "be.ralvorio.ilisa.train.station.name.official";
	private static final String ACTION_RESOLVE_TRAINSTATION = "be.ralvorio.ilisa.train.station.name.resolvement";
	private static final String ACTION_RESOLVE_TRAINSTATION_MILAN = "be.ralvorio.ilisa.train.station.name.resolvement.milan";
	private static final String ACTION_RESOLVE_OFFICIAL_TRAINSTATION_MILAN = "be.ralvorio.ilisa.official.train.station.name.resolvement.milan";
	private static final String ACTION_GET_STATION_LIST_NAMES = "be.ralvorio.ilisa.train.station.name.list";
	private static final String ACTION_GET_STATION_DISPLAY_NAMES_MILAN = "be.ralvorio.ilisa.train.station.display.names.milan";
	private static final String ACTION_GET_STATION_LIST_NAMES_MILAN = "be.ralvorio.ilisa.train.station.name.list.milan";
	private static final String ACTION_GET_TICKET_PRICES_MILAN = "be.ralvorio.ilisa.ticket.prices.milan";
	private static final String ACTION_QUERY_SAVED_TICKET_MILAN = "be.ralvorio.ilisa.query.saved.ticket.milan";
	private static final String ACTION_COMPLETE_SALE_PAYMENT_MILAN = "be.ralvorio.ilisa.complete.sale.payment.milan";
	private static final String ACTION_RETRIEVE_ONLINE_PAYMENT_METHODS_MILAN = "be.ralvorio.ilisa.online.payment.methods.milan";
	private static final String ACTION_GET_RETURN_DATES = "be.ralvorio.ilisa.train.dates";
	private static final String ACTION_GET_DELIVERY_SMARTPHONE_TICKET_MILAN = "be.ralvorio.ilisa.delivery.smartphone.ticket.milan";
	
	private static final String ACTION_GET_POSSIBLE_RETURN_DATES_MILAN = "be.ralvorio.ilisa.possible.return.dates.milan";
	private static final String ACTION_SAVE_SALE_MOBILE_TRANSACTION_MILAN = "be.ralvorio.ilisa.sale.mobile.transaction.milan";
	private static final String ACTION_GET_PRODUCTS_MILAN = "be.ralvorio.ilisa.products.milan";
	private static final String ACTION_GET_PRODUCT_WITH_DETAIL_MILAN = "be.ralvorio.ilisa.product.with.detail.milan";
	private static final String ACTION_GET_ITINERARIES_MILAN = "be.ralvorio.ilisa.itineraries.milan";
	private static final String ACTION_GET_TRAVEL_CLASSES_MILAN = "be.ralvorio.ilisa.travel.classes.milan";
	
	/**
	 * Process-wide caches for Milan reference data, shared by every TicketService intent. Each is
	 * filled by the first call that returns a non-null result and reused until resetCachedData
	 * sets it back to null. A null result leaves the cache empty, so the next intent calls the
	 * backend again.
	 */
	private static List<MilanItineraries> cachedItineraries;
	private static List<MilanTravelClasses> cachedTravelClasses;
	
	private static List<MilanProducts> cachedProducts;
	private static List<MilanOfficialStation> cachedOfficialStation;
	private static List<MilanDisplayStation> cachedDisplayStation;
	private static List<MilanPaymentMethod> cachedPaymentMethods;
	/**
	 * Extra keys for the Serializable Ticket and the other request parameters that starters put
	 * and handler branches read back.
	 */
	private static final String EXTRA_TICKET = "be.ralvorio.ilisa.ticket";
	private static final String EXTRA_PAYMENT_METHOD_ID = "be.ralvorio.ilisa.result.method.id";
	private static final String EXTRA_INITIAL_CALL = "be.ralvorio.initial";
	private static final String EXTRA_DEPARTURE_STATION_CODE = "be.ralvorio.ilisa.station.departure.code";
	private static final String EXTRA_ARRIVAL_STATION_CODE = "be.ralvorio.ilisa.station.arrival.code";
	private static final String EXTRA_TRAVEL_DATE = "be.ralvorio.ilisa.date.travel";
	private static final String EXTRA_PRODUCT_CODE = "be.ralvorio.ilisa.product.code";
	private static final String EXTRA_STATION_CODE = "be.ralvorio.ilisa.result.station.id";
	private static final String EXTRA_STATION_FLAG = "be.ralvorio.ilisa.result.station.flag";
	private static final String EXTRA_PRODUCT_TYPE = "be.ralvorio.ilisa.product.type";
	private static final String EXTRA_PRICE_CODE = "be.ralvorio.ilisa.product.price";
	/**
	 * The URL key carries the full endpoint computed on the calling side, so the handler never
	 * reads resources or storage to find its Milan endpoint.
	 */
	private static final String URL = "url";
	private static final String PAYMENT_METHOD = "payment.methode";
	/**
	 * Returns the application context so that every Intent built below resolves TicketService in
	 * the same way, whichever Activity or Context calls the starter.
	 */
	private static Context getApplicationContext(Context context) {
		return context.getApplicationContext();
	}
	/**
	 * Starts the CompleteSalePayment call on the sales endpoint (URL array index 3). The handler
	 * reads the payment result markup back from the serialized ticket's getHtml(), so the ticket
	 * must already carry it.
	 */
	public static void onCompleteSalePaymentMilan(Context context, Ticket currentTicket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_COMPLETE_SALE_PAYMENT_MILAN);
		intent.putExtra(EXTRA_TICKET, currentTicket);
		// The endpoint is the environment base string followed by one entry of backend_milan_urls.
		// Station actions use index 0, ticket prices index 1, product actions index 2, and sales
		// and payment actions index 3. Changing the array order would send requests to the wrong
		// service.
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[3];
		intent.putExtra(URL, urlToTake);
		String HTML = currentTicket.getHtml();
		intent.putExtra(TICKET_HTML, HTML);
		context.startService(intent);
	}
	/**
	 * Queues a saved-ticket query for the given order id. The handler branch for this action posts
	 * an empty MilanQuerySavedTicketLoaded and does not use the URL or the order id.
	 */
	public static void onQuerySavedTicketMilan(Context context, String id) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_QUERY_SAVED_TICKET_MILAN);
		intent.putExtra(ORDER_ID, id);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[3];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveDeliverySmartphoneTicket on the sales endpoint. The handler uses
	 * ticket.getOrderId(), so the ticket must already hold the order id returned by the earlier
	 * sale steps.
	 */
	public static void onGetDeliverySmartphoneTicketMilan(Context context,	Ticket currentTicket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_DELIVERY_SMARTPHONE_TICKET_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[3];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(EXTRA_TICKET, currentTicket);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveItineraries on the product endpoint. isInitialCall is only passed back inside
	 * MilanItinerariesLoaded so that subscribers can tell the first load from later ones.
	 */
	public static void onGetItinerariesMilan(Context context, boolean isInitialCall) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_ITINERARIES_MILAN);
		intent.putExtra(EXTRA_INITIAL_CALL, isInitialCall);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[2];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues RetrievePossibleReturnDates with a product id and a departure date. Both strings go
	 * into the body unescaped, so callers must pass them already in the format the backend
	 * expects.
	 */
	public static void onGetPossibleReturnDatesMilan(Context context,
			String productId, String departureDate) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_POSSIBLE_RETURN_DATES_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[2];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(PRODUCT_ID, productId);
		intent.putExtra(DEPART_DATE, departureDate);
		context.startService(intent);
	}
	/**
	 * Queues the older getPriceCodeDetails call. It carries no URL because TicketServiceExecutor
	 * is built without an endpoint in its handler branch.
	 */
	public static void onGetPriceCodeDetails(Context context, String priceCode) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_PRICE_CODE_DETAILS);
		intent.putExtra(EXTRA_PRICE_CODE, priceCode);
		context.startService(intent);
	}
	/**
	 * Queues the older getPriceCodeList call for one product type. The initial-call flag comes
	 * back unchanged in PriceCodeListLoaded.
	 */
	public static void onGetPriceCodeList(
			final Context context,
			String productType, boolean isInitialCall) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_PRICE_CODE_LIST);
		intent.putExtra(EXTRA_PRODUCT_TYPE, productType);
		intent.putExtra(EXTRA_INITIAL_CALL, isInitialCall);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveProducts on the product endpoint. The flag b is stored as EXTRA_INITIAL_CALL
	 * and returned in MilanProductsLoaded.
	 */
	public static void onGetProductsMilan(Context context, boolean b) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_PRODUCTS_MILAN);
		intent.putExtra(EXTRA_INITIAL_CALL, b);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[2];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveProductWithDetail for the product id given as type. Unlike the product list,
	 * this result is not cached, so every call goes to the backend.
	 */
	public static void onGetProductWithDetailMilan(Context context, String type,boolean b) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_PRODUCT_WITH_DETAIL_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[2];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(EXTRA_INITIAL_CALL, b);
		intent.putExtra(PRODUCT_ID, type);
		context.startService(intent);
	}
	/**
	 * Queues the older getReturnDates call. The handler reads only the product code and start
	 * travel date. It writes the departure and destination station elements empty, whatever ids
	 * are passed here.
	 */
	public static void onGetReturnDates(final Context context,
			String productCode,
			String departureStationId,
			String destinationStationId,
			String startTravelDate) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_RETURN_DATES);
		intent.putExtra(EXTRA_PRODUCT_CODE, productCode);
		intent.putExtra(EXTRA_DEPARTURE_STATION_CODE, departureStationId);
		intent.putExtra(EXTRA_ARRIVAL_STATION_CODE, destinationStationId);
		intent.putExtra(EXTRA_TRAVEL_DATE, startTravelDate);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveDisplayStations on the station endpoint. A cached list, if present, answers
	 * at once without a network call.
	 */
	public static void onGetStationDisplayMilan(final Context context) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_STATION_DISPLAY_NAMES_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[0];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveOfficialStations on the station endpoint. This action shares
	 * cachedOfficialStation with the official-station resolve action.
	 */
	public static void onGetStationListMilan(final Context context) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_STATION_LIST_NAMES_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[0];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues the older getStationList call. Its result is never cached, so each call fetches the
	 * full list again.
	 */
	public static void onGetStationListNames(final Context context) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_STATION_LIST_NAMES);
		context.startService(intent);
	}

	/**
	 * Queues the older getTicketPrice call using the ticket's return flag, class, passenger count
	 * and date.
	 */
	public static void onGetTicketPrice(final Context context, Ticket ticket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_TICKET_PRICE);
		intent.putExtra(EXTRA_TICKET, ticket);
		context.startService(intent);
	}


	/**
	 * Queues RetrieveTicketPrices on the pricing endpoint (index 1). The ticket must already hold
	 * a Milan product, and either travel class and itinerary objects or product details with at
	 * least one itinerary travel class.
	 */
	public static void onGetTicketPricesMilan(final Context context, Ticket ticket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_TICKET_PRICES_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[1];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(EXTRA_TICKET, ticket);
		context.startService(intent);
	}
	/**
	 * Queues a lookup of one display station by id. setAsDeparture is echoed in
	 * MilanResolveStationEvent so that subscribers know which field to fill.
	 */
	public static void onResolveStationMilan(final Context context, String id, boolean setAsDeparture) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_RESOLVE_TRAINSTATION_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[0];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(EXTRA_STATION_CODE, id);
		intent.putExtra(EXTRA_STATION_FLAG, setAsDeparture);
		context.startService(intent);
	}
	/**
	 * Same as onResolveStationMilan, but it searches the official station list and posts
	 * MilanResolveOfficialStationEvent on a match.
	 */
	public static void onResolveOfficialStationMilan(final Context context, String id, boolean setAsDeparture) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_RESOLVE_OFFICIAL_TRAINSTATION_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[0];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(EXTRA_STATION_CODE, id);
		intent.putExtra(EXTRA_STATION_FLAG, setAsDeparture);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveTravelClasses on the product endpoint. The flag b comes back as isInitialCall
	 * in MilanTravelClassesLoaded.
	 */
	public static void onGetTravelClassesMilan(
			final Context context,
			boolean b) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_GET_TRAVEL_CLASSES_MILAN);
		intent.putExtra(EXTRA_INITIAL_CALL, b);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[2];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues RetrieveOnlinePaymentMethods on the sales endpoint. The handler posts
	 * MilanPaymentMethodsLoaded only when a non-null list is available.
	 */
	public static void onRetrieveOnlinePaymentMethodsMilan(
			final Context context) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_RETRIEVE_ONLINE_PAYMENT_METHODS_MILAN);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[3];
		intent.putExtra(URL, urlToTake);
		context.startService(intent);
	}
	/**
	 * Queues the older getDuplicata call built from the ticket's OPA id and order id.
	 */
	public static void onResendSms(final Context context, Ticket ticket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_RESEND_SMS);
		intent.putExtra(EXTRA_TICKET, ticket);
		context.startService(intent);
	}

	/**
	 * Queues a lookup of one station id in the older station list. The handler downloads the whole
	 * list and scans it for the id.
	 */
	public static void onResolveStation(final Context context, String id, boolean setAsDeparture) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_RESOLVE_TRAINSTATION);
		intent.putExtra(EXTRA_STATION_CODE, id);
		intent.putExtra(EXTRA_STATION_FLAG, setAsDeparture);
		context.startService(intent);
	}
	/**
	 * Queues the older paymentProcess call. The order id travels under the EXTRA_PAYMENT_METHOD_ID
	 * key, while the handler branch builds its request from the ticket's OPA id and the stored
	 * unique key.
	 */
	public static void onSaleCompleted(final Context context, Ticket ticket, String orderId) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_AFTER_SALE_PROCESS);
		intent.putExtra(EXTRA_TICKET, ticket);
		intent.putExtra(EXTRA_PAYMENT_METHOD_ID, orderId);
		context.startService(intent);
	}

	/**
	 * Queues SaveSaleTransaction on the sales endpoint. paymentMethod is sent as the online
	 * payment method id and is also echoed in MilanSaleMobileTransactionLoaded.
	 */
	public static void onSaveSalesMobileTransactionMilan(
			final Context context, Ticket ticket, int paymentMethod) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_SAVE_SALE_MOBILE_TRANSACTION_MILAN);
		intent.putExtra(EXTRA_TICKET, ticket);
		String urlToTake = EnvironementStorage.getBackendEnvironement(context) +  context.getResources().getStringArray(R.array.backend_milan_urls)[3];
		intent.putExtra(URL, urlToTake);
		intent.putExtra(PAYMENT_METHOD, paymentMethod);
		final String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		intent.putExtra(DEVICE_ID, androidId);
		context.startService(intent);
	}
	
	/**
	 * Queues the older saveSaleTransaction request for the ticket, with one sales item per
	 * passenger.
	 */
	public static void onSaveSaleTransaction(final Context context, Ticket ticket) {
		Intent intent = new Intent(getApplicationContext(context), TicketService.class);
		intent.setAction(ACTION_SAVE_SALE_TRANSACTION);
		intent.putExtra(EXTRA_TICKET, ticket);
		context.startService(intent);
	}

	/**
	 * IntentService uses this name for its worker thread. All intents queued by the starters run
	 * on that single thread, one after another.
	 */
	public TicketService() {
		super("TicketService");
	}
	/**
	 * Escapes user-entered text before it is placed between XML tags, so a value such as "A&B"
	 * becomes "A&amp;B" and cannot break the envelope. Null passes through as null, and
	 * StringBuilder.append then writes the four characters "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	/**
	 * Builds a new SAX parser for each handled intent. When the factory cannot create one, it logs
	 * the error and returns null, and onHandleIntent then skips every action for that intent
	 * without posting any event.
	 */
	private SAXParser getSaxParser() {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// the Milan parsers match elements on their local name
		spf.setNamespaceAware(true);
		try {
			// external entities in the backend responses are never resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// If the factory rejects either feature, the failure is only logged and the parser is
			// still created with its default entity handling.
			Log.w("TAG", "Could not disable external entities", e);
		}
		SAXParser sp = null;
		try {
			sp = spf.newSAXParser();
		} catch (Exception e) {
			Log.e("TAG", "Could not create framework for handling http requests", e);
		}
		return sp;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// One EventBus from the application context carries every result and error this method
		// produces back to the UI.
		final EventBus eventBus = EventBus.getInstance(getApplicationContext());
		// Opening of the older service envelope. The branches for the older actions append their
		// body element and then the closing Body and Envelope tags. Each builder is local, so
		// nothing carries over between intents.
		StringBuilder requestBuilder = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:iph=\"http://iphone.webservice.elisa.brail.be/\" xmlns:the=\"http://TheIphoneWebService.elisa.brail.be/\">");
		requestBuilder.append("<soapenv:Header/>");
		requestBuilder.append("<soapenv:Body>");
		SAXParser sp = getSaxParser();
		
		// Opening of the station-service envelope with the stat prefix. It is used by both station
		// list actions and both station resolve actions.
		StringBuilder milanStationRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:stat=\"http://www.brail.be/A1059/Portal/StationService\">");
		milanStationRequest.append("<soapenv:Header/>");
		milanStationRequest.append("<soapenv:Body>");
		
		
		// Opening of the product-service envelope with the prod prefix, shared by the itinerary,
		// travel class, product and return date actions.
		StringBuilder milanProductRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:prod=\"http://www.brail.be/A1059/Portal/ProductService\">");
		milanProductRequest.append("<soapenv:Header/>");
		milanProductRequest.append("<soapenv:Body>");
		
		// Pricing envelope. The default namespace puts the unprefixed RetrieveTicketPrices and
		// ticketInDto elements into the pricing service namespace. The a, b and c prefixes are
		// used for the DTO fields, the dictionary entries and the traveler type.
		StringBuilder milanPricingRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"  xmlns=\"http://www.brail.be/A1059/Portal/PricingService\"  xmlns:a=\"http://www.brail.be/A1059\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:c=\"http://schemas.datacontract.org/2004/07/NMBSIT.Milan.Services.API.DataContracts.Common\" xmlns:b=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");
		milanPricingRequest.append("<soapenv:Header/>");
		milanPricingRequest.append("<soapenv:Body>");
		
		// Sales envelope for SaveSaleTransaction, CompleteSalePayment and
		// RetrieveDeliverySmartphoneTicket. It declares the a, b and btc prefixes that those
		// bodies rely on.
		StringBuilder milanSalesRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sal=\"http://www.brail.be/A1059/Portal/SalesService\" xmlns:a=\"http://www.brail.be/A1059\" xmlns:arr=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\" xmlns:nmb=\"http://schemas.datacontract.org/2004/07/NMBSIT.Milan.Services.API.DataContracts.Common\" xmlns:btc=\"http://schemas.datacontract.org/2004/07/NMBSIT.Milan.Services.API.DataContracts.Portal.B2C.Sales\" xmlns:b=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");
		milanSalesRequest.append("<soapenv:Header/>");
		milanSalesRequest.append("<soapenv:Body>");
		
		// Smaller sales envelope with only the sal prefix, enough for the payment methods query.
		StringBuilder milanPaymentsRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sal=\"http://www.brail.be/A1059/Portal/SalesService\">");
		milanPaymentsRequest.append("<soapenv:Header/>");
		milanPaymentsRequest.append("<soapenv:Body>");
		
		// A null intent (IntentService may redeliver one) or a failed parser creation ends the
		// call here, and no event is posted.
		if (intent != null && sp != null) {
			final String action = intent.getAction();

			// Official station list. The request is sent only while cachedOfficialStation is null.
			// Either way, the current cache contents are posted.
			if (ACTION_GET_STATION_LIST_NAMES_MILAN.equals(action)) {

				String endpoint = intent.getStringExtra(URL);
				try {
					milanStationRequest.append("<stat:RetrieveOfficialStations/>");
					milanStationRequest.append("</soapenv:Body>");
					milanStationRequest.append("</soapenv:Envelope>");

					String request = milanStationRequest.toString();


					// The executor returns an untyped Object, which is cast to the list type the
					// parser builds. If it returns null, the cache stays null and the null list is
					// still posted below.
					if (cachedOfficialStation == null) {
						cachedOfficialStation = (List<MilanOfficialStation>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "StationService/IStationService/RetrieveOfficialStations")
								.executeRequest(milanStationRequest , sp, new MilanGetStationNameResponseParser());
					}

					eventBus.post(new MilanOfficialStationNameLoaded(cachedOfficialStation));
				} catch (Exception e) {
					// Shared failure path. Any exception from building, sending or parsing becomes
					// a blocking ErrorLoaded whose message embeds the help telephone label, and
					// the stack trace goes to the log.
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_STATION_DISPLAY_NAMES_MILAN.equals(action)) {


				String endpoint = intent.getStringExtra(URL);
				try {
					// Display stations are requested for the fixed sales channel value that every
					// Milan request in this class sends.
					milanStationRequest.append("<stat:RetrieveDisplayStations>");
					milanStationRequest.append("<stat:salesChannel>ZMOB_ANDRO</stat:salesChannel>");
					milanStationRequest.append("</stat:RetrieveDisplayStations>");	
					milanStationRequest.append("</soapenv:Body>");
					milanStationRequest.append("</soapenv:Envelope>");

					String request = milanStationRequest.toString();


					// The display station cache is shared with the Milan resolve action, so
					// whichever of the two runs first fills it for both.
					if (cachedDisplayStation == null) {
						cachedDisplayStation = (List<MilanDisplayStation>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "StationService/IStationService/RetrieveDisplayStations")
								.executeRequest(milanStationRequest , sp, new MilanGetStationDisplayResponseParser());
					}

					eventBus.post(new MilanDisplayStationNameLoaded(cachedDisplayStation));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_TRAVEL_CLASSES_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);

				// Defaults to false when the starter did not set the extra.
				boolean isInitialCall = intent.getBooleanExtra(EXTRA_INITIAL_CALL, false);
				try {
					milanProductRequest.append("<prod:RetrieveTravelClasses/>");
					milanProductRequest.append("</soapenv:Body>");
					milanProductRequest.append("</soapenv:Envelope>");


					// Travel classes are fetched once per process. The isInitialCall flag is not
					// part of the cache, so later calls reuse the same list with their own flag.
					if (cachedTravelClasses == null) {
						cachedTravelClasses = (List<MilanTravelClasses>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrieveTravelClasses")
								.executeRequest(milanProductRequest , sp, new MilanGetTravelClassesResponseParser());
					}

					String xml = milanProductRequest.toString();
					eventBus.post(new MilanTravelClassesLoaded(cachedTravelClasses, isInitialCall));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_RETRIEVE_ONLINE_PAYMENT_METHODS_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				try {
					milanPaymentsRequest.append("<sal:RetrieveOnlinePaymentMethods>");
					milanPaymentsRequest.append("<sal:salesChannel>");
					milanPaymentsRequest.append("ZMOB_ANDRO");
					milanPaymentsRequest.append("</sal:salesChannel>");
					milanPaymentsRequest.append("</sal:RetrieveOnlinePaymentMethods>");
					milanPaymentsRequest.append("</soapenv:Body>");
					milanPaymentsRequest.append("</soapenv:Envelope>");

					// Payment methods are fetched only while the cache is null. A null result
					// leaves it null for the next attempt.
					if (cachedPaymentMethods == null) {
						cachedPaymentMethods = (List<MilanPaymentMethod>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "SalesService/ISalesService/RetrieveOnlinePaymentMethods")
								.executeRequest(milanPaymentsRequest , sp, new MilanGetOnlinePaymentMethodsParser());
					} 

					String xml = milanPaymentsRequest.toString();
					// A null result posts nothing at all here, not even an error, so subscribers
					// waiting for payment methods get no event in that case.
					if(cachedPaymentMethods != null)
						eventBus.post(new MilanPaymentMethodsLoaded(cachedPaymentMethods));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}


			} else if (ACTION_GET_ITINERARIES_MILAN.equals(action)) {


				// Itineraries follow the same fetch-once pattern as travel classes. The flag is
				// read before the try so that it is available to the posted event.
				String endpoint = intent.getStringExtra(URL);
				boolean isInitialCall = intent.getBooleanExtra(EXTRA_INITIAL_CALL, false);
				try {
					milanProductRequest.append("<prod:RetrieveItineraries/>");

					milanProductRequest.append("</soapenv:Body>");
					milanProductRequest.append("</soapenv:Envelope>");

					String request = milanProductRequest.toString();


					// The cast assumes MilanGetItinerariesResponseParser produces a List of
					// MilanItineraries. A different parser result type would fail here with a
					// ClassCastException and take the error path.
					if (cachedItineraries == null) {
						cachedItineraries = (List<MilanItineraries>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrieveItineraries")
								.executeRequest(milanProductRequest , sp, new MilanGetItinerariesResponseParser());
					}



					eventBus.post(new MilanItinerariesLoaded(cachedItineraries, isInitialCall));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}

			} else if (ACTION_GET_PRODUCT_WITH_DETAIL_MILAN.equals(action)) {

				String endpoint = intent.getStringExtra(URL);
				boolean isInitialCall = intent.getBooleanExtra(EXTRA_INITIAL_CALL, false);
				// The product id goes into the body as given and unescaped. A null extra would be
				// written as the text "null".
				String productId = intent.getStringExtra(PRODUCT_ID);

				try {
					milanProductRequest.append("<prod:RetrieveProductWithDetail>");
					milanProductRequest.append("<prod:salesChannel>");
					milanProductRequest.append("ZMOB_ANDRO");
					milanProductRequest.append("</prod:salesChannel>");
					milanProductRequest.append("<prod:productId>");
					milanProductRequest.append(productId);
					milanProductRequest.append("</prod:productId>");
					milanProductRequest.append("</prod:RetrieveProductWithDetail>");
					milanProductRequest.append("</soapenv:Body>");
					milanProductRequest.append("</soapenv:Envelope>");

					String request = milanProductRequest.toString();


					List responseMilanGetETravelClasses = null;

					// Product details are not cached, because they depend on the product id. Each
					// call sends a fresh request and posts whatever list the parser returns.
					responseMilanGetETravelClasses = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrieveProductWithDetail")
					.executeRequest(milanProductRequest , sp, new MilanGetProductWithDetailsResponseParser());



					eventBus.post(new MilanProductWithDetailsLoaded(responseMilanGetETravelClasses, isInitialCall));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}


			} else if (ACTION_GET_PRODUCTS_MILAN.equals(action)) {


				// Product list for the fixed sales channel, fetched once and then served from
				// cachedProducts.
				String endpoint = intent.getStringExtra(URL);
				boolean isInitialCall = intent.getBooleanExtra(EXTRA_INITIAL_CALL, false);
					try {
						milanProductRequest.append("<prod:RetrieveProducts>");
						milanProductRequest.append("<prod:salesChannel>");
						milanProductRequest.append("ZMOB_ANDRO");
						milanProductRequest.append("</prod:salesChannel>");
						milanProductRequest.append("</prod:RetrieveProducts>");
						milanProductRequest.append("</soapenv:Body>");
						milanProductRequest.append("</soapenv:Envelope>");

						String request = milanProductRequest.toString();


						if (cachedProducts == null) {
							cachedProducts = (List<MilanProducts>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrieveProducts")
							.executeRequest(milanProductRequest , sp, new MilanGetProductsResponseParser());
						}



						eventBus.post(new MilanProductsLoaded(cachedProducts, isInitialCall));
					} catch (Exception e) {
						String numberString = getString(R.string.label_telephone_help);
						eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
						Log.e("MILAN", "ERROR NMBS : ", e);
					}
				
				
			} else if (ACTION_GET_POSSIBLE_RETURN_DATES_MILAN.equals(action)) {
				// Both values come straight from the starter extras and are inserted unescaped
				// into the prod:productId and prod:departureDate elements.
				String endpoint = intent.getStringExtra(URL);
				String productId = intent.getStringExtra(PRODUCT_ID);
				String departureDate = intent.getStringExtra(DEPART_DATE);
				try {
					milanProductRequest.append("<prod:RetrievePossibleReturnDates>");
					milanProductRequest.append("<prod:productId>");
					milanProductRequest.append(productId);
					milanProductRequest.append("</prod:productId>");
					milanProductRequest.append("<prod:departureDate>");
					milanProductRequest.append(departureDate);
					milanProductRequest.append("</prod:departureDate>");
					milanProductRequest.append("</prod:RetrievePossibleReturnDates>");
					milanProductRequest.append("</soapenv:Body>");
					milanProductRequest.append("</soapenv:Envelope>");

					String request = milanProductRequest.toString();


					List responseMilanGetETravelClasses = null;

					// The response list is posted without a null check, so subscribers must handle
					// a null list.
					responseMilanGetETravelClasses = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrievePossibleReturnDates")
					.executeRequest(milanProductRequest , sp, new MilanGetPossibleReturnDatesResponseParser());


					eventBus.post(new MilanPossibleReturnDatesLoaded(responseMilanGetETravelClasses));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_TICKET_PRICES_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				// Every ticket getter below is called on this deserialized object. A missing extra
				// leads to a NullPointerException, which takes the error path.
				Ticket ticket = (Ticket) intent.getSerializableExtra(EXTRA_TICKET);
				try {
					milanPricingRequest.append("<RetrieveTicketPrices>");
					milanPricingRequest.append("<ticketInDto>");
					milanPricingRequest.append("<a:DepartureStationId>");
					milanPricingRequest.append(ticket.getDepartureCode());
					milanPricingRequest.append("</a:DepartureStationId>");
					milanPricingRequest.append("<a:DestinationStationId>");
					milanPricingRequest.append(ticket.getArrivalCode());
					milanPricingRequest.append("</a:DestinationStationId>");
					milanPricingRequest.append("<a:Language>");
					
					// The language element carries the full language name from LanguageUtil for
					// the current app locale, not the short code the older calls use.
					milanPricingRequest.append(LanguageUtil.getLanguageFullName(this).getFullName());
					milanPricingRequest.append("</a:Language>");
					milanPricingRequest.append("<a:Products>");
					milanPricingRequest.append("<b:KeyValueOfProductInDtointpCdRj2YV>");
					milanPricingRequest.append("<b:Key>");
					milanPricingRequest.append("<a:Class>");
					// The travel class comes from the explicitly chosen MilanTravelClasses when
					// present. Otherwise it is the first class of the first itinerary travel class
					// in the product details. An empty details list throws and takes the error
					// path.
					if(ticket.getMilanTravelClasses() != null)
						milanPricingRequest.append(ticket.getMilanTravelClasses().getTravelClass());
					else
						milanPricingRequest.append(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getTravelClasses().get(0));
					milanPricingRequest.append("</a:Class>");
					milanPricingRequest.append("<a:DepartureDateTime>");
					milanPricingRequest.append(ticket.getDateForBackend());
					milanPricingRequest.append("</a:DepartureDateTime>");
					milanPricingRequest.append("<a:ItineraryId>");
					// The itinerary id falls back in the same way, to getType() of the first
					// itinerary travel class entry, when no MilanItineraries object is set on the
					// ticket.
					if(ticket.getMilanItineraries() != null)
							milanPricingRequest.append(ticket.getMilanItineraries().itineraryId);
					else
						milanPricingRequest.append(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getType());
					milanPricingRequest.append("</a:ItineraryId>");
					milanPricingRequest.append("<a:ProductId>");
					milanPricingRequest.append(ticket.getMilanProduct().getProductId());
					milanPricingRequest.append("</a:ProductId>");
					
					// ReturnDateTime is added only for tickets with the weekend flag. Other
					// products are priced on the departure date alone.
					if(ticket.isWeekendFlag()) {
						milanPricingRequest.append("<a:ReturnDateTime>");
						milanPricingRequest.append(ticket.getReturnDateForBackend());
						milanPricingRequest.append("</a:ReturnDateTime>");
					}
					// The TravelerType element is written only when the product lists at least one
					// traveler type, and it redeclares the c prefix on itself.
					if(ticket.getMilanProduct().getTravelerTypes() != null && ticket.getMilanProduct().getTravelerTypes().size() > 0) {
						milanPricingRequest.append("<a:TravelerType xmlns:c=\"http://schemas.datacontract.org/2004/07/NMBSIT.Milan.Services.API.DataContracts.Common\">");
						// first traveler type, unless type "001" is offered
						String id = ticket.getMilanProduct().getTravelerTypes().get(0).getId() + "";
						String type = ticket.getMilanProduct().getTravelerTypes().get(0).getType();
						// Every entry is checked, so if several entries have id "001", the last
						// one wins. For example, ids "005", "001", "003" send id "001" with its
						// type, while "005", "003" send "005" with its type.
						for(int i = 0; i < ticket.getMilanProduct().getTravelerTypes().size(); i++) {
							if(ticket.getMilanProduct().getTravelerTypes().get(i).getId().equals("001")) {
								id = ticket.getMilanProduct().getTravelerTypes().get(i).getId() + "";
								type = ticket.getMilanProduct().getTravelerTypes().get(i).getType();
							}
						}
						milanPricingRequest.append("<c:Id>");
						milanPricingRequest.append(id + "");
						milanPricingRequest.append("</c:Id>");
						milanPricingRequest.append("<c:Type>");
						milanPricingRequest.append(type);
						milanPricingRequest.append("</c:Type>");
						milanPricingRequest.append("</a:TravelerType>");
					}
					milanPricingRequest.append("</b:Key>");
					milanPricingRequest.append("<b:Value>");
					// The dictionary value is the number of tickets, so a single priced product
					// entry covers all passengers at once.
					milanPricingRequest.append(ticket.getCount());
					milanPricingRequest.append("</b:Value>");
					milanPricingRequest.append("</b:KeyValueOfProductInDtointpCdRj2YV>");
					milanPricingRequest.append("</a:Products>");
					milanPricingRequest.append("<a:PromoCodes/>");
					milanPricingRequest.append("<a:SalesChannel>");
					milanPricingRequest.append("ZMOB_ANDRO");
					milanPricingRequest.append("</a:SalesChannel>");
					milanPricingRequest.append("</ticketInDto>");
					milanPricingRequest.append("</RetrieveTicketPrices>");
					milanPricingRequest.append("</soapenv:Body>");
					milanPricingRequest.append("</soapenv:Envelope>");

					String request = milanPricingRequest.toString();


					// The parsed price list is posted without a null check as
					// MilanTicketPriceLoaded.
					List responseMilanGetItineraries = null;

					responseMilanGetItineraries = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "PricingService/IPricingService/RetrieveTicketPrices")
					.executeRequest(milanPricingRequest , sp, new MilanTicketPriceResponseParser());


					eventBus.post(new MilanTicketPriceLoaded(responseMilanGetItineraries));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_SAVE_SALE_MOBILE_TRANSACTION_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				// If no payment method extra is present, method 1 is assumed.
				int paymentMethod = intent.getIntExtra(PAYMENT_METHOD, 1);
				String deviceId = intent.getStringExtra(DEVICE_ID);
				
				Ticket ticket = (Ticket) intent.getSerializableExtra(EXTRA_TICKET);
				try {
					milanSalesRequest.append("<sal:SaveSaleTransaction>");
					milanSalesRequest.append("<sal:saleInDto>");
					milanSalesRequest.append("<a:AmountToBePaid>");
					// The amount to be paid is the ticket's total price, while each sale item
					// below carries the per-ticket price from getTicketPrice().
					milanSalesRequest.append(ticket.getTotalPrice());
					milanSalesRequest.append("</a:AmountToBePaid>");
					// Customer and CustomerDelivery are both filled from the buyer. Names and
					// email are escaped with xmlText, while the birth date and sex are written as
					// returned by the model.
					milanSalesRequest.append("<a:Customer>");
					milanSalesRequest.append("<a:BirthDate>");
					milanSalesRequest.append(ticket.getBuyer().getBirthdayBackend());
					milanSalesRequest.append("</a:BirthDate>");
					milanSalesRequest.append("<a:Email>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getEmail()));
					milanSalesRequest.append("</a:Email>");
					milanSalesRequest.append("<a:FirstName>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getFirstName()));
					milanSalesRequest.append("</a:FirstName>");
					milanSalesRequest.append("<a:Language>");
					milanSalesRequest.append(LanguageUtil.getLanguageFullName(this).getFullName());
					milanSalesRequest.append("</a:Language>");
					milanSalesRequest.append("<a:LastName>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getLastName()));
					milanSalesRequest.append("</a:LastName>");
					milanSalesRequest.append("<a:Sex>");
					milanSalesRequest.append(ticket.getBuyer().isMale() ? "Male" : "Female");
					milanSalesRequest.append("</a:Sex>");
					milanSalesRequest.append("</a:Customer>");
					milanSalesRequest.append("<a:CustomerDelivery>");
					milanSalesRequest.append("<a:BirthDate>");
					milanSalesRequest.append(ticket.getBuyer().getBirthdayBackend());
					milanSalesRequest.append("</a:BirthDate>");
					milanSalesRequest.append("<a:Email>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getEmail()));
					milanSalesRequest.append("</a:Email>");
					milanSalesRequest.append("<a:FirstName>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getFirstName()));
					milanSalesRequest.append("</a:FirstName>");
					milanSalesRequest.append("<a:Language>");
					milanSalesRequest.append(LanguageUtil.getLanguageFullName(this).getFullName());
					milanSalesRequest.append("</a:Language>");
					milanSalesRequest.append("<a:LastName>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getLastName()));
					milanSalesRequest.append("</a:LastName>");
					milanSalesRequest.append("<a:Sex>");
					milanSalesRequest.append(ticket.getBuyer().isMale() ? "Male" : "Female");
					milanSalesRequest.append("</a:Sex>");
					milanSalesRequest.append("</a:CustomerDelivery>");
					milanSalesRequest.append("<a:DeliveryMethodId>");
					milanSalesRequest.append("BarCode2D");
					milanSalesRequest.append("</a:DeliveryMethodId>");
					// The payment alias is deviceId_method_email, escaped as a whole, followed by
					// an info text of the buyer's first and last name.
					milanSalesRequest.append("<a:OgoneAlias>");
					milanSalesRequest.append(xmlText(deviceId + "_" + paymentMethod + "_" + ticket.getBuyer().getEmail()));
					milanSalesRequest.append("</a:OgoneAlias>");
					milanSalesRequest.append("<a:OgoneAliasInfoText>");
					milanSalesRequest.append(xmlText(ticket.getBuyer().getFirstName() + " " + ticket.getBuyer().getLastName()));
					milanSalesRequest.append("</a:OgoneAliasInfoText>");
					milanSalesRequest.append("<a:OnlinePaymentMethodId>");
					milanSalesRequest.append(paymentMethod);
					milanSalesRequest.append("</a:OnlinePaymentMethodId>");
					milanSalesRequest.append("<a:SaleItems>");
					
					// One sale item is written per passenger, with a dictionary value of 1 for
					// each. Two passengers therefore produce two entries, each for one ticket. An
					// empty passenger list sends an empty SaleItems element.
					int count = 0;
					for(count = 0; count < ticket.getPassengers().size(); count++) {
					
						milanSalesRequest.append("<b:KeyValueOfSalesItemInDtointpCdRj2YV>");
						Passenger passenger = ticket.getPassengers().get(count);
						milanSalesRequest.append("<b:Key>");
						milanSalesRequest.append("<a:BirthDate>");
						// The birth date and email come from the buyer, while the first and last
						// name come from the current passenger.
						milanSalesRequest.append(ticket.getBuyer().getBirthdayBackend());
						milanSalesRequest.append("</a:BirthDate>");
						milanSalesRequest.append("<a:DepartureStationId>");
						milanSalesRequest.append(ticket.getDepartureCode());
						milanSalesRequest.append("</a:DepartureStationId>");
						milanSalesRequest.append("<a:DestinationStationId>");
						milanSalesRequest.append(ticket.getArrivalCode());
						milanSalesRequest.append("</a:DestinationStationId>");
						milanSalesRequest.append("<a:Email>");
						milanSalesRequest.append(xmlText(ticket.getBuyer().getEmail()));
						milanSalesRequest.append("</a:Email>");
						milanSalesRequest.append("<a:FirstName>");
						milanSalesRequest.append(xmlText(passenger.getFirstName()));
						milanSalesRequest.append("</a:FirstName>");
						milanSalesRequest.append("<a:Language>");
						milanSalesRequest.append(LanguageUtil.getLanguageFullName(this).getFullName());
						milanSalesRequest.append("</a:Language>");
						milanSalesRequest.append("<a:LastName>");
						milanSalesRequest.append(xmlText(passenger.getLastName()));
						milanSalesRequest.append("</a:LastName>");
						milanSalesRequest.append("<a:Product>");
						milanSalesRequest.append("<a:Class>");
						// Class and itinerary id use the same fallback as the pricing request, so
						// the sale matches the product that was priced.
						if(ticket.getMilanTravelClasses() != null)
							milanSalesRequest.append(ticket.getMilanTravelClasses().getTravelClass());
						else
							milanSalesRequest.append(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getTravelClasses().get(0));
						milanSalesRequest.append("</a:Class>");
						milanSalesRequest.append("<a:DepartureDateTime>");
						milanSalesRequest.append(ticket.getDateForBackend());
						milanSalesRequest.append("</a:DepartureDateTime>");
						milanSalesRequest.append("<a:ItineraryId>");
						if(ticket.getMilanItineraries() != null)
								milanSalesRequest.append(ticket.getMilanItineraries().itineraryId);
						else
							milanSalesRequest.append(ticket.getMilanProductWithDetails().getItineraryTravelClasses().get(0).getType());
						milanSalesRequest.append("</a:ItineraryId>");
						milanSalesRequest.append("<a:Price>");
						milanSalesRequest.append(ticket.getTicketPrice());
						milanSalesRequest.append("</a:Price>");
						// The product bag reference is looked up by passenger index, so the ticket
						// must hold at least as many references as passengers, in the same order.
						milanSalesRequest.append("<a:ProductBagReference>");
						milanSalesRequest.append(ticket.getProductBagReference(count));
						milanSalesRequest.append("</a:ProductBagReference>");
						milanSalesRequest.append("<a:ProductId>");
						milanSalesRequest.append(ticket.getMilanProduct().getProductId());
						milanSalesRequest.append("</a:ProductId>");
						
						if(ticket.isWeekendFlag()) {
							milanSalesRequest.append("<a:ReturnDateTime>");
							milanSalesRequest.append(ticket.getReturnDateForBackend());
							milanSalesRequest.append("</a:ReturnDateTime>");
						}
						// The traveler type choice repeats the pricing rule: the first entry,
						// replaced by any entry whose id is "001".
						if(ticket.getMilanProduct().getTravelerTypes() != null && ticket.getMilanProduct().getTravelerTypes().size() > 0) {
							milanSalesRequest.append("<a:TravelerType xmlns:c=\"http://schemas.datacontract.org/2004/07/NMBSIT.Milan.Services.API.DataContracts.Common\">");
							// first traveler type, unless type "001" is offered
							String id = ticket.getMilanProduct().getTravelerTypes().get(0).getId() + "";
							String type = ticket.getMilanProduct().getTravelerTypes().get(0).getType();
							for(int i = 0; i < ticket.getMilanProduct().getTravelerTypes().size(); i++) {
								if(ticket.getMilanProduct().getTravelerTypes().get(i).getId().equals("001")) {
									id = ticket.getMilanProduct().getTravelerTypes().get(i).getId() + "";
									type = ticket.getMilanProduct().getTravelerTypes().get(i).getType();
								}
							}
							milanSalesRequest.append("<c:Id>");
							milanSalesRequest.append(id + "");
							milanSalesRequest.append("</c:Id>");
							milanSalesRequest.append("<c:Type>");
							milanSalesRequest.append(type);
							milanSalesRequest.append("</c:Type>");
							milanSalesRequest.append("</a:TravelerType>");
						}
						milanSalesRequest.append("</a:Product>");
						milanSalesRequest.append("</b:Key>");
						milanSalesRequest.append("<b:Value>");
						milanSalesRequest.append("1");
						milanSalesRequest.append("</b:Value>");
						milanSalesRequest.append("</b:KeyValueOfSalesItemInDtointpCdRj2YV>");
					}
					milanSalesRequest.append("</a:SaleItems>");
					milanSalesRequest.append("<a:SalesChannel>");
					milanSalesRequest.append("ZMOB_ANDRO");
					milanSalesRequest.append("</a:SalesChannel>");
					milanSalesRequest.append("<a:SourceHostname>");
					milanSalesRequest.append("host.example");
					milanSalesRequest.append("</a:SourceHostname>");
					milanSalesRequest.append("</sal:saleInDto>");
					milanSalesRequest.append("</sal:SaveSaleTransaction>");
					milanSalesRequest.append("</soapenv:Body>");
					milanSalesRequest.append("</soapenv:Envelope>");

					String request = milanSalesRequest.toString();


					List responseSaleTransaction = null;

					responseSaleTransaction = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "SalesService/ISalesService/SaveSaleTransaction")
					.executeRequest(milanSalesRequest , sp, new MilanSaleMobileTransactionParser());


					// The payment method is echoed with the parsed transaction list so that the
					// next step knows which method was used.
					eventBus.post(new MilanSaleMobileTransactionLoaded(responseSaleTransaction, paymentMethod));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_QUERY_SAVED_TICKET_MILAN.equals(action)) {
				try {

					// No request is sent for this action. An empty MilanQuerySavedTicketLoaded is
					// posted each time.
					eventBus.post(new MilanQuerySavedTicketLoaded());
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_COMPLETE_SALE_PAYMENT_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				Ticket ticket = (Ticket) intent.getSerializableExtra(EXTRA_TICKET);
				// The payment result markup stored on the ticket is read before the try block, so
				// a ticket without HTML fails here, outside the error handler.
				String result = ticket.getHtml();
				// The received-on time uses the device's default time zone and carries no offset
				// or milliseconds in the output.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		        
				try {
					milanSalesRequest.append("<sal:CompleteSalePayment>");
					milanSalesRequest.append("<sal:paymentResultDto>");
					milanSalesRequest.append("<btc:_x003C_IsAsync_x003E_k__BackingField>");
					milanSalesRequest.append("false");
					milanSalesRequest.append("</btc:_x003C_IsAsync_x003E_k__BackingField>");
					milanSalesRequest.append("<btc:_x003C_PaymentProviderHostUrl_x003E_k__BackingField/>");
					milanSalesRequest.append("<btc:_x003C_PaymentProviderResult_x003E_k__BackingField>");
					
					
					HashMap<String, String> test = new HashMap<String, String>();
					
					// every hidden input of the payment result form becomes a key/value pair,
					// the pairs inside PARAMPLUS are passed on one by one
					String[] keyValues = result.split("<input type='hidden' name='");
					
					// Index 0 holds whatever precedes the first hidden input, so the loop starts
					// at 1. A result without hidden inputs adds no key/value pairs.
					for(int i = 1; i < keyValues.length; i++) {
						// Each piece is split into the input name and the rest. A piece without
						// the value marker has only one part, so keyValue[1] throws and the
						// blocking error is posted.
						String[] keyValue = keyValues[i].split("' value='");
						String key = keyValue[0];
						// Trailing markup is cut off. For example, "AMOUNT' value='12.5' />" gives
						// the key "AMOUNT" and the value "12.5", and the last input also loses its
						// closing form tag.
						String value = keyValue[1].replace("' />", "").replace("</form>", "");
						// The PARAMPLUS value is split on "&" and each part on "=". For example,
						// "a=1&b=x%20y" adds the pairs a/"1" and b/"x y". A part without "="
						// throws and takes the error path.
						if(key.equalsIgnoreCase("paramplus")) {
							String[] keyValueParamPlus = value.split("&");
							for(String keyValueParam : keyValueParamPlus) {
								String[] keyParam = keyValueParam.split("=");
								milanSalesRequest.append("<b:KeyValueOfstringstring>");
								milanSalesRequest.append("<b:Key>");
								// PARAMPLUS sub-keys are written as received, with no upper-casing
								// and no escaping, unlike the outer input names.
								milanSalesRequest.append(keyParam[0]);
								milanSalesRequest.append("</b:Key>");
								milanSalesRequest.append("<b:Value>");
								// Values are URL-decoded as UTF-8 first and then XML-escaped. A
								// "%26" in the form value therefore reaches the backend as an
								// escaped ampersand.
								milanSalesRequest.append(xmlText(URLDecoder.decode(keyParam[1], "UTF-8")));
								milanSalesRequest.append("</b:Value>");
								milanSalesRequest.append("</b:KeyValueOfstringstring>");
							}
						} else {
							milanSalesRequest.append("<b:KeyValueOfstringstring>");
							milanSalesRequest.append("<b:Key>");
							// Ordinary input names are upper-cased, so "orderID" and "ORDERID"
							// produce the same key.
							milanSalesRequest.append(key.toUpperCase());
							milanSalesRequest.append("</b:Key>");
							milanSalesRequest.append("<b:Value>");
							milanSalesRequest.append(xmlText(URLDecoder.decode(value, "UTF-8")));
							milanSalesRequest.append("</b:Value>");
							milanSalesRequest.append("</b:KeyValueOfstringstring>");
						}
					}
					
					
					milanSalesRequest.append("</btc:_x003C_PaymentProviderResult_x003E_k__BackingField>");
					milanSalesRequest.append("<btc:_x003C_PaymentProviderType_x003E_k__BackingField>");
					milanSalesRequest.append("Ogone");
					milanSalesRequest.append("</btc:_x003C_PaymentProviderType_x003E_k__BackingField>");
					milanSalesRequest.append("<btc:_x003C_ReceivedOn_x003E_k__BackingField>");
					// The received-on timestamp is the device clock at the moment the request is
					// built, formatted with the pattern created above.
					Date currentDate = Calendar.getInstance().getTime();
					milanSalesRequest.append(sdf.format(currentDate));
					milanSalesRequest.append("</btc:_x003C_ReceivedOn_x003E_k__BackingField>");
					milanSalesRequest.append("</sal:paymentResultDto>");
					milanSalesRequest.append("</sal:CompleteSalePayment>");
					milanSalesRequest.append("</soapenv:Body>");
					milanSalesRequest.append("</soapenv:Envelope>");

					String request = milanProductRequest.toString();


					Boolean responseBool = null;

					// The parser returns a Boolean success flag, which is posted as
					// MilanCompleteSalesPaymentLoaded. A null flag is passed on as null.
					responseBool = (Boolean)new MilanTicketServiceExecutor(eventBus, this, endpoint, "SalesService/ISalesService/CompleteSalePayment")
					.executeRequest(milanSalesRequest , sp, new MilanSalesPaymentParser());
					
					

					eventBus.post(new MilanCompleteSalesPaymentLoaded(responseBool));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
				
			} else if (ACTION_GET_DELIVERY_SMARTPHONE_TICKET_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				Ticket ticket = (Ticket) intent.getSerializableExtra(EXTRA_TICKET);
				try {
	
					milanSalesRequest.append("<sal:RetrieveDeliverySmartphoneTicket>");
					milanSalesRequest.append("<sal:request>");
					milanSalesRequest.append("<a:OrderId>");
					// The order id from the saved sale identifies which smartphone ticket is
					// returned.
					milanSalesRequest.append(ticket.getOrderId());
					milanSalesRequest.append("</a:OrderId>");
							
					milanSalesRequest.append("<a:SalesChannel>");
					milanSalesRequest.append("ZMOB_ANDRO");
					milanSalesRequest.append("</a:SalesChannel>");
					milanSalesRequest.append("</sal:request>");
					milanSalesRequest.append("</sal:RetrieveDeliverySmartphoneTicket>");
					milanSalesRequest.append("</soapenv:Body>");
					milanSalesRequest.append("</soapenv:Envelope>");
					
					String request = milanSalesRequest.toString();
	
	
					List responseList = null;
	
					responseList = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "SalesService/ISalesService/RetrieveDeliverySmartphoneTicket")
					.executeRequest(milanSalesRequest , sp, new MilanSmartphoneTicketParser());
	
	
					// The parsed ticket list is posted as MilanSmartphoneTicketLoaded without a
					// null check.
					eventBus.post(new MilanSmartphoneTicketLoaded(responseList));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_RESOLVE_TRAINSTATION_MILAN.equals(action)) {
				final String stationId = intent.getStringExtra(EXTRA_STATION_CODE);
				// Defaults to true, so a missing flag resolves the station as the departure
				// station.
				final boolean setAsDeparture = intent.getBooleanExtra(EXTRA_STATION_FLAG, true);
				String endpoint = intent.getStringExtra(URL);
				try {
					milanStationRequest.append("<stat:RetrieveDisplayStations>");
					milanStationRequest.append("<stat:salesChannel>ZMOB_ANDRO</stat:salesChannel>");
					milanStationRequest.append("</stat:RetrieveDisplayStations>");	
					milanStationRequest.append("</soapenv:Body>");
					milanStationRequest.append("</soapenv:Envelope>");
	
					String request = milanStationRequest.toString();
	
	
					// The display station cache is filled here when empty, the same way as in the
					// display-names branch.
					if (cachedDisplayStation == null) {
						cachedDisplayStation = (List<MilanDisplayStation>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "StationService/IStationService/RetrieveDisplayStations")
								.executeRequest(milanStationRequest , sp, new MilanGetStationDisplayResponseParser());
					}
	
					// The full list is posted as well, so a resolve also refreshes any subscriber
					// waiting for display station names.
					eventBus.post(new MilanDisplayStationNameLoaded(cachedDisplayStation));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
				// The scan runs after the try, on whatever the cache holds. A failed fetch leaves
				// it null, and then no resolve event is posted. Without a matching id, nothing is
				// posted either. Only the first match is posted, because the loop breaks.
				if(cachedDisplayStation != null) {
					for(MilanDisplayStation station : cachedDisplayStation) {
						if(station != null)
							if(station.getId().equals(stationId)) {
								eventBus.post(new MilanResolveStationEvent(station, setAsDeparture));
								break;
							} else {
								String test = station.getId() + " " + stationId;
						}
					}
				}
			} else if (ACTION_RESOLVE_OFFICIAL_TRAINSTATION_MILAN.equals(action)) {
				// Official-station variant of the resolve. It fills cachedOfficialStation when
				// empty but posts no list-loaded event, only the resolve event on a match.
				final String stationId = intent.getStringExtra(EXTRA_STATION_CODE);
				final boolean setAsDeparture = intent.getBooleanExtra(EXTRA_STATION_FLAG, true);
				String endpoint = intent.getStringExtra(URL);
				try {
					milanStationRequest.append("<stat:RetrieveOfficialStations/>");
					milanStationRequest.append("</soapenv:Body>");
					milanStationRequest.append("</soapenv:Envelope>");

					String request = milanStationRequest.toString();


					if (cachedOfficialStation == null) {
						cachedOfficialStation = (List<MilanOfficialStation>)new MilanTicketServiceExecutor(eventBus, this, endpoint, "StationService/IStationService/RetrieveOfficialStations")
								.executeRequest(milanStationRequest , sp, new MilanGetStationNameResponseParser());
					}
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
				// The first station whose id equals the requested id is posted with the departure
				// flag, and the loop stops there.
				if(cachedOfficialStation != null) {
					for(MilanOfficialStation station : cachedOfficialStation) {
						if(station != null)
							if(station.getId().equals(stationId)) {
								eventBus.post(new MilanResolveOfficialStationEvent(station, setAsDeparture));
								break;
							} else {
								String test = station.getId() + " " + stationId;
							}
					}
				}
			} else if (ACTION_GET_STATION_LIST_NAMES.equals(action)) {
				// Older station list request. Its only parameter is the secretCode element.
				try {
					requestBuilder.append("<iph:getStationList><secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode></iph:getStationList>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();


					// TicketServiceExecutor is built without an endpoint and parses the list into
					// DisplayStation objects, which are posted uncached.
					List<DisplayStation> responseList = (List<DisplayStation>)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetStationListResponseParser());
					eventBus.post(new StationListLoaded(responseList));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_POSSIBLE_RETURN_DATES_MILAN.equals(action)) {
				String endpoint = intent.getStringExtra(URL);
				String productId = intent.getStringExtra(PRODUCT_ID);

				String departId = intent.getStringExtra(DEPART_ID);
				String returnId = intent.getStringExtra(RETURN_ID);
				try {
					milanProductRequest.append("<prod:RetrievePossibleReturnDates>");
					milanProductRequest.append("<prod:salesChannel>");
					milanProductRequest.append("ZMOB_ANDRO");
					milanProductRequest.append("</prod:salesChannel>");
					milanProductRequest.append("<prod:productId>");
					milanProductRequest.append(productId);
					milanProductRequest.append("</prod:productId>");
					milanProductRequest.append("<prod:departureStationId>");
					milanProductRequest.append(departId);
					milanProductRequest.append("</prod:departureStationId>");
					milanProductRequest.append("<prod:departureDate>");
					milanProductRequest.append(returnId);
					milanProductRequest.append("</prod:departureDate>");
					milanProductRequest.append("</prod:RetrievePossibleReturnDates>");
					milanProductRequest.append("</soapenv:Body>");
					milanProductRequest.append("</soapenv:Envelope>");

					String request = milanProductRequest.toString();


					List responseMilanGetItineraries = null;

					responseMilanGetItineraries = (List)new MilanTicketServiceExecutor(eventBus, this, endpoint, "ProductService/IProductService/RetrievePossibleReturnDates")
					.executeRequest(milanProductRequest , sp, new MilanGetPossibleReturnDatesResponseParser());


					eventBus.post(new MilanPossibleReturnDatesLoaded(responseMilanGetItineraries));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("MILAN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_OFFICIAL_TRAINSTATION_NAMES.equals(action)) {
					try {
						requestBuilder.append("<iph:getOfficialStationNameByLanguage><language>");
						// This older call takes the short language code of the current locale.
						requestBuilder.append(LanguageUtil.getLanguageCode(this).getCode());
						requestBuilder.append("</language></iph:getOfficialStationNameByLanguage>");		
						requestBuilder.append("</soapenv:Body>");
						requestBuilder.append("</soapenv:Envelope>");
						
						String request = requestBuilder.toString();


						List responseList = (List)new TicketServiceExecutor(eventBus, this)
								.executeRequest(requestBuilder , sp, new GetStationNameResponseParser());
						eventBus.post(new OfficialStationNameByLanguageLoaded(responseList));
					} catch (Exception e) {
						String numberString = getString(R.string.label_telephone_help);
						eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
						Log.e("TVN", "ERROR NMBS : ", e);
					}
			} else if (ACTION_GET_PRICE_CODE_LIST.equals(action)) {
				try {
						// The flag is read inside the try, and the product type extra is inserted
						// unescaped into productType.
						boolean isInitialCall = intent.getBooleanExtra(EXTRA_INITIAL_CALL, false);
						requestBuilder.append("<iph:getPriceCodeList><secretCode>");
						requestBuilder.append("YOUR_SECRET_CODE");
						requestBuilder.append("</secretCode><productType>");
						final String productType = intent.getStringExtra(EXTRA_PRODUCT_TYPE);
						requestBuilder.append(productType);
						requestBuilder.append("</productType><applicationCode>");
						// The older calls send the fixed application code "AD" alongside the
						// secret code.
						requestBuilder.append("AD");
						requestBuilder.append("</applicationCode></iph:getPriceCodeList>");
						requestBuilder.append("</soapenv:Body>");
						requestBuilder.append("</soapenv:Envelope>");
						
						String request = requestBuilder.toString();


						List responseList = (List)new TicketServiceExecutor(eventBus, this)
								.executeRequest(requestBuilder , sp, new GetPriceCodeListResponseParser());
						eventBus.post(new PriceCodeListLoaded(responseList, isInitialCall));
					} catch (Exception e) {
						String numberString = getString(R.string.label_telephone_help);
						eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
						Log.e("TVN", "ERROR NMBS : ", e);
					}
			} else if (ACTION_GET_PRICE_CODE_DETAILS.equals(action)) {
				try {
					// The price code extra is inserted as the priceCode element. The parsed
					// ElisaPriceCodeDetails object is posted as it is.
					requestBuilder.append(" <iph:getPriceCodeDetails><secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode><priceCode>");
					final String productCode = intent.getStringExtra(EXTRA_PRICE_CODE);
					requestBuilder.append(productCode);
					requestBuilder.append("</priceCode><applicationCode>");
					requestBuilder.append("AD");
					requestBuilder.append("</applicationCode></iph:getPriceCodeDetails>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");


					ElisaPriceCodeDetails priceCodeDetails = (ElisaPriceCodeDetails)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetPriceCodeDetailsResponseParser());
					eventBus.post(new PriceCodeDetailsLoaded(priceCodeDetails));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}
				
			} else if (ACTION_GET_RETURN_DATES.equals(action)) {
				try {
					requestBuilder.append(" <iph:getReturnDates><productCode>");
					final String productCode = intent.getStringExtra(EXTRA_PRODUCT_CODE);
					requestBuilder.append(productCode);
					requestBuilder.append("</productCode>");
					// The station id elements are always sent empty in this request, whatever
					// station codes the starter put into the intent.
					requestBuilder.append("<departureStationId></departureStationId>");
					requestBuilder.append("<destinationStationId></destinationStationId>");
					requestBuilder.append("<startTravelDate>");
					String startDate = intent.getStringExtra(EXTRA_TRAVEL_DATE);
					requestBuilder.append(startDate);
					requestBuilder.append("</startTravelDate></iph:getReturnDates>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");
					
					String request = requestBuilder.toString();


					List responseList = (List)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetReturnDatesResponseParser());
					// A null parse result posts nothing, so subscribers get neither dates nor an
					// error in that case.
					if(responseList != null)
						eventBus.post(new ReturnDatesLoaded(responseList));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_GET_TICKET_PRICE.equals(action)) {
				try {
					final Ticket ticket = (Ticket)intent.getSerializableExtra(EXTRA_TICKET);
					requestBuilder.append("<iph:getTicketPrice>");
					requestBuilder.append("<arg0>");
					requestBuilder.append("<ageCategory>");
					requestBuilder.append(1);
					requestBuilder.append("</ageCategory>");
					requestBuilder.append("<applicationCode>");
					requestBuilder.append("AD");
					requestBuilder.append("</applicationCode>");
					requestBuilder.append("<departureStationId>");
					
					requestBuilder.append("</departureStationId>");
					requestBuilder.append("<destinationStationId>");
					requestBuilder.append("</destinationStationId>");
					requestBuilder.append("<itinerary>");
					// The itinerary is 2 when getReturnTicket() is true and 1 otherwise. The same
					// rule is used for the sales items of the older sale request.
					requestBuilder.append(ticket.getReturnTicket()?2:1);
					requestBuilder.append("</itinerary>");
					requestBuilder.append("<language>");
					requestBuilder.append(LanguageUtil.getLanguageCode(this).getCode());
					requestBuilder.append("</language>");
					requestBuilder.append("<numberOfPassenger>");
					requestBuilder.append(ticket.getCount());
					requestBuilder.append("</numberOfPassenger>");
					requestBuilder.append("<productCode>");
					requestBuilder.append("</productCode>");
					requestBuilder.append("<travelClass>");
					// The travel class is 1 when getFirstClass() is true and 2 otherwise.
					requestBuilder.append(ticket.getFirstClass()?1:2);
					requestBuilder.append("</travelClass>");
					requestBuilder.append("<travelDate>");
					// The travel date is formatted with DateUtil's SHORT pattern, the same format
					// the older sale request uses for all its dates.
					requestBuilder.append(DateUtil.format(ticket.getDate(), DateType.SHORT));
					requestBuilder.append("</travelDate>");
					// Both paths write an empty viaStationId. A set via station only changes the
					// element from self-closing to an open/close pair.
					if(ticket.getViaStation() != null) {
						requestBuilder.append("<viaStationId>");
						requestBuilder.append("</viaStationId>");
					} else
						requestBuilder.append("<viaStationId />");
				
					requestBuilder.append("</arg0>");
					requestBuilder.append("<secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode>");		
					requestBuilder.append("</iph:getTicketPrice>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();


					// This call passes two extra false arguments to executeRequest. A null
					// TicketData result posts nothing.
					TicketData responseList = (TicketData)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetTicketPriceResponseParser(), false, false);
					if(responseList != null)
						eventBus.post(new TicketPriceLoaded(responseList));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}
			} else if (ACTION_SAVE_SALE_TRANSACTION.equals(action)) {
				try {
					// Builds the older sale request: buyer details in saleCustomer, then one
					// salesItem per passenger.
					final Ticket ticket = (Ticket)intent.getSerializableExtra(EXTRA_TICKET);
					requestBuilder.append("<iph:saveSaleTransaction>");
					requestBuilder.append("<arg0>");
					requestBuilder.append("<amountPortfolio>0</amountPortfolio>");
					requestBuilder.append("<amoutPayed>");
					requestBuilder.append(ticket.getTotalPrice());
					requestBuilder.append("</amoutPayed>");
					requestBuilder.append("<applicationCode>");
					requestBuilder.append("AD");
					requestBuilder.append("</applicationCode>");
					requestBuilder.append("<partner>1</partner>");
					requestBuilder.append("<paymentNokUrl>http://result/nok</paymentNokUrl>");
					requestBuilder.append("<paymentOkUrl>http://result/ok</paymentOkUrl>");
					requestBuilder.append("<paymentType>");
					requestBuilder.append("99");
					requestBuilder.append("</paymentType>");
					Buyer buyer = ticket.getBuyer();
					requestBuilder.append("<saleCustomer>");
					requestBuilder.append("<country>");
					requestBuilder.append("Belgium");
					requestBuilder.append("</country>");
					requestBuilder.append("<email>");
					requestBuilder.append(xmlText(buyer.getEmail()));
					requestBuilder.append("</email>");
					requestBuilder.append("<emailInfo>N</emailInfo>");
					requestBuilder.append("<firstName>");
					requestBuilder.append(xmlText(buyer.getFirstName()));
					requestBuilder.append("</firstName>");
					requestBuilder.append("<gender>");
					requestBuilder.append("M");
					requestBuilder.append("</gender>");
					requestBuilder.append("<language>");
					requestBuilder.append(LanguageUtil.getLanguageCode(this).getCode());
					requestBuilder.append("</language>");
					requestBuilder.append("<lastName>");
					requestBuilder.append(xmlText(buyer.getLastName()));
					requestBuilder.append("</lastName>");
					requestBuilder.append("<organisme />");
					requestBuilder.append("<userGroup />");
					requestBuilder.append("<userName />");
					requestBuilder.append("</saleCustomer>");
					
					// Each passenger becomes one salesItem. The birthday and email come from the
					// buyer, and the names from the passenger.
					for(Passenger passenger : ticket.getPassengers()) {
						requestBuilder.append("<salesItem>");
						requestBuilder.append("<birthday>");
						requestBuilder.append(DateUtil.format(buyer.getBirthday(), DateType.SHORT));
						requestBuilder.append("</birthday>");
						requestBuilder.append("<cautionAmount>");
						requestBuilder.append("0");
						requestBuilder.append("</cautionAmount>");
						requestBuilder.append("<deliveryFormId>");
						requestBuilder.append(4);
						requestBuilder.append("</deliveryFormId>");
						requestBuilder.append("<durationId />");
						requestBuilder.append("<eidNr />");
						requestBuilder.append("<email>");
						requestBuilder.append(xmlText(buyer.getEmail()));
						requestBuilder.append("</email>");
						requestBuilder.append("<firstName>");
						requestBuilder.append(xmlText(passenger.getFirstName()));
						requestBuilder.append("</firstName>");
						requestBuilder.append("<itinerary>");
						requestBuilder.append(ticket.getReturnTicket()?2:1);
						requestBuilder.append("</itinerary>");
						requestBuilder.append("<language>");
						requestBuilder.append(LanguageUtil.getLanguageCode(this).getCode());
						requestBuilder.append("</language>");
						requestBuilder.append("<lastName>");
						requestBuilder.append(xmlText(passenger.getLastName()));
						requestBuilder.append("</lastName>");
						requestBuilder.append("<nmbsCode />");
						requestBuilder.append("<organismeRef />");
						requestBuilder.append("<price>");
						requestBuilder.append(ticket.getTicketPrice());
						requestBuilder.append("</price>");
						requestBuilder.append("<reductionPercent>");
						requestBuilder.append("0");
						requestBuilder.append("</reductionPercent>");
						// The return date is formatted when present. Otherwise an empty returnDate
						// element is sent.
						if(ticket.getReturnDate() != null){
							requestBuilder.append("<returnDate>");
							requestBuilder.append(DateUtil.format(ticket.getReturnDate(), DateType.SHORT));
							requestBuilder.append("</returnDate>");
						} else 
							requestBuilder.append("<returnDate />");
						requestBuilder.append("<seasonTicketId />");
						requestBuilder.append("<startValidityDate />");
						requestBuilder.append("<stopValidityDate />");
						requestBuilder.append("<travelClass>");
						requestBuilder.append(ticket.getFirstClass()?1:2);
						requestBuilder.append("</travelClass>");
						requestBuilder.append("<travelClassUpgrade>N</travelClassUpgrade>");
						requestBuilder.append("<travelDate>");
						requestBuilder.append(DateUtil.format(ticket.getDate(), DateType.SHORT));
						requestBuilder.append("</travelDate>");
						requestBuilder.append("<travellerType>1</travellerType>");
						requestBuilder.append("<viaStationId />");
						requestBuilder.append("</salesItem>");
					}
					
					requestBuilder.append("</arg0>");
					requestBuilder.append("<secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode>");				
					requestBuilder.append("<uniqueKey>");
					// The unique key here comes from UniqueKeyStorage.generateUniqueKey, while the
					// after-sale branch reads it with getUniqueKey.
					requestBuilder.append(UniqueKeyStorage.generateUniqueKey(getApplicationContext()));
					requestBuilder.append("</uniqueKey>");
					requestBuilder.append("</iph:saveSaleTransaction>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();
				} catch (Exception e) {
					// This branch's failures are only logged. No ErrorLoaded is posted, and the
					// branch posts no result event either.
					Log.e("TVN", "ERROR NMBS : ", e);
				}
			} else if (intent.getAction().equals(ACTION_AFTER_SALE_PROCESS)) {

				try {
					// The paymentProcess request identifies the sale by the ticket's OPA id and
					// the unique key held in UniqueKeyStorage.
					final Ticket ticket = (Ticket)intent.getSerializableExtra(EXTRA_TICKET);
					requestBuilder.append("<iph:paymentProcess>");
					requestBuilder.append("<opaId>");
					requestBuilder.append(ticket.getOpaID());
					requestBuilder.append("</opaId>");
					requestBuilder.append("<status>");
					requestBuilder.append(2);
					requestBuilder.append("</status>");
					requestBuilder.append("<secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode>");				
					requestBuilder.append("<uniqueKey>");
					requestBuilder.append(UniqueKeyStorage.getUniqueKey(getApplicationContext()));
					requestBuilder.append("</uniqueKey>");	
					requestBuilder.append("<paymentMethodId>");
					requestBuilder.append(6);
					requestBuilder.append("</paymentMethodId>");	
					
					
					requestBuilder.append("</iph:paymentProcess>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();


					Boolean responseList = (Boolean)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetSuccesTicketSaleResponseParser());
					// The parsed Boolean is posted as it is, so a null result reaches subscribers
					// as null.
					eventBus.post(new SuccesSaleTransactionLoaded(responseList));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}

			} else if (intent.getAction().equals(ACTION_RESEND_SMS)) {

				try {
					final Ticket ticket = (Ticket)intent.getSerializableExtra(EXTRA_TICKET);
					requestBuilder.append("<iph:getDuplicata>");
					requestBuilder.append("<opaId>");
					requestBuilder.append(ticket.getOpaID());
					requestBuilder.append("</opaId>");
				
					requestBuilder.append("<secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode>");					
					requestBuilder.append("<orderId>");
					requestBuilder.append(ticket.getOrderId());
					requestBuilder.append("</orderId>");
					requestBuilder.append("</iph:getDuplicata>");				
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();


					Boolean responseList = (Boolean)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetSuccesResendTicketResponseParser());
					// The Boolean is unboxed here. A null result throws a NullPointerException and
					// takes the blocking error path, while false posts the non-blocking
					// duplicate-request error.
					if(responseList)
						eventBus.post(new SuccesResendSmsTransactionLoaded(responseList));
					else
						eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_request_a_duplicate))));
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}

			}else if (intent.getAction().equals(ACTION_RESOLVE_TRAINSTATION)) {
				
				// The station id and departure flag are read before the request so that they are
				// available to the scan after the try.
				final String stationId = intent.getStringExtra(EXTRA_STATION_CODE);
				final boolean setAsDeparture = intent.getBooleanExtra(EXTRA_STATION_FLAG, true);
				List<DisplayStation> responseList = null;
				try {
					requestBuilder.append("<iph:getStationList><secretCode>");
					requestBuilder.append("YOUR_SECRET_CODE");
					requestBuilder.append("</secretCode></iph:getStationList>");
					requestBuilder.append("</soapenv:Body>");
					requestBuilder.append("</soapenv:Envelope>");

					String request = requestBuilder.toString();


					responseList = (List<DisplayStation>)new TicketServiceExecutor(eventBus, this)
							.executeRequest(requestBuilder , sp, new GetStationListResponseParser());
					// a missing or empty station list is reported as an error
					responseList.get(0);
				} catch (Exception e) {
					String numberString = getString(R.string.label_telephone_help);
					eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_problem_no_service_short, numberString), true)));
					Log.e("TVN", "ERROR NMBS : ", e);
				}
				// The scan compares the public Id field with the requested id and posts
				// ResolveStationEvent for the first match only. When the list is null, nothing is
				// scanned.
				if(responseList != null) {
					for(DisplayStation station : responseList) {
						if(station != null)
							if(station.Id.equals(stationId)) {
								eventBus.post(new ResolveStationEvent(station, setAsDeparture));
								break;
							} else {
								String test = station.Id + " " + stationId;
							}
					}
				}
			}
		}
	}

	/**
	 * Clears all six Milan caches, so the next request for each kind of reference data goes back
	 * to the backend. Nothing is refetched until such a request arrives.
	 */
	public static void resetCachedData() {
		cachedProducts = null;
		cachedItineraries = null;
		cachedTravelClasses = null;
		cachedOfficialStation = null;
		cachedDisplayStation = null;
		cachedPaymentMethods = null;
	}

}
