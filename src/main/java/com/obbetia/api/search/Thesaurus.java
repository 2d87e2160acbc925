/*
 * Client for the remote thesaurus service, which also serves as the shape of its update reply.
 * UpdateCharacters parses the JSON reply into a new Thesaurus whose version, key and update, del
 * and add dictionary lists carry the changes. The other calls return dictionary search hits, or
 * the downloadable database file for a given version.
 */
package com.obbetia.api.search;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

public class Thesaurus extends RemoteClient
{
	public Thesaurus()
	{
		super("http://obbetia.com/search2/thesaurus", null);
	}
	
	public Thesaurus(IAsyncCallbackListener listener)
	{
		super("http://obbetia.com/search2/thesaurus", listener);
	}
	
	public Thesaurus(String entryPoint) throws ClassNotFoundException
	{
		super(entryPoint, "http://obbetia.com/search2/thesaurus", false);
	}
	
	
	
	/**
	 * These fields are filled on the object that UpdateCharacters returns. The calling instance's
	 * own fields are left untouched.
	 */
	public String version;
	public String key;
	public List<Dictionary> update;
	public List<Dictionary> del;
	public List<Dictionary> add;
	
	public Thesaurus UpdateCharacters(String version) throws Exception
	{
		String json = callFunc("UpdateCharacters", version).toString();
		Thesaurus object  = SkyJSONUtil.getInstance().parseObject(json, Thesaurus.class);
		return object;		
	}
	
	public List<Dictionary> GetThesaurusSearch(String key,int index,int size) throws Exception
	{
		String json = callFunc("getThesaurusSearch", key,index,size).toString();
		List<Dictionary> list  =SkyJSONUtil.getInstance().parseArray(json, Dictionary.class);
		return list;
	}
	
  public DBfile getDBfile(String currenVersion) throws Exception{
	  String json = callFunc("get_db_file",currenVersion).toString();
		List<DBfile> obj  =SkyJSONUtil.getInstance().parseArray(json, DBfile.class);
		// An empty array yields null, so callers must check the result before reading version or
		// downloadUrl.
		return obj.size()>0?obj.get(0):null;
	  
  }
  
  public static void main(String[] args) throws Exception
	{
	  // Manual check: asks for the database file relative to version "20130127" and prints its
	  // version, URL and zip flag.
	  String entryPoint="http://203.0.113.10/webservices/webservice_ep.php";
	  Thesaurus t = new Thesaurus(entryPoint);
	  DBfile obj = t.getDBfile("20130127");
	  System.out.println(obj.version+"=="+obj.downloadUrl+"==="+obj.isZip);
		
	}

}
