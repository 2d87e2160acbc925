/*
 * Channel-scan progress item: extends the menu item with a percentage, channel number, frequency,
 * band, an analogue flag and whether keys are answered, and flattens all of it into one SkyData
 * map. Senders use the lazily created shared instance from getInstance. Receivers build a separate
 * object from incoming SkyData and call deCodeSkyData, which reads back the keys toSkyData writes.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

/**
 * 搜索频道时的频道数据，通过getInstance()以单例的方式使用
 */
public class ChannalRangeData extends BaseMenuItemData{
    
    private int procent = 0;            //进度
    
    private String channalnum = "";     //频道号
    
    private String channalfrequence = "";   //频率
    
    private String channalsegment = "";     //频段
    private boolean isReponseKeyCode = true;//是否响应按键
    
    private boolean isATV = true;           //是否模拟频道
    
    public static ChannalRangeData instance = null;
    
    
    /**
     * Creates the shared instance on the first call and returns the same object after that;
     * because the field is public, code that assigns it directly changes what later calls return.
     */
    public static ChannalRangeData getInstance(){
        if(instance == null){
            instance = new ChannalRangeData();
        }
        return instance;
    }
    
	/**
	 * Builds a new object rather than the shared one, so decoded data never lands in the instance
	 * returned by getInstance.
	 */
	public ChannalRangeData(SkyData recdata) {
		super(recdata);
	}
	
	/**
	 * 用单例吧
	 */
	private ChannalRangeData(){
		super(UIDataTypeDef.TYPE_MENU_CHANNALRANGE);
	}
	/**
	 * Writes only the listed base fields; xmlPath, the icon id, the caching and navigation flags
	 * and the port settings are not included, so they do not reach the receiving side.
	 */
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", this.getType());
		data.add("cmd", this.getCmd());
		data.add("cmdservice", this.getService().toString());
		data.add("cmdparams", this.getCmdparams());
		data.add("disableicon", this.getDisableicon());
		data.add("id", this.getId());
		data.add("onfocusicon", this.getOnfocusicon());
		data.add("title", this.getTitle());
		data.add("titleid", this.getTitleId());
		data.add("unfocusicon", this.getUnfocusicon());
		data.add("enabled", this.isEnabled());
		data.add("isatv", this.isATV);
		data.add("procent", this.procent);
		data.add("channalnum", this.channalnum);
		data.add("channalfrequence", this.channalfrequence);
		data.add("channalsegment", this.channalsegment);
		data.add("responsekeycode", this.isReponseKeyCode);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData skydata) {
		 
		// cmdservice is parsed with Enum.valueOf, so the stored text must be exactly a SKY_SERVICE
		// constant name; any other text throws IllegalArgumentException and null throws
		// NullPointerException. A null cmd leaves the earlier command in place.
		this.setCmd(skydata.getString("cmd"), skydata.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(skydata.getString("cmdservice")));
		this.setDisableicon(skydata.getString("disableicon"));
		this.setId(skydata.getString("id"));
		this.setOnfocusicon(skydata.getString("onfocusicon"));
		this.setTitle(skydata.getString("title"));
		this.setTitleId(skydata.getString("titleid"));
		this.setUnfocusicon(skydata.getString("unfocusicon"));
		this.enabled(skydata.getBoolean("enabled"));
		this.setATV(skydata.getBoolean("isatv"));
        this.setProcent(skydata.getInt("procent"));
        this.setChannalFrequence(skydata.getString("channalfrequence"));
        this.setChannalNum(skydata.getString("channalnum"));
        this.setChannalSegment(skydata.getString("channalsegment"));
        // Only a false value is applied, and the default is true. A true value leaves the flag as
        // it is, so an object whose flag was once cleared stays false even when later data says
        // true.
        if(!skydata.getBoolean("responsekeycode")){
        	this.setResponseKeyCode(false);
        }
	}
	
	/**
	 * 获取进度条百分比
	 */
	public int getProcent(){
		return procent;
	}
	
	public void setProcent(int _procent){
		this.procent = _procent;
	}
	
	public String getChannalNum(){
		return channalnum;
	}
	
	public void setChannalNum(String _channalnum){
		this.channalnum = _channalnum;
	}
	
	public String getChannalFrequence(){
		return channalfrequence;
	}
	
	public void setChannalFrequence(String channalfrequence){
		this.channalfrequence = channalfrequence;
	}
	
	public String getChannaSegment(){
		return channalsegment;
	}
	
	public void setResponseKeyCode(boolean isresponse){
		this.isReponseKeyCode = isresponse;
	}
	
	public boolean isResponseForwardAndBackKey(){
		return this.isReponseKeyCode;
	}
	
	/**
	 * 设置频段
	 * @param _channalsegment
	 */
	public void setChannalSegment(String _channalsegment){
		this.channalsegment = _channalsegment;
	}
	
	public boolean isATV(){
		return this.isATV;
	}
	
	public void setATV(boolean flag){
		this.isATV = flag;
	}
	
	
}
