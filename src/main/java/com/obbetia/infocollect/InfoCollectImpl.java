/*
 * Collects user behaviour and crash reports for an app through one eagerly built singleton whose
 * constructor installs itself as the default uncaught-exception handler. register must run first:
 * it stores the context and package, opens the InfoCollectDBImpl store, and on a new thread
 * uploads all stored actions with BehaviorCollect, deleting them only on success. The lifecycle
 * and event methods share the times map, which holds a start timestamp per activity class string
 * or action name until the matching end call turns it into an Action row. Errors leave either
 * through BehaviorCollect.bugReport on a worker thread or as a report-error SkyCmd to the system
 * service module.
 */
package com.obbetia.infocollect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.obbetia.api.bi.Action;
import com.obbetia.api.bi.BehaviorCollect;
import com.obbetia.api.bi.Bug;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyService;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyJSONUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ingroup InfoCollect
 * @defgroup InfoCollect 数据收集模块
 * @brief 收集用户行为日志，收集app上报的错误日志<br> InfoCollectDBImpl负责日志的顺序读写<br>
 */
public class InfoCollectImpl implements Thread.UncaughtExceptionHandler {
	private static final String VERSION_NAME = "VERSION_NAME";
	private static final String VERSION_CODE = "VERSION_CODE";

	private Context context;
	private String dev_id;
	private int u_id;
	/**
	 * Start times in milliseconds as strings, keyed by activity class string or event name. This
	 * is one shared map, so an event named the same as a class string overwrites that class's
	 * entry.
	 */
	private Map<String, String> times;
	private BehaviorCollect collect;
	/**
	 * Null until register calls initDBImpl; every logging path dereferences it, so events can only
	 * be stored after register.
	 */
	private InfoCollectDBImpl collectDB;
	private String pkgName;
	private SkyCmdHandler cmdHandler = null;
	/**
	 * Built during class initialisation, so loading the class alone replaces the default
	 * uncaught-exception handler and fixes dev_id.
	 */
	private static final InfoCollectImpl INSTANCE = new InfoCollectImpl();

	/**
	 * 模块的私有实例
	 */
	private InfoCollectImpl() {
		times = new HashMap<String, String>();
		collect = new BehaviorCollect(true);
		Thread.setDefaultUncaughtExceptionHandler(this);
		setDevId();
	}

	/**
	 * 获取模块的私有实例
	 */
	public static InfoCollectImpl getInstance() {
		return INSTANCE;
	}

	private int getDebug() {
		return 0;
	}

	/**
	 * 保留接口，当前不做任何处理
	 */
	public void setDebug(int debug) {
	}

	/**
	 * 设置用户id
	 * 
	 * @param uid
	 *            用户id
	 */
	public void setUid(int uid) {
		// Non-positive ids are ignored, so u_id keeps its previous value, which is 0 before any
		// valid call.
		if (uid > 0) {
			u_id = uid;
		}
	}

	/**
	 * 在activity的onResume方法中调用
	 * 
	 * @param context
	 *            当前activity上下文
	 */
	public void onResume(Context context) {
		// The key is the Class toString, e.g. "class a.b.MainActivity", which is the same key
		// onPause looks up.
		String info = context.getClass().toString();
		times.put(info, getCurTimeInMS());
	}

	/**
	 * 在activity的onPause方法中调用
	 * 
	 * @param context
	 *            当前activity上下文
	 */
	public void onPause(Context context) {
		String info = context.getClass().toString();
		// If no onResume stored a start for this class, times.get yields null and the row is
		// written with a null start time.
		Action a = new Action(u_id, dev_id, info, times.get(info),
				getCurTimeInMS());
		Logger.i("info-i, action = " + SkyJSONUtil.getInstance().compile(a));
		logAction(a);
		times.remove(info);
	}

	/**
	 * <p>
	 * 在某种用户行为开始时调用
	 * <p>
	 * 此函数要和onEventEnd函数成对使用，执行顺序为：调用onEventBegin函数，在适当的时候调用onEventEnd函数
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param action
	 *            当次用户行为的字符串信息，点击保存为"saveClick"
	 */
	public void onEventBegin(Context context, String action) {
		Logger.i(">info<, action = " + action);
		if (action == null || action.equals("")) {
			return;
		}
		// A second begin for the same action before its end overwrites the earlier start time.
		times.put(action, getCurTimeInMS());
	}

	/**
	 * <p>
	 * 在某种用户行为结束时调用
	 * <p>
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param action
	 *            当次用户行为的字符串信息，点击保存为"saveClick"
	 */
	public void onEventEnd(Context context, String action) {
		if (action == null || action.equals("")) {
			return;
		}
		// As in onPause, an end with no begin gives a null start; the entry is removed afterwards,
		// so the next begin starts fresh.
		Action a = new Action(u_id, dev_id, action, times.get(action),
				getCurTimeInMS());
		logAction(a);
		Logger.i("info-i, action = " + SkyJSONUtil.getInstance().compile(a));
		times.remove(action);
	}

