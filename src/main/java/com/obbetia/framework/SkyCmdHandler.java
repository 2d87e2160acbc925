/*
 * Connects one module to others through a transporter. Outgoing commands are wrapped in a SkyData
 * record under "command" and handed to the transporter; incoming records come back through
 * onReceive or onReceiveSync. Incoming one-way commands go into a priority-ordered SkyCmdPool, and
 * a background loop takes them one at a time, runs the listener on a single-thread executor and,
 * if the command asks for one, sends an ack to the source recorded on arrival. Acks for commands
 * this module sent are matched by id in cmdAckQueue and passed to the waiting SkyCmdResListener.
 * The listener should be set before commands arrive, because onReceive drops commands while it is
 * null.
 */
package com.obbetia.framework;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.logger.Logger;

import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*
 * command handler for a service
 */
public class SkyCmdHandler implements SkyCmdTransporter.SkyCmdReceiver {

    /**
     * Thrown by getCmdTarget when no target id can be derived from the RANDOM_CMD_PORT_PACKAGE
     * config for a package name.
     */
    public static class TargetNotFoundException extends Exception {
        public TargetNotFoundException(String errorMsg){
            super(errorMsg);
        }
    }
    /**
     * One process-wide ISkyCmdHandler slot, stored and returned as given; it is null until
     * setSkyCmdHandlers is called.
     */
    private static ISkyCmdHandler handlers = null;

    public static void setSkyCmdHandlers(ISkyCmdHandler h) {
        handlers = h;
    }

    public static ISkyCmdHandler getSkyCmdHandlers() {
        return handlers;
    }

    /**
     * Wires the transporter to deliver into this handler, creates the pool and both tables, and
     * starts the polling loop, which runs until onDestroy.
     */
    public SkyCmdHandler(int id) {
        moduleId = id;
        transporter = SkyCmdTransporterFactory.createTransporter(moduleId);
        transporter.setReceiver(this);

        cmdPool = new SkyCmdPool();
        cmdSources = new Hashtable<SkyCmd, Integer>();
        cmdAckQueue = new Hashtable<String, SkyCmdResListener>();
        loopRun();
    }

    /**
     * Does the same wiring as the id constructor, but takes the id from getCmdTarget, so an
     * unknown package fails before any transporter is fetched.
     */
    public SkyCmdHandler(String packageName) throws TargetNotFoundException{

        moduleId = getCmdTarget(packageName);
        transporter = SkyCmdTransporterFactory.createTransporter(moduleId);
        transporter.setReceiver(this);

        cmdPool = new SkyCmdPool();
        cmdSources = new Hashtable<SkyCmd, Integer>();
        cmdAckQueue = new Hashtable<String, SkyCmdResListener>();
        loopRun();
    }

    /**
     * Maps a package to an id just past SKY_MODULE_COUNT by its 1-based position in the
     * "|"-separated config list. For example, with "a|b|c", package "b" gives
     * SKY_MODULE_COUNT.ordinal() + 2.
     */
    public static int getCmdTarget(String packageName) throws TargetNotFoundException{
        String value = SkyGeneralConfig.getConfig("RANDOM_CMD_PORT_PACKAGE");
        // A missing or empty config value is an error, not a default id.
        if(value == null || value.equals("")){
            throw new TargetNotFoundException("can not found RANDOM_CMD_PORT_PACKAGE config name in general_config");
        } else {
            String array[] = value.split("\\|");
            // With a one-entry list, every package name gets the first slot (+1) without being
            // compared.
            if(array.length == 1){
                return SkyModuleDefs.SKY_SERVICE.SKY_MODULE_COUNT
                        .ordinal()
                        + 1;
            }
            // Position starts at 1, so the first listed package never collides with
            // SKY_MODULE_COUNT's own ordinal.
            int pos = 1;
            for(int i = 0;i < array.length;i++){
                if(array[i].equals(packageName)){
                    return SkyModuleDefs.SKY_SERVICE.SKY_MODULE_COUNT
                            .ordinal()
                            + pos;
                }
                pos ++;
            }
            throw new TargetNotFoundException(packageName + " can not found in general config value RANDOM_CMD_PORT_PACKAGE");
        }
    }

    /**
     * Stops the polling thread and its executor first, then releases the transporter.
     */
    public void onDestroy() {
        loopThread.stop();
        transporter.onDestroy();
    }

    /*
     * get target id of the module
     */
    public int getModuleId() {
        return moduleId;
    }

    public void setListener(SkyCmdHandlerListener l) {
        cmdHandlerListener = l;
    }

