package be.ralvorio.ilisa.service;

import android.content.Context;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.model.AbstractError;
import be.ralvorio.ilisa.service.parser.AbstractParser;
import be.ralvorio.ilisa.util.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * Posts one SOAP request and parses the answer. An error answer is posted on the bus and gives a
 * null result. Subclasses say how the request is posted, how an error is recognised and how it is
 * read.
 */
abstract class SoapServiceExecutor {
	protected final EventBus mEventBus;
	protected final Context mContext;

	SoapServiceExecutor(EventBus eventBus, Context context) {
		mEventBus = eventBus;
		mContext = context;
	}

	/** The authenticated post that carries the request. */
	protected abstract HttpPost buildPost(String request);

	/** True when the body holds an error; null when it cannot be read. */
	protected abstract Boolean isError(InputStream body);

	/** The error the body holds, as posted on the bus. */
	protected abstract AbstractError parseError(SAXParser parser, byte[] body, boolean blockingError,
			boolean popBackStack) throws Exception;

	protected Object execute(StringBuilder request, SAXParser parser, AbstractParser<?> handler,
			boolean blockingError, boolean popBackStack) throws Exception {
		HttpResponse response = HttpUtil.getHttpsClient().execute(buildPost(request.toString()));
		byte[] body = IOUtils.toByteArray(response.getEntity().getContent());
		if (Boolean.TRUE.equals(isError(new ByteArrayInputStream(body)))) {
			mEventBus.post(new ErrorLoaded(parseError(parser, body, blockingError, popBackStack)));
			return null;
		}
		parser.parse(new ByteArrayInputStream(body), handler);
		return handler.getResult();
	}
}
