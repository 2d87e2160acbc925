package com.obbetia.api.resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.obbetia.api.AttributeEnums;
import com.obbetia.api.KeyMap;
import com.obbetia.api.ResultList;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.utils.SkyUrl;
import com.obbetia.webservice.RemoteClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 资源管理 泛型 Resource<T>
 * @param <T> 资源类型
 */
public class Resource<T> extends RemoteClient {
	/**
	 * Cache for GetTypeID. Null or empty means not looked up yet, so an empty ID is fetched again
	 * on every call.
	 */
	private String typeID;
	/**
	 * Only the constructors that take a class set this. With the other two it stays null, so
	 * GetTypeID and every parse into T throw NullPointerException.
	 */
	private Class<T> entityClass;

	public Resource(){
		super("http://api.example/resource2/api",null);


	}
	public Resource(IAsyncCallbackListener listener){
		super("http://api.example/resource2/api",listener);


	}
	/**
	 * 资源管理类构造函数
	 * @param pClassType 实体类型
	 */
	public Resource(Class<T> pClassType){
		super("http://api.example/resource2/api",null);
		entityClass = pClassType;

	}
	/**
	 * 资源管理构造函数
	 * @param pClassType 实体类型
	 * @param entryPoint 远程资源终节点
	 */
	public Resource(Class<T> pClassType,String entryPoint){
		super(entryPoint,"http://api.example/resource2/api",false);
		entityClass = pClassType;

	}

	/**
	 * 获取资源类型ID
	 * @return String 资源类型ID
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public String GetTypeID() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Once a non-empty ID is cached, no more reflection is done.
		if(typeID!=null && typeID.length()>0)
			return typeID;
		// The entity class must declare a public static, no-argument GetTypeID returning String.
		// Invoking with a null receiver only works for a static method.
		Method m = entityClass.getMethod("GetTypeID");
		typeID = (String)m.invoke(null,null);
		return typeID;

	}

	/*资源管理*/

