/*
 * Holds one per-service result count that Search.Insum parses from JSON.
 */
package com.obbetia.api.search;

public class SearchInsum {
	public String type; //服务类型id
	public String name; //服务名称
	public String sum; //搜索服务下的节目数
	public String logo;	
}
