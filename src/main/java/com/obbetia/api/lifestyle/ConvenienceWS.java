/*
 * Client for a lifestyle service that lists personal bills and public information as
 * ConvenienceInfo lists, adds a record, and reads or sets an account ID for each type. Both list
 * queries turn the reply into a DataTable and build one ConvenienceInfo per row from the same
 * seven columns. The map overload of queryPublicInfo turns its pairs into text through KVContainer
 * and then calls the string overload. main logs in, runs a query and inserts one record.
 */
package com.obbetia.api.lifestyle;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.KVContainer;
import com.obbetia.webservice.RemoteCallResult;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ConvenienceWS extends RemoteClient {
    
    public ConvenienceWS() {
        super("http://obbetia.com/lifestyle/conveniencews", null);
    }
    
    public ConvenienceWS(String entryPoint) {
        super(entryPoint, "http://obbetia.com/lifestyle/conveniencews", false);
    }
    
    /**
     * These strings are the type argument for queryInfo and for the account calls; they are
     * package-private, so callers outside the package pass the raw text.
     */
    public static class InfoType {
        final static String waterFee = "WaterFee";
        final static String electricFee = "ElectricFee";
        final static String tvFee = "TVFee";
        final static String trafficViolation = "TrafficViolation";
    }
    
    /**
     * Type strings for queryPublicInfo; trafficViolation has the same text as in InfoType.
     */
    public static class PublicInfoType {
        final static String plane = "Plane";
        final static String train = "Train";
        final static String price = "Price";
        final static String trafficViolation = "TrafficViolation";
        final static String wether = "Wether";
    }

    public List<ConvenienceInfo> queryInfo(String type, Date begin, Date end, int beginIdx) {
        // Dates go out at month precision in Asia/Shanghai time, so any instant in December 2012
        // there becomes "201212". A null bound is sent as an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        RemoteCallResult res = callFunc("queryInfo", type, begin==null?"":sdf.format(begin), end==null?"":sdf.format(end), beginIdx);
        DataTable _dt = res.toDataTable();
        List<ConvenienceInfo> list = new ArrayList<ConvenienceInfo>();
        // If reading a row throws, the error is printed and that row is skipped, so the list can
        // be shorter than the row count.
        for(int i=0;i<_dt.getRowCount();i++){
            try {
                list.add(new ConvenienceInfo(_dt.getStringData(i, "id"), _dt.getStringData(i, "uid"), _dt.getStringData(i, "type"), _dt.getStringData(i, "l_date"), _dt.getStringData(i, "title"), _dt.getStringData(i, "l_content"), _dt.getBoolData(i, "ispayed")));
            } catch (Exception e) { e.printStackTrace(); }
        }
        return list;
    }
    
    public int insertInfo(ConvenienceInfo info) {
        int r = 0;
        try {
            // Only the type, date, content, title and paid flag are sent; id and uid stay local.
            // Any exception is printed and 0 is returned.
            r = callFunc("insertInfo", info.type, info.l_date, info.l_content, info.title, info.ispayed).toInt();
        } catch (Exception e) { e.printStackTrace(); }
        return r;
    }
    
    public String getAccountID(String type) {
        String r = "";
        try {
            // If the call throws, the exception is printed and the empty string is returned.
            r = callFunc("getAccountID", type).toString();
        } catch (Exception e) { e.printStackTrace(); }
        return r;
    }
    
    public int setAccountID(String type, String id) {
        int r = 0;
        try {
            // If the call throws, the exception is printed and 0 is returned.
            r = callFunc("setAccountID", type, id).toInt();
        } catch (Exception e) { e.printStackTrace(); }
        return r;
    }
    
    public List<ConvenienceInfo> queryPublicInfo(String type, String strQuery, int beginIdx) {
        RemoteCallResult res = callFunc("queryPublicInfo", type, strQuery, beginIdx);
        DataTable _dt = res.toDataTable();
        List<ConvenienceInfo> list = new ArrayList<ConvenienceInfo>();
        for(int i=0;i<_dt.getRowCount();i++){
            try {
                list.add(new ConvenienceInfo(_dt.getStringData(i, "id"), _dt.getStringData(i, "uid"), _dt.getStringData(i, "type"), _dt.getStringData(i, "l_date"), _dt.getStringData(i, "title"), _dt.getStringData(i, "l_content"), _dt.getBoolData(i, "ispayed")));
            } catch (Exception e) { e.printStackTrace(); }
        }
        return list;
    }
    
    public List<ConvenienceInfo> queryPublicInfo(String type, HashMap<String,String> map, int beginIdx) {
        // The map's pairs are loaded into a KVContainer, and its string form becomes strQuery for
        // the other overload.
        KVContainer kv = new KVContainer();
        kv.load(map);
        return queryPublicInfo(type, kv.toString(), beginIdx);
    }
	
	
	public static void main(String[] args) {
	    System.out.println("Begin Test");
	    String entryPoint = EntryPoint.getEntryPoint("203.0.113.10");
	    Date begin = new Date();
	    ConvenienceWS ws = new ConvenienceWS(entryPoint);
	    User usr = new User(EntryPoint.getEntryPoint("203.0.113.10"));
	    String sel = usr.login("demo_user", "<PASSWORD>");
	    System.out.println(sel);
	    // Asks for water fees with no start date, up to now, starting at index 1000, after the
	    // login above.
	    List<ConvenienceInfo> list = ws.queryInfo(InfoType.waterFee, null, begin, 1000);
	    for (ConvenienceInfo info : list) {
	        System.out.print(info.title+"|"+info.type+"|"+info.ispayed+"|"+info.l_content);
	        System.out.println();
	    }
	    try
        {
	    ConvenienceInfo in = new ConvenienceInfo("1", "5", InfoType.electricFee, "201212", "12月份电费",
                "{价格=223,时间=20121201000000}", false);
	    ws.insertInfo(in);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	    System.out.println("End Test");
	}

}
