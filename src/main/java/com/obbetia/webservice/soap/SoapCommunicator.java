/*
 * Sends a named remote function call as a SOAP 1.1 request to the current entry point and wraps
 * the outcome in a SoapCallResult. syncCallFunc records the namespace and function name, runs
 * serverRedirect first when the redirect flag is set, then delegates to syncSoapCallFunc. That
 * method builds the envelope, puts the session in the header and sends it. Failures map to error
 * codes: 1 for a transport failure or empty response, 2 for a SOAP fault, 3 for other errors
 * reading the response. serverRedirect reuses syncSoapCallFunc to ask a lookup service which
 * server should take the call, then rewrites entryPoint.
 */
package com.obbetia.webservice.soap;

import com.obbetia.webservice.CallParam;
import com.obbetia.webservice.Communicator;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteCallResult;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.RequestLogger;
import com.obbetia.webservice.Settings;

import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class SoapCommunicator extends Communicator
{

	/**
	 * Namespace and function of the latest call, kept so serverRedirect can name the pending call
	 * in its lookup request.
	 */
	private String namespace = "";
	private String funcName = "";
	
	public SoapCommunicator(String entryPoint)
	{
		super(entryPoint);
	}

	@Override
	protected RemoteCallResult syncCallFunc(String session, String namespace,
			String funcName, List<CallParam> params)
	{
		this.namespace = namespace;
		this.funcName = funcName;
		if (redirectServer)
		{
			// Runs before the request so that the transport built below uses the redirected
			// entryPoint.
			serverRedirect();
		}
		return syncSoapCallFunc(session, namespace, funcName, params);
	}

	private SoapCallResult syncSoapCallFunc(String session, String namespace,
			String funcName, List<CallParam> params)
	{
		SoapCallResult result;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// A new transport is built for each call, so a changed entryPoint takes effect on the next
		// request.
		HttpTransportSE transport = new HttpTransportSE(entryPoint);
		envelope.implicitTypes = true;
		// For namespace "ns" and function "Login" the action is "ns/Login".
		String soapAction = namespace + "/" + funcName;
		SoapObject request = new SoapObject(namespace, funcName);

		// Parameters become child properties in list order; a null or empty list sends the bare
		// request element.
		if (params != null && params.size() > 0)
		{
			for (int i = 0; i < params.size(); i++)
			{
				request.addProperty(params.get(i).name, params.get(i).value);
			}
		}
		
		// the session travels as a text element in the SOAP header
		Element[] headers = new Element[1];

		headers[0] = new Element();
		headers[0].setName(RemoteClient.KEY_SESSION);
		// A null session is sent as empty text.
		headers[0].addChild(Node.TEXT, session == null ? "" : session);
		envelope.headerOut = headers;
		
		envelope.setOutputSoapObject(request);
		
		try
		{
			// The two network exceptions are caught before Exception, which would otherwise absorb
			// them. All three paths log and return code 1 without reading the envelope.
			transport.call(soapAction, envelope);
		}
		catch (SocketTimeoutException ex)
		{
			RequestLogger.e(soapAction, ex);
			System.out.println("### Attention ### | Socket Time Out. | Request "
					+ soapAction + " Exception");
			return new SoapCallResult(1, "respon is null");
		}
		catch (NoRouteToHostException ex) {
			RequestLogger.e(soapAction, ex);
			System.out.println("### Attention ### | Network Problem. Please check network first and then ping "
					+ EntryPoint.CURRENT_SERVER + ". ");
			return new SoapCallResult(1, "respon is null");
		}
		catch (Exception ex)
		{
			RequestLogger.e(soapAction, ex);
			System.out.println("### Attention ### | Request " + soapAction
					+ " ERROR | " + ex.getMessage() + " | Exception Class: "
					+ ex.getClass());
			return new SoapCallResult(1, "respon is null");
		}
		
		Object response = null;
		try
		{
			response = envelope.getResponse();
			result = response == null ? new SoapCallResult(
					1, "respon is null")
					: new SoapCallResult(response);
		}
		catch (Exception ex)
		{
			RequestLogger.e(soapAction, ex);
			System.out.println("############" + soapAction + "##############"
					+ transport.responseDump);
			// getResponse throws SoapFault when the body holds a fault, and its faultstring
			// becomes the code 2 message.
			if (ex instanceof SoapFault)
			{
				System.out
						.println("jdoe: " + ((SoapFault) ex).faultstring);
				result = new SoapCallResult(2,
						((SoapFault) ex).faultstring);
			}
			else
			{
				System.out.println("jdoe: " + ex.getMessage());
				result = new SoapCallResult(3,
						ex.getMessage());
			}
		}
		
		return result;
	}

	@Override
	protected void serverRedirect() {
		List<CallParam> params = new ArrayList<CallParam>();
		params.add(new CallParam("request_type", "webservice"));
		params.add(new CallParam("info", namespace + "/" + funcName));
		// Goes straight through syncSoapCallFunc with an empty session, so it neither re-enters
		// the redirect check nor sends the caller's session.
		String server = syncSoapCallFunc("", 
				Settings.SOAP_ACTION_SERVER_CLOUD_GET_SERVER_NM, 
				Settings.SOAP_ACTION_SERVER_CLOUD_GET_SERVER_METHOD, params).toString();
		String msg = entryPoint + "->";
		// An error result has no value, so toString yields "". The fallback entry point is then
		// used while the redirect flag stays set, and the next call asks again; only a named
		// server clears the flag.
		if(server == null || server.equals("")) {
			entryPoint = EntryPoint.ALTERNATIVE_SERVICE_EP;
		} else {
			entryPoint = EntryPoint.getEntryPoint(server);
			setRedirectServer(false);
		}
		msg += entryPoint;
		RequestLogger.i("RedirectServer", msg);
	}

}
