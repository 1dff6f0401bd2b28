/*
 * Local stand-in for the ticket backend that the ticket part (be.ralvorio.ilisa) calls over HTTP:
 * - the four SOAP 1.1 services, at any path ending in /StationService.svc, /PricingService.svc,
 *   /ProductService.svc or /SalesService.svc (the backend URL plus backend_milan_urls[0..3]),
 *   with Basic auth of the user and password it is given and the SOAPAction the app sends;
 * - the old service's getDuplicata, POSTed to the backend URL itself (any other path);
 * - the hosted payment page at /payment, which takes the posted sale form and redirects to the
 *   DECLINEURL it was given: a billing stand-in answers unpaid, and only a test may have it accept
 *   (setPaymentsAccepted), then it redirects to the ACCEPTURL;
 * - the info pages at GET /info/<page>.
 * Run alone: java localserver.tickets.TicketServer [port [user password]] prints TICKETS_PORT=<n>.
 */
package localserver.tickets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TicketServer {
	/** The login the app sends to the old service (HttpUtil.getHttpPostAuthenticated). */
	static final String ELISA_LOGIN = "<USERNAME>:<PASSWORD>";
	static final String ACTION_PREFIX = "http://www.soap-portal.example/A1059/Portal/";
	static final String PAYMENT_PATH = "/payment";
	private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String login;
	private final TicketBackend backend = new TicketBackend();
	private volatile boolean paymentsAccepted;
	private HttpServer server;

	public TicketServer(String user, String password) {
		login = user + ":" + password;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		TicketServer server = args.length > 2 ? new TicketServer(args[1], args[2]) : new TicketServer("ilisa", "ilisa");
		System.out.println("TICKETS_PORT=" + server.start(port).getPort());
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public TicketServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** For tests alone: the hosted payment page accepts payments (it declines by default). */
	public void setPaymentsAccepted(boolean accepted) {
		paymentsAccepted = accepted;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/info/")) {
				info(ex, path.substring(6));
			} else if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST only");
			} else if (PAYMENT_PATH.equals(path)) {
				payment(ex, body);
			} else {
				soap(ex, path, body);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String path, String body) throws IOException {
		Element op = operation(body);
		String name = op == null ? null : op.getLocalName();
		String login = basicLogin(ex.getRequestHeaders().getFirst("Authorization"));
		if ("getDuplicata".equals(name)) {
			elisa(ex, login, op);
			return;
		}
		try {
			if (!this.login.equals(login)) {
				throw new TicketBackend.Fault("auth", null);
			}
			String svc = name == null ? null : TicketBackend.serviceOf(name);
			String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			if (svc == null || !path.endsWith("/" + svc + ".svc") || !action.equals(ACTION_PREFIX + svc + "/I" + svc + "/" + name)) {
				throw new TicketBackend.Fault("request", path + " " + action);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String paymentUrl = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + PAYMENT_PATH;
			String result = backend.call(name, op, paymentUrl);
			send(ex, 200, "text/xml; charset=utf-8", envelope(SOAP11, "<" + name + "Response xmlns=\"http://www.brail.be/A1059/Portal/"
					+ svc + "\"><" + name + "Result>" + result + "</" + name + "Result></" + name + "Response>"));
		} catch (TicketBackend.Fault f) {
			send(ex, "auth".equals(f.key) ? 401 : 500, "text/xml; charset=utf-8", envelope(SOAP11, backend.fault(f)));
		}
	}

	/** getDuplicata (resend the ticket) answers OK for a completed sale, else an error element. */
	private void elisa(HttpExchange ex, String login, Element op) throws IOException {
		String orderId = TicketBackend.text(op, "orderId");
		TicketBackend.Sale sale = backend.sale(orderId);
		String answer;
		if (!ELISA_LOGIN.equals(login)) {
			answer = "<error><errors>Login refused</errors></error>";
		} else if (sale == null || !sale.completed) {
			answer = "<error><errors>Unknown order " + TicketBackend.esc(String.valueOf(orderId)) + "</errors></error>";
		} else {
			answer = "<ns2:getDuplicataResponse xmlns:ns2=\"http://iphone.webservice.elisa.brail.be/\"><return>OK</return></ns2:getDuplicataResponse>";
		}
		send(ex, ELISA_LOGIN.equals(login) ? 200 : 401, "application/soap+xml; charset=utf-8",
				envelope("http://www.w3.org/2003/05/soap-envelope", answer));
	}

	/**
	 * The hosted payment page: the form posted from the sale's Html. It redirects to the posted
	 * DECLINEURL (or to the ACCEPTURL once a test has set payments accepted) with the order id and
	 * payment values in the query, or to the EXCEPTIONURL when the order or amount is unknown.
	 */
	private void payment(HttpExchange ex, String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8).toUpperCase(), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String orderId = form.get("ORDERID");
		TicketBackend.Sale sale = backend.sale(orderId);
		String target;
		if (sale == null || !String.valueOf(sale.cents).equals(form.get("AMOUNT"))) {
			target = form.get("EXCEPTIONURL") + "?STATUS=0&orderID=" + query(orderId);
		} else if (!paymentsAccepted) {
			target = form.get("DECLINEURL") + "?STATUS=2&orderID=" + query(orderId);
		} else {
			String payId = backend.pay(sale);
			target = form.get("ACCEPTURL") + "?orderID=" + query(orderId) + "&currency=EUR&amount=" + query(sale.cents / 100.0 + "")
					+ "&PM=" + query(sale.paymentType) + (sale.brand == null ? "" : "&BRAND=" + query(sale.brand)) + "&STATUS=9&PAYID=" + payId;
		}
		if (target.startsWith("null")) {
			send(ex, 400, "text/plain", "no return URL posted");
			return;
		}
		ex.getResponseHeaders().set("Location", target);
		send(ex, 302, "text/html; charset=utf-8", "<html><body><a href=\"" + target.replace("&", "&amp;") + "\">continue</a></body></html>");
	}

	private void info(HttpExchange ex, String page) throws IOException {
		String title = backend.infoTitle(page);
		if (title == null) {
			send(ex, 404, "text/plain", "no such page");
		} else {
			send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
		}
	}

	/** The first element in the SOAP Body, or null for a body that is no SOAP envelope. */
	private static Element operation(String body) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element envelope = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			for (Node n = TicketBackend.child(envelope, "Body").getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					return (Element) n;
				}
			}
		} catch (Exception e) {
			// not a SOAP request
		}
		return null;
	}

	private static String basicLogin(String header) {
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String envelope(String ns, String body) {
		return "<s:Envelope xmlns:s=\"" + ns + "\"><s:Body>" + body + "</s:Body></s:Envelope>";
	}

	private static String query(String value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
