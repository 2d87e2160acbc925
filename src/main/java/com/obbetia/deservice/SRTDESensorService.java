/*
 * Sends and receives sensor control commands as key-value records through the service named
 * "SkySensor", in single mode. Outgoing commands carry action "exec" with the command name and its
 * parameter text; incoming records with that action go to a SRTDESensorListener, and other actions
 * are ignored.
 */
package com.obbetia.deservice;

/**
 * 传感器控制服务，发送和接收传感器控制命令
 */
public class SRTDESensorService extends SRTDEService {
    public SRTDESensorService() {
        super("SkySensor");
        setSingleMode(true);

    }

    public void controlSensor(String action, String param) {
        SRTDEData data = new SRTDEData();

        data.addValue("action", "exec");
        data.addValue("command", action);
        data.addValue("params", param);

        this.sendData(data.toString().getBytes());

    }

    @Override
    public void onProcessData(String target, byte[] buffer, int length) {
        // The inherited listener must be a SRTDESensorListener or this cast throws
        // ClassCastException; with no listener, incoming data is dropped without being parsed.
        SRTDESensorListener l = (SRTDESensorListener) listener;
        if (l != null) {
            SRTDEData inData = new SRTDEData(buffer, length);

            String action = inData.getStringValue("action");
            if (action.equals("exec")) {
                String command = inData.getStringValue("command");
                String params = inData.getStringValue("params");
                l.onSensorControl(command, params);
            }

        }
    }


    public static interface SRTDESensorListener extends SRTDEServiceListener {
        void onSensorControl(String command, String params);
    }

}
