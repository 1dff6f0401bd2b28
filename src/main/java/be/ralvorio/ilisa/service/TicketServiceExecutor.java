package be.ralvorio.ilisa.service;

import android.content.Context;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.model.AbstractError;
import be.ralvorio.ilisa.service.parser.AbstractParser;
import be.ralvorio.ilisa.service.parser.ErrorResponseParser;
import be.ralvorio.ilisa.util.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.apache.http.client.methods.HttpPost;

/**
 * Posts one SOAP request to the old ticket backend and parses the answer. An error answer is
 * posted on the bus (blocking and popping the screen unless told otherwise) and gives a null
 * result.
 */
public class TicketServiceExecutor extends SoapServiceExecutor {

	public TicketServiceExecutor(EventBus eventBus, Context context) {
		super(eventBus, context);
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler) throws Exception {
		return executeRequest(request, parser, handler, true, true);
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler,
			boolean blockingError, boolean popBackStack) throws Exception {
		return execute(request, parser, handler, blockingError, popBackStack);
	}

	@Override
	protected HttpPost buildPost(String request) {
		return HttpUtil.getHttpPostAuthenticated(mContext, request);
	}

	@Override
	protected Boolean isError(InputStream body) {
		return HttpUtil.hasError(body);
	}

	@Override
	protected AbstractError parseError(SAXParser parser, byte[] body, boolean blockingError,
			boolean popBackStack) throws Exception {
		ErrorResponseParser errorParser = new ErrorResponseParser(blockingError, popBackStack);
		parser.parse(new ByteArrayInputStream(body), errorParser);
		return errorParser.getResult();
	}
}
