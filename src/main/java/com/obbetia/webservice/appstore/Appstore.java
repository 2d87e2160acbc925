/*
 * Exposes app-store queries in two forms: one set passes a function name and arguments to the
 * inherited callFunc and converts the reply, and the other reads the same kind of data from the
 * AppDB singleton. Each local variant returns null, or 0 for the line count, when
 * AppDB.getInstance() gives null, so callers must check the result before using it. The
 * multi-package helpers join their inputs into one comma-separated string before the call, and
 * return a bare anonymous DataTable when given no entries.
 */
package com.obbetia.webservice.appstore;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

import java.util.ArrayList;

public class Appstore extends RemoteClient {
	public Appstore() {
		super("http://appstore-service.example/appstore/appstore", null);
	}

	public Appstore(IAsyncCallbackListener listener) {
		super("http://appstore-service.example/appstore/appstore", listener);
	}

	/**
	 * Takes a caller-chosen entry point; the fixed service address is still passed to a different
	 * superclass constructor, together with false.
	 */
	public Appstore(String entryPoint) {
		super(entryPoint, "http://appstore-service.example/appstore/appstore", false);
	}

	public DataTable get_category() {
		return this.callFunc("get_category").toDataTable();
	}

	/**
	 * Returns null rather than a table when AppDB has no instance, so the result must be
	 * null-checked.
	 */
	public DataTable get_category_from_local() {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_category();
		return datatable;
	}

	public DataTable get_app(int category_id, int page_size, int page_index) {
		return this.callFunc("get_app",category_id,page_size,page_index).toDataTable();
	}

	public DataTable get_app_from_local(int category, int page_size,
			int page_index) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_app(category, page_size, page_index);
		return datatable;		
	}

	/**
	 * Same function name as the int overload; only the type of the first argument differs.
	 */
	public DataTable get_app(String category, int page_size, int page_index) {
		return this.callFunc("get_app",category,page_size,page_index).toDataTable();
	}

	public DataTable get_app_from_local(String category, int page_size,
			int page_index) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_app(category, page_size, page_index);		
		return datatable;
	}

	public int get_app_line_number(String category) {
		return this.callFunc("get_app_line_number",category).toInt();
	}

	/**
	 * Returns 0 when AppDB has no instance, which a caller cannot tell apart from a category with
	 * no rows.
	 */
	public int get_app_line_number_from_local(String category) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return 0;
		int number = instance.get_app_line_number(category);
		return number;
		
	}

	public DataTable get_hot_app(String category, int page_size) {
		return this.callFunc("get_hot_app", category, page_size).toDataTable();
	}

	public DataTable get_hot_app_from_local(String category, int page_size) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_hot_app(category, page_size);
		return datatable;
	}

	public DataTable get_app_detail(int ap_id) {
		return this.callFunc("get_app_detail", ap_id).toDataTable();
	}

	public DataTable get_app_detail_from_local(int ap_id) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_app_detail(ap_id);		
		return datatable;
		
	}

	public DataTable get_app_info(String ap_package) {
		return this.callFunc("get_app_info",ap_package).toDataTable();
	}
	
	public DataTable get_mobile_app_info(String ap_package) {
		return this.callFunc("get_mobile_app_info",ap_package).toDataTable();
	}

	public DataTable get_app_info_from_local(String ap_package) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.get_app_info(ap_package);		
		return datatable;
	}

	/**
	 * Joins the names with commas, so {"a","b","c"} is sent as the single argument "a,b,c". An
	 * empty array skips the call, and a null array throws NullPointerException on length.
	 */
	public DataTable get_apps_info(String ap_packages[]) {
		if(ap_packages.length>=1){
		String apps = ap_packages[0];
		for(int i=1;i<ap_packages.length;i++){
			apps = apps+","+ap_packages[i];
		}		
		return this.callFunc("get_apps_info", apps).toDataTable();
		}
		return new DataTable() {
			
		};
	}

	public DataTable get_apps_info_from_local(String ap_packages[]) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		if(ap_packages.length>=1){
			// Wraps each name in single quotes, so {"a","b"} becomes 'a','b', unlike the unquoted
			// list that get_apps_info sends.
			String apps = "'"+ap_packages[0];
			for(int i=1;i<ap_packages.length;i++){
				apps = apps+"','"+ap_packages[i];
			}		
			apps = apps+"'";
			DataTable datatable = instance.get_apps_info(apps);		
			return datatable;
		}
		return new DataTable() {
			
		};
		
	}

	/**
	 * Pairs packages and version codes by index and sends two parallel comma lists, so [x,y] with
	 * [3,7] gives "x,y" and "3,7". The loop runs over the package list's size, so the version list
	 * needs at least as many entries.
	 */
	public DataTable check_apps_upgrade_info(
			ArrayList<String> ap_package_list, ArrayList<Integer> vs_code_list) {
		if(ap_package_list.size()>=1){
			String apps = ap_package_list.get(0);
			String vss = vs_code_list.get(0).toString();
			for(int i=1;i<ap_package_list.size();i++){
				apps = apps+","+ap_package_list.get(i);
				vss = vss+","+vs_code_list.get(i);
			}
			return this.callFunc("check_apps_upgrade_info", apps,vss).toDataTable();
		}
		return  new DataTable() {
			
		};
	}

	public DataTable get_system_package_info(String type) {
		return this.callFunc("get_system_package_info",type).toDataTable();
	}

	public DataTable searchApp(String appName) {
		return this.callFunc("searchApp",appName).toDataTable();
	}

	public DataTable searchApp_from_local(String appName) {
		AppDB instance = AppDB.getInstance();
		if (instance == null)
			return null;
		DataTable datatable = instance.searchApp(appName);		
		return datatable;
	}

    /**
     * Keeps the part of the stored version string before its first underscore, so "5_12" gives
     * "5"; an empty string is sent when AppDB has no instance or no version. Unlike the other
     * methods, it converts the reply with toString.
     */
    public String getDownloadUrl() {
        String version = "";
        AppDB instance = AppDB.getInstance();
        if(instance != null) {
            String versionstr = instance.getVersionInfo();
            if (versionstr != null && !versionstr.equals("")) {
                String[] ver = versionstr.split("_");
                version = ver[0];
            }
        }
		return this.callFunc("get_download_url", version).toString();
    }
    
	/**
	 * Standalone check: sets the shared session, points a client at a given entry point, fetches
	 * one package's mobile info and prints the table.
	 */
	public static void main(String[] args) {
		RemoteClient.setSession("YOUR_SESSION_ID");
		Appstore appstore = new Appstore("http://tvos-service.example/webservices/webservice_ep.php");
		DataTable _dt = appstore.get_mobile_app_info("com.obbetia.skyclientcenter");
         System.out.print(_dt.printAsString());
        System.out.println("End print DataTable _dt");
	}

}