	/**
	 * 显示资源信息
	 * @param pSourceID 资源ID
	 * @return Object 资源信息对应的实体类
	 * @throws Exception
	 */
	public T ShowSource(String pSourceID) throws Exception{
		// The server answers with an array even for one ID. Only the first element is returned,
		// and null comes back for a null or empty list.
		String json = callFunc("ShowSource", GetTypeID(),pSourceID).toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,this.entityClass);
		return object!=null&&object.size()>0?object.get(0):null;

	}

	/**
	 *
	 * @param pSourceID 资源ID
	 * @param fields 查询字段
	 * @return
	 * @throws Exception
	 */
	public List<T> ShowSource(String[] pSourceID,String...fields) throws Exception{
		// Joins the IDs with commas, e.g. {"3","7"} becomes "3,7". pSourceID needs at least one
		// element, or the substring below gets length -1 and throws.
		String ids="";
		for(String id : pSourceID)
		{
			ids=ids+id+",";
		}
		ids=ids.substring(0,ids.length()-1);
		String sendFields="";
		// Only the first field string is sent and later ones are ignored. With none given, an
		// empty string is sent.
		if(fields.length>0)
			sendFields=fields[0];
		String json = callFunc("ShowSource", GetTypeID(),ids,sendFields).toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,this.entityClass);
		return object;

	}

	/**
	 * 查询资源列表
	 * @param pCondition 检索条件（json格式）
	 * @param pPage 页码
	 * @param pPagesize 每页载入资源最大数
	 * @param pUnion true:删除重复资源，false:不删除
	 * @return
	 * @throws Exception
	 */
	public ResultList<T> ListSources(String pCondition,int pPage,int pPagesize,boolean pUnion) throws Exception{
		// pUnion goes over the wire as 1 or 0.
		String json = callFunc("ListSources", GetTypeID(),pCondition,pPage,pPagesize,pUnion?1:0).toString();
		// T cannot be resolved through this TypeReference at runtime. className is therefore set
		// from entityClass before getObjects is called; getObjects' return value is discarded.
		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<T>>(){});
		object.className = entityClass.getName();
		object.getObjects();
		return object;


	}

	/**
	 * 查询资源列表
	 * @param pCondition 检索条件（json格式）
	 * @param pPage 页码
	 * @param pPagesize 每页载入资源最大数
	 * @return
	 * @throws Exception
	 */
	public ResultList<T> ListSources(String pCondition,int pPage,int pPagesize) throws Exception{
		// Defaults to removing duplicate resources.
		return ListSources(pCondition,pPage, pPagesize,true);

	}

	/*分类管理*/
	/**
	 * 显示分类信息
	 * @param pCategoryid 分类ID
	 * @return Category 资源分类信息
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public Category ShowCategory(String pCategoryid) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// An empty ID falls back to the type ID. A null ID throws here, unlike ListEnums.
		String json = callFunc("ShowCategory", pCategoryid.length()<=0?GetTypeID():pCategoryid).toString();
		Category object = SkyJSONUtil.getInstance().parseObject(json,Category.class);

		return  object;

	}

	/**
	 * 查询子分类列表
	 * @param pCategoryid 父分类ID
	 * @param pPage 当前页面
	 * @param pPagesize 每页载入数据最大量
	 * @return ResultList<Category> 资源分类列表封装实体类
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<Category> ListCategory(String pCategoryid,int pPage,int pPagesize) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// Same fallback and null rule as ShowCategory.
		String json = callFunc("ListCategory", pCategoryid.length()<=0?GetTypeID():pCategoryid,pPage,pPagesize).toString();
		ResultList<Category> object = SkyJSONUtil.getInstance().parseObject(json,new TypeReference<ResultList<Category>>(){});

		return  object;

	}

	/*TOP*/
	/**
	 * 查询TOP语句所产生的资源列表
	 * @param pKey 关键字
	 * @return ResultList<T> 资源列表封装实体类
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListTops(String pKey)throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		String json = callFunc("ListTops", GetTypeID(),pKey).toString();

		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<T>>(){});
		// A null parse result is passed through as null rather than dereferenced.
		if(object==null){
			return null;
		}else {
			object.className = entityClass.getName();
			object.getObjects( );
			return  object;
		}

	}

	/**
	 * 查询TOP语句关键字列表
	 * @return List<KeyMap> 关键字列表
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public List<KeyMap> TopKeys() throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		String json = callFunc("TopKeys", GetTypeID()).toString();

		List<KeyMap> object = SkyJSONUtil.getInstance().parseArray(json,KeyMap.class);

		return  object;

	}

	/**
	 * 查询TOP语句所产生的资源列表
	 * @param pKey 关键字
	 * @param page 当前页面
	 * @param pagesize 每页载入数据最大量
	 * @return ResultList<T> 资源列表封装实体类
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListTops(String pKey,int page,int pagesize) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		String json = callFunc("ListTops", GetTypeID(),pKey,page,pagesize).toString();
		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<T>>(){});
		object.className = entityClass.getName();
		object.getObjects();

		return  object;

	}

	/*relation*/
	/**
	 * 查询资源的关系
	 * @param pSourceID 资源ID
	 * @return List<Relation> 资源关系列表
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public List<Relation> ListRelationMarks(String pSourceID)throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		String json = callFunc("ListRelationMarks", GetTypeID(), pSourceID).toString();
		List<Relation> objects = SkyJSONUtil.getInstance().parseArray(json,Relation.class);
		// Marks come back without their source, so each is stamped with the queried ID.
		// ListRelations(Relation,...) reads SourceID back from the mark.
		for(Relation r:objects){
			r.SourceID=pSourceID;
		}
		return objects;

	}

	/**
	 * 查询资源关系列表
	 * @param name 关系KEY
	 * @param pSourceID 资源ID
	 * @return
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public List<T> ListRelations(String name,String pSourceID)throws Exception{
		String json = callFunc("ListRelations", GetTypeID(), name,pSourceID).toString();

		List<T> object = SkyJSONUtil.getInstance().parseArray(json,entityClass);

		return  object;

	}

	/**
	 * 查询资源关系列表
	 * @param pRelation 关系实体类
	 * @param pPage 页码
	 * @param pPagesize 每页最大载入资源量
	 * @return ResultList<T> 资源关系列表封装实体类
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListRelations(Relation pRelation,int pPage,int pPagesize)throws Exception{
		ResultList<T> list;
		// Non-attribute relations are fetched whole. pPage and pPagesize are ignored, and total is
		// simply the count returned.
		if(!pRelation.IsAttribute){
			list = new ResultList<T>();
			list.result = ListRelations(pRelation.Name, pRelation.SourceID);
			list.total = list.result.size();

		}else{
			// 各值按JSON字符串转义后拼入检索条件
			String condition = "{"+JSON.toJSONString(String.valueOf(pRelation.Name))+":"+JSON.toJSONString(String.valueOf(pRelation.AttributeValue))+",\"_id\":"+JSON.toJSONString(String.valueOf(pRelation.SourceID))+"}";
			// For Name "year", AttributeValue 2010 and SourceID "5" the condition is
			// {"year":"2010","_id":"5"}. A null field becomes the text "null". Duplicates are
			// removed.
			list = ListSources(condition, pPage, pPagesize);
		}
		return  list;

	}

	public ResourceSet ListRelationCross(String pSourceID)throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		String json = callFunc("ListRelationCross", GetTypeID(), pSourceID).toString();
		ResourceSet objects = SkyJSONUtil.getInstance().parseObject(json, ResourceSet.class);
		return objects;

	}
	/*userGrade*/

	public String userGrade(String type,int sId,String score,int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// Returns the raw response text, unparsed.
		String json = callFunc("userGrade", type,sId,score,userId).toString();
		return json;
	}

	public ScoreObj getUserGrade(String type,int sId,int userId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		String json = callFunc("getUserGrade",type,sId,userId).toString();
		ScoreObj obj=null;
		// A null or empty response gives null. A parse error is swallowed and also gives null.
		if(json!=null&&!json.equals(""))
		{
			try
			{
				obj=JSON.parseObject(json, new TypeReference<ScoreObj>() {}, new Feature[0]);
			}
			catch(Exception e){	}
		}
		return obj;
	}

	/**
	 * 查询资源片段列表
	 * @param pSourceID 资源ID
	 * @param pPage 当前页码
	 * @param pPagesize 每页最大数据量
	 * @return List<T> 资源片段列表
	 * @throws Exception
	 */
	public List<T> ListSegments(String pSourceID,int pPage,int pPagesize)throws Exception{
		String json = callFunc("ListSegments", GetTypeID(),pSourceID,pPage,pPagesize).toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,entityClass);

		return  object;

	}

	/*enums*/
	/**
	 * 查询属性枚举
	 * @param pCategoryid 分类ID
	 * @param pAttribute 属性标识
	 * @return List<AttributeEnums> 属性枚举列表
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public List<AttributeEnums> ListEnums(String pCategoryid,String pAttribute)throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		String cateid=pCategoryid;
		// Both null and empty category IDs fall back to the type ID.
		if(pCategoryid==null||pCategoryid.length()<=0)
		{
			cateid=GetTypeID();
		}
		String json = callFunc("ListEnums", cateid, pAttribute).toString();
		List<AttributeEnums> object = SkyJSONUtil.getInstance().parseArray(json,AttributeEnums.class);

		return  object;

	}

	/**
	 * The response is a 4-character code, one separator character, then the URL. The result is
	 * {code, url, width, height}. Width and height are read from the URL query only for code
	 * "0001" and stay "0" otherwise. A response shorter than 5 characters throws. An empty
	 * response gives null.
	 */
	public String[] getVipUrl(String pID) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, MalformedURLException
	{
		String result = callFunc("getVipUrl", GetTypeID(), pID).toString();
		String[] ss=null;
		if((result!=null)&&(!result.isEmpty()))
		{
			String code = result.substring(0, 4);
			String url = result.substring(5);
			String width="0";
			String height="0";
			if(code.contentEquals("0001"))
			{
				SkyUrl surl =new SkyUrl(url);
				width=surl.Query("width");
				height=surl.Query("height");
			}
			ss=new String[4];
			ss[0]=code;
			ss[1]=url;
			ss[2]=width;
			ss[3]=height;
		}
		return ss;
	}

	public ResultList<T> ListCasuals(int u_id,String pSourceID, int pPagesize) throws Exception{
		// Unlike the other resource calls, no type ID is sent.
		String json = callFunc("ListCasuals", u_id,pSourceID,pPagesize).toString();

		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<T>>(){});
		object.className = entityClass.getName();
		object.getObjects( );


		return   object;

	}

	public static void main(String[] args) throws Exception {
		// A raw Class is used so it can be passed where Class<Media> is expected.
		@SuppressWarnings("rawtypes")
		Class c = Media.class;
		String entryPoint = "http://beta.ws.example/webservices/webservice_ep.php";
		Resource<Media> mda = new Resource<Media>(c,entryPoint);

		Media video =mda.ShowSource("1");
		System.out.println(video.Title);

		ResultList<Media> videos = mda.ListSources("{\"categoryid\":\"4\"}", 0, 10);
		for(Media v:videos.result){
			System.out.println(v.Title);
		}
		System.out.println("End");
	}

}
