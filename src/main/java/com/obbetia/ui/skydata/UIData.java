/*
 * Base for UI data objects that carry a type string and encode to SkyData.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

/**
 * 请求数据
 * 
 * @note 请指定type TypeDef
 */
public abstract class UIData {
    
    private SkyData data;
    
    private String type;
    
    public UIData(String type) {
        this.type = type;
    }
    
    /**
     * Stores the received data only; call deSerialize to set the type and fields from it.
     */
    public UIData(SkyData recdata) {
        this.data = recdata;
    }
    
    public String getType() {
        return type;
    }
    
    abstract public SkyData toSkyData();
    
    abstract public void deCodeSkyData(SkyData data);
    
    /**
     * The base class rejects child data by returning false.
     */
    public boolean add(UIData data) {
        return false;
    }
    
    public boolean remove(UIData data) {
        return false;
    }
    
    public void deSerialize() {
        this.type = data.getString("type");
        deCodeSkyData(data);
    }
}
