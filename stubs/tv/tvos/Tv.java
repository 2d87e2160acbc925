/*
 * Starts the stand-ins of the TV's own programs on this machine: the system service (the IPC bus)
 * and the TV, media (with its players), system, user, net and UI view modules, from the data
 * file stubs/tv/tv.properties. hostIn is the host's part under Robolectric: it hands the system
 * service's binder to every bind of com.obbetia.tvos.systemservice/.SystemService and tells
 * Android that the modules' processes run.
 */
package tvos;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Tv {
	public static final String DATA = "stubs/tv/tv.properties";

	public final SystemService bus = new SystemService();
	public final TvModule tv;
	public final MediaModule media;
	public final SystemModule system;
	public final UserModule user;
	public final NetModule net;
	public final UiViewModule uiview;

	public Tv(String dataFile) throws IOException {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		tv = new TvModule(bus, data);
		media = new MediaModule(bus);
		system = new SystemModule(bus);
		user = new UserModule(bus, data);
		net = new NetModule(bus);
		uiview = new UiViewModule(bus);
	}

	public List<Module> modules() {
		return Arrays.asList(system, media, user, tv, net, uiview);
	}

	public Tv hostIn(Application app) {
		Intent bind = new Intent().setClassName(SkyApplication.SKY_PACAKGE_NAME, SkyApplication.SKY_SERVICE_NAME);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), bus);
		ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> running = new ArrayList<RunningAppProcessInfo>(am.getRunningAppProcesses());
		int pid = 1000;
		for (Module m : modules())
			running.add(new RunningAppProcessInfo(SkyModuleDefs.SKY_MODULE_PACKAGENAMES[m.module.ordinal() - 1], ++pid, null));
		shadowOf(am).setProcesses(running);
		return this;
	}
}
