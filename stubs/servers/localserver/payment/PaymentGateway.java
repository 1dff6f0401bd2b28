/*
 * Local stand-in for the payment gateway that the payment SDK (com.op.android) posts to: a plain
 * billing stand-in that lets the SDK's client run. It speaks HTTPS with the self-signed certificate
 * for "localhost" in localhost.p12 beside this file (password "localhost"); the test JVM trusts it
 * through -Djavax.net.ssl.trustStore (pom.xml), and the SDK reaches it through its setting
 * GatewayConstants.testUrl = "https://localhost:<port>/ncol/test/". Pages, at any path:
 * - orderdirect.asp: a payment by card, account or alias. A wrong login or SHASIGN, an invalid card
 *   number (Luhn), a past expiry or an unknown alias give STATUS=0. Any other payment is refused
 *   (STATUS=2) unless a test sets another answer (setAnswer): accepted (9), 3-D Secure (46, with
 *   the page in HTML_ANSWER) or uncertain (92).
 * - querydirect.asp: the current state of an order by PAYID.
 * - alias_gateway.asp: keeps the card under an alias and redirects to ACCEPTURL with it, or to
 *   EXCEPTIONURL when the login, signature or card is wrong. A signed PostFinance Card request gets
 *   a sign-in page instead, whose form posts to signin.asp.
 * - signin.asp: the sign-in page's form target; sign in takes the card typed on the page as an
 *   alias request would (and ends the same way), cancel redirects to DECLINEURL (EXCEPTIONURL where
 *   the request named none).
 * - acs.asp: the 3-D Secure page's form target; accept or decline moves the order from 46 to 9 or 2
 *   and redirects to the order's ACCEPTURL or DECLINEURL.
 * Orders and aliases are kept in memory. Run alone:
 * java localserver.payment.PaymentGateway [port [pspid userid password passphrase]] prints
 * PAYMENT_PORT=<n>.
 */
