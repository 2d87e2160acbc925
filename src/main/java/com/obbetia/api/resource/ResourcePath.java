package com.obbetia.api.resource;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.AttributeEnums;
import com.obbetia.api.ResultList;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 目录管理 泛型 ResourcePath<T>
 * @param <T> 资源类型
 */
public class ResourcePath<T> extends RemoteClient {

	/**
	 * Null when built with the no-argument constructor, yet nearly every method below dereferences
	 * it.
	 */
	private Resource<T> _process;

	public ResourcePath(){
		super("http://api.example/resource2/path_api",null);

	}
	public ResourcePath(IAsyncCallbackListener listener,Class<T> pClassType,String entryPoint) throws ClassNotFoundException{
		super(entryPoint,"http://api.example/resource2/path_api",listener);
		// The delegate Resource shares the entry point; the listener is not passed on.
		_process = new Resource<T>(pClassType,entryPoint);
	}
	public ResourcePath(Class<T> pClassType){
		super("http://api.example/resource2/path_api",null);
		_process = new Resource<T>(pClassType);
	}
	/**
	 *构造函数
	 * @param pClassType 实体类型
	 * @param entryPoint 远程访问点路径
	 * @throws ClassNotFoundException
	 */
	public ResourcePath(Class<T> pClassType,String entryPoint) throws ClassNotFoundException{
		super(entryPoint,"http://api.example/resource2/path_api",false);
		// The delegate Resource uses the same entry point as this path client.
		_process = new Resource<T>(pClassType,entryPoint);
	}

	/**
	 * 查询目录及资源列表
	 * @param pPage 页码
	 * @param pPagesize 最大载入对象数
	 * @param pCondition 检索条件
	 * @return List<PathObject> 目录实体类
	 * @throws Exception
	 */
	public List<PathObject> listObjects(int pPage,int pPagesize,String pCondition) throws Exception{
		return listObjects(null,pPage,pPagesize,pCondition);
	}

	/**
	 * 查询目录及资源列表
	 * @param pPath 父级目录（根目录：null）
	 * @param pPage 页码
	 * @param pPagesize 最大载入对象数
	 * @param pCondition 检索条件
	 * @return List<PathObject> 目录实体类
	 * @throws Exception
	 */
	public List<PathObject> listObjects(PathObject pPath,int pPage,int pPagesize,String pCondition) throws Exception{
		// At the root the type ID is the parent ID with settype 0. With a parent, its ID and
		// SetType are sent instead. The type ID is always sent as the first argument.
		String id = _process.GetTypeID();
		int settype=0;
		if(pPath!=null) {
			id=pPath.ID;
			settype = pPath.SetType;
		}
		String json = callFunc("ListPath", _process.GetTypeID(),id, settype,pPage, pPagesize,pCondition).toString();

		List<PathObject> object = SkyJSONUtil.getInstance().parseArray(json,PathObject.class);
		return object;

	}

	/**
	 * Same arguments as listObjects, but ListPath2 returns a paged ResultList instead of a plain
	 * list.
	 */
	public ResultList<PathObject> listObjects2(PathObject pPath,int pPage,int pPagesize,String pCondition)  throws Exception{
		String id = _process.GetTypeID();
		int settype=0;
		if(pPath!=null) {
			id=pPath.ID;
			settype = pPath.SetType;
		}
		String json = callFunc("ListPath2", _process.GetTypeID(),id, settype,pPage, pPagesize,pCondition).toString();
		ResultList<PathObject> object = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<ResultList<PathObject>>(){});