    /*
     * send a command to some other modules, maybe and probably more than one
     * receiver, no ack
     */
    public void broadcast(SkyCmd cmd) {
        // Goes out on the transporter's broadcast path; nothing is stored in cmdAckQueue, so no
        // reply is ever matched.
        SkyData info = new SkyData();
        info.add("command", cmd.toString());
        transporter.broadcast(info.toString());
    }

    /*
     * execute a command on a cmd target and wait for the execution result
     */
    public SkyAck execCommand(int targetid, SkyCmd cmd) {
        // Blocks in transporter.sendWithAck until the target replies.
        SkyData cmdInfo = new SkyData();
        cmdInfo.add("command", cmd.toString());
        String ackStr = transporter.sendWithAck(targetid, cmdInfo.toString());
        // A null or empty reply (transport failure, or no receiver at the other end) becomes an
        // ack built from the target id and null data, so callers always get a non-null SkyAck.
        if (ackStr == null || "".equals(ackStr))
            return new SkyAck(String.valueOf(targetid), null);

        SkyAck result = new SkyAck(ackStr);
        return result;
    }

    /*
     * send a command to another module, one receiver only, ack mode
     */
    public void sendCommand(int targetid, SkyCmd cmd, SkyCmdResListener handler) {

        // A handler waits in cmdAckQueue until an ack with the same id arrives; when the command
        // needs no ack, the handler is never called.
        if (handler != null && cmd.needAck()) {
            //把发出去的命令保存起来，收到ack后可以回调
            cmdAckQueue.put(cmd.getCmdId(), handler);
        }

        SkyData cmdInfo = new SkyData();
        cmdInfo.add("command", cmd.toString());
        transporter.send(targetid, cmdInfo.toString());
    }

    /*
     * send ack for a command, only called by command handler
     */
    private void sendAck(int targetid, SkyAck ack) {
        // Acks travel under the "ack" key instead of "command", which is how onReceive tells the
        // two apart.
        SkyData cmdInfo = new SkyData();
        cmdInfo.add("ack", ack.toString());

        transporter.send(targetid, cmdInfo.toString());
    }

    /*
     * get a command from other modules
     */
    @Override
    public void onReceive(int sourceid, String cmdInfo) {
        // An "ack" record completes a pending sendCommand, and a "command" record is queued. The
        // outer test drops commands when no listener is set, but acks are handled either way.
        SkyData info = new SkyData(cmdInfo);
        String ackStr = info.getString("ack");
        String commandStr = info.getString("command");
        if (cmdHandlerListener != null || ackStr != null) {
            if (ackStr != null) {
                SkyAck ack = new SkyAck(ackStr);
                // Removing the entry means each ack fires its handler at most once; acks with
                // unknown or already-used ids are ignored.
                SkyCmdResListener handler = cmdAckQueue.remove(ack.getAckId());
                if (handler != null) {
                    handler.onResult(ack);
                }
            } else {
                SkyCmd cmd = new SkyCmd(commandStr);
                // An override command first clears every queued command with the same name, so
                // only the newest one is handled.
                if (cmd.isOverride()) {
                    cmdPool.removeAllCmd(cmd.getCmd());
                }
                // The sender id is kept, keyed by the command object, so the loop knows where to
                // send the ack after handling.
                if (cmd.needAck())
                    cmdSources.put(cmd, sourceid);

                cmdPool.putCmd(cmd);
            }
        }
    }

    /*
     * get a command from other modules and handle it synchronously
     */
    @Override
    public SkyAck onReceiveSync(int sourceid, String cmdInfo) {
        // Runs the listener on the transporter's calling thread, bypassing the pool and its
        // ordering, and returns the ack directly under the command's id.
        SkyData info = new SkyData(cmdInfo);
        String commandStr = info.getString("command");

        SkyCmd cmd = new SkyCmd(commandStr);
        SkyData result = cmdHandlerListener.onHandler(cmd);
        return new SkyAck(cmd.getCmdId(), result);
    }

    /*
     * how many commands are waiting in the pool
     */
    public int getCachedCmdCount() {
        // Counts commands queued and not yet taken by the loop.
        return cmdPool.getSize();
    }

    /**
     * Returns the same id as getModuleId.
     */
    public int getTransportId() {
        return moduleId;
    }

    private void loopRun() {

        loopThread = new LoopRunThread();
        loopThread.start();
    }

    /*
     * command sending interface offered by a command handler
     */
    public interface ISkyCmdHandler {
        public void broadcast(SkyCmd cmd);

