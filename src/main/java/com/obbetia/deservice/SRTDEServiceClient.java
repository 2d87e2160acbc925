/*
 * Base for clients that discover service points, connect a set of named services to one of them,
 * and report connection events. Subclasses supply discovery and per-service connection. This class
 * keeps the discovered points, keyed by name with a parallel list in discovery order, and the
 * registered services keyed by service name. Connecting walks every registered service and then a
 * keep-alive service, whose alive, interrupted, recovered and dead callbacks become listener
 * events, with a dead signal running a full disconnect.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 服务客户端，提供服务的搜索、连接,控制服务的开启，停止
 */
public abstract class SRTDEServiceClient implements Runnable, SRTDEAliveService.SRTAliveListener {

    public interface SRTServiceClientListener {
        /**
         * 当发现新的 Service Providers时调用
         *
         * @param sp
         */
        void onNewSP(ServicePoint sp);

        /**
         * 当服务搜索完成时调用
         */
        void onSearchingSPFinished(List<String> sps);

        /**
         * 当与服务成功建立连接时调用
         *
         * @param name
         */
        void onConnected(String name);

        /**
         * 当服务中断连接时调用
         */
        void onDisconnected();

        /**
         * 当服务连接中断时调用
         */
        void onInterrunpted();

        /**
         * 连接中断后重新建立连接时调用
         * @param ip
         */
        void onRecovered(String ip);
    }

    /**
     * 服务点
     */
    public class ServicePoint {
        public String spName;
        /**
         * The UDP client fills this with the responder's host address, which connection requests
         * are then sent to.
         */
        public String spDesc;
        public int version;
    }

    // 当前客户端名称
    protected String clientName;

    // 已经发现的服务点信息
    protected HashMap<String, ServicePoint> servicePoints;
    // 服务点名称
    protected List<String> spNames;

    // 客户端服务
    protected HashMap<String, SRTDEService> services;

    // 搜索服务点的主线程
    private Thread searchAPThread = null;

    // 当前客户端监听器
    protected SRTServiceClientListener listener = null;

    /**
     * Connected after all registered services and exited along with them; its callbacks drive
     * onConnected, onInterrunpted, onRecovered and the disconnect on a dead link.
     */
    private SRTDEAliveService aliveService = null;
    private boolean connectFirst;
    public List<String> getSPNames() {
        return spNames;
    }

    public void setConnectFirst(boolean connectFirst) {
        this.connectFirst = connectFirst;
    }

    public SRTDEServiceClient(String sysClientName) {
        clientName = sysClientName;

        servicePoints = new HashMap<>();
        spNames = new ArrayList<>();
        services = new HashMap<>();
        listener = null;
        connectFirst = false;
        aliveService = new SRTDEAliveService(this);
    }

    public void setListener(SRTServiceClientListener listener) {
        this.listener = listener;
    }

    public void addService(SRTDEService service) {
        // A second service with the same name replaces the first.
        services.put(service.getServiceName(), service);
    }

    public int getSPCount() {
        return servicePoints.size();
    }


    public ServicePoint getServicePoint(String sp) {
        if (!servicePoints.containsKey(sp))
            return null;

        return servicePoints.get(sp);
    }

    public String getSPName(int index) {
        return spNames.get(index);
    }

    public void start() {
        searchAPThread = new Thread(this);
        searchAPThread.start();
    }

    public void stop() {
        // Unlike disconnect, this exits only the registered services: the keep-alive service is
        // not exited and no listener is notified.
        Iterator<SRTDEService> iter = services.values().iterator();
        while (iter.hasNext()) {
            SRTDEService service = iter.next();
            service.exit();
        }
    }

    @Override
    public void run() {
        // Steps run in order: a one-second search, a connect to the first point found only when
        // connectFirst is set, then the ongoing wait for further points.
        findSPs(1000, connectFirst);

        if (getSPCount() > 0) {
            if (connectFirst)
                connectSP(getSPName(0), 1000);
        }

        waitForSPs();
    }

    protected void addSP(ServicePoint sp) {
        // put returns the replaced point, so the name is appended only the first time it is seen;
        // spNames stays free of duplicates and in first-seen order, while the map keeps the latest
        // details.
        ServicePoint old = servicePoints.put(sp.spName, sp);
        if (old == null) {
            spNames.add(sp.spName);
        }
    }

    protected void removeSP(String sp) {
        servicePoints.remove(sp);
        spNames.remove(sp);
    }

    protected void clearSP() {
        servicePoints.clear();
        spNames.clear();
    }

    /**
     * 侦测服务点
     */
    protected abstract void findSPs(int timeout, boolean connectFirst);

    /**
     * 主动侦测完毕后持续侦测其他服务点
     */
    protected abstract void waitForSPs();
    protected abstract void connectSPbyIP(String spName, int timeout);
    /**
     * 连接到指定名称的服务点
     * @param spName
     *            服务点名称
     * @param timeoutInMills
     *            连接超时时长
     * @return 所有服务及保活服务是否都连接成功
     */
    public boolean connectSP(String spName, int timeoutInMills) {
        boolean connected = false;
        ServicePoint sp = servicePoints.get(spName);
        Iterator<SRTDEService> iter = services.values().iterator();
        if (sp != null) {
            while (iter.hasNext()) {
                SRTDEService service = iter.next();
                boolean ret = connectService(sp, service, timeoutInMills);
                // Returns false at the first service that fails to connect, without trying the
                // rest or the keep-alive service; an unknown name also gives false.
                if (!ret)
                    return connected;
            }
            // The keep-alive service is connected only after every registered service has
            // succeeded.
            boolean suc = connectService(sp,aliveService,timeoutInMills);
            if (!suc){
                Logger.error("Connect Service " + aliveService.getServiceName() + " Failed!!");
                return connected;
            }
            connected = true;
        }
        return connected;
    }

    protected abstract boolean connectService(ServicePoint sp, SRTDEService service, int timeoutInMills);

    public boolean disconnect() {
        Iterator<SRTDEService> iter = services.values().iterator();
        while (iter.hasNext()) {
            SRTDEService service = iter.next();
            service.exit();
        }
        aliveService.exit();
        // Always returns true and always notifies the listener, even if nothing was connected.
        if (listener != null) listener.onDisconnected();
        return true;
    }

    @Override
    public void onDead() {
        // A dead link from the keep-alive service triggers the same teardown as a caller's
        // disconnect, including the onDisconnected notice.
        this.disconnect();
    }

    @Override
    public void onAlive(String ip) {
        // Connection is reported here, when the keep-alive service reports the link alive, not
        // when connectSP returns.
        if (listener != null) listener.onConnected(ip);
    }

    @Override
    public void onInterrupted() {
        if (listener != null) listener.onInterrunpted();
    }

    @Override
    public void onRecovered(String ip) {
        if (listener != null) listener.onRecovered(ip);
    }
}
