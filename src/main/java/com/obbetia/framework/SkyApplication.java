/*
 * Base Android Application that connects a module to the Obbetia system service and offers command
 * sending through a SkyCmdHandler. onCreate binds automatically only for third-party apps; other
 * apps must call initSkyService with their own service enum. When the service connects, the
 * connection object picks the transport id and creates mCmdHandler. It then registers this
 * application as the global handler and the IPC receiver, and calls onSkyServiceConnected. All
 * send, broadcast and exec calls forward to mCmdHandler, so they need that callback to have run.
 */
package com.obbetia.framework;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyCmdHandler.ISkyCmdHandler;
import com.obbetia.framework.SkyCmdHandler.SkyCmdHandlerListener;
import com.obbetia.framework.SkyCmdHandler.SkyCmdResListener;
import com.obbetia.logger.AndroidLogAppender;
import com.obbetia.logger.LogManager;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;

/**
 * <code>SkyApplication</code> represents a module of Obbetia platform, and
 * implements some interface which make loose coupling communication between two
 * modules.
 * @see SkyCmdHandlerListener
 * @see SkyCmdResListener
 */
public abstract class SkyApplication extends Application implements
        SkyCmdHandlerListener, SkyCmdResListener, ISkyCmdHandler {

    /**
     * Component name bound by both this class and SkyActivity.
     */
    public static final String SKY_SERVICE_NAME = "com.obbetia.tvos.systemservice.SystemService";
    public static final String SKY_PACAKGE_NAME = "com.obbetia.tvos.systemservice";

    /**
     * Set in attachBaseContext, which runs before onCreate, so getInstance already works during
     * initialization.
     */
    protected static SkyApplication sInstance;
    protected SkyCmdHandler mCmdHandler;
    private SKY_SERVICE mSkyService;


    @Override
    public void onCreate() {
        super.onCreate();
        initSkyService();
    }

    protected void initSkyService() {
        // Apps that are not third-party skip binding here; until they call
        // initSkyService(service), no connection is made and mCmdHandler stays null.
        if (isThirdPartApp()) {
            initSkyService(SKY_SERVICE.SKY_MODUAL_RANDOM);
        }
    }

    protected void initSkyService(SKY_SERVICE service) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
        Logger.setManager(new LogManager(
                new AndroidLogAppender(getClass().getSimpleName()), -1, -1));

        SkyContext.context = this;
        // Kept for onServiceConnected, which uses its ordinal as the transport id for apps that
        // are not third-party.
        mSkyService = service;
        // connect to service
        Intent intent = new Intent();
        intent.setClassName(SKY_PACAKGE_NAME, SKY_SERVICE_NAME);
        // Only binds; unlike SkyActivity, this does not also start the service.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * A single connection object is kept so onTerminate can unbind the same binding.
     */
    private final ServiceConnection mConnection = new SkyServiceConnection();
    private class SkyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (SkyCmdHandler.getSkyCmdHandlers() != null) {
                try {
                    SkyContext.ipcService
                            .removeReceiver(SkyCmdHandler.getSkyCmdHandlers().getTransportId());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The subclass hook runs after the attempt to remove the receiver.
            SkyApplication.this.onSkyServiceDisconnected(name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SkyContext.ipcService = ISkyIPCService.Stub.asInterface(service);
            int transportid = -1;
            // Third-party apps get a transport id assigned by the service; others use their enum
            // ordinal, e.g. ordinal 2 gives transport 2.
            if (!SkyApplication.this.isThirdPartApp()) {
                transportid = mSkyService.ordinal();
                mCmdHandler = new SkyCmdHandler(mSkyService.ordinal());
            } else {

                try {
                    // On RemoteException the id stays -1, and -1 is still used for the handler and
                    // the receiver.
                    transportid = SkyContext.ipcService.getTransportID();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                mCmdHandler = new SkyCmdHandler(transportid);
            }
            mCmdHandler.setListener(SkyApplication.this);
            SkyCmdHandler.setSkyCmdHandlers(SkyApplication.this);
            try {
                // A RemoteException here is swallowed, so onSkyServiceConnected still runs whether
                // or not registration succeeded.
                SkyContext.ipcService
                        .addReceiver(transportid, SkyCmdTransporterIPC.getInstance()
                                .getIPCReceiver());
            } catch (RemoteException e) {
            }
            SkyApplication.this.onSkyServiceConnected(name);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unbindService(mConnection);
    }

    public static SkyApplication getInstance() {
        if (sInstance == null) {
            // Thrown when this is called before attachBaseContext has run.
            throw new RuntimeException("Not support calling this, before create app or after terminate app.");
        }
        return sInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;

    }

    @Override
    public void onResult(SkyAck ack) {

    }

    @Override
    public SkyData onHandler(SkyCmd cmd) {
        // Returns null for every incoming command unless a subclass overrides it.
        return null;
    }

    @Override
    public void broadcast(SkyCmd cmd) {
        mCmdHandler.broadcast(cmd);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        // Enum targets are reduced to their ordinal; every overload ends in the four-argument
        // sendCommand, with this application as the default listener.
        sendCommand(toModule.ordinal(), cmd, this);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd, SkyCmdResListener listener) {
        sendCommand(toModule.ordinal(), cmd, listener);
    }

    @Override
    public void sendCommand(int toModule, SkyCmd cmd) {
        sendCommand(toModule, cmd, this);
    }

    @Override
    public void sendCommand(int toModule, SkyCmd cmd, SkyCmdResListener listener) {
        mCmdHandler.sendCommand(toModule, cmd, listener);
    }

    public SkyAck execCommand(int toModule, SkyCmd cmd) {
        return mCmdHandler.execCommand(toModule, cmd);
    }

    @Override
    public SkyAck execCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        // Delegates to the int overload, which returns the handler's SkyAck.
        return this.execCommand(toModule.ordinal(), cmd);
    }

    public int getTransportId() {
        return mCmdHandler.getTransportId();
    }

    abstract protected void onSkyServiceConnected(ComponentName name);
    abstract protected void onSkyServiceDisconnected(ComponentName name);
    /**
     * Decides both whether onCreate binds automatically and how the transport id is chosen on
     * connection.
     */
    abstract protected boolean isThirdPartApp();

}
