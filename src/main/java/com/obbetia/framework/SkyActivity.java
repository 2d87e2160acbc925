/*
 * Base Android activity that binds to the Obbetia system service and routes commands through a
 * SkyCmdHandler. initSkyActivity sets StrictMode, logging and the shared SkyContext, then binds
 * and starts the service. When the service connects, the callback stores the IPC interface, builds
 * the handler with a transport id, and registers this activity as the global handler and the IPC
 * receiver. Only then does it call initUI. The command methods forward to that handler, so they
 * need the connection to have arrived first.
 */
package com.obbetia.framework;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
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

public abstract class SkyActivity extends Activity implements
        SkyCmdHandlerListener,  SkyCmdResListener, ISkyCmdHandler {

    /**
     * Last activity that ran initSkyActivity; each new instance overwrites it and onDestroy does
     * not clear it.
     */
    private static SkyActivity mSkyActivity = null;

    protected SkyCmdHandler cmdHandler;
    protected boolean killMyProcess = false;
    private boolean isObbetiaApp = false;
    private boolean isbroadcastResigisted = false;
    /**
     * Module this activity speaks for; for Obbetia apps its ordinal becomes the transport id in
     * onServiceConnected.
     */
    private SKY_SERVICE skyservice;

    public static SkyActivity getInstance() {
        return mSkyActivity;
    }

    protected void initSkyActivity(SKY_SERVICE service) {
        // These policies only log disk, network and leaked-resource violations; they do not end
        // the process.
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

        // The activity becomes the process-wide SkyContext.context, replacing any earlier value
        // such as one set by SkyApplication.
        SkyContext.context = this;
        skyservice = service;
        // Only SKY_MODUAL_RANDOM marks a non-Obbetia app; such an app gets its transport id from
        // the service instead of the enum ordinal.
        if (skyservice == SKY_SERVICE.SKY_MODUAL_RANDOM) {
            isObbetiaApp = false;
        } else {
            isObbetiaApp = true;
        }
        // connect to service
        Intent intent = new Intent();
        intent.setClassName(SkyApplication.SKY_PACAKGE_NAME, SkyApplication.SKY_SERVICE_NAME);
        // Binding with BIND_AUTO_CREATE and also starting the service keeps the service running
        // after this activity unbinds in onDestroy.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        startService(intent);
        // The instance is published right after the bind request, but cmdHandler is still unset
        // until onServiceConnected runs.
        mSkyActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default setup treats the activity as a non-Obbetia app, so its transport id comes
        // from the service.
        initSkyActivity(SKY_SERVICE.SKY_MODUAL_RANDOM);

    }

    @Override
    public void onDestroy() {
        // cleanupUI runs while the service is still bound, before unbindService.
        cleanupUI();
        unbindService(mConnection);
        super.onDestroy();
        // When a subclass sets killMyProcess, the whole process is ended after the normal destroy
        // sequence.
        if (killMyProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // On a service loss, the receiver registered under the global handler's transport id
            // is removed; if no global handler was ever set, nothing is done.
            if (SkyCmdHandler.getSkyCmdHandlers() != null) {
                try {
                    SkyContext.ipcService
                            .removeReceiver(SkyCmdHandler.getSkyCmdHandlers().getTransportId());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SkyContext.ipcService = ISkyIPCService.Stub.asInterface(service);
            int transportid = -1;
            // An Obbetia app receives on its enum ordinal, e.g. a service at ordinal 3 gets
            // transport 3.
            if (isObbetiaApp) {
                transportid = skyservice.ordinal();
                cmdHandler = new SkyCmdHandler(skyservice.ordinal());
            } else {

                try {
                    // If this remote call fails, the id stays -1 and the handler and receiver are
                    // still created with -1.
                    transportid = SkyContext.ipcService.getTransportID();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                cmdHandler = new SkyCmdHandler(transportid);
            }
            cmdHandler.setListener(SkyActivity.this);
            // This activity, not the handler, is registered as the global ISkyCmdHandler, so
            // getTransportId calls come back here and are forwarded to cmdHandler.
            SkyCmdHandler.setSkyCmdHandlers(SkyActivity.this);
            try {
                // Incoming IPC traffic for this transport id is delivered to the shared receiver
                // of SkyCmdTransporterIPC.
                SkyContext.ipcService.addReceiver(transportid,
                        SkyCmdTransporterIPC.getInstance().getIPCReceiver());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // initUI is called last, once cmdHandler exists, so subclasses may send commands from
            // it.
            initUI();
        }
    };

    /**
     * Separate static context that only setContext assigns; initSkyActivity does not set it.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SkyActivity.context = context;
    }

    @Override
    public void broadcast(SkyCmd cmd) {
        cmdHandler.broadcast(cmd);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        // Without an explicit listener, acknowledgements return to this activity; the target
        // module's enum ordinal serves as its transport id.
        cmdHandler.sendCommand(toModule.ordinal(), cmd, this);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd,
            SkyCmdResListener listener) {
        cmdHandler.sendCommand(toModule.ordinal(), cmd, listener);
    }

    @Override
    public SkyAck execCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        // Unlike sendCommand, this returns the SkyAck straight from the handler.
        return cmdHandler.execCommand(toModule.ordinal(), cmd);
    }

    @Override
    public void sendCommand(int toModule, SkyCmd cmd) {
        cmdHandler.sendCommand(toModule, cmd, this);
    }

    @Override
    public void sendCommand(int toModule, SkyCmd cmd,
            SkyCmdResListener listener) {
        cmdHandler.sendCommand(toModule, cmd, listener);
    }

    @Override
    public SkyAck execCommand(int toModule, SkyCmd cmd) {
        return cmdHandler.execCommand(toModule, cmd);
    }

    @Override
    public int getTransportId() {
        return cmdHandler.getTransportId();
    }

    protected abstract void prepareFailed(String errMsg);

    /**
     * Called at the start of onDestroy, before the service is unbound.
     */
    protected abstract void cleanupUI();

    /**
     * Called at the end of each onServiceConnected.
     */
    protected abstract void initUI();
}