		return object;
	}


	public ResultList<PathObject> listObjects2(int pPage,int pPagesize,String pCondition)  throws Exception{
		return listObjects2(null,pPage,pPagesize,pCondition);
	}
	/**
	 * 查询目录及资源列表(本地数据库)
	 * @param pPage 页码
	 * @param pPagesize 最大载入对象数
	 * @return List<PathObject> 目录实体类
	 * @throws Exception
	 */
	public List<PathObject> listObjectsFromLocal(int pPage,int pPagesize) throws Exception{
		return listObjectsFromLocal(null,pPage,pPagesize);
	}

	/**
	 * 查询目录及资源列表(本地数据库)
	 * @param pPath 父级目录（根目录：null）
	 * @param pPage 页码
	 * @param pPagesize 最大载入对象数
	 * @return List<PathObject> 目录实体类
	 * @throws Exception
	 */
	public List<PathObject> listObjectsFromLocal(PathObject pPath,int pPage,int pPagesize) throws Exception{
		// Returns null, not an empty list, when the type has no local database or the parent has
		// no children.
		List<PathObject> list = null;
		ResourceDB obj = ResourceDB.getInstance(_process.GetTypeID());
		if(obj!=null) {
			String id= _process.GetTypeID();
			int settype=0;
			if(pPath!=null) {
				if(!pPath.HasChilds) return list;
				id=pPath.ID;
				settype=pPath.SetType;
			}
			list = obj.getListObjects(settype,id,pPage,pPagesize);
		}
		return list;
	}

	/**
	 * 查询远程本地数据库资源
	 * @return String 资源下载地址
	 * @throws Exception
	 */
	public String getLocalDBUrl() throws Exception{
		ResourceDB obj = ResourceDB.getInstance(_process.GetTypeID());
		// Without a local database, version "1" is sent. getLocalDBUpdateUrl sends "" in that
		// case.
		String ver="1";
		if(obj!=null) {
			ver = obj.getVersionInfo();
		}
		String json = callFunc("getDownloadDBUrl", _process.GetTypeID(), ver).toString();
		String downloadurl = SkyJSONUtil.getInstance().parseObject(json,String.class);

		return downloadurl;
	}

	/**
	 * 查询远程本地数据库更新资源
	 * @return List<String> 资源下载地址列表
	 * @throws Exception
	 */
	public List<String> getLocalDBUpdateUrl() throws Exception{
		ResourceDB obj = ResourceDB.getInstance(_process.GetTypeID());
		// An empty version is sent when the type has no local database.
		String ver="";
		if(obj!=null) {
			ver = obj.getVersionInfo();
		}
		String json = callFunc("getUpdateUrl", _process.GetTypeID(), ver).toString();
		List<String> object = SkyJSONUtil.getInstance().parseArray(json,String.class);

		return object;
	}

	/**
	 * 查询资源实体
	 * @param pPath 目录实体类
	 * @return T 资源实体
	 * @throws Exception
	 */
	public T ShowObject(PathObject pPath) throws Exception{
		// Only SetType 1 entries are resources. Directory entries yield null without a remote
		// call.
		return pPath.SetType==1?_process.ShowSource(pPath.ID):null;
	}

	/**
	 *
	 * 查询资源实体
	 * @param pID 资源ID
	 * @return T 资源实体
	 * @throws Exception
	 */
	public T ShowObject(String pID) throws Exception{
		return _process.ShowSource(pID);
	}

	public List<T> ShowObject(String[] pID,String...fields) throws Exception{
		return _process.ShowSource(pID,fields);
	}

	/**
	 * 查询资源实体(本地数据库)
	 * @param pID 资源ID
	 * @return T 资源列表
	 * @throws Exception
	 */
	public T ShowObjectFromLocal(String pID) throws Exception{
		ResourceDB obj = ResourceDB.getInstance(_process.GetTypeID());
		if(obj!=null) {
			Object o = obj.getObjects(pID);
			// The cast is unchecked and erased, so a mismatched object only fails where the caller
			// uses it as T.
			T ret = (T)o;
			return ret;
		}
		return null;
	}

	/**
	 * 查询资源实体列表(本地数据库)
	 * @param pID 资源ID
	 * @return T 资源实体列表
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<T> ShowObjectFromLocal(String[] pID) throws Exception{
		ResourceDB obj = ResourceDB.getInstance(_process.GetTypeID());
		if(obj!=null) {
			// Unchecked as well: element types are not verified here.
			List<T>  list = (List<T>)obj.getObjects( pID);
			return list;
		}
		return null;
	}

	/**
	 * 查询资源的关系
	 * @param pPath 资源
	 * @return List<Relation> 资源关系列表
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public List<Relation> ListRelationMarks(PathObject pPath) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// Directories (SetType other than 1) have no relation marks and yield null.
		return pPath.SetType==1?_process.ListRelationMarks(pPath.ID):null;
	}

	/**
	 * 查询资源关系列表
	 * @param pRelation 关系实体类
	 * @param pPage 页码
	 * @param pPagesize 载入最大资源量
	 * @return ResultList<T> 资源关系列表封装实体类
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListRelations(Relation pRelation,int pPage,int pPagesize) throws Exception{
		return _process.ListRelations(pRelation,pPage,pPagesize);
	}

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
	public List<AttributeEnums> ListEnums(String pCategoryid,String pAttribute) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		return _process.ListEnums(pCategoryid,pAttribute);
	}

	/**
	 * 查询TOP语句所产生的资源列表
	 * @return ResultList<T> 资源列表封装实体类
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListTops(String pKey) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return _process.ListTops(pKey);
	}

	/**
	 * 查询TOP语句所产生的资源列表
	 * @param pKey 关键字
	 * @param page 页码
	 * @param pagesize 最大载入资源数
	 * @return ResultList<T> 资源列表封装实体类
	 * @throws ClassNotFoundException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public ResultList<T> ListTops(String pKey,int page,int pagesize) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return _process.ListTops(pKey, page, pagesize);
	}

	public String[] getVipUrl(String pID) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, MalformedURLException
	{
		return  _process.getVipUrl(pID);
	}



	/**
	 * Lists the root, then one level of children under each root entry.
	 */
	public static void main(String[] args) throws Exception{
		Class<Media> c = Media.class;
		String entryPoint = "http://beta.ws.example/webservices/webservice_ep.php";
		ResourcePath<Media> process = new ResourcePath<Media>(c,entryPoint);
		List<PathObject> list = process.listObjects( 0, 100, "");

		for(PathObject o:list){
			System.out.println(o.Name);
			List<PathObject> list1 = process.listObjects(o, 0, 15, "");
			System.out.println(list1.size());
			for(PathObject o1:list1){
				System.out.println(o1.Name);
			}
		}
		System.out.println("End");
	}

}
