/*
 * Subscribes to a per-user MQTT topic and forwards each incoming payload, decoded to a String, to
 * a registered MqttCallback. registeMqttCallback stores the callback, clears connectStatus and
 * builds a fresh client and callback connection; setListener then connects and, only after the
 * connect succeeds, subscribes to a topic built from the uid. connectStatus is shared between the
 * connection-listener events and the connect and subscribe callbacks, and unRegisteMqttCallback
 * disconnects only while it is true. The class is also the client's tracer, so every frame sent or
 * received is logged.
 */
package com.obbetia.voip.mqtt.utils;

import android.content.Context;
import android.util.Log;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

public class SkyEasyModelMqttSub extends Tracer implements Listener {
    private String TAG = "SkyEasyModelMqttSub";

    private Context mContext;
    private MQTT mqtt = null;
    private CallbackConnection callbackConnection = null;
    /**
     * Set true by onConnected or a successful subscribe, and false by any failure or disconnect.
     */
    private boolean connectStatus = false;

    private MqttCallback mMqttCallback;

    public SkyEasyModelMqttSub(Context cx) {
        this.mContext = cx;
    }

    /**
     * 注册mqtt
     *
     * @param callback
     * @param sip_uid
     */
    public void registeMqttCallback(MqttCallback callback, String sip_uid) {
        mMqttCallback = callback;
        // Cleared before the new client exists, so unregister does nothing until this connection
        // reports success.
        connectStatus = false;
        mqttInit(sip_uid);
    }

    /**
     * 取消mqtt
     */
    public void unRegisteMqttCallback() {
        // When the connection never came up or has dropped, unregistering does nothing; disconnect
        // gets no completion callback.
        if (callbackConnection != null && connectStatus)
            callbackConnection.disconnect(null);
    }

    @Override
    public void debug(String message, Object... args) {
        super.debug(message, args);
        // The prefixed message is used as the format pattern, so args fill its placeholders.
        Log.e(TAG, String.format("debug: " + message, args));
    }

    @Override
    public void onReceive(MQTTFrame frame) {
        super.onReceive(frame);
        Log.e(TAG, "onReceive: " + frame);
    }

    @Override
    public void onSend(MQTTFrame frame) {
        super.onSend(frame);
        Log.e(TAG, "onSend: " + frame);
    }

    /**
     * mqtt初始化
     */
    private void mqttInit(String sip_uid) {
        try {
            mqtt = new MQTT();
            mqtt.setHost(SkyMqttPubInfo.HOST);
            // Client id is "coco_" plus the uid, e.g. uid 1001 gives "coco_1001"; with clean
            // session off, the broker keeps this id's subscription and queued QoS 1 messages
            // across reconnects.
            mqtt.setClientId("coco_" + sip_uid);
            mqtt.setCleanSession(false);
            mqtt.setKeepAlive((short) 60);
            mqtt.setUseLocalHost(false);

            // One initial connect attempt, then at most three reconnects once a connection drops,
            // waiting 10, 20 and 40 ms as the delay doubles, capped at 30000 ms.
            mqtt.setConnectAttemptsMax(1L);
            mqtt.setReconnectAttemptsMax(3L);
            mqtt.setReconnectDelay(10L);
            mqtt.setReconnectDelayMax(30000L);
            mqtt.setReconnectBackOffMultiplier(2.0D);

            mqtt.setReceiveBufferSize(65536);
            mqtt.setSendBufferSize(65536);
            mqtt.setTrafficClass(8);
            mqtt.setMaxReadRate(0);
            mqtt.setMaxWriteRate(0);
            // Connection callbacks, and so mMqttCallback.onPublish, run on this dispatch queue,
            // not on the Android main thread.
            mqtt.setDispatchQueue(Dispatch.createQueue("buddy"));

            // Routes frame traffic into the debug, onSend and onReceive overrides above.
            mqtt.setTracer(this);
            callbackConnection = mqtt.callbackConnection();

            setListener(sip_uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置mqtt监听
     *
     * @param sip_uid
     */
    private void setListener(final String sip_uid) {
        try {
            // The listener is attached before connecting so the connection events and publishes
            // reach this object from the start.
            callbackConnection.listener(this);
            //connect to the server
            callbackConnection.connect(new Callback<Void>() {
                @Override
                public void onFailure(Throwable value) {
                    Log.e(TAG, "========onFailure========" + value.getLocalizedMessage());
                    connectStatus = false;
                }

                @Override
                public void onSuccess(Void v) {
                    // For uid 1001 the topic is "cocotalk/uid/1001"; at-least-once delivery means
                    // the callback can see the same message twice.
                    Topic[] topics = {new Topic("cocotalk/uid/" + sip_uid, QoS.AT_LEAST_ONCE)};
                    callbackConnection.subscribe(topics, new Callback<byte[]>() {
                        public void onSuccess(byte[] qoses) {
                            Log.e(TAG, "========onSuccess=======");
                            connectStatus = true;
                        }

                        public void onFailure(Throwable value) {
                            Log.e(TAG, "========onFailure=======");
                            // A failed subscribe closes the connection rather than leaving a
                            // client connected that receives nothing.
                            callbackConnection.disconnect(null);
                            connectStatus = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "++++ mqtt connected ++++");
        connectStatus = true;
    }

    @Override
    public void onDisconnected() {
        Log.e(TAG, "++++ mqtt disconnected ++++");
        connectStatus = false;
    }

    @Override
    public void onFailure(Throwable error) {
        Log.e(TAG, "++++ connect failure ++++");
        // A connection failure likewise tears the connection down and clears the status.
        callbackConnection.disconnect(null);
        connectStatus = false;
    }

    @Override
    public void onPublish(UTF8Buffer topic, Buffer payload, Runnable onComplete) {
        // The payload bytes are decoded with the platform default charset, UTF-8 on Android.
        final String msg = new String(payload.toByteArray());
        Log.e(TAG, "++++ receive msg ++++");

        // With no callback registered the message is still logged and acknowledged, then dropped.
        if (mMqttCallback != null)
            mMqttCallback.onPublish(msg);

        // Running onComplete acknowledges the message to the client, and it happens only after the
        // callback has returned.
        onComplete.run();
    }
}
