/*
 * Wraps a remote search service: each query method sends a named function and its arguments
 * through the inherited callFunc and converts the reply to a DataTable. The no-argument
 * constructor resolves its entry point through EntryPoint by a fixed key. The other constructors
 * either take an entry point and namespace directly or use a fixed namespace with a listener. show
 * prints a DataTable row by row, or any other object via toString, and main runs one sample search
 * and prints it.
 */
package com.obbetia.webservice.cloudsearch;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

public class SearchOct extends RemoteClient 
{

	public SearchOct() {
		super(EntryPoint.getEntryPoint("ep.skysrt.com"),"http://obbetia.com/search/cloudsearch",false);
	}

	public SearchOct(IAsyncCallbackListener listener, boolean redirect) {
		super("http://obbetia.com/search/cloudsearch", listener, false);
	}
	
	public SearchOct(String entryPoint,String nameSpace) {
		super(entryPoint, nameSpace, false);
	}
	
	//搜索的二个方法一个搜索全部标签，还有一种是rest标签
	
	/**
	 * 搜索的第一套API
	 * @param key 	搜索的关键字
	 * @param type 关键字的类型
	 * @param page_size	每次返回的结果数
	 * @return	返回值是一个表格
	 */
	public DataTable search(String key,int type,int page_size){
		return this.callFunc("search",key,type,page_size).toDataTable();
		
	}
	/**
	 * 第一套方法的rest标签方法
	 * @param key 搜索的关键字
	 * @param type 关键字的类型
	 * @param start_position 每次翻页的起始位置
	 * @param limit_size 每次返回多少rest项
	 * @return	返回值是一个表格，@see search() 返回值的说明
	 */
	public DataTable getRestResult (String key,int type,int start_position,int limit_size){
		return this.callFunc("getRestResult",key,type,start_position,limit_size).toDataTable();				
	}
	
	/**
	 * 取得搜索的配置信息
	 */
	public DataTable getSearchInfo(){
		return this.callFunc("getSearchInfo").toDataTable();
	}
	
	public static void show(Object obj){
		DataTable _dt;
		// Matches on the runtime class's simple name, so only objects of a class named exactly
		// SoapDataTable print as a table; any other DataTable implementation falls through to
		// toString.
		if (obj.getClass().getSimpleName().equals("SoapDataTable")){
			_dt = (DataTable)obj;
			System.out.println("Begin print DataTable _dt");
			for (int i=0; i < _dt.getRowCount(); i++) 
	        {
	            for (int j=0; j < _dt.getColumnNames().length; j++) 
	            {
	                System.out.print(_dt.getColumnNames()[j] + ": " + _dt.getStringData(i,_dt.getColumnNames()[j]) + "\t");
	            }
	            System.out.println();
	        }
	        System.out.println("End print DataTable _dt");						
		}
		else{
			System.out.println(obj.toString());
		}
	}
	
	public static void main(String arch[]){
		
		SearchOct s = new SearchOct();
		DataTable _dt = null;
		
		_dt = s.search("天涯明月刀",2,10);
		show(_dt);
		
	}

}
