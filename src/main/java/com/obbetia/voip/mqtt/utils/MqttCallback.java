/*
 * Listener through which the subscriber passes each received MQTT message payload on as a string.
 */
package com.obbetia.voip.mqtt.utils;

/**
 * 描述 : 接收mqtt返回接口
 */

public interface MqttCallback {
    public void onPublish(String msg);
}
