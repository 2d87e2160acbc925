/*
 * A tree of push entries: the root built from parallel name and id lists holds one child per
 * entry, and each child is the same type carrying a name and an id. toSkyData writes the name, id
 * and command, then the children as "child"+i with "childcount", then the error log. deCodeSkyData
 * reads those keys back, rebuilding children through UIDataFactory.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DlanPushData extends UIData {

    /**
     * Children are of this same class, so they can nest further and each serializes itself
     * recursively.
     */
    private List<DlanPushData> list = null;
    private List<String> pushlist = null;
    private String DlanName = "";
    private String DlanItemID = "";
    private int index = 0;
    private String errLog = "";
    private String cmd = "";
    private String cmdparams = "";
    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    public DlanPushData() {
        super(UIDataTypeDef.TYPE_TVDLANPUSH_VIEW);
        list = new ArrayList<DlanPushData>();
    }

    public DlanPushData(SkyData recdata) {
        super(recdata);
        list = new ArrayList<DlanPushData>();
    }

    /**
     * Names and ids are paired by index: ["TV", "Phone"] with ["1", "2"] gives children (TV, 1)
     * and (Phone, 2). pushidlist needs at least as many entries as pushlist, or get throws
     * IndexOutOfBoundsException; extra ids are ignored. The pushlist argument is not stored in the
     * field of the same name.
     */
    public DlanPushData(List<String> pushlist, List<String> pushidlist) {
        super(UIDataTypeDef.TYPE_TVDLANPUSH_VIEW);
        list = new ArrayList<DlanPushData>();
        for (int i = 0; i < pushlist.size(); i++) {
            DlanPushData mdata = new DlanPushData();
            mdata.setDlanName(pushlist.get(i));
            mdata.setDlanItemId(pushidlist.get(i));
            list.add(mdata);
        }
    }

    /**
     * An overload taking DlanPushData, not an override of add(UIData); it appends, allows
     * duplicates and returns true.
     */
    public boolean add(DlanPushData data) {
        list.add(data);
        return true;
    }

    /**
     * List.remove(Object) takes out the first element equal to the argument; the result is true
     * only when one was found.
     */
    @Override
    public boolean remove(UIData uidata) {
        boolean z = false;
        if (list.contains(uidata)) {
            list.remove(uidata);
            z = true;
        }
        return z;
    }

    public boolean isLeaf() {

        boolean isLeaf = false;
        if (list.size() == 0)
            isLeaf = true;
        return isLeaf;
    }

    public List<DlanPushData> getChildList() {
        return list;
    }

    public void setDlanName(String dlanName) {
        this.DlanName = dlanName;
    }

    public String getDlanName() {
        return DlanName;
    }

    public void setDlanItemId(String ID) {
        this.DlanItemID = ID;
    }

    public String getDlanId() {
        return DlanItemID;
    }

    @Override
    public SkyData toSkyData() {

        SkyData data = new SkyData();

        if (getType() != null) {
            data.add("type", getType());
        }

        data.add("dlanName", getDlanName());
        data.add("dlanId", getDlanId());

        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());

        // Child indices follow list order, starting at 0, and childcount equals the number
        // written.
        Iterator<DlanPushData> iter = list.iterator();
        int i = 0;
        while (iter.hasNext()) {
            data.add("child" + i, iter.next().toSkyData());
            i++;
        }
        data.add("childcount", i);
        data.add("errorlog", errLog);

        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        setDlanName(data.getString("dlanName"));
        setDlanItemId(data.getString("dlanId"));

        // Decoded children are appended to any already in the list, and each one is cast to
        // DlanPushData, so a child of another type throws ClassCastException.
        int i = data.getInt("childcount");
        for (int j = 0; j < i; j++) {
            SkyData childdata = data.getSkyData("child" + j);
            UIData childuidata = UIDataFactory.getUIData(childdata);
            list.add((DlanPushData) childuidata);
        }
        // valueOf needs "cmdservice" to be a SKY_SERVICE constant name as written by toSkyData.
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
        setErrLog(data.getString("errorlog"));
    }

    public String getCmd() {
        return cmd;
    }

    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    public String getCmdparams() {
        return cmdparams;
    }

    public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the current command; params and service are always replaced.
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
    }

    public String getErrLog() {
        return errLog;
    }

    public void setErrLog(String errLog) {
        this.errLog = errLog;
    }

}
