/*
 * Bundles a UDP service client with an input service and exposes them as one IServiceProvider. The
 * constructor builds the client, registers this object as the client's listener, and creates
 * InputService, which adds its tracker and sensor services to the client so later searches and
 * connections include them. Callers go search, then connect, then send input, then disconnect.
 * search stores the outer listener that the client callbacks below forward to, and the client's
 * connect and disconnect callbacks keep connectedDevice current. Input calls become named commands
 * with text parameters on the tracker or sensor service.
 */
package com.obbetia.deservice;

import com.obbetia.deservice.data.SRTDEMoveData;
import com.obbetia.deservice.data.SRTDESensorData;
import com.obbetia.deservice.data.SRTDETouchData;
import com.obbetia.interfaces.IInputService;
import com.obbetia.interfaces.IPlayerService;
import com.obbetia.interfaces.IServiceProvider;
import com.obbetia.system.ObbetiaKeyMap;

import java.util.List;

public class SRTDEPackage implements IServiceProvider, SRTDEServiceClient.SRTServiceClientListener {
    private InputService inputService = null;
    private SRTDEUDPServiceClient client;
    private IServiceListener listener;
    private String connectedDevice;

    public SRTDEPackage() {
        inputService = null;
        client = null;
        listener = null;
        connectedDevice = "";

        // The listener and the services must be attached before any search, because the client
        // lists its registered service names in each discovery query and connects each of them in
        // connectSP.
        client = new SRTDEUDPServiceClient("SRTDEClient");
        client.setListener(this);
        inputService = new InputService(client);
    }

    /**
     * Blocks until discovery ends: the client re-arms its receive timeout for each reply, so the
     * search stops only once no reply arrives within timeout milliseconds, or, with
     * connectDefaultDevice true, after the first reply that adds a device. Callbacks that fire
     * before the first search find no listener and are dropped.
     */
    @Override
    public void search(int timeout, boolean connectDefaultDevice, IServiceListener listener) {
        this.listener = listener;
        client.findSPs(timeout, connectDefaultDevice);
    }

    /**
     * The name must match one found by the last search, because the client looks it up among
     * discovered devices and does nothing otherwise; success is reported later through
     * onConnected.
     */
    @Override
    public void connect(String deviceName, int timeout) {
        client.connectSP(deviceName, timeout);
    }

    @Override
    public void disconnect() {
        client.disconnect();
    }

    @Override
    public IInputService getInputService() {
        return inputService;
    }

    @Override
    public String getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public IPlayerService getPlayerService() {
        return null;
    }

    @Override
    public void onNewSP(SRTDEServiceClient.ServicePoint sp) {
        if (listener != null) listener.onNewSP(sp.spName);
    }

    @Override
    public void onSearchingSPFinished(List<String> servicePoints) {

    }

    @Override
    public void onConnected(String ip) {
        System.out.println("Client Connected:" + ip);
        // The value is the address given by the client's keep-alive service, not the device name
        // passed to connect.
        connectedDevice = ip;
        if (this.listener != null) listener.onConnected(ip);
    }

    @Override
    public void onDisconnected() {
        // Reset here so getConnectedDevice no longer returns the earlier address.
        connectedDevice = "";
        System.out.println("Client Disconnected");
        if (this.listener != null) listener.onDisconnected();
    }

    @Override
    public void onInterrunpted() {
        if (listener != null) listener.onInterrupted();
    }

    @Override
    public void onRecovered(String ip) {
        if (listener != null) listener.onRecovered(ip);
    }

    public static void main(String[] args) throws InterruptedException {
        // Sample run: search for two seconds without auto-connect, connect to a named device, send
        // one text entry, keep the process alive for thirty seconds so traffic can flow, then
        // disconnect.
        SRTDEPackage sp = new SRTDEPackage();
        // 侦测设备，第二个参数表示是否立即连接发现的第一个设备
        sp.search(2000, false, sp.new TestListener());
        //连接到指定的设备
        sp.connect("AML-M1:172.20.28.114", 1000);
        sp.getInputService().summitText("input text");
        Thread.sleep(30000);
        //断开连接
        sp.disconnect();
    }

