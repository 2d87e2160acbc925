package com.obbetia.webservice;

import com.obbetia.webservice.threading.ITask;
import com.obbetia.webservice.threading.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The proxy class wrap framework calls to WebService so it can expose calls to
 * WebService as virtual function calls.
 * 
 */

public abstract class RemoteClient
{
	public static String communicatorProtocol = "soap";
	public static String KEY_SESSION = "sys_session";
	/**
	 * Static, so one session is shared by every client instance. The User.login setSession call
	 * switches it for all of them.
	 */
	protected static String session = "";
	protected IAsyncCallbackListener asyncCallBackListener = null;
	protected ThreadPool threadPoolManager = null;
	protected Communicator communicator = null;
	protected String namespace;

	protected RemoteClient(String namespace, IAsyncCallbackListener asynCbListener)
	{
		super();
		this.namespace = namespace;
		if (asynCbListener != null)
		{
			this.setAsyncCallbackListener(asynCbListener);
		}
		communicator = CommunicatorFactory.createCommunicator(communicatorProtocol);
		// SERVER_DIRECT is read once, here. Changing it later does not affect clients already
		// built.
		communicator.setRedirectServer(Settings.SERVER_DIRECT);
	}

	protected RemoteClient(String namespace, IAsyncCallbackListener asynCbListener, boolean is_server_cloud)
	{
		super();
		this.namespace = namespace;
		if (asynCbListener != null)
		{
			this.setAsyncCallbackListener(asynCbListener);
		}
		communicator = CommunicatorFactory.createCommunicator(communicatorProtocol);
		communicator.setRedirectServer(is_server_cloud);
	}

	protected RemoteClient(String entryPoint, String namespace, IAsyncCallbackListener asynCbListener)
	{
		this.namespace = namespace;
		if (asynCbListener != null)
		{
			this.setAsyncCallbackListener(asynCbListener);
		}
		communicator = CommunicatorFactory.createCommunicator(communicatorProtocol, entryPoint);
		communicator.setRedirectServer(Settings.SERVER_DIRECT);
	}

	/**
	 * No listener is set here, so calls stay synchronous unless setAsyncCallbackListener is called
	 * afterwards.
	 */
	protected RemoteClient(String entryPoint, String namespace, boolean is_server_cloud)
	{
		this.namespace = namespace;
		communicator = CommunicatorFactory.createCommunicator(communicatorProtocol, entryPoint);
		communicator.setRedirectServer(is_server_cloud);
	}

	/**
	 * Set the listeners to function call to handler user defined async callback
	 * method.
	 * 
	 * @param asyncCbListener
	 */
	public void setAsyncCallbackListener(IAsyncCallbackListener asyncCbListener)
	{
		asyncCallBackListener = asyncCbListener;
		// The pool of 6 workers is made on the first call only; later calls keep it.
		if (threadPoolManager == null)
		{
			threadPoolManager = new ThreadPool(6);
			threadPoolManager.startUp();
		}
	}

	/**
	 * The main method to call the web service function.
	 * 
	 * @param funcName
	 * @param params
	 * @return the result, or RemoteCallResult.NULL when called asynchronously
	 */
	protected RemoteCallResult callFunc(String funcName, List<CallParam> params)
	{
		// With a listener, the real result arrives through onCallbackInThread, and the caller only
		// gets RemoteCallResult.NULL.
		if (asyncCallBackListener == null)
		{
			return communicator.syncCallFunc(getSession(), namespace, funcName, params);
		} else
		{
			asyncCallFunc(funcName, params);
		}
		return RemoteCallResult.NULL;
	}

	/**
	 * The main method to call the web service function.
	 * 
	 * 1. call function synchronized if no asyncCallBackListener was set 2. call
	 * function asynchronized if asyncCallBackListener was set.
	 * 
	 * @param funcName
	 * @param params
	 * @return the result, or RemoteCallResult.NULL when called asynchronously
	 */
	public RemoteCallResult callFunc(String funcName, Object... params)
	{
		List<CallParam> pl = new ArrayList<CallParam>();
		String msg = funcName + "(";
		for (int i = 0; i < params.length; i++)
		{
			// Parameters are named by position: "a", "b", "c", and so on. After 26 arguments the
			// names run past 'z' into '{', '|', etc.
			String name = "" + (char) ((int) 'a' + i);
			pl.add(new CallParam(name, params[i]));
			if (i > 0)
				msg += ", ";
			// Each argument is logged through string concatenation, so null shows as "null" and
			// arrays show their identity string.
			msg += params[i];
		}
		msg += ")";
		RequestLogger.i(namespace, msg);
		return callFunc(funcName, pl);
	}

	/**
	 * Start async task to call the web method.
	 * 
	 * @param methodName
	 * @param params
	 */
	private void asyncCallFunc(String methodName, List<CallParam> params)
	{
		// Runs later on a pool thread. The session is read when the task executes, not when it is
		// queued.
		threadPoolManager.addTasks(new CallTask(this, methodName, params));
	}

	public void cancel()
	{
		// A synchronous client has no pool to stop.
		if (threadPoolManager != null)
			threadPoolManager.shutDown();
	}

	abstract public interface IAsyncCallbackListener
	{
		public void onCallbackInThread(CallResult result);

		public void onCallbackMainThread(CallResult result);
	}

	public class CallResult
	{
		public String funcName = "";
		public RemoteCallResult value = null;

		public CallResult(String name, RemoteCallResult cr)
		{
			funcName = name;
			value = cr;
		}

		public int getErrorCode()
		{
			return value.getErrorCode();
		}

		public String getErrorMessage()
		{
			return value.getErrorMessage();
		}
	}

	public class CallTask implements ITask
	{
		private RemoteClient remoteClient = null;
		private String funcName = "";
		private List<CallParam> params = null;

		private CallTask(RemoteClient _remoteClient, String _funcName, List<CallParam> _params)
		{
			remoteClient = _remoteClient;
			funcName = _funcName;
			params = _params;
		}

		@Override
		public void execute()
		{
			// Uses the enclosing client's communicator and namespace. Only onCallbackInThread is
			// invoked here; onCallbackMainThread is never called from this class.
			remoteClient.asyncCallBackListener.onCallbackInThread(new CallResult(funcName, communicator.syncCallFunc(getSession(), namespace, funcName, params)));
		}

	}

	public static void setSession(String s)
	{
		session = s;
	}

	public static String getSession()
	{
		return session;
	}
}
