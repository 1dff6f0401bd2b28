package be.ralvorio.ilisa.service;

import android.content.Context;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.service.parser.AbstractParser;
import be.ralvorio.ilisa.service.parser.ErrorResponseParser;
import be.ralvorio.ilisa.util.HttpUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;

/**
 * Posts one SOAP request to the old ticket backend and parses the answer. An error answer is
 * posted on the bus (blocking and popping the screen unless told otherwise) and gives a null
 * result.
 */
public class TicketServiceExecutor {
	private final EventBus mEventBus;
	private final Context mContext;

	public TicketServiceExecutor(EventBus eventBus, Context context) {
		mEventBus = eventBus;
		mContext = context;
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler) throws Exception {
		return executeRequest(request, parser, handler, true, true);
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler,
			boolean blockingError, boolean popBackStack) throws Exception {
		HttpResponse response = HttpUtil.getHttpsClient().execute(
				HttpUtil.getHttpPostAuthenticated(mContext, request.toString()));
		byte[] body = IOUtils.toByteArray(response.getEntity().getContent());
		if (Boolean.TRUE.equals(HttpUtil.hasError(new ByteArrayInputStream(body)))) {
			ErrorResponseParser errorParser = new ErrorResponseParser(blockingError, popBackStack);
			parser.parse(new ByteArrayInputStream(body), errorParser);
			mEventBus.post(new ErrorLoaded(errorParser.getResult()));
			return null;
		}
		parser.parse(new ByteArrayInputStream(body), handler);
		return handler.getResult();
	}
}
