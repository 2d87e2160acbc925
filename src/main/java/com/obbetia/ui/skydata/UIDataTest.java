/*
 * Builds a settings menu tree from composite, switch, picker and range menu data, encodes it with
 * toSkyData, rebuilds it with UIDataFactory.getUIData and prints the decoded type, icon fields,
 * child types, titles and picker item names. It then runs the same round trip on a two-level
 * CompositeInfoData message. The printed output is the only check; nothing is asserted.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class UIDataTest {

    public static void main(String[] args) {

        CompositeMenuData rootdata = new CompositeMenuData();
        rootdata.setTitle("设置");
        rootdata.setIconid("SETTING_BRIGHTNESS");

        CompositeMenuData leftdata1 = new CompositeMenuData();
        leftdata1.setTitle("普通叶子1");
        leftdata1.setCmd("onleaf1selected", "CUR_VAL", SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);

        CompositeMenuData leftdata2 = new CompositeMenuData();
        leftdata2.setTitle("普通叶子2");
        leftdata2.setCmd("onleaf2selected", "CUR_VAL", SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);

        // Collects the ids of the two leaves for the SwitchMenuData constructor; the initial
        // capacity of 2 matches the two ids added.
        List<String> associateList = new ArrayList<String>(2);
        associateList.add(leftdata1.getId());
        associateList.add(leftdata2.getId());

        SwitchMenuData switchdata = new SwitchMenuData(true, associateList);
        switchdata.setTitle("开/关");
        switchdata.setCmd("onswitchselected", "CUR_VAL", SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);

        List<PickerItem> items = new ArrayList<PickerItem>();
        PickerItem pitem1 = new PickerItem("北京", true);
        PickerItem pitem2 = new PickerItem("上海", true);
        PickerItem pitem3 = new PickerItem("广州", true);
        PickerItem pitem4 = new PickerItem("深圳", true);
        items.add(pitem1);
        items.add(pitem2);
        items.add(pitem3);
        items.add(pitem4);

        PickerMenuData pickerdata = new PickerMenuData(items);
        pickerdata.setCmd("oncitychanged", "CUR_VAL", SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);
        pickerdata.setTitle("城市");

        RangeMenuData rangdata = new RangeMenuData(new Range(0, 100, 50));
        rangdata.setTitle("声音");
        rangdata.setCmd("onvoicechange", "CUR_VAL", SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE);

        // The add order fixes the child positions: index 0 is leftdata1 and index 3 is pickerdata,
        // and the casts below depend on that.
        rootdata.add(leftdata1);
        rootdata.add(leftdata2);
        rootdata.add(switchdata);
        rootdata.add(pickerdata);
        rootdata.add(rangdata);

        // Timing uses wall-clock milliseconds divided by 1000f, so 250 ms prints as 0.25.
        long startTime = System.currentTimeMillis();
        SkyData datacode = rootdata.toSkyData();
        System.out.println("\r<br>执行耗时 : " + (System.currentTimeMillis() - startTime) / 1000f + " 秒 ");
        // This second timer also covers the println calls below, not only the decode.
        long decodeStartTime = System.currentTimeMillis();

        // The result is cast to CompositeMenuData below, so this works only if the factory
        // rebuilds the root's own class.
        UIData uidata = UIDataFactory.getUIData(datacode);
        System.out.println("type == " + uidata.getType());
        System.out.println("focusiconurl == " + ((CompositeMenuData)uidata).getOnfocusicon());
        System.out.println("unfocusiconurl == " + ((CompositeMenuData)uidata).getUnfocusicon());
        System.out.println("disableiconurl == " + ((CompositeMenuData)uidata).getDisableicon());

        System.out.println("\r<br>执行耗时 : " + (System.currentTimeMillis() - decodeStartTime) / 1000f + " 秒 ");

        List<BaseMenuItemData> list = ((CompositeMenuData) uidata).getChildList();
        for (int i = 0; i < list.size(); i++) {

            BaseMenuItemData decodedata = list.get(i);
            System.out.println(decodedata.getType());
            System.out.println(decodedata.getTitle());
        }

        // leftdata1 was added first; if the decoded order differed, this cast would throw
        // ClassCastException or print another item's params.
        CompositeMenuData leftresult = (CompositeMenuData) list.get(0);
        System.out.println("xxxxxxx:::" + leftresult.getCmdparams());

        // pickerdata was the fourth child added, hence index 3.
        PickerMenuData pickerresult = (PickerMenuData) list.get(3);
        List<PickerItem> pickitems = pickerresult.getPickItem();
        for (int i = 0; i < pickitems.size(); i++) {
            PickerItem item = pickitems.get(i);
            System.out.println(item.getItemName());
        }

        CompositeInfoData infodata = new CompositeInfoData();
        infodata.setTitle("私信");

        CompositeInfoData contentdata = new CompositeInfoData();
        contentdata.setContenttitle("加菲猫");
        contentdata.setContent("你好，亲");
        // An empty parameter string is passed here, unlike the menu items above.
        contentdata.setCmd("onmessage", "", SKY_SERVICE.SKY_MODULE_USER_SERVICE);
        infodata.add(contentdata);

        // Encodes and decodes in one expression; the next line's cast assumes the factory returns
        // CompositeInfoData.
        UIData uiinfodata = UIDataFactory.getUIData(infodata.toSkyData());
        CompositeInfoData uicominfodata = (CompositeInfoData) uiinfodata;
        System.out.println("infodata" + uicominfodata.getTitle());
        List<CompositeInfoData> infoitems = uicominfodata.getChildList();
        for (int j = 0; j < infoitems.size(); j++) {

            CompositeInfoData item = infoitems.get(j);
            System.out.println(item.getContent());
        }
    }
}
