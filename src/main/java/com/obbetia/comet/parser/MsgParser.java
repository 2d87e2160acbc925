/*
 * Turns a push content string into a typed payload: it parses the string as a JSON array of T,
 * keeps the first element and stamps it with the push's type and id. Any failure, including an
 * empty array or bad JSON, is logged and yields null.
 */
package com.obbetia.comet.parser;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyJSONUtil;

import java.util.List;

public class MsgParser<T extends IMsgData> {
	private Class<T> ct;
	
	public MsgParser(Class<T> classType) {
		ct = classType;
	}
	
	public T parse(String type,String id, String data)
	{
		T t = null;
		
		try {
			List<T> dn = SkyJSONUtil.getInstance().parseArray(data, ct);
			t = dn.get(0);
			t.id = id;
			t.type = type;
		} catch (Exception e) {
			Logger.e("gqw, Exception = "+e.getMessage());
		}
		
		return t;
	}
	
	/**
	 * Parses a fixed sample as LifeFee with type "fee" and id "1110"; the result is discarded.
	 */
	public static void main(String[] args) {
		String msg = "[{\"l_type\":\"ElectricFee\",\"l_date\":\"201212\",\"l_content\":\"{\"YSBS\":\"300016960493\",\"DFNY\":\"201212\",\"DFJE\":25200,\"ZNJ\":0,\"XZFS\":\"05\",\"SFDW\":\"0514104\",\"SFY\":\"B1031312\",\"SFSJ\":\"2012-12-18T09:38:22\",\"DYBZ\":0}\",\"l_title\":\"12月电费\"}]";
		MsgParser<LifeFee> parser = new MsgParser<LifeFee>(LifeFee.class);
		parser.parse("fee", "1110", msg);
	}
}
