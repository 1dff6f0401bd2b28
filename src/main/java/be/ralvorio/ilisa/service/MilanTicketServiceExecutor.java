package be.ralvorio.ilisa.service;

import android.content.Context;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.model.AbstractError;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.service.model.MilanFault;
import be.ralvorio.ilisa.service.parser.AbstractParser;
import be.ralvorio.ilisa.service.parser.FaultResponseParser;
import be.ralvorio.ilisa.util.HttpUtil;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;

import org.apache.http.client.methods.HttpPost;

/**
 * Posts one SOAP request to a Milan service and parses the answer. A SOAP fault is posted on the
 * bus as a blocking error, in the app's language, and gives a null result.
 */
public class MilanTicketServiceExecutor extends SoapServiceExecutor {
	private final String mUrl;
	private final String mSoapAction;

	public MilanTicketServiceExecutor(EventBus eventBus, Context context, String url, String soapAction) {
		super(eventBus, context);
		mUrl = url;
		mSoapAction = soapAction;
	}

	public Object executeRequest(StringBuilder request, SAXParser parser, AbstractParser<?> handler) throws Exception {
		return execute(request, parser, handler, true, false);
	}

	@Override
	protected HttpPost buildPost(String request) {
		return HttpUtil.getHttpPostAuthenticatedMilan(mContext, request, mUrl, mSoapAction);
	}

	@Override
	protected Boolean isError(InputStream body) {
		return HttpUtil.hasFault(body);
	}

	/**
	 * A fault is always blocking; popBackStack is passed on to the error.
	 */
	@Override
	protected AbstractError parseError(SAXParser parser, byte[] body, boolean blockingError,
			boolean popBackStack) throws Exception {
		FaultResponseParser faultParser = new FaultResponseParser(blockingError, popBackStack);
		parser.parse(new ByteArrayInputStream(body), faultParser);
		MilanFault fault = faultParser.getResult();
		return new BlockingError(fault.getFault(LanguageUtil.getMilanLanguageCode(mContext)), popBackStack);
	}
}