        public SkyAck execCommand(int targetid, SkyCmd cmd);

        public SkyAck execCommand(SkyModuleDefs.SKY_SERVICE target, SkyCmd cmd);

        public int getTransportId();

        public void sendCommand(int targetid, SkyCmd cmd);

        public void sendCommand(int targetid, SkyCmd cmd, SkyCmdResListener handler);

        public void sendCommand(SkyModuleDefs.SKY_SERVICE target, SkyCmd cmd);

        public void sendCommand(SkyModuleDefs.SKY_SERVICE target, SkyCmd cmd, SkyCmdResListener handler);
    }

    /**
     * Owns one Thread that drains the pool and one single-thread executor that runs each command,
     * so commands are handled strictly one after another in pool order.
     */
    public class LoopRunThread implements Runnable {

        ExecutorService service = Executors.newSingleThreadExecutor();

        Thread mThread = new Thread(this);

        public void start() {
            mThread.start();
        }

        /**
         * The interrupt ends the while test, or wakes sleep or future.get with
         * InterruptedException. shutdownNow also interrupts a handler that is still running.
         */
        public void stop() {
            mThread.interrupt();
            service.shutdownNow();
        }

        @Override
        public void run() {
            //Poll the pool and handle each command, waiting at most 5 seconds for it
            while (!mThread.isInterrupted()) {
                try {
                    SkyCmd cmd = null;
                    if ((cmd = cmdPool.getCmd()) != null) {
                        Future<String> future = service.submit(new MyCallBale(cmd));
                        // A timeout does not cancel the task: it keeps the executor's only thread,
                        // and later submissions wait behind it.
                        String rev = future.get(5, TimeUnit.SECONDS);
                    } else {
                        // The 50 ms pause when the pool is empty keeps the polling from spinning.
                        Thread.sleep(50);
                    }
                } catch (InterruptedException ie) {
                    Logger.e("skycmdhandler bad news ! cmd handler on received catch interrupt exception!");
                    ie.printStackTrace();
                    // An interrupt is the only exit; the loop never restarts after it.
                    return;
                } catch (ExecutionException ex) {
                    Logger.e("skycmdhandler bad news ! cmd handler on received catch excution exception!");
                    // A listener exception fails only that command; the loop logs it and
                    // continues.
                    ex.printStackTrace();
                } catch (TimeoutException e) {
                    Logger.e("skycmdhandler bad news ! cmd handler on received cmd time out!");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs one command through the listener on the executor thread, then acks it if required.
         */
        public class MyCallBale implements Callable<String> {

            SkyCmd callbackcmd;

            public MyCallBale(SkyCmd cmd) {
                callbackcmd = cmd;
            }

            @Override
            public String call() throws Exception {
                SkyData result = cmdHandlerListener.onHandler(callbackcmd);
                if (callbackcmd.needAck()) {
                    // The ack goes to the source stored in onReceive. Removing the entry keeps
                    // cmdSources from holding commands that have already been handled.
                    SkyCmdHandler.this.sendAck(cmdSources.remove(callbackcmd), new SkyAck(callbackcmd.getCmdId(), result));

                }
                String cmd = callbackcmd.getCmd();
                String mlog = "skycmdhandler call cmd " + (cmd == null ? " is null !!!!" : cmd);
                Logger.d(mlog);
                // The returned value is never read; the Future only lets the loop wait with a
                // timeout.
                return "true";
            }

        }
    }


    /*
     * inner command handler interface for actual command handling
     */
    public interface SkyCmdHandlerListener {
        /**
         * Returns the data placed in the command's ack. It is called from both the loop's executor
         * thread and the synchronous onReceiveSync path.
         */
        public SkyData onHandler(SkyCmd cmd);
    }

    /*
     * command ack handler, to handle the execution result of a command,
     * launched on the command sender
     */
    public interface SkyCmdResListener {
        /**
         * Runs on whichever thread delivers the ack to onReceive.
         */
        public void onResult(SkyAck ack);
    }

    private int moduleId;
    private SkyCmdPool cmdPool;

    /**
     * Maps each command awaiting an ack to its sender id. Entries are added in onReceive and
     * removed once the command is handled.
     */
    private Hashtable<SkyCmd, Integer> cmdSources;

    /**
     * Maps a command id to the listener waiting for that command's ack.
     */
    private Hashtable<String, SkyCmdResListener> cmdAckQueue;

    private SkyCmdHandlerListener cmdHandlerListener;

    private SkyCmdTransporter transporter;

    private LoopRunThread loopThread;
}
