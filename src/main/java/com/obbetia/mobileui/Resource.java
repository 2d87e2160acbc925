/*
 * Typed client for a remote resource API. It extends RemoteClient and sends each request through
 * callFunc as a named function with positional arguments. Most calls pass the type id, which
 * GetTypeID gets once through reflection on entityClass and then caches. Each call turns the
 * reply's string form into entityClass objects, Category, Relation or AttributeEnums values, or a
 * ResultList. Constructors without a class leave entityClass null, so only the calls that do not
 * need it can be used.
 */
package com.obbetia.mobileui;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.api.AttributeEnums;
import com.obbetia.api.ResultList;
import com.obbetia.api.resource.Category;
import com.obbetia.api.resource.Media;
import com.obbetia.api.resource.Relation;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Resource<T> extends RemoteClient {
	private String typeID;
	private Class<T> entityClass=null;

	public Resource() {
		super("http://obbetia.com/resource/api",null);
	}

	public Resource(RemoteClient.IAsyncCallbackListener listener) {
		super("http://obbetia.com/resource/api", listener);
	}

	public Resource(Class<T> pClassType) {
		super("http://obbetia.com/resource/api",null);
		this.entityClass = pClassType;
	}

	public Resource(Class<T> pClassType, String entryPoint) throws ClassNotFoundException {
		super(entryPoint, "http://obbetia.com/resource/api", false);
		this.entityClass = pClassType;
	}

	public String GetTypeID() throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// A cached non-empty id is returned as is. A null or empty id triggers the reflective
		// lookup again.
		if (this.typeID != null && this.typeID.length() > 0) {
			return this.typeID;
		} else {
			Method m = this.entityClass
					.getMethod("GetTypeID");
			// Invoking with a null target requires GetTypeID to be a public static method on
			// entityClass.
			this.typeID = (String) m.invoke(null, null);
			return this.typeID;
		}
	}

	public T ShowSource(String pSourceID) throws Exception {
		// Only the first parsed element is returned. A null or empty parse yields null.
		String json = super.callFunc("ShowSource", this.GetTypeID(), pSourceID)
				.toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,
				this.entityClass);
		if (object != null && object.size() > 0)
			return object.get(0);
		return null;
	}

	public List<T> ShowSource(String[] pSourceID) throws Exception {
		String ids = "";
		for (String id : pSourceID) {
			ids += id + ",";
		}
		// The trailing comma is cut, so ["a","b"] becomes "a,b". An empty array leaves ids empty,
		// and substring(0,-1) then throws StringIndexOutOfBoundsException.
		ids = ids.substring(0, ids.length() - 1);
		String json = super.callFunc("ShowSource", this.GetTypeID(), ids)
				.toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,
				this.entityClass);
		return object;
	}

	public ResultList<T> ListSources(String pCondition, int pPage,
			int pPagesize, boolean pUnion) throws Exception {
		String json = super.callFunc("ListSources", this.GetTypeID(),
				pCondition, pPage, pPagesize, pUnion ? 1 : 0).toString();
		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json,
				new TypeReference<ResultList<T>>() {
				});
		// T is erased, so the TypeReference carries no element class. The entity class name is
		// therefore written into className before getObjects() is called.
		object.className = this.entityClass.getName();
		object.getObjects(); // 初始化对象
		return object;
	}

	public ResultList<T> ListSources(String pCondition, int pPage,
			int pPagesize) throws Exception {
		return this.ListSources(pCondition, pPage, pPagesize, true);
	}

	public Category ShowCategory(String pCategoryid)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		String json = super.callFunc("ShowCategory",
				pCategoryid.length() <= 0 ? this.GetTypeID() : pCategoryid)
				.toString();
		Category object = SkyJSONUtil.getInstance().parseObject(json,
				Category.class);
		return object;
	}

	public ResultList<Category> ListCategory(String pCategoryid, int pPage,
			int pPagesize) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		String json = super.callFunc("ListCategory",
				pCategoryid.length() <= 0 ? this.GetTypeID() : pCategoryid,
				pPage, pPagesize).toString();
		ResultList<Category> object = SkyJSONUtil.getInstance().parseObject(
				json, new TypeReference<ResultList<Category>>() {
				});
		return object;
	}

	public ResultList<T> ListTops(String pKey) throws ClassNotFoundException,
			NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		String json = super.callFunc("ListTops", this.GetTypeID(), pKey)
				.toString();
		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json,
				new TypeReference<ResultList<T>>() {
				});
		object.className = this.entityClass.getName();
		object.getObjects(); // 初始化对象
		return object;
	}

	public List<Relation> ListRelationMarks(String pSourceID)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		String json = super.callFunc("ListRelationMarks", this.GetTypeID(),
				pSourceID).toString();
		List<Relation> objects = SkyJSONUtil.getInstance().parseArray(json,
				Relation.class);
		// The server reply does not carry the source id here, so it is stamped onto each relation
		// for later ListRelations calls.
		for (Relation r : objects) {
			r.SourceID = pSourceID;
		}
		return objects;
	}

	public List<T> ListRelations(String pRelationName, String pSourceID)
			throws Exception {
		String json = super.callFunc("ListRelations", this.GetTypeID(),
				pRelationName, pSourceID).toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,
				this.entityClass);
		return object;
	}

	public ResultList<T> ListRelations(Relation pRelation, int pPage,
			int pPagesize) throws Exception {
		// Non-attribute relations get every related item in one list, with total set to its size,
		// and the paging arguments are ignored.
		if (!pRelation.IsAttribute) {
			ResultList<T> list = new ResultList<T>();
			list.result = this.ListRelations(pRelation.Name, pRelation.SourceID);
			list.total = list.result.size();
			return list;
		} else {
			// Example: Name "genre", AttributeValue "x" and SourceID "7" give
			// {"genre":"x","_id":"7"}. The values are inserted without escaping and then paged
			// through ListSources with union on.
			String condition = "{\"" + pRelation.Name + "\":\""
					+ pRelation.AttributeValue + "\",\"_id\":\""
					+ pRelation.SourceID + "\"}";
			return this.ListSources(condition, pPage, pPagesize);
		}
	}

	public List<T> ListSegments(String pSourceID, int pPage, int pPagesize)
			throws Exception {
		String json = super.callFunc("ListSegments", this.GetTypeID(),
				pSourceID, pPage, pPagesize).toString();
		List<T> object = SkyJSONUtil.getInstance().parseArray(json,
				this.entityClass);
		return object;
	}

	public List<AttributeEnums> ListEnums(String pCategoryid, String pAttribute)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		String cateid = pCategoryid;
		// Unlike ShowCategory, this also treats a null id as empty.
		if (pCategoryid == null || pCategoryid.length() <= 0)
			cateid = this.GetTypeID();
		String json = super.callFunc("ListEnums", cateid, pAttribute)
				.toString();
		List<AttributeEnums> object = SkyJSONUtil.getInstance().parseArray(
				json, AttributeEnums.class);
		return object;
	}

	public ResultList<T> ListCasuals(int u_id, String pSourceID, int pPagesize) throws Exception{
		// The type id is not sent, only the user id, source and page size.
		String json = super.callFunc("ListCasuals",u_id,pSourceID, pPagesize)
				.toString();
		ResultList<T> object = SkyJSONUtil.getInstance().parseObject(json,
				new TypeReference<ResultList<T>>() {
				});
		object.className = this.entityClass.getName();
		object.getObjects(); // 初始化对象
		return object;
	}
	/**
	 * Manual demo that builds a Media client, prints a condition and lists the first page of ten
	 * results.
	 */
	public static void main(String[] args) throws Exception {
		Class c = Media.class;
		String entryPoint="http://tvos.example/webservices/webservice_ep.php";
		Resource<Media> process = new Resource<>(c, entryPoint);
		Media m = new Media();
		m.SubType = "\u970d\u987f";
		String condition = m.toCondition();
		System.out.println(condition);
		ResultList<Media> list = process.ListSources(condition, 0, 10,
				true);
		if (list != null && list.total > 0) {
			System.out.println(list.total);
			System.out.println(list.result.get(0).Actor);
		}
		System.out.println("End");
	}
}
