/*
 * Describes a search view: the list of strings, a title, an id, a size and position or gravity, an
 * inside type, a fuzzy flag, and the command target. The command goes either to a SKY_SERVICE or
 * to a numeric random port, and toSkyData writes only the field that matches isRandomPort.
 * deCodeSkyData restores the flag from "israndport" before choosing which setCmd overload to call.
 * Width, height and gravity default to -1 until a setWidthAndHeight overload sets them.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchViewData extends UIData {

	private List<String> searchList = new ArrayList<String>();

	private String title = "";
	

	/**
	 * Each instance gets a fresh random UUID; decoding replaces it with the sender's id.
	 */
	private String id = UUID.randomUUID().toString();
	private String cmd = "";
	private String cmdparams = "";
	private int xAxis = 0 ,yAxis = 0;
	private int width = -1;
	private int hight = -1;
	private int gravity = -1;
	private int inside_type = 0;
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private boolean isneedfuzzy = false;
	private boolean isthirdPartyMenu = false;
	/**
	 * -1 until setCmd with a nonzero port or setRandomPort sets it.
	 */
	private int mRandomPort = -1;

	public SearchViewData(SkyData recdata) {
		super(recdata);
	}

	public SearchViewData(List<String> strings) {
		super(UIDataTypeDef.TYPE_SEARCHVIEW);
		if (strings != null){
			// Stores the caller's list itself; a null argument leaves the empty ArrayList.
			searchList = strings;
		}
		inside_type = 0;
		isneedfuzzy = false;
		

	}
	
	public void setInsideType(int type) {
		this.inside_type = type;
	}
	
	
	public int getInsideType() {
		return this.inside_type;
	}
	public void setWidthAndHeight(int xAxis, int yAxis, int width, int height) {
		// Gravity is reset to -1 when an explicit x, y, width and height are given.
		this.gravity = -1;
		this.width = width;
		this.hight = height;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}
	
	/**
	 * This overload changes gravity and size but leaves xAxis and yAxis as they were.
	 */
	public void setWidthAndHeight(int gravity, int width, int height) {
		this.gravity = gravity;
		this.width = width;
		this.hight = height;
	}
	
	
	public void setneedfuzzy(boolean enable) {
		this.isneedfuzzy = enable;
	}
	
	public boolean getneedfuzzy() {
		return isneedfuzzy;
	}
	
	
	public int getWebViewHeight() {
		return this.hight ; 
	}
	
	public int getWebViewWidth() {
		return this.width; 
	}
	
	public int getWebViewXAxis() {
		return this.xAxis; 
	}
	
	public int getWebViewYAxis() {
		return this.yAxis; 
	}
	
	public int getGravity() {
		return this.gravity; 
	}
	
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("strList", getSearchList());
		data.add("cmd", getCmd());
		data.add("israndport", isRandomPort());
		// Writes the port in random-port mode and the service name otherwise, never both.
		if (isRandomPort()) {
			data.add("randomport", getmRandomPort());
		} else {
			data.add("cmdservice", getService().toString());
		}
		data.add("cmdparams", getCmdparams());
		data.add("id", getId());
		data.add("title", getTitle());
		// The key is spelled "hight", and deCodeSkyData reads the same spelling.
		data.add("hight", getWebViewHeight());
		data.add("width", getWebViewWidth());
		data.add("gravity", getGravity());
		data.add("xAxis", this.xAxis);
		data.add("yAxis", this.yAxis);
		data.add("inside_type", this.getInsideType());
		data.add("isneedfuzzy", getneedfuzzy());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		searchList = data.getStringList("strList");
		// Read before the flag; only the random-port branch passes it on.
		int value = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		if (isRandomPort()) {
			setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		} else {
			setCmd(data.getString("cmd"), data.getString("cmdparams"),
					SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
		setId(data.getString("id"));
		setTitle(data.getString("title"));
		this.hight = data.getInt("hight");
		this.width = data.getInt("width");
		this.xAxis = data.getInt("xAxis");
		this.yAxis = data.getInt("yAxis");
		this.gravity = data.getInt("gravity");
		this.inside_type = data.getInt("inside_type");
		this.isneedfuzzy = data.getBoolean("isneedfuzzy");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<String> getSearchList() {
		return searchList;
	}

	public void setCmd(String cmd, String cmdparams,
			SKY_SERVICE service) {
		// A null cmd keeps the previous one; params and service are stored as given.
		if (cmd != null)
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}

	public void setCmd(String cmd, String cmdparams, int randomPort) {
		// A port of 0 changes nothing at all. Any other port stores cmd, params and the port, and
		// marks the item as random-port so isRandomPort returns true.
		if (randomPort != 0) {
			mRandomPort = randomPort;
			this.cmd = cmd;
			this.cmdparams = cmdparams;
			isthirdPartyMenu = true;
		}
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

	public boolean isRandomPort() {
		return isthirdPartyMenu;
	}

	private void setIsRandomPort(boolean isRandom) {
		this.isthirdPartyMenu = isRandom;
	}

	public void setRandomPort(int port) {
		mRandomPort = port;
	}

	public int getmRandomPort() {
		return mRandomPort;
	}

}
