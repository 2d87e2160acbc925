/*
 * Builds a JSON-like object string of quoted key/value pairs, adding one pair per setFilter call.
 */
package com.obbetia.webservice.cloudsearch;

public class Filter {

	public String filter = "";

	/**
	 * 设置搜索过滤器 使用{key,value}的方式增加一个过滤器
	 * 
	 * @return 添加新过滤器后的当前过滤器
	 */
	public Filter setFilter(String para, Object obj) {

		// Example: setFilter("a", 1) gives {"a":"1"}; a later setFilter("b", x) swaps the closing
		// brace for ,"b":"x"}, giving {"a":"1","b":"x"}.
		if (filter != "") {
			filter = filter.replace("}", ",\"" + para + "\":\"" + obj.toString()
					+ "\"}");
		} else {
			filter = "{\"" + para + "\":\"" + obj.toString() + "\"}";
		}

		return this;
	}
	
    /** 
     * @return 返回{"key":"value","key":"value"}格式的过滤器
     */ 	
	public String getFilter() {
		return filter;
	}

	public void show() {
		System.out.println(filter);
	}

	public static void main(String[] args) {
		Filter f = new Filter();
		f.setFilter("name", "adadas");
		f.show();
	}
}
