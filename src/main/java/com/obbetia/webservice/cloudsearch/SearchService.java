/*
 * Client for a search namespace that offers search and rest-result paging plus module and
 * search-type listings, each forwarded by name through callFunc and returned as a DataTable. The
 * fixed-namespace constructors pass a listener, possibly null, to the two-argument base
 * constructor. The entry-point constructor lets a caller target a server found at runtime. main
 * shows the intended order: fetch the module table, build a second client from its first row's
 * entryPoint and nameSpace columns, then run the searches against that second client.
 */
package com.obbetia.webservice.cloudsearch;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class SearchService extends RemoteClient {
	public SearchService() {
		super("http://obbetia.com/search/searchservice", null);
	}

	public SearchService(IAsyncCallbackListener listener) {
		super("http://obbetia.com/search/searchservice", listener);
	}
	
	public SearchService(String entryPoint,String nameSpace) 
	{
		super(entryPoint, nameSpace, false);
	}
	
	public DataTable search(String key,int type,int page_size){
		return this.callFunc("search",key,type,page_size).toDataTable();
	}
	
	public DataTable getRestResult (String key,int type,int start_position,int limit_size){
		return this.callFunc("getRestResult",key,type,start_position,limit_size).toDataTable();				
	}
	
	public DataTable getModule(){
		return this.callFunc("getModule").toDataTable();
	}
	
	public DataTable getSearchType(){
		return this.callFunc("getSearchType").toDataTable();
	}
	
	public static void main(String arch[]){
		System.out.println("Begin test.");
		
		SearchService s = new SearchService();
		DataTable _dt = null;
				
		_dt = s.getModule();
		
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
        
		
		// Uses only the first module row, so the new client talks to the entry point and namespace
		// that row names instead of the fixed namespace.
		SearchService ss = new SearchService(_dt.getStringData(0,"entryPoint"),_dt.getStringData(0,"nameSpace"));
		
		_dt = s.getSearchType();
		System.out.println("Begin print DataTable _dt");
		for (int i=0; i < _dt.getRowCount(); i++) 
        {
				// Reads columns by position, the first as an int and the second as a string, so
				// the search-type table is expected to hold at least two columns in that order.
				System.out.print(_dt.getColumnNames()[0] + ": " + _dt.getIntData(i,_dt.getColumnNames()[0]) + "\t");
				System.out.print(_dt.getColumnNames()[1] + ": " + _dt.getStringData(i,_dt.getColumnNames()[1]) + "\t");				
				System.out.println();
        }
        System.out.println("End print DataTable _dt");
					
		
		_dt = ss.search("",2,10);
		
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
        
        System.out.println("----------getRestResult----------");
        
        // Pages the rest results from start position 3 with at most 20 items, passing -1 as the
        // type argument.
        _dt = ss.getRestResult("zjl",-1,3 ,20);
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
		
        
        _dt = ss.search("dsa",1,10);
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
}
