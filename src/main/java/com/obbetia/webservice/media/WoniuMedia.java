/*
 * Builds the media client for the tvmedia namespace. Through the static register overloads it also
 * makes one instance the shared value and files it in the TvMediaFac registry under key "0",
 * replacing whatever that key held. The main method sends a detail, a category and a
 * source-listing request to a given entry point and prints the returned tables.
 */
package com.obbetia.webservice.media;

import com.obbetia.mobileui.service.TVMedia;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WoniuMedia extends TVMedia {
	
	public static WoniuMedia value = null;
	
	public WoniuMedia() {
		super("http://obbetia.com/media/tvmedia", null);
	}
	
	public WoniuMedia(IAsyncCallbackListener listener) {
		super("http://obbetia.com/media/tvmedia", listener);
	}
	
	public WoniuMedia(String EntryPoint) {
		super(EntryPoint, "http://obbetia.com/media/tvmedia", false);
	}
	
	/**
	 * Each overload reassigns the static value, so the last register call wins for both value and
	 * registry key "0".
	 */
	protected static void register() {
		value = new WoniuMedia();
		TvMediaFac.register("0", value);
	}
	
	protected static void register(IAsyncCallbackListener listener) {
		value = new WoniuMedia(listener);
		TvMediaFac.register("0", value);
	}
	
	protected static void register(String EntryPoint) {
		value = new WoniuMedia(EntryPoint);
		TvMediaFac.register("0", value);
	}
	
	@Override
	public String toString() {
		return "WoniuMedia ";
	}
	
	public static void main(String[] args) {

		String entryPoint = "http://ep.example/webservices/webservice_ep.php";
		WoniuMedia media = new WoniuMedia(entryPoint);

		ArrayList<DataTable> list = new ArrayList<DataTable>();
		DataTable dtl;
		
		media.GetDetail("506013b4e419bede68000002");
		
		dtl = media.GetCategory("0", null, null);
		list.add(dtl);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		cal.add(Calendar.DATE, 1);
		String tomorrow = sdf.format(cal.getTime()); 
		// cal already sits one day ahead, so this second add puts endtime three days after
		// starttime.
		cal.add(Calendar.DATE, 2);
		String starttime = sdf.format(now);
		String endtime = sdf.format(cal.getTime());
		
		dtl = media.ListSources("4fb36911e419beed200001e0", starttime, endtime, 1, 50);
		list.add(dtl);

		for (DataTable dt : list) {
			System.out.println(dt.printAsString());
		}
	}
}
