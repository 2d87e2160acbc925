/*
 * Picks a factory database file name from a panel id and builds its path under /Database/. One
 * shared instance keeps the id given when it is first created. Both getters rerun transform on
 * every call, so dbName always matches that id.
 */
package com.obbetia.factory;

public class FactoryDBURL {
	private static FactoryDBURL instance = null;
	
	//42	
	private final static int PNL_LG_42_WUXGA_03_A000 = 2;
	private final static int PNL_LG_42_WUXGA_01_D040 = 28;
	private final static int PNL_SKY_42_WUXGA_00_A000 = 31;
	//47
	private final static int PNL_LG_47_WUXGA_03_A000 = 4;
	private final static int PNL_LG_47_WUXGA_06_D040 = 29;
	private final static int PNL_SKY_47_WUXGA_0L_A000 = 32;
	//55
	private final static int PNL_LG_55_WUXGA_03_A000 = 6;
	private final static int PNL_LG_55_WUXGA_01_D070 = 30;	
	private final static int PNL_SKY_55_WUXGA_0L_A000 = 33;

	private final static String folderURL = "/Database/";
	private String dbName = "factory.db";
	private String fullURL = null;
	
	private int id = 0;
	
	private FactoryDBURL(int port_id) {
		id = port_id;
	}
	
	/**
	 * Only the first call's port_id is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static FactoryDBURL getInstance(int port_id) {
		if(null == instance) {
			instance = new FactoryDBURL(port_id);
		}
		return instance;
	}
	
	/**
	 * For id 28 this returns "/Database/factory_42E600LG.db"; an id that is not listed gives
	 * "/Database/factory.db".
	 */
	public String getURL() {
		transform();
		fullURL = folderURL + dbName;
		System.out.println("mikan getURL dbName = " + dbName);
		return fullURL;
	}
	
	public String getDBName() {
		transform();
		System.out.println("mikan getDBName dbName = " + dbName);	
		return dbName;
	}
	
	/**
	 * Any id other than the nine panel constants above falls through to the default name.
	 */
	private void transform() {
		System.out.println("mikan transform id = " + id);
		switch(id) {		
		case PNL_LG_42_WUXGA_03_A000: dbName = "factory_42E800LG.db"; break; 
		case PNL_LG_47_WUXGA_03_A000: dbName = "factory_47E800LG.db"; break; 
		case PNL_LG_55_WUXGA_03_A000: dbName = "factory_55E800LG.db"; break; 
		case PNL_LG_42_WUXGA_01_D040: dbName = "factory_42E600LG.db"; break;  
		case PNL_LG_47_WUXGA_06_D040: dbName = "factory_47E600LG.db"; break; 
		case PNL_LG_55_WUXGA_01_D070: dbName = "factory_55E600LG.db"; break;
		case PNL_SKY_42_WUXGA_00_A000: dbName = "factory_42E600Sky.db"; break; 
		case PNL_SKY_47_WUXGA_0L_A000: dbName = "factory_47E600Sky.db"; break; 
		case PNL_SKY_55_WUXGA_0L_A000: dbName = "factory_55E600Sky.db"; break; 
		default: dbName = "factory.db";	
		}
	}
}
