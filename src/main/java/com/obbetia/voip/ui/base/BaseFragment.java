/*
 * Shared base for the login fragments. onAttach records the host activity, its application and the
 * screen width, and the helpers below read these, so they must be used only once the fragment is
 * attached. Results of the HTTP tasks reach the UI through handler, which a subclass swaps for its
 * own BaseFragmentHandler. doTaskAsync runs each request on the fragment's own thread pool.
 */
package com.obbetia.voip.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.obbetia.voip.http.common.HttpConnect;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.utils.SingleToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the login fragments: the host activity and application, the screen width, a handler the
 * HTTP callbacks post to, and a thread pool for the requests.
 */
public class BaseFragment extends Fragment {

	protected Activity activity;
	protected Application mApp;
	protected int mScreenWidth;
	/** Replaced by setHandler; until then a plain handler on the main thread. */
	protected Handler handler = new Handler(Looper.getMainLooper());

	// 专门的线程池，用于执行异步网络请求
	private final ExecutorService taskPool = Executors.newCachedThreadPool();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mApp = activity.getApplication();
		mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * Messages sent before this call go to the default handler, whose handleMessage does nothing,
	 * so they are dropped.
	 */
	public void setHandler(BaseFragmentHandler handler) {
		this.handler = handler;
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/**
	 * 网络请求，使用线程池taskPool异步执行; the callback of the request runs on the pool thread.
	 */
	public void doTaskAsync(Request request) {
		RequestMsg reqMsg = new RequestMsg(request);
		// The cached pool starts a new thread whenever all existing ones are busy, so several
		// requests can run at once.
		taskPool.execute(new HttpConnect(reqMsg));
	}

	/** May be called from any thread; the toast is shown from the main thread. */
	public void toastHint(final int resId) {
		toastHint(activity.getString(resId));
	}

	public void toastHint(final String text) {
		// Captured now so the posted runnable uses the activity attached when the toast was asked
		// for.
		final Context context = activity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				SingleToast.showToast(context, text, 2000);
			}
		});
	}
}