    public class TestListener implements IServiceListener {

        @Override
        public void onNewSP(String name) {
            System.out.println(name);
        }

        public void onSearchingSPFinished(List<String> sps) {
            System.out.println(sps.toString());
        }

        @Override
        public void onConnected(String name) {
            System.out.println("connected:" + name);
        }

        @Override
        public void onDisconnected() {
            System.out.println("disconnected");
        }

        @Override
        public void onInterrupted() {
        }

        @Override
        public void onRecovered(String name) {
        }

    }

    /**
     * Turns IInputService calls into commands: keys, text, scrolling, mouse and touch go to the
     * tracker service, while accuracy and position changes go to the sensor service.
     */
    public class InputService implements IInputService {

        private SRTDEInputService trackerService;
        private SRTDESensorService sensorService;

        public InputService(SRTDEServiceClient client) {
            trackerService = new SRTDEInputService();
            sensorService = new SRTDESensorService();

            // Registered by service name, so these two are connected, and later disconnected,
            // along with the client.
            client.addService(trackerService);
            client.addService(sensorService);
        }

        /** One input record to the TV's input service: the action's name and its parameter text. */
        private void input(SkyDEServiceDefs.SkyDEServiceInputEnum action, String params) {
            trackerService.input(action.toString(), params);
        }

        /** A pointer at a screen position goes as a one-finger touch (pressed, or lifted with 0). */
        private void touch(int x, int y, int press) {
            // Coordinates are sent as single-element float arrays, so mouseDown(100, 200) becomes
            // x [100.0] and y [200.0] with press 1.
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_TOUCH,
                    new SRTDETouchData(new float[] { x }, new float[] { y }, press).toString());
        }

        @Override
        public void pressKey(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS, key.toString());
        }

        @Override
        public void mouseMove(int dx, int dy) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOVE, new SRTDEMoveData(dx, dy).toString());
        }

        @Override
        public void changeAccuracy(int flag) {
            // The flag goes as decimal text, so changeAccuracy(3) sends "3".
            sensorService.controlSensor(SkyDEServiceDefs.SkyDEServiceSensorsEnum.SKY_COMMAND_ACCURACY_CHANGED.toString(),
                    String.valueOf(flag));
        }

        @Override
        public void changePosition(float x, float y, float z) {
            sensorService.controlSensor(SkyDEServiceDefs.SkyDEServiceSensorsEnum.SKY_COMMAND_SENSOR_CHANGED.toString(),
                    new SRTDESensorData(new float[] { x, y, z }).toString());
        }

        @Override
        public void summitText(String text) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEYBOARD_IN, text);
        }

        @Override
        public void rollDown() {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_ROLL_DOWN, "");
        }

        @Override
        public void rollUp() {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_ROLL_UP, "");
        }

        @Override
        public void downKey(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_DOWN, key.toString());
        }

        @Override
        public void upKey(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_UP, key.toString());
        }

        @Override
        public void mouseDown(int x, int y) {
            touch(x, y, 1);
        }

        @Override
        public void mouseMoveTo(int x, int y) {
            // mouseDown and mouseMoveTo both send a pressed touch, so a drag is a down, then
            // moves, then a mouseUp that sends press 0 at the release point.
            touch(x, y, 1);
        }

        @Override
        public void mouseUp(int x, int y) {
            touch(x, y, 0);
        }

        @Override
        public void mouseKeyClick(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOUSE_CLICK, key.toString());
        }

        @Override
        public void mouseKeyDown(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOUSE_DOWN, key.toString());
        }

        @Override
        public void mouseKeyUp(ObbetiaKeyMap.ObbetiaKey key) {
            input(SkyDEServiceDefs.SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOUSE_UP, key.toString());
        }
    }

}
