/*
 * Console Handler that prints each live message and tries to parse it by type. "delivery" content
 * is parsed into DeliveryNews and "notice" content into LifeinfoDelivery through MsgParser, and
 * the result is printed; any other type prints a dashed line. Unread batches are printed field by
 * field, and failure callbacks do nothing.
 */
package com.obbetia.comet.client;

import com.obbetia.api.push.PushMessage;
import com.obbetia.comet.parser.DeliveryNews;
import com.obbetia.comet.parser.LifeinfoDelivery;
import com.obbetia.comet.parser.MsgParser;
import com.obbetia.logger.Logger;

import java.util.List;

public class MsgReceivedHandler implements Handler {

	@Override
	public void messageReceived(String type, String msgId, String content, String time) {
		System.out.println("===========================================");
		System.out.println("type: "+type);
		System.out.println("msgId: "+msgId);
		System.out.println("content: "+content);
		System.out.println("pushTime: "+time);
		
		if(type.equals("delivery"))
		{
			System.out.println("++++++++");
			// A new parser is built per message; the class argument decides which payload fields
			// are filled.
			MsgParser<DeliveryNews> parser = new MsgParser<DeliveryNews>(DeliveryNews.class);
			System.out.println("Parse Result: "+parser.parse(type, msgId, content).toString());
		}
		else if(type.equals("notice"))
		{
			MsgParser<LifeinfoDelivery> parser = new MsgParser<LifeinfoDelivery>(LifeinfoDelivery.class);
			System.out.println("Parse Result: "+parser.parse(type, msgId, content).toString());
		}
		else
		{
			System.out.println("---------");
		}
	}

	@Override
	public void connectFailed() {
	}

	@Override
	public void messageReceived(List<PushMessage> msgs) {
		// ConnectClient passes only a non-null result list here.
		int count = msgs.size();
		
		Logger.i(">gqw<, ==messageReceived==List<PushMessage> msgs: "+count);
		
		for(PushMessage msg : msgs)
		{
			System.out.println("===========================================");
			System.out.println("type: "+msg.type);
			System.out.println("msgId: "+msg.id);
			System.out.println("content: "+msg.content);
			System.out.println("time: "+msg.time);
		}
	}
}