package localserver.payment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PaymentGateway {
    /** What a payment that passes the checks gets. */
    public enum Answer {
        REFUSED("2"), ACCEPTED("9"), THREE_D_SECURE("46"), UNCERTAIN("92");

        final String status;

        Answer(String status) {
            this.status = status;
        }
    }

    static final String BAD_LOGIN = "50001111";
    static final String BAD_CARD = "50001100";
    static final String UNKNOWN_ALIAS = "50001200";
    static final String POSTFINANCE = "PostFinance Card";
    /** Card fields that alias_gateway.asp leaves out of the signature. */
    private static final String[] UNSIGNED_CARD_FIELDS = {"CARDNO", "CN", "CVC", "ED"};

    private final String pspId, userId, password, passphrase;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> aliases = new ConcurrentHashMap<>();
    /** The requests of the orders that wait for 3-D Secure, by PAYID: acs.asp reads their URLs. */
    private final Map<String, Map<String, String>> waiting = new ConcurrentHashMap<>();
    /** The PostFinance alias requests whose sign-in page is open, by its SIGNIN number. */
    private final Map<String, Map<String, String>> signIns = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(3000);
    private volatile Answer answer = Answer.REFUSED;
    private HttpsServer server;

    public PaymentGateway(String pspId, String userId, String password, String passphrase) {
        this.pspId = pspId;
        this.userId = userId;
        this.password = password;
        this.passphrase = passphrase;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PaymentGateway gateway = args.length > 4 ? new PaymentGateway(args[1], args[2], args[3], args[4])
                : new PaymentGateway("merchant", "api", "secret", "passphrase");
        System.out.println("PAYMENT_PORT=" + gateway.start(port).getPort());
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free port. TLS comes from the JVM's first provider: under
     * Robolectric start it inside a test, where that is Conscrypt (the JDK's own TLS, initialised
     * after Conscrypt is installed, fails on its EC parameters).
     */
    public PaymentGateway start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = PaymentGateway.class.getResourceAsStream("localhost.p12")) {
            keys.load(in, "localhost".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "localhost".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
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

    /** For tests alone: the answer to payments that pass the checks (REFUSED by default). */
    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int at = contentType.toLowerCase().indexOf("charset=");
            String charset = at < 0 ? "ISO-8859-1" : contentType.substring(at + 8).trim();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), charset, params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset, params);
            String path = ex.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            switch (page) {
                case "orderdirect.asp":
                    reply(ex, orderDirect(params, charset, ex.getRequestHeaders().getFirst("Host")));
                    break;
                case "querydirect.asp":
                    Map<String, String> order = loginOk(params) ? orders.get(params.get("PAYID")) : null;
                    reply(ex, order != null ? order : failure(params, BAD_LOGIN));
                    break;
                case "alias_gateway.asp":
                    if (POSTFINANCE.equals(params.get("BRAND")) && pspId.equals(params.get("PSPID")) && signed(params, charset, true)) {
                        send(ex, "text/html", signInPage(params, ex.getRequestHeaders().getFirst("Host")));
                    } else {
                        redirect(ex, aliasGateway(params, charset));
                    }
                    break;
                case "signin.asp":
                    redirect(ex, signIn(params, charset));
                    break;
                case "acs.asp":
                    redirect(ex, acs(params.get("PAYID"), "accept".equals(params.get("CHOICE"))));
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Map<String, String> orderDirect(Map<String, String> p, String charset, String host) throws Exception {
        if (!loginOk(p) || !signed(p, charset, false)) {
            return failure(p, BAD_LOGIN);
        }
        Map<String, String> card = p;
        if (p.containsKey("ALIAS")) {
            card = aliases.get(p.get("ALIAS"));
            if (card == null) {
                return failure(p, UNKNOWN_ALIAS);
            }
        }
        if (!cardOk(card, p.getOrDefault("ED", card.get("ED")))) {
            return failure(p, BAD_CARD);
        }
        String payId = String.valueOf(ids.incrementAndGet());
        Map<String, String> order = new TreeMap<>();
        order.put("orderID", p.get("ORDERID"));
        order.put("PAYID", payId);
        order.put("amount", p.get("AMOUNT"));
        order.put("currency", p.get("CURRENCY"));
        order.put("PM", p.get("PM"));
        order.put("BRAND", p.get("BRAND"));
        order.put("CARDNO", mask(card.get("CARDNO")));
        order.put("NCERROR", "0");
        order.put("STATUS", answer.status);
        if (answer == Answer.ACCEPTED) {
            order.put("ACCEPTANCE", "T" + payId);
        }
        orders.put(payId, order);
        Map<String, String> reply = new TreeMap<>(order);
        if (answer == Answer.THREE_D_SECURE) {
            waiting.put(payId, p);
            String page = "<form method=\"post\" action=\"https://" + host + "/ncol/test/acs.asp?PAYID=" + payId + "\">"
                    + "<p>3-D Secure: order " + p.get("ORDERID") + ", " + p.get("AMOUNT") + " " + p.get("CURRENCY") + "</p>"
                    + "<button name=\"CHOICE\" value=\"accept\">Accept</button>"
                    + "<button name=\"CHOICE\" value=\"decline\">Decline</button></form>";
            reply.put("HTML_ANSWER", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)));
        }
        return reply;
    }

    /** The query of the redirect: the new alias, or the error fields. */
    private String aliasGateway(Map<String, String> p, String charset) throws Exception {
        String error = !pspId.equals(p.get("PSPID")) || !signed(p, charset, true) ? BAD_LOGIN
                : !cardOk(p, p.get("ED")) ? BAD_CARD : null;
        if (error != null) {
            return p.get("EXCEPTIONURL") + "?ORDERID=" + encode(p.get("ORDERID"), charset) + "&STATUS=1&NCERROR=" + error
                    + "&NCERRORCARDNO=" + (BAD_CARD.equals(error) ? error : "0") + "&NCERRORCN=0&NCERRORCVC=0";
        }
        String alias = p.containsKey("ALIAS") ? p.get("ALIAS") : "AL" + ids.incrementAndGet();
        Map<String, String> card = new HashMap<>();
        for (String key : new String[] {"BRAND", "CARDNO", "CN", "ED"}) {
            card.put(key, p.get(key));
        }
        aliases.put(alias, card);
        return p.get("ACCEPTURL") + "?ALIAS=" + encode(alias, charset) + "&BRAND=" + encode(p.get("BRAND"), charset)
                + "&CARDNO=" + encode(mask(p.get("CARDNO")), charset) + "&CN=" + encode(p.get("CN"), charset)
                + "&ED=" + p.get("ED") + "&ORDERID=" + encode(p.get("ORDERID"), charset)
                + "&STATUS=0&NCERROR=0&NCERRORCARDNO=0&NCERRORCN=0&NCERRORCVC=0";
    }

    /** Asks the customer for the PostFinance Card to keep; the request waits for the answer. */
    private String signInPage(Map<String, String> p, String host) {
        String signIn = String.valueOf(ids.incrementAndGet());
        signIns.put(signIn, p);
        return "<form method=\"post\" action=\"https://" + host + "/ncol/test/signin.asp?SIGNIN=" + signIn + "\">"
                + "<p>PostFinance Card: sign in for order " + p.get("ORDERID") + "</p>"
                + "<input name=\"CN\"><input name=\"CARDNO\"><input name=\"ED\">"
                + "<button name=\"CHOICE\" value=\"accept\">Sign in</button>"
                + "<button name=\"CHOICE\" value=\"decline\">Cancel</button></form>";
    }

    private String signIn(Map<String, String> p, String charset) throws Exception {
        Map<String, String> request = signIns.remove(String.valueOf(p.get("SIGNIN")));
        if (request == null) {
            return "paylib://redirect/exception";
        }
        if (!"accept".equals(p.get("CHOICE"))) {
            return request.getOrDefault("DECLINEURL", request.get("EXCEPTIONURL")) + "?ORDERID="
                    + encode(request.get("ORDERID"), charset) + "&STATUS=1";
        }
        Map<String, String> card = new HashMap<>(request);
        for (String key : new String[] {"CARDNO", "CN", "ED"}) {
            card.put(key, p.get(key));
        }
        return aliasGateway(card, charset);
    }

    private String acs(String payId, boolean accept) {
        Map<String, String> request = payId == null ? null : waiting.remove(payId);
        if (request == null) {
            return "paylib://redirect/exception";
        }
        Map<String, String> order = orders.get(payId);
        order.put("STATUS", accept ? "9" : "2");
        if (accept) {
            order.put("ACCEPTANCE", "T" + payId);
        }
        return request.get(accept ? "ACCEPTURL" : "DECLINEURL") + "?ORDERID=" + order.get("orderID") + "&PAYID=" + payId
                + "&STATUS=" + order.get("STATUS");
    }

    private boolean loginOk(Map<String, String> p) {
        return pspId.equals(p.get("PSPID")) && userId.equals(p.get("USERID")) && password.equals(p.get("PSWD"));
    }

    /**
     * SHA-IN: SHA-1 over KEY=value+passphrase for each field, keys sorted ignoring case; alias
     * creation signs all but the card fields.
     */
    private boolean signed(Map<String, String> p, String charset, boolean aliasPage) throws Exception {
        Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        fields.putAll(p);
        fields.remove("SHASIGN");
        if (aliasPage) {
            for (String key : UNSIGNED_CARD_FIELDS) {
                fields.remove(key);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey().toUpperCase()).append('=').append(field.getValue()).append(passphrase);
        }
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(charset));
        return HexFormat.of().formatHex(digest).equalsIgnoreCase(p.get("SHASIGN"));
    }

    /** Accounts (direct debits) need a number; cards a valid Luhn number and no past MMYY expiry. */
    private static boolean cardOk(Map<String, String> card, String expiry) {
        String number = card.get("CARDNO");
        if (number == null || number.isEmpty()) {
            return false;
        }
        if (String.valueOf(card.get("BRAND")).startsWith("Direct Debits")) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        if (sum % 10 != 0 || expiry == null || !expiry.matches("\\d{4}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2));
        return month >= 1 && month <= 12 && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    private static Map<String, String> failure(Map<String, String> p, String error) {
        Map<String, String> reply = new TreeMap<>();
        reply.put("orderID", String.valueOf(p.get("ORDERID")));
        reply.put("PAYID", "0");
        reply.put("NCERROR", error);
        reply.put("STATUS", "0");
        return reply;
    }

    private static String mask(String number) {
        return number == null || number.length() < 4 ? number
                : "X".repeat(number.length() - 4) + number.substring(number.length() - 4);
    }

    private static void parseForm(String form, String charset, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), charset).toUpperCase(), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
    }

    private static String encode(String value, String charset) throws Exception {
        return URLEncoder.encode(String.valueOf(value), charset);
    }

    /** The ncresponse: each field an attribute, HTML_ANSWER a child element. */
    private static void reply(HttpExchange ex, Map<String, String> fields) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><ncresponse");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("HTML_ANSWER") && field.getValue() != null) {
                xml.append(' ').append(field.getKey()).append("=\"").append(field.getValue().replace("&", "&amp;")
                        .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
            }
        }
        xml.append('>');
        if (fields.containsKey("HTML_ANSWER")) {
            xml.append("<HTML_ANSWER>").append(fields.get("HTML_ANSWER")).append("</HTML_ANSWER>");
        }
        send(ex, "text/xml", xml.append("</ncresponse>").toString());
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }
}
