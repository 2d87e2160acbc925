/*
 * Base Android service that connects a subclass to a command-passing framework. A subclass calls
 * initSkyService with its module enum, or the system service calls initSystemService with its IPC
 * stub. Either call sets up logging, stores the application context and a static instance, and
 * builds a SkyCmdHandler from the module's ordinal. Ordinary services then bind to and start the
 * system service. Once the binding connects, the handler's IPC receiver is registered under the
 * handler's transport id and onCmdInit runs. The send and exec methods only forward to the
 * handler, turning a SKY_SERVICE target into its ordinal.
 */
package com.obbetia.framework;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyCmdHandler.ISkyCmdHandler;
import com.obbetia.framework.SkyCmdHandler.SkyCmdHandlerListener;
import com.obbetia.framework.SkyCmdHandler.SkyCmdResListener;
import com.obbetia.logger.AndroidLogAppender;
import com.obbetia.logger.LogManager;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;

public abstract class SkyService extends Service implements
        SkyCmdHandlerListener, SkyCmdResListener, ISkyCmdHandler {
    /**
     * The most recently initialized service; getInstance returns null until an init method has
     * run.
     */
    protected static SkyService mSkyService = null;

    /**
     * Null until one of the init methods runs, and onDestroy and every send or exec method
     * dereference it, so init must come first.
     */
    protected SkyCmdHandler cmdHandler;
    protected SKY_SERVICE skyServiceEnum;

    /**
     * @param service the module of the derived service
     */
    protected void initSkyService(SKY_SERVICE service) {
        // The log tag is the runtime subclass's simple name, so each derived service logs under
        // its own name.
        Logger.setManager(new LogManager(new AndroidLogAppender(getClass()
                .getSimpleName()), -1, -1));

        SkyContext.context = this.getApplicationContext();

        mSkyService = this;
        this.skyServiceEnum = service;

        // init Cmd handler
        SkyCmdHandler.setSkyCmdHandlers(this);
        // The module enum's ordinal is the numeric id used as the handler's identity and as the
        // int target in sendCommand.
        cmdHandler = new SkyCmdHandler(service.ordinal());
        cmdHandler.setListener(this);

        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.obbetia.tvos.systemservice", "com.obbetia.tvos.systemservice.SystemService");
        // BIND_AUTO_CREATE creates the system service if it is not running; the receiver is
        // registered only later, in mConnection's onServiceConnected.
        boolean result = bindService(serviceIntent, mConnection,
                Context.BIND_AUTO_CREATE);
        Log.v("LWL", "uiviewservice bind success or not? " + result);

        // Starting the service as well as binding it keeps the system service running even after
        // this binding goes away.
        this.startService(serviceIntent);
    }

    /**
     * for only systemService use
     * @param stub
     */
    protected void initSystemService(ISkyIPCService.Stub stub) {
        // The system service uses its own stub directly instead of binding, so it registers its
        // receiver here at once and never goes through mConnection.
        SkyContext.ipcService = stub;
        SkyContext.context = this.getApplicationContext();

        mSkyService = this;
        this.skyServiceEnum = SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE;

        // init Cmd handler
        SkyCmdHandler.setSkyCmdHandlers(this);
        cmdHandler = new SkyCmdHandler(skyServiceEnum.ordinal());
        cmdHandler.setListener(this);

        try {
            SkyContext.ipcService.addReceiver(this.cmdHandler.getTransportId(),
                    SkyCmdTransporterIPC.getInstance().getIPCReceiver());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that runs after the IPC receiver is registered on connection; subclasses override
     * it to begin sending commands.
     */
    protected void onCmdInit() {

    }

    public static SkyService getInstance() {
        return mSkyService;
    }

    @Override
    public void onDestroy() {
        // The handler is torn down before the platform's own service teardown.
        this.cmdHandler.onDestroy();
        super.onDestroy();
    }

    public void broadcast(SkyCmd command) {
        this.cmdHandler.broadcast(command);
    }

    /**
     * For client of SkyService, does not care about the result
     * 
     * @param target
     * @param command
     */
    public void sendCommand(SKY_SERVICE target, SkyCmd command) {
        // Passes this service as the result listener, so replies arrive at its own
        // SkyCmdResListener methods.
        this.cmdHandler.sendCommand(target.ordinal(), command, this);
    }

    /**
     * For client of SkyService, does not care about the result
     * 
     * @param target
     * @param command
     * @param listener
     */
    public void sendCommand(SKY_SERVICE target, SkyCmd command,
            SkyCmdResListener listener) {
        this.cmdHandler.sendCommand(target.ordinal(), command, listener);
    }

    /**
     * for client who care about the result
     * 
     * @param target
     * @param command
     */
    public SkyAck execCommand(SKY_SERVICE target, SkyCmd command) {
        // Returns the handler's SkyAck directly instead of reporting through a listener.
        return this.cmdHandler.execCommand(target.ordinal(), command);
    }

    public void sendCommand(int target, SkyCmd command) {
        this.cmdHandler.sendCommand(target, command, this);
    }

    public void sendCommand(int target, SkyCmd command,
            SkyCmdResListener listener) {
        this.cmdHandler.sendCommand(target, command, listener);
    }

    public SkyAck execCommand(int target, SkyCmd command) {
        return this.cmdHandler.execCommand(target, command);
    }

    public String getServiceModuleName() {
        // The module name is simply the application's package name.
        return this.getPackageName();
    }

    public int getTransportId() {
        return cmdHandler.getTransportId();
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the returned binder so calls on ipcService reach the bound system
            // service.
            SkyContext.ipcService = ISkyIPCService.Stub.asInterface(service);
            try {
                SkyContext.ipcService.addReceiver(cmdHandler.getTransportId(),
                        SkyCmdTransporterIPC.getInstance().getIPCReceiver());
            } catch (RemoteException e) {
                Logger.error(e.toString());
            }

            // onCmdInit runs even when registration throws, because the exception is only logged.
            onCmdInit();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Unregisters this handler's id through the same ipcService; a RemoteException
                // here is only printed.
                SkyContext.ipcService
                        .removeReceiver(cmdHandler.getTransportId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
}
