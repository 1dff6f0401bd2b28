/*
 * Sends one authenticated SOAP POST to the URL and action given at construction. The reply is
 * parsed with the caller's handler, or with a fault parser when it holds a fault. A null return
 * means a fault was reported on the bus; network and parse exceptions reach the caller.
 */
package be.ralvorio.ilisa.service;

import android.content.Context;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.service.model.MilanFault;
import be.ralvorio.ilisa.service.parser.AbstractParser;
import be.ralvorio.ilisa.service.parser.FaultResponseParser;
import be.ralvorio.ilisa.util.HttpUtil;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;

/**
 * Posts one SOAP request to a Milan service and parses the answer. A SOAP fault is posted on the
 * bus as a blocking error, in the app's language, and gives a null result.
 */
public class MilanTicketServiceExecutor {
	private final EventBus mEventBus;
	private final Context mContext;
	private final String mUrl;
	private final String mSoapAction;

	public MilanTicketServiceExecutor(EventBus eventBus, Context context, String url, String soapAction) {
		mEventBus = eventBus;
		mContext = context;
		mUrl = url;
		mSoapAction = soapAction;
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler) throws Exception {
		HttpResponse response = HttpUtil.getHttpsClient().execute(
				HttpUtil.getHttpPostAuthenticatedMilan(mContext, request.toString(), mUrl, mSoapAction));
		// The whole body is read into memory so it can be scanned twice: once to look for a fault,
		// then by the chosen parser.
		byte[] body = IOUtils.toByteArray(response.getEntity().getContent());
		// Boolean.TRUE.equals treats a null answer from hasFault like false, so the body then goes
		// to the normal handler.
		if (Boolean.TRUE.equals(HttpUtil.hasFault(new ByteArrayInputStream(body)))) {
			FaultResponseParser faultParser = new FaultResponseParser(true, false);
			parser.parse(new ByteArrayInputStream(body), faultParser);
			MilanFault fault = faultParser.getResult();
			// The fault text is chosen in the Milan language code of the context.
			mEventBus.post(new ErrorLoaded(new BlockingError(fault.getFault(LanguageUtil.getMilanLanguageCode(mContext)), false)));
			return null;
		}
		parser.parse(new ByteArrayInputStream(body), handler);
		// parse fills the handler, and its result is returned as Object, so callers must cast it.
		return handler.getResult();
	}
}