	/**
	 * <p>
	 * 在某种用户行为发生时调用
	 * <p>
	 * 调用此函数时，会在数据库中记录用户的这种行为
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param action
	 *            当次用户行为的字符串信息，点击保存为"saveClick"
	 */
	public void onEvent(Context context, String action) {
		Logger.i(">info<, action = " + action);
		if (action == null || action.equals("")) {
			return;
		}
		String time = getCurTimeInMS();
		Action a = new Action(u_id, dev_id, action, time, time);
		logAction(a);
	}

	/**
	 * 获取当前系统时间
	 */
	private String getCurTimeInMS() {
		long ms = System.currentTimeMillis();
		return String.valueOf(ms);
	}

	/**
	 * 将用户行为插入数据库
	 */
	private void logAction(Action action) {
		collectDB.logAction(action);
	}

	/**
	 * @ingroup InfoCollect
	 * @brief 注册函数，在应用首次启动时调用
	 * <p>
	 * 注册函数，用于存储应用信息，并将离线记录的用户行为信息上传
	 */
	public void register(final Context context) {
		// context is kept for the crash toast. initDBImpl creates the store only once, so repeated
		// register calls reuse it, but each call still starts another upload thread.
		this.context = context;
		this.pkgName = context.getPackageName();
		initDBImpl(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				commitEvents(context);
			}
		}).start();
	}

	/**
	 * @ingroup InfoCollect
	 * @brief 错误日志上报函数
	 * <p>
	 * 用于收集错误日志上报到过线
	 */
	public void reportError(Context context, String stackMsg) {
		// Reports through postCrashInfo and BehaviorCollect on a worker thread, whereas the String
		// overload sends a command through SkyService or cmdHandler.
		this.pkgName = context.getPackageName();
		postCrashInfo(stackMsg);

	}

	public void reportError(String pkgName, String stackMsg) {
		this.pkgName = pkgName;
		sendErrorCmd(stackMsg);
	}

	private void sendErrorCmd(final String stackMsg) {
		InfoCollectData data = new InfoCollectData(pkgName, stackMsg);
		SkyCmd cmd = new SkyCmd(
				SkyCmd.Priority.MID,
				SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_REPORT_ERROR
						.toString(), data.toSkyData());
		Logger.i("stack msg=" + stackMsg + " cmdHandler=" + cmdHandler);
		// The SkyService singleton takes precedence, and cmdHandler is used only when it is
		// absent; with neither, nothing is sent.
		if (SkyService.getInstance() != null) {
			Logger.i("SkyService.getInstance()=" + SkyService.getInstance());
			SkyService.getInstance().sendCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
		} else if (cmdHandler != null) {
			Logger.i("sending");
			cmdHandler.sendCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.ordinal(), cmd, null);
			Logger.i("send ok");
		}
	}

	/**
	 * @ingroup InfoCollect
	 * @brief app crash时的处理函数
	 * <p>
	 * 应用crash时信息收集
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.i("uncaughtException********************************************");
		// The stack text is sent first, and then a toast is started on its own thread. The 500 ms
		// sleep gives both a moment before the process is killed and the JVM exits with status 1.
		sendErrorCmd(collectThrowableInfo(ex));
		showException();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		Logger.i("info, killProcess, exit...");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	private void showException() {
		new Thread() {
			@Override
			public void run() {
				Logger.i("info, toast show Error Msg");
				String errorInfo = context.getApplicationContext()
						.getPackageName() + "异外停止！";
				// A plain thread has no Looper, and Toast needs one. prepare and loop give this
				// thread a message queue, and loop blocks until the process ends.
				Looper.prepare();
				Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * @ingroup InfoCollect
	 * @brief 收集crash信息
	 * <p>
	 * 收集当前发生crash的异常信息
	 */
	public String collectThrowableInfoOld(Throwable ex) {
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		// Writes the top trace, then walks getCause, printing each cause's trace into the same
		// writer.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = info.toString();
		printWriter.close();
		Logger.i("info, " + result);
		return result;
	}

	public String collectThrowableInfo(Throwable ex) {
		// Produces the exception's toString, the marker "^-^", then every frame's toString with no
		// separator, e.g. "java.lang.IllegalStateException: x^-^a.B.c(B.java:3)a.B.d(B.java:7)".
		// Causes are not included.
		StringBuffer result = new StringBuffer();
		result.append(ex.toString());
		result.append("^-^");
		StackTraceElement[] traces = ex.getStackTrace();
		for (StackTraceElement temp : traces) {
			result.append(temp.toString());
		}
		return result.toString();
	}

	/**
	 * @ingroup InfoCollect
	 * @brief 上报crash信息线程
	 * <p>
	 * 在新线程中上报
	 */
	public void postCrashInfo(final String pkgName, final String stack) {
		// Uses the given package name rather than the field. The report runs on a new thread, and
		// its boolean result is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.i("info, u_id = " + u_id + ", pkgName = " + pkgName
						+ ", stack = " + stack);
				Bug bug = new Bug(u_id, dev_id, pkgName, stack);
				boolean result = collect.bugReport(bug);
				Logger.i(">info<, result = " + result);
			}
		}).start();
	}

	/**
	 * Reads pkgName, u_id and dev_id from the fields when the thread runs, not when it is started.
	 */
	public void postCrashInfo(final String stack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.i("info, u_id = " + u_id + ", pkgName = " + pkgName
						+ ", stack = " + stack);
				Bug bug = new Bug(u_id, dev_id, pkgName, stack);
				boolean result = collect.bugReport(bug);
				Logger.i(">info<, result = " + result);
			}
		}).start();
	}

	/**
	 * @ingroup InfoCollect
	 * @brief 收集设备信息
	 * <p>
	 * 收集当前设备信息
	 */
	private static String collectCrashDeviceInfo(Context ctx) {
		Map<String, String> extraInfo = new HashMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing package is logged, and only the version keys are skipped. A null
				// versionName is recorded as "not set".
				extraInfo.put(VERSION_NAME, pi.versionName == null ? "not set"
						: pi.versionName);
				extraInfo.put(VERSION_CODE, String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(">info<, " + e.getMessage());
		}
		// Every declared field of Build is read by reflection as a static. A field that fails is
		// logged and skipped, and values pass through String.valueOf, so null becomes "null".
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				extraInfo.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				Logger.e(">info<, " + e);
			}
		}
		return SkyJSONUtil.getInstance().compile(extraInfo);
	}

	private void setDevId() {
		try {
			dev_id = "0123456789abcdef";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDBImpl(Context context) {
		if (collectDB == null) {
			collectDB = new InfoCollectDBImpl(context);
		}
	}

	/**
	 * synchronized serialises the upload threads from repeated register calls, so each one reads
	 * the table only after the previous one has finished deleting.
	 */
	private synchronized void commitEvents(Context context) {
		// An empty filter selects every stored row, newest id first.
		List<Action> list = collectDB.getAction("");
		Logger.i(">info<, commit = " + list);
		if (list != null && list.size() > 0) {
			boolean result = collect.actionReport(list);
			// Only the reported rows are deleted, after a successful report; actions logged while
			// the report ran stay. On failure all rows stay for the next register call.
			if (result) {
				collectDB.clearAction(list.size());
			}
		}
	}

	/**
	 * Fallback route for sendErrorCmd, used only when SkyService.getInstance() returns null.
	 */
	public void setCmdHandler(SkyCmdHandler cmdHandler) {
		this.cmdHandler = cmdHandler;
	}

	public static void main(String[] args) {
		String exception2 = "com.obbetia.tvos.pushservice.test.MainActivity.causeException(MainActivity.java:60)com.obbetia.tvos.pushservice.test.MainActivity.onClick(MainActivity.java:50)android.view.View.performClick(View.java:3511)android.view.View.onKeyUp(View.java:6073)android.widget.TextView.onKeyUp(TextView.java:5541)android.view.KeyEvent.dispatch(KeyEvent.java:2915)android.view.View.dispatchKeyEvent(View.java:5500)android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)com.android.internal.policy.impl.PhoneWindow$DecorView.superDispatchKeyEvent(PhoneWindow.java:1883)com.android.internal.policy.impl.PhoneWindow.superDispatchKeyEvent(PhoneWindow.java:1361)android.app.Activity.dispatchKeyEvent(Activity.java:2324)com.android.internal.policy.impl.PhoneWindow$DecorView.dispatchKeyEvent(PhoneWindow.java:1810)android.view.ViewRootImpl.deliverKeyEventPostIme(ViewRootImpl.java:3327)android.view.ViewRootImpl.handleFinishedEvent(ViewRootImpl.java:3300)android.view.ViewRootImpl.handleMessage(ViewRootImpl.java:2460)android.os.Handler.dispatchMessage(Handler.java:99)android.os.Looper.loop(Looper.java:137)android.app.ActivityThread.main(ActivityThread.java:4424)java.lang.reflect.Method.invokeNative(Native Method)java.lang.reflect.Method.invoke(Method.java:511)com.android.internal.os.ZygoteInit$MethodAndArgsCaller.run(ZygoteInit.java:848)com.android.internal.os.ZygoteInit.main(ZygoteInit.java:575)dalvik.system.NativeStart.main(Native Method)";
		// Sets the identity fields directly on the singleton, without register, and posts a sample
		// stack string through the field-based postCrashInfo overload.
		getInstance().u_id = 9527;
		getInstance().dev_id = "01234567788aeb";
		getInstance().pkgName = "com.example.sampleapp";
		getInstance().postCrashInfo(exception2);
	}

}
