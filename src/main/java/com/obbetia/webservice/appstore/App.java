/*
 * Remote client for the app store service: each method forwards its arguments in order to callFunc
 * under a remote function name. It converts the reply with toDataTable for lists of rows and with
 * toInt for counts and insert results. Overloads that add a tv_model argument call separate remote
 * functions suffixed _2. get_apps_info joins package names locally before the call, so the remote
 * side receives a single comma-separated string.
 */
package com.obbetia.webservice.appstore;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

import java.util.ArrayList;

public class App extends RemoteClient {

	
	public App() {
		super("http://obbetia.com/appstore/app", null);
	}

	public App(IAsyncCallbackListener listener) {
		super("http://obbetia.com/appstore/app", listener);
	}

	public App(String entryPoint) {
		super(entryPoint, "http://obbetia.com/appstore/app", false);
	}

	public DataTable get_app(String category, int page_size, int page_index) {
		// Remote get_app takes a category, a page size and a page index.
		return callFunc("get_app", category, page_size, page_index).toDataTable();
	}
	
	// 获取指定电视型号的应用列表
	public DataTable get_app(String category, String tv_model,int page_size, int page_index) {
		// With tv_model the call goes to get_app_2, so the two overloads may be served
		// differently.
		return callFunc("get_app_2", category, tv_model, page_size, page_index).toDataTable();
	}
	/**
	 * get app info
	 * @return DataTable
	 */
	public DataTable get_app_info(String ap_package){
		return callFunc("get_app_info", ap_package).toDataTable();
	}
	
	/**
	 * get apps infomation by packagenames
	 * @param list
	 * @return DataTable
	 */
	public DataTable get_apps_info(String[] list){
		// Packages are joined with commas; for example {"a","b","c"} becomes "a,b,c". An empty
		// array returns an empty anonymous DataTable without a remote call, and a null array
		// throws NullPointerException on list.length.
		if(list.length >= 1){
			String _packagenames = list[0];
			for(int i=1;i < list.length ;++i)
				_packagenames += ","+list[i];
			return callFunc("get_apps_info",_packagenames).toDataTable();
		}else
			return (new DataTable() {});
	}
	
	/**
	 * ap_id 根据appid得到应用信息
	 * @param ap_id
	 * @return
	 */
	public DataTable get_specify_app(int ap_id){
		return callFunc("get_specify_app",ap_id).toDataTable();
	}
	
	/**
	 * 执行添加应用操作。
	 * ap_name, ap_package, ap_icon, ap_developer, vs_code, vs_name, vs_res, category, ap_introduction, vs_cover, vs_filesize, vs_minsdkversion
	 * @param ap_name 新建应用名
	 * @param ap_package 应用包名称
	 * @param ap_icon 应用图标
	 * @param ap_developer 应用作者
	 * @param vs_code 应用版本号
	 * @param vs_name 应用版本名
	 * @param vs_res 应用URL前缀
	 * @param category 应用分类
	 * @param ap_introduction 应用介绍
	 * @param vs_cover 应用截图
	 * @param vs_filesize 应用文件尺寸
	 * @param vs_minsdkversion
	 * @return Integer
	 */
	public int add_app(String ap_name, String ap_package, String ap_icon,String ap_developer, int vs_code, String vs_name, String vs_res,String category,String ap_introduction, String vs_cover, int vs_filesize,int vs_minsdkversion){
		// The twelve arguments are sent in exactly this order, so the parameter order must match
		// the remote add_app signature; toInt converts the reply to an int.
		return callFunc("add_app",ap_name, ap_package, ap_icon, ap_developer, vs_code, vs_name, vs_res, category, ap_introduction, vs_cover, vs_filesize, vs_minsdkversion).toInt();
	}
	
	public int get_app_line_number(String category){
		// Count of app rows in a category, which callers can use to work out how many pages exist.
		return callFunc("get_app_line_number",category).toInt();
	}
	
	public int get_app_line_number(String category,String tv_model){
		// With tv_model the count comes from get_app_line_number_2, matching the get_app overload
		// that also takes tv_model.
		return callFunc("get_app_line_number_2",category,tv_model).toInt();
	}
	
	public int add_version(int ap_id, String ap_icon, int vs_code, String vs_name,
			String vs_res, String vs_cover, int vs_filesize,int vs_minsdkversion, String vs_note){
		// Adds a version to an existing app identified by ap_id; the nine arguments go out in this
		// order and the reply is read as an int.
		return callFunc("add_version",ap_id, ap_icon, vs_code, vs_name,vs_res, vs_cover, vs_filesize,vs_minsdkversion, vs_note).toInt();
	}
	
