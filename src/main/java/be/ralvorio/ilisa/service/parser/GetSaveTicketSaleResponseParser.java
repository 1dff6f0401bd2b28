/*
 * Builds a SaleTransaction from a SAX stream. startElement raises a flag when a known element
 * opens, characters() copies the next text chunk into the matching object and lowers the flag, and
 * endElement collects finished objects into lists. The current payment method, sale item and
 * OgoneConfiguration are created when their container element opens and are filled by later child
 * elements, so a child that arrives before its container's start tag has no object to write into.
 * Context flags decide where shared element names go: an id inside paymentMethods becomes the
 * payment method id, and a status is routed to the customer, the delivery customer, the sale item
 * or the transaction.
 */
package be.ralvorio.ilisa.service.parser;

import be.ralvorio.ilisa.service.model.Customer;
import be.ralvorio.ilisa.service.model.OgoneConfiguration;
import be.ralvorio.ilisa.service.model.PaymentMethod;
import be.ralvorio.ilisa.service.model.SaleItem;
import be.ralvorio.ilisa.service.model.SaleTransaction;
import be.ralvorio.ilisa.service.model.Smartphone;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetSaveTicketSaleResponseParser extends AbstractParser<SaleTransaction> {

    /**
     * From here on, flags are raised by startElement, and leaf flags are lowered once characters()
     * has stored the text; the container flags customer, delivery_customer, payment_menthod and
     * sale_item only route id and status elements to the right target.
     */
    private boolean customer;
    private boolean customer_status;
    private boolean delivery_customer;
    private boolean delivery_customer_status;
    private boolean environment;
    private boolean id;
    /**
     * Created when an ogoneConfigurations element opens; environment, password, pspId,
     * secretPassPhrase and userId text is written into whichever instance is current.
     */
    private OgoneConfiguration ogoneConfiguration;
    private boolean ogone_configuration;
    private boolean opa_id;
    private boolean opa_payment_type;
    private boolean password;
    /**
     * A new one is created at each paymentMethods start tag and appended to paymentMethods when
     * that element ends.
     */
    private PaymentMethod paymentMethod;
    /**
     * Created once with the parser and not cleared by startDocument, so items from an earlier
     * document parsed by the same instance stay in it; this same Vector object becomes the
     * smartphone's PaymentMethods.
     */
    private final Vector<PaymentMethod> paymentMethods = new Vector<>();
    private boolean payment_menthod;
    private boolean payment_method_id;
    private boolean psp_id;
    private SaleItem saleItem;
    /**
     * Has the same lifetime as paymentMethods; it is handed to the result as SaleItems when a
     * return element ends.
     */
    private final Vector<SaleItem> salesItems = new Vector<>();
    private boolean sale_item;
    private boolean sale_item_status;
    private boolean secret_pass_phrase;
    private boolean smartphone;
    private boolean status;
    private boolean ticket_pdf_id;
    private boolean user_id;

    public GetSaveTicketSaleResponseParser() {
        super();
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Only one branch runs per call, tested in the order listed, and each stores just this
        // chunk, so a value split across several characters() calls keeps only its first part.
        if (customer_status) {
            // The Customer object exists only once its status text arrives, so a customer element
            // without a status leaves result.Customer unset; lowering the customer flag here ends
            // the customer context.
            Customer customer = new Customer();
            customer.Status = new String(ch, start, length);
            this.getResult().Customer = customer;
            customer_status = false;
            this.customer = false;

        } else if (delivery_customer_status) {
            Customer delivryCustomer = new Customer();
            delivryCustomer.Status = new String(ch, start, length);
            this.getResult().DeliveryCustomer = delivryCustomer;
            delivery_customer_status = false;
            delivery_customer = false;

        } else if (payment_method_id) {
            paymentMethod.Id = new String(ch, start, length);
            payment_method_id = false;

        } else if (id) {
            this.getResult().Id = new String(ch, start, length);
            id = false;

        } else if (opa_id) {
            this.getResult().OpaId = new String(ch, start, length);
            opa_id = false;

        } else if (sale_item_status) {
            saleItem.Status = new String(ch, start, length);
            sale_item_status = false;

        } else if (ticket_pdf_id) {
            saleItem.TicketPdfId = new String(ch, start, length);
            ticket_pdf_id = false;

        } else if (environment) {
            ogoneConfiguration.Environment = new String(ch, start, length);
            environment = false;

        } else if (password) {
            ogoneConfiguration.Password = new String(ch, start, length);
            password = false;

        } else if (psp_id) {
            ogoneConfiguration.PspId = new String(ch, start, length);
            psp_id = false;

        } else if (secret_pass_phrase) {
            ogoneConfiguration.SecretPassPhrase = new String(ch, start, length);
            secret_pass_phrase = false;

        } else if (user_id) {
            ogoneConfiguration.UserId = new String(ch, start, length);
            user_id = false;

        } else if (opa_payment_type) {
            paymentMethod.OpaPaymentType = new String(ch, start, length);
            opa_payment_type = false;

        } else if (status) {
            this.getResult().Status = new String(ch, start, length);
            status = false;
        }

    }

    @Override
    public void endElement(String url, String localname, String name) throws SAXException {
        super.endElement(url, localname, name);

        // A container end tag adds the current object to its list; the object itself was made by
        // the matching start tag.
        if (name.equals("paymentMethods")) {
            paymentMethods.add(paymentMethod);
            payment_menthod = false;

        } else if (name.equals("saleItems")) {
            salesItems.add(saleItem);
            sale_item = false;

        } else if (name.equals("smartphone")) {
            // Wraps the current OgoneConfiguration and the shared paymentMethods Vector, so
            // payment methods added to that Vector later also appear in this Smartphone.
            Smartphone smartphone = new Smartphone();
            smartphone.OgoneConfiguration = ogoneConfiguration;
            smartphone.PaymentMethods = paymentMethods;
            this.getResult().Smartphone = smartphone;
            ogone_configuration = false;
            this.smartphone = false;

        } else if (name.equals("return")) {
            this.getResult().SaleItems = salesItems;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.setResult(new SaleTransaction());
    }

    @Override
    public void startElement(String url, String localname, String name, Attributes attributes)
            throws SAXException {
        super.startElement(url, localname, name, attributes);

        if (name.equals("customer")) {
            customer = true;

        } else if (name.equals("delivryCustomer")) {
            delivery_customer = true;

        } else if (name.equals("id")) {
            if (payment_menthod) {
                payment_method_id = true;
            } else {
                id = true;
            }

        } else if (name.equals("saleItems")) {
            saleItem = new SaleItem();
            sale_item = true;

        } else if (name.equals("opaId")) {
            opa_id = true;

        } else if (name.equals("saleItems")) {
            sale_item = true;

        } else if (name.equals("smartphone")) {
            smartphone = true;

        } else if (name.equals("ogoneConfigurations")) {
            ogoneConfiguration = new OgoneConfiguration();
            ogone_configuration = true;

        } else if (name.equals("environment")) {
            environment = true;

        } else if (name.equals("password")) {
            password = true;

        } else if (name.equals("pspId")) {
            psp_id = true;
        } else if (name.equals("secretPassPhrase")) {
            secret_pass_phrase = true;

        } else if (name.equals("userId")) {
            user_id = true;

        } else if (name.equals("paymentMethods")) {
            paymentMethod = new PaymentMethod();
            payment_menthod = true;

        } else if (name.equals("status")) {
            // Tested in this order, so a status inside a customer wins over an enclosing sale
            // item; sale_item drops only at the saleItems end tag, while customer and
            // delivery_customer drop when their status text is stored.
            if (customer) {
                customer_status = true;

            } else if (delivery_customer) {
                delivery_customer_status = true;

            } else if (sale_item) {
                sale_item_status = true;

            } else {
                status = true;
            }

        } else if (name.equals("smartphone")) {
            smartphone = true;

        } else if (name.equals("opaPaymentType")) {
            opa_payment_type = true;

        } else if (name.equals("ticketPdfId")) {
            ticket_pdf_id = true;
        }
    }
}
