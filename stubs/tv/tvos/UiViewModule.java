/*
 * Stand-in for the TV's UI view service (module SKY_MODULE_UIVIEW_SERVICE), which draws the
 * platform's toasts, menus and dialogs: it rebuilds each payload it gets through UIDataFactory
 * and keeps the views shown, one per type (SHOW and ADD put one up, HIDE takes it down).
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;
import com.obbetia.ui.skydata.UIData;
import com.obbetia.ui.skydata.UIDataFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UiViewModule extends Module {
	public final Map<String, UIData> shown = Collections.synchronizedMap(new LinkedHashMap<String, UIData>());

	public UiViewModule(SystemService bus) {
		super(bus, SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		switch (cmd) {
		case "SHOW":
		case "ADD":
			UIData view = UIDataFactory.getUIData(p);
			if (view != null)
				shown.put(view.getType(), view);
			return data("boolean", view != null);
		case "HIDE":
			return data("boolean", p.getString("type") != null && shown.remove(p.getString("type")) != null);
		default:
			return null;
		}
	}
}
