/*
 * Builds a tree of info-bar entries: each node keeps a title, a title icon and an icon id on top
 * of the inherited content and command fields, plus a list of child nodes of the same type.
 * toSkyData encodes the node and recurses into each child, storing the children as child0, child1
 * and so on, together with childcount. deCodeSkyData reverses this through UIDataFactory. add
 * inserts at the front, and removeById drops the first direct child with a matching id.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CompositeInfoData extends BaseInfoItemData {
    private String titleiconid="";
    private String titleicon = "";
    private String title = "";
    /**
     * Child nodes in list order; both constructors create the list, so it is never null.
     */
    private LinkedList<CompositeInfoData> list = null;
    
    public CompositeInfoData(){
        super(UIDataTypeDef.TYPE_INFOBAR_COMPOSITE);
        list = new LinkedList<CompositeInfoData>();
    }
    
    public CompositeInfoData(SkyData data){
        super(data);
        list = new LinkedList<CompositeInfoData>();
    }
    

    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        data.add("type", getType());
        data.add("cmdservice", getService().toString());
        data.add("titleicon", titleicon);
        data.add("titleiconid", titleiconid);
        data.add("title", title);
        data.add("contenttitle", getContenttitle());
        data.add("content", getContent());
        data.add("contenticonurl", getContenticonurl());
        data.add("cmd", getCmd());
        data.add("cmdparams", getCmdParams());
        data.add("id", getId());
        Iterator<CompositeInfoData> iter = list.iterator();
        int i = 0;
        while(iter.hasNext()){
            // Each child is encoded recursively, so a deep tree produces nested SkyData records.
            data.add("child"+i, iter.next().toSkyData());
            i++;
        }
        data.add("childcount", i);
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        this.setTitle(data.getString("title"));
        this.setTitleicon(data.getString("titleicon"));
        // This runs after setTitleicon, so a non-empty titleiconid replaces the decoded titleicon
        // with the derived infobar path.
        this.setTitleiconId(data.getString("titleiconid"));
        this.setContenttitle(data.getString("contenttitle"));
        this.setContenticonurl(data.getString("contenticonurl"));
        this.setContent(data.getString("content"));
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
        this.setId(data.getString("id"));
        
        // Children are appended to the existing list without clearing it, in order child0 to
        // childN-1; each must decode to a CompositeInfoData or the cast throws ClassCastException.
        int i = data.getInt("childcount");
        for (int j = 0; j < i; j++) {
            SkyData childdata = data.getSkyData("child"+j);
            UIData childuidata = UIDataFactory.getUIData(childdata);
            list.add((CompositeInfoData)childuidata);
        }
    }
    

    public String getTitleicon() {
        return titleicon;
    }

    public void setTitleicon(String titleicon) {
        this.titleicon = titleicon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

 
	@Override
	public boolean add(UIData uidata) {
		// Newest first: adding A then B gives [B, A], so B is encoded as child0; decoding appends,
		// which keeps that order on the receiving side.
		list.addFirst((CompositeInfoData) uidata);
		return true;
	}

	@Override
	public boolean remove(UIData uidata) {
		// Leaves the list unchanged and reports false, so children are dropped through removeById.
		return false;
	}
	
	public boolean removeById(String id){
		boolean isRemove = false;
		if(list.size()>0){
			Iterator<CompositeInfoData> iterator = getChildList().iterator();
			while(iterator.hasNext()){
				CompositeInfoData data = iterator.next();
				// Only direct children are searched, and each child's id must be non-null or
				// equals throws; removal stops at the first match.
				if(data.getId().equals(id)){
					isRemove = list.remove(data);
					break;
				}
			}
		}
		return isRemove;
	}
	
	public List<CompositeInfoData> getChildList(){
		// Returns the live list, so changes made through it alter this node's children.
		return list;
	}
	
	public boolean isLeaf(){
		boolean isLeaf = false;
		if(list.size()==0){
			isLeaf = true;
		}
		return isLeaf;
	}
	
	public String getTitleiconId(){
	    return titleiconid;
	}
	
	// Derives the icon path from the part of the id after the first underscore
	public void setTitleiconId(String iconid){
	    if(iconid==null || iconid.equals("")){
	        return;
	    }
	    titleiconid = iconid;
	    titleiconid= iconid.toLowerCase();
        // Without an underscore indexOf gives -1 and index becomes 0, so the whole id is used:
        // "WIFI" and "Net_Wifi" both become infobar/wifi.png.
        int index = titleiconid.indexOf("_")+1;
        setTitleicon("infobar/"+titleiconid.substring(index)+".png");
	}
	

}
