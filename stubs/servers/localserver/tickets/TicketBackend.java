/*
 * Stand-in for the data and rules behind the ticket backend's SOAP services (stations, pricing,
 * products, sales), used by TicketServer. Reference data comes from tickets.txt beside this file;
 * sales are kept in memory, keyed by the transaction number issued here. Every answer is the
 * result element of one operation, with the element names the app's SAX parsers read.
 */
package localserver.tickets;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class TicketBackend {
	static final String ACCEPT_URL = "ypto://accept";
	static final String DECLINE_URL = "ypto://decline";
	static final String EXCEPTION_URL = "ypto://exception";
	static final String CANCEL_URL = "ypto://cancel";
	private static final String[] LANGUAGES = {"Dutch", "French", "German", "English"};
	private static final String[] FAULT_CODES = {"N", "F", "D", "E"};
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final int VALID_DAYS = 60;

	/** A fault for bad input: the key of a fault text in the fixture and the value at fault. */
	static final class Fault extends Exception {
		final String key;

		Fault(String key, String value) {
			super(value);
			this.key = key;
		}
	}

	static final class Item {
		String firstName, lastName, birthDate, from, to, productId, itinerary, travelClass, departure, returnDate;
		long cents;
	}

	static final class Sale {
		String orderId, language, paymentType, brand, payId, paidOn;
		long cents;
		final List<Item> items = new ArrayList<>();
		boolean paid, completed;
	}

	private final Map<String, List<String[]>> fixture = new HashMap<>();
	private final Map<String, Sale> sales = new ConcurrentHashMap<>();
	private final AtomicLong lastOrder = new AtomicLong(100000);

	TicketBackend() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				TicketBackend.class.getResourceAsStream("tickets.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					String[] row = line.split(";", -1);
					fixture.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String serviceOf(String operation) {
		switch (operation) {
		case "RetrieveOfficialStations": case "RetrieveDisplayStations":
			return "StationService";
		case "RetrieveTicketPrices":
			return "PricingService";
		case "RetrieveProducts": case "RetrieveProductWithDetail": case "RetrieveItineraries":
		case "RetrieveTravelClasses": case "RetrievePossibleReturnDates":
			return "ProductService";
		case "RetrieveOnlinePaymentMethods": case "SaveSaleTransaction": case "CompleteSalePayment":
		case "RetrieveDeliverySmartphoneTicket":
			return "SalesService";
		default:
			return null;
		}
	}

	/** Answers one Milan operation with the content of its Result element. */
	String call(String operation, Element request, String paymentUrl) throws Fault {
		switch (operation) {
		case "RetrieveOfficialStations": return officialStations();
		case "RetrieveDisplayStations": return displayStations();
		case "RetrieveTicketPrices": return ticketPrices(request);
		case "RetrieveProducts": return products();
		case "RetrieveProductWithDetail": return productWithDetail(text(request, "productId"));
		case "RetrieveItineraries": return choices("itinerary", "ItineraryDto", "ItineraryId");
		case "RetrieveTravelClasses": return choices("class", "TravelClassOutDto", "TravelClass");
		case "RetrievePossibleReturnDates": return possibleReturnDates(request);
		case "RetrieveOnlinePaymentMethods": return paymentMethods();
		case "SaveSaleTransaction": return saveSale(request, paymentUrl);
		case "CompleteSalePayment": return completeSale(request);
		default: return smartphoneTicket(request);
		}
	}

	/** The SOAP fault for f: faultstring in English, the texts of the four languages in detail. */
	String fault(Fault f) {
		String[] row = row("fault", f.key);
		StringBuilder sb = new StringBuilder("<s:Fault><faultcode>s:Client</faultcode><faultstring xml:lang=\"en-US\">")
				.append(esc(String.format(row[5], f.getMessage()))).append("</faultstring><detail>")
				.append("<ErrorDto xmlns=\"http://www.brail.be/A1059\"><Messages>");
		for (int i = 0; i < FAULT_CODES.length; i++) {
			sb.append("<KeyValueOfLanguagestringe_SifBX0w><Key><CrmId>").append(FAULT_CODES[i]).append("</CrmId></Key>")
					.append(el("Value", String.format(row[2 + i], f.getMessage()))).append("</KeyValueOfLanguagestringe_SifBX0w>");
		}
		return sb.append("</Messages></ErrorDto></detail></s:Fault>").toString();
	}

	String infoTitle(String page) {
		String[] row = row("info", page);
		return row == null ? null : row[2];
	}

	Sale sale(String orderId) {
		return orderId == null ? null : sales.get(orderId);
	}

	/** The hosted payment page's accepted payment; a sale without a card brand is registered with it (the app completes no such sale). */
	String pay(Sale sale) {
		sale.paid = true;
		sale.completed |= sale.brand == null;
		sale.paidOn = LocalDateTime.now().withNano(0).format(DATE_TIME);
		sale.payId = String.valueOf(3000000000L + Long.parseLong(sale.orderId.substring(2)));
		return sale.payId;
	}

	/* ---------------------------------------------------------------- stations, products */

	private String officialStations() {
		StringBuilder sb = new StringBuilder();
		for (String[] s : fixture.get("station")) {
			sb.append("<OfficialStationDto>").append(el("Id", s[1])).append(texts("Name", s, 2)).append("</OfficialStationDto>");
		}
		return sb.toString();
	}

	private String displayStations() {
		StringBuilder sb = new StringBuilder();
		List<String[]> stations = fixture.get("station");
		for (int i = 0; i < stations.size(); i++) {
			String[] s = stations.get(i);
			String name = s[2].equals(s[3]) ? s[2] : s[2] + " / " + s[3];
			sb.append("<DisplayStationDto>").append(el("Id", s[1])).append(el("Name", name))
					.append(el("OrderKey", String.valueOf(i + 1))).append("</DisplayStationDto>");
		}
		return sb.toString();
	}

	private String products() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : fixture.get("product")) {
			sb.append("<ProductOutDto>").append(product(p)).append("</ProductOutDto>");
		}
		return sb.toString();
	}

	private static String product(String[] p) {
		StringBuilder sb = new StringBuilder(texts("Description", p, 7)).append(el("ProductId", p[1])).append("<TravelerTypeIds>");
		for (String type : p[6].split(",")) {
			String[] idType = type.split("=");
			sb.append("<TravelerTypeId>").append(el("Id", idType[0])).append(el("Type", idType[1])).append("</TravelerTypeId>");
		}
		return sb.append("</TravelerTypeIds>").toString();
	}

	private String productWithDetail(String productId) throws Fault {
		String[] p = product(productId);
		StringBuilder sb = new StringBuilder("<Product>").append(product(p)).append("</Product>")
				.append(el("IsWeekendTicket", p[2])).append("<ValidDates>");
		for (LocalDate d : validDates(p)) {
			sb.append(el("dateTime", d.atStartOfDay().format(DATE_TIME)));
		}
		sb.append("</ValidDates><ItineraryTravelClasses>");
		for (Map.Entry<String, List<String>> e : matrix(p).entrySet()) {
			sb.append("<KeyValueOfItineraryArrayOfTravelClass>").append(el("Key", e.getKey())).append("<Value>");
			for (String c : e.getValue()) {
				sb.append(el("string", c));
			}
			sb.append("</Value></KeyValueOfItineraryArrayOfTravelClass>");
		}
		return sb.append("</ItineraryTravelClasses><DeliveryMethods><DeliveryMethodOutDto>")
				.append(el("DeliveryMethodId", "BarCode2D")).append(texts("Description", new String[] {"Smartphone", "Smartphone", "Smartphone", "Smartphone"}, 0))
				.append("</DeliveryMethodOutDto></DeliveryMethods>").toString();
	}

	/** Itineraries (ItineraryDto) or travel classes (TravelClassOutDto) of the fixture. */
	private String choices(String kind, String element, String idElement) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : fixture.get(kind)) {
			sb.append('<').append(element).append('>').append(el("Default", r[2])).append(texts("Description", r, 4))
					.append(el(idElement, r[1])).append("</").append(element).append('>');
		}
		return sb.toString();
	}

	private String possibleReturnDates(Element request) throws Fault {
		String[] p = product(text(request, "productId"));
		StringBuilder sb = new StringBuilder();
		for (LocalDate d : returnDates(p, departureDay(p, text(request, "departureDate")))) {
			sb.append(el("dateTime", d.atStartOfDay().format(DATE_TIME)));
		}
		return sb.toString();
	}

	/** Every day of the next VALID_DAYS days; a weekend product only Friday to Sunday. */
	private static List<LocalDate> validDates(String[] product) {
		List<LocalDate> dates = new ArrayList<>();
		for (LocalDate d = LocalDate.now(); d.isBefore(LocalDate.now().plusDays(VALID_DAYS)); d = d.plusDays(1)) {
			if (!Boolean.parseBoolean(product[2]) || d.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) >= 0) {
				dates.add(d);
			}
		}
		return dates;
	}

	/** The day of travel itself; for a weekend product every day up to the Sunday after it. */
	private static List<LocalDate> returnDates(String[] product, LocalDate departure) {
		List<LocalDate> dates = new ArrayList<>(List.of(departure));
		while (Boolean.parseBoolean(product[2]) && dates.get(dates.size() - 1).getDayOfWeek() != DayOfWeek.SUNDAY) {
			dates.add(dates.get(dates.size() - 1).plusDays(1));
		}
		return dates;
	}

	private static LocalDate departureDay(String[] product, String dateTime) throws Fault {
		LocalDate day = day(dateTime);
		if (!validDates(product).contains(day)) {
			throw new Fault("date", dateTime);
		}
		return day;
	}

	private static LocalDate day(String dateTime) throws Fault {
		try {
			return LocalDate.parse(dateTime.substring(0, 10));
		} catch (RuntimeException e) {
			throw new Fault("date", dateTime);
		}
	}

	private static Map<String, List<String>> matrix(String[] product) {
		Map<String, List<String>> m = new LinkedHashMap<>();
		for (String itinerary : product[5].split("\\|")) {
			String[] kv = itinerary.split("=");
			m.put(kv[0], Arrays.asList(kv[1].split(",")));
		}
		return m;
	}

	/* ---------------------------------------------------------------- pricing */

	/**
	 * Price of one traveller for the product element of a request (ProductInDto or the Product of a
	 * sales item): distance between the stations times the product's rate (at least its minimum),
	 * times the journeys of the itinerary and the class percentage, rounded to 10 cents.
	 */
	private long unitCents(String from, String to, Element product) throws Fault {
		String[] a = station(from), b = station(to);
		if (from.equals(to)) {
			throw new Fault("station", to);
		}
		String[] p = product(text(product, "ProductId"));
		String itinerary = text(product, "ItineraryId"), travelClass = text(product, "Class");
		List<String> classes = matrix(p).get(itinerary);
		if (classes == null || !classes.contains(travelClass)) {
			throw new Fault("travel", itinerary + " " + travelClass);
		}
		LocalDate departure = departureDay(p, text(product, "DepartureDateTime"));
		if (Boolean.parseBoolean(p[2])) {
			String back = text(product, "ReturnDateTime");
			if (back == null || !returnDates(p, departure).contains(day(back))) {
				throw new Fault("date", back);
			}
		}
		long km = Math.max(1, Math.abs(Long.parseLong(a[6]) - Long.parseLong(b[6])));
		long cents = Math.max(Long.parseLong(p[4]), km * Long.parseLong(p[3]));
		cents = cents * Long.parseLong(row("itinerary", itinerary)[3]) * Long.parseLong(row("class", travelClass)[3]) / 100;
		return (cents + 5) / 10 * 10;
	}

	private String ticketPrices(Element request) throws Fault {
		String from = text(request, "DepartureStationId"), to = text(request, "DestinationStationId");
		long unit = -1, total = 0;
		for (Element product : all(request, "KeyValueOfProductInDtointpCdRj2YV")) {
			long cents = unitCents(from, to, child(product, "Key"));
			unit = unit < 0 ? cents : unit;
			total += cents * count(text(product, "Value"));
		}
		if (unit < 0) {
			throw new Fault("request", "Products");
		}
		return el("DepartureStationId", from) + el("DestinationStationId", to) + el("Price", euros(unit)) + el("TotalPrice", euros(total));
	}

	/* ---------------------------------------------------------------- sales */

	private String paymentMethods() {
		StringBuilder sb = new StringBuilder();
		for (String[] m : fixture.get("payment")) {
			sb.append("<OnlinePaymentMethodDto>").append(texts("Description", m, 4)).append(el("OnlinePaymentMethodId", m[1]))
					.append(el("PaymentType", m[2])).append("</OnlinePaymentMethodDto>");
		}
		return sb.toString();
	}

	/**
	 * Records a sale priced from its items, checks the amount to be paid against it and answers
	 * the form the app posts to the hosted payment page (see notes 2e-10 for its literal shape).
	 */
	private String saveSale(Element request, String paymentUrl) throws Fault {
		String methodId = text(request, "OnlinePaymentMethodId");
		String[] method = row("payment", methodId);
		if (method == null) {
			throw new Fault("method", methodId);
		}
		Sale sale = new Sale();
		sale.language = text(child(request, "Customer"), "Language");
		sale.paymentType = method[2];
		sale.brand = method[3].isEmpty() ? null : method[3];
		for (Element kv : all(request, "KeyValueOfSalesItemInDtointpCdRj2YV")) {
			Element key = child(kv, "Key"), product = child(key, "Product");
			Item item = new Item();
			item.firstName = text(key, "FirstName");
			item.lastName = text(key, "LastName");
			item.birthDate = text(key, "BirthDate");
			item.from = text(key, "DepartureStationId");
			item.to = text(key, "DestinationStationId");
			item.productId = text(product, "ProductId");
			item.itinerary = text(product, "ItineraryId");
			item.travelClass = text(product, "Class");
			item.departure = text(product, "DepartureDateTime");
			item.returnDate = text(product, "ReturnDateTime");
			item.cents = unitCents(item.from, item.to, product) * count(text(kv, "Value"));
			sale.items.add(item);
			sale.cents += item.cents;
		}
		String amount = text(request, "AmountToBePaid");
		if (sale.items.isEmpty() || amount == null || Math.round(Double.parseDouble(amount) * 100) != sale.cents) {
			throw new Fault("amount", amount);
		}
		sale.orderId = "ZM" + lastOrder.incrementAndGet();
		sales.put(sale.orderId, sale);

		Map<String, String> form = new LinkedHashMap<>();
		form.put("PSPID", "ILISA");
		form.put("ORDERID", sale.orderId);
		form.put("AMOUNT", String.valueOf(sale.cents));
		form.put("CURRENCY", "EUR");
		form.put("PM", sale.paymentType);
		if (sale.brand != null) {
			form.put("BRAND", sale.brand);
		}
		form.put("ACCEPTURL", ACCEPT_URL);
		form.put("DECLINEURL", DECLINE_URL);
		form.put("EXCEPTIONURL", EXCEPTION_URL);
		form.put("CANCELURL", CANCEL_URL);
		form.put("PARAMPLUS", "SALESCHANNEL=ZMOB_ANDRO&ITEMS=" + sale.items.size());
		StringBuilder html = new StringBuilder("<form id='' name='' method='post' action=''>");
		form.forEach((k, v) -> html.append("<input type='hidden' name='").append(k).append("' value='").append(v).append("' />"));
		html.append("</form>");

		StringBuilder sb = new StringBuilder(el("Html", html.toString())).append("<Parameters>");
		for (String key : new String[] {"BRAND", "ACCEPTURL", "CANCELURL", "DECLINEURL", "EXCEPTIONURL"}) {
			if (form.containsKey(key)) {
				sb.append("<KeyValueOfstringstring>").append(el("Key", key)).append(el("Value", form.get(key))).append("</KeyValueOfstringstring>");
			}
		}
		return sb.append("</Parameters>").append(el("TransactionNumber", sale.orderId)).append(el("Url", paymentUrl)).toString();
	}

	/**
	 * Checks the hidden values of the sale's form against the stored sale; the registration
	 * succeeds once the hosted payment page has accepted the payment.
	 */
	private String completeSale(Element request) throws Fault {
		Map<String, String> values = new HashMap<>();
		for (Element kv : all(request, "KeyValueOfstringstring")) {
			values.put(text(kv, "Key"), text(kv, "Value"));
		}
		Sale sale = sale(values.get("ORDERID"));
		if (sale == null) {
			throw new Fault("order", values.get("ORDERID"));
		}
		if (!String.valueOf(sale.cents).equals(values.get("AMOUNT")) || !"EUR".equals(values.get("CURRENCY"))
				|| !String.valueOf(sale.items.size()).equals(values.get("ITEMS"))) {
			throw new Fault("amount", values.get("AMOUNT"));
		}
		sale.completed |= sale.paid;
		return el("RegistrationSucceeded", String.valueOf(sale.completed));
	}

	/** One BMobileItemsOutDto per item of a completed sale (asked for by the app's sales channel), with a PNG barcode of its codes. */
	private String smartphoneTicket(Element request) throws Fault {
		String orderId = text(request, "OrderId");
		if (!"ZMOB_ANDRO".equals(text(request, "SalesChannel"))) {
			throw new Fault("request", "SalesChannel");
		}
		Sale sale = sale(orderId);
		if (sale == null) {
			throw new Fault("order", orderId);
		}
		if (!sale.completed) {
			throw new Fault("unpaid", orderId);
		}
		int lang = Math.max(0, Arrays.asList(LANGUAGES).indexOf(sale.language));
		StringBuilder sb = new StringBuilder("<BMobileItems>");
		for (int i = 0; i < sale.items.size(); i++) {
			Item item = sale.items.get(i);
			String[] p = row("product", item.productId), from = row("station", item.from), to = row("station", item.to);
			long ticketNumber = Long.parseLong(orderId.substring(2)) * 10 + i + 1;
			String code = hex(digest(orderId + "/" + ticketNumber + "/" + item.lastName));
			sb.append("<BMobileItemsOutDto>").append(el("BarCode", barcode(code))).append(el("BirthDate", item.birthDate))
					.append(el("DepartureStationId", item.from)).append(el("DepartureStationName", from[2 + lang]))
					.append(el("DestinationStationId", item.to)).append(el("DestinationStationName", to[2 + lang]))
					.append(el("LongCodeComplex", code.substring(0, 24))).append(el("PaymentDate", sale.paidOn))
					.append(el("PaymentStatus", "Paid")).append(el("ProductId", item.productId)).append(el("ProductName", p[7 + lang]))
					.append(el("ReturnDate", item.returnDate)).append(el("ShortCodeComplex", code.substring(0, 8)))
					.append(el("TicketNumber", String.valueOf(ticketNumber))).append(el("TravelDate", item.departure))
					.append("</BMobileItemsOutDto>");
		}
		return sb.append("</BMobileItems>").toString();
	}

	/** A 2D code of the bits of the code's digest: 16x16 modules and a white border, as PNG. */
	private static String barcode(String code) {
		byte[] bits = digest(code);
		BufferedImage image = new BufferedImage(18, 18, BufferedImage.TYPE_BYTE_BINARY);
		for (int i = 0; i < 18 * 18; i++) {
			int x = i % 18 - 1, y = i / 18 - 1;
			boolean dark = x >= 0 && y >= 0 && x < 16 && y < 16 && (bits[(y * 16 + x) / 8] >> (x % 8) & 1) == 1;
			image.setRGB(x + 1, y + 1, dark ? 0xff000000 : 0xffffffff);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	/* ---------------------------------------------------------------- helpers */

	private String[] row(String kind, String id) {
		for (String[] r : fixture.getOrDefault(kind, List.of())) {
			if (r[1].equals(id)) {
				return r;
			}
		}
		return null;
	}

	private String[] station(String id) throws Fault {
		String[] s = row("station", id);
		if (s == null) {
			throw new Fault("station", id);
		}
		return s;
	}

	private String[] product(String id) throws Fault {
		String[] p = row("product", id);
		if (p == null) {
			throw new Fault("product", id);
		}
		return p;
	}

	private static long count(String value) throws Fault {
		try {
			long n = Long.parseLong(value);
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		throw new Fault("request", value);
	}

	private static String euros(long cents) {
		return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
	}

	/** The elements <prefix>DE, EN, FR and NL of texts given in the order NL, FR, DE, EN. */
	private static String texts(String prefix, String[] row, int first) {
		return el(prefix + "DE", row[first + 2]) + el(prefix + "EN", row[first + 3]) + el(prefix + "FR", row[first + 1])
				+ el(prefix + "NL", row[first]);
	}

	/** An element with text; none for a null value (the parsers take an empty element's flag to the next text). */
	static String el(String name, String value) {
		return value == null ? "" : "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static List<Element> all(Element root, String localName) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = root.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	static Element child(Element root, String localName) throws Fault {
		List<Element> list = root == null ? List.of() : all(root, localName);
		if (list.isEmpty()) {
			throw new Fault("request", localName);
		}
		return list.get(0);
	}

	/** Trimmed text of the first descendant with this local name, null if absent or empty. */
	static String text(Element root, String localName) {
		List<Element> list = all(root, localName);
		String text = list.isEmpty() ? "" : list.get(0).getTextContent().trim();
		return text.isEmpty() ? null : text;
	}

	private static byte[] digest(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		return HexFormat.of().withUpperCase().formatHex(bytes);
	}
}
