/*
 * Carries a jagged table of index labels (one row per index), the selected position in each row
 * and a command target, and flattens them into SkyData key/value pairs and back. toSkyData writes
 * every cell under a key built from its row and column, then each row's length and the row count.
 * deCodeSkyData reads those counts first so it can size the arrays before filling them. main
 * round-trips a sample table through the string form of SkyData and deSerialize.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class PreViewIndexData extends UIData {

	/**
	 * Empty arrays by default, so toSkyData on a fresh instance writes counts of 0 rather than
	 * walking a null table.
	 */
	private  String[][] mString = new String[0][];
	private int[] curIndex = new int[0];
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public  PreViewIndexData() {
		super(UIDataTypeDef.TYPE_PREVIEW_INDEX);
	}

	public  PreViewIndexData(SkyData recdata) {
		super(recdata);
	}

	public  PreViewIndexData(String[][] str) {
		super(UIDataTypeDef.TYPE_PREVIEW_INDEX);
		setIndexStrings(str);
	}

	@Override
	public  SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		
		int i = 0;
		for (i = 0; i<mString.length; i++) {
			String[] mStr = mString[i];
			for (int j = 0; j<mStr.length; j++) {
				// The key is the row index, then the column index, then "str": row 1, column 2
				// gives "12str".
				data.add("" + i + "" + j + "str", mStr[j]);
			}
			// The row length is what lets deCodeSkyData size each row before reading its cells.
			data.add("" + i + "strcount", mStr.length);
		}
		data.add("mstrcount", mString.length);
		
		for (i = 0; i<curIndex.length; i++) {
			data.add("" + i + "int", curIndex[i]);
		}
		data.add("intcount", curIndex.length);
		return data;
	}

	@Override
	public  void deCodeSkyData(SkyData data) {
		// SKY_SERVICE.valueOf throws unless "cmdservice" holds the exact name of a constant, as
		// toSkyData writes it.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		int i = 0;
		
		// Counts come first: a table of 2 rows reads "0strcount" and "1strcount", then the cells
		// of each row.
		int mStrCount = data.getInt("mstrcount");
		String[][] newStrs = new String[mStrCount][];
		for (i = 0; i<mStrCount; i++) {
			int mjStrCount = data.getInt("" + i + "strcount");
			String[] mjStrings = new String[mjStrCount];
			for (int j = 0; j<mjStrCount; j++) {
				mjStrings[j] = data.getString("" + i + "" + j + "str");
			}
			newStrs[i] = mjStrings;
		}
		mString = newStrs;
		
		int mIntCount = data.getInt("intcount");
		int[] newInts = new int[mIntCount];
		for (i = 0; i<mIntCount; i++) {
			int iInt = data.getInt("" + i + "int");
			newInts[i] = iInt;
		}
		curIndex = newInts;
	}



	public void setCmd(String cmd, String cmdparams,
			SKY_SERVICE service) {
		// A null cmd keeps the previous one, while params and service are stored as given, null
		// included.
		if (cmd != null)
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getCmd() {
		return cmd;
	}

	public SKY_SERVICE getService() {
		return cmdService;
	}

	public String getCmdparams() {
		return cmdparams;
	}

	/**
	 * Returns the held array itself, so edits by the caller change what toSkyData later writes.
	 */
	public String[][] getIndexStrings(){
		return mString;
	}
	
	public void setIndexStrings(String[][] mString) {
		this.mString = mString;
	}

	public void setCurIndex(int[] index){
		curIndex = index;
	}
	
	public int[] getCurIndex(){
		return curIndex;
	}
	public static void main(String[] args) {
		String[][] testStr = {{"全部", "动作", "冒险", "战争", "爱情"},{"全部", "高清", "标清",}};
		PreViewIndexData indexdata = new PreViewIndexData(testStr);
		int[] mCurindex = new int[2];
		indexdata.setCurIndex(mCurindex);
		
		SkyData myData = new SkyData(indexdata.toSkyData().toString());
		PreViewIndexData newindexdata = new PreViewIndexData(myData);
		newindexdata.deSerialize();
		String[][] receStr = newindexdata.getIndexStrings();
		System.out.println("length:"+receStr.length);
		System.out.println("0,4:"+receStr[0][1]);
		System.out.println("1,2:"+receStr[1][2]);
		System.out.println("curindex:"+mCurindex[0]);
	}
}