	/*
	 * get all the category
	 */
	public DataTable get_category(){
		return callFunc("get_category").toDataTable();
	}
	
	/**
	 * 获取系统包信息
	 * @return
	 */
	public DataTable get_system_package_info(String type){
		return callFunc("get_system_package_info",type).toDataTable();
	}
	
	/**
	 * 获取热门应用
	 * @param category
	 * @param tv_model
	 * @param page_size
	 * @return DataTable
	 */
	public DataTable get_hot_app(String category,String tv_model,int page_size){
		// Hot apps come from their own remote function and take a page size but no page index.
		return callFunc("get_hot_app",category,tv_model,page_size).toDataTable();
	}
	
	/**
	 * Manual test: fetches one page of category "4" with page size 10 and page index 0, then
	 * prints the column names followed by each row.
	 */
	public static void main(String[] args) {
		App app = new App();
		String[] ap_packages = new String [] {
			"Com.Coocaa.AhZk.Bsmz",  "com.Coocaa.ahzk.cwllk", "Com.Coocaa.AhZk.Dwjjk", "Com.Coocaa.AhZk.Dxybc"
			, "com.Coocaa.Ahzk.mtdl", "com.Coocaa.ahzk.dfw", "com.Coocaa.ahzk.ddxxx",  "Com.Coocaa.AhZk.Bowling2"
			, "Com.Coocaa.AhZk.Bsmz2", "Com.Coocaa.AhZk.Zlpt", "Com.Cooaa.Ahzk.Hjkg", "Com.Coocaa.AhZk.Sl"
			, "Com.Coocaa.AhZk.Hrd", "com.Coocaa.ahzk.wxyjbz", "com.Coocaa.ahzk.cwllk","com.ngmoco.pocketgod"
			, "com.Coocaa.ahzk.tb", "Com.Coocaa.AhZk.Jww", "Com.Coocaa.AhZk.Lb", "Com.Coocaa.AhZk.EsYd"
			, "com.Coocaa.BjLbs.BeachHead", "com.Coocaa.BjLbs.kk", "com.Coocaa.BjLbs.tuya", "com.Coocaa.BjLbs.mole"
			, "com.Coocaa.BjLbs.xplane", "firePlane_V1.0"
			, "Com.Coocaa.AhZk.Zlpt","Com.Coocaa.AhZk.Sl","com.Coocaa.ahzk.ddxxx","com.Coocaa.ahzk.cwllk","Com.Coocaa.AhZk.Bsmz"
			, "com.multak.SnowBall","com.multak.Majiang", "com.Coocaa.cdzh.PuzzlePicture","com.coocaa.ahzk.xqddp"
			, "com.base2.walkaboutb","dk.logisoft.aircontrolamazonfull", "com.silvertree.cordy","com.camelgames.blowup"
			, "com.ezone.Snowboard", "net.hexage.evac.hd", "com.KelliNoda.Battleheart", "net.hexage.buka.hd"
			, "org.void1898.www.agilebuddy", "com.Coocaa.cdzh.PlayCostume", "com.coocaa.bjhxdt.klgs"
			, "com.rovio.angrybirds", "com.halfbrick.fruitninja", "com.rainbow.FMaj", "net.osaris.turbofly"
			, "com.toto.android.game", "com.kb.Carrom3DFull", "five.itcast.cn", "com.coocaa.zjp", "org.example.sudoku"
			, "com.coocaa.ahzk.jyfp", "com.lonedwarfgames.tanks.androidpaid"
		};
		ArrayList<String> ap_package_list= new ArrayList<String>();
		ArrayList<Integer> vs_code_list= new ArrayList<Integer>();

		
		// Pairs each package name with a version code of 0 in two parallel lists, one entry per
		// array element, duplicates included.
		for(int i = 0 ; i < ap_packages.length; ++i){
			ap_package_list.add(ap_packages[i]);
			vs_code_list.add(0);
		}
		
		DataTable _dt = app.get_app("4",10,0);
		System.out.println("Begin print DataTable _dt");
		System.out.print("Column: ");
		for(int i=0; i<_dt.getColumnNames().length; ++i)
			System.out.print(_dt.getColumnNames()[i]+" ");
		System.out.println();
		for(int i=0; i<_dt.getRowCount(); ++i){
			for(int j=0; j<_dt.getColumnNames().length; ++j){
				// Each cell prints as "column: value" followed by a tab, read by row index and
				// column name.
				System.out.print(_dt.getColumnNames()[j]+": "+_dt.getStringData(i, _dt.getColumnNames()[j])+"\t");
			}
			System.out.println();
		}
		System.out.println("End print DataTable _dt");
	}
}
