/*
 * Forwards sensor readings, given as x/y/z floats or as serialized data, to one SRTSensor. The
 * single instance is created lazily. If building the SRTSensor throws ExceptionInInitializerError,
 * the field stays null and every forwarding method becomes a no-op.
 */
package com.obbetia.deservice.util;

import com.obbetia.deservice.data.SRTDESensorData;
import com.obbetia.device.SRTSensor;
import com.obbetia.logger.Logger;

public class SensorProcessorUtil {
	private static SensorProcessorUtil instance = null;

	public static SensorProcessorUtil getInstance() {
		if (null == instance) {
			instance = new SensorProcessorUtil();
		}

		return instance;
	}

	private SensorProcessorUtil() {
		try {
			sensor = new SRTSensor();
		} catch (ExceptionInInitializerError msg) {
			Logger.e("dbg >> " + msg.getMessage());
		}

	}

	private SRTSensor sensor = null;

	public void init() {
		if (null != sensor) {
			sensor.init();
		}
	}

	public void cleanup() {
		if (null != sensor) {
			sensor.cleanup();
		}
	}

	public void onAccuracyChanged(String data) {
		if (null != data && !data.equals("")) {
			try {
				// the value is only parsed, not used
				Integer.parseInt(data);
			} catch (Exception e) {
				Logger.e("dbg, " + e.getMessage());
			}
		}
	}

	public void onPositionChanged(float x, float y, float z) {
		if (null != sensor) {
			// Passes fixed type and accuracy arguments of 1, with the values packed as x, y, z.
			sensor.write(1, 1, getArrays(x, y, z));
		}
	}

	public void onSensorChanged(int sensorType, float x, float y, float z) {
		if (null != sensor) {
			// The caller picks the sensor type; accuracy is fixed at 1.
			sensor.write(sensorType, 1, getArrays(x, y, z));
		}
	}

	public void onSensorChanged(String data) {
		if (null != data) {
			if (null != sensor) {
				// Type, accuracy and values all come from the parsed data rather than from fixed
				// arguments.
				SRTDESensorData sensorData = new SRTDESensorData(data);
				sensor.write(sensorData.sensorType, sensorData.accuracy,
						sensorData.values);
			}
		}
	}

	private float[] getArrays(float x, float y, float z) {
		float[] arrays = { x, y, z };
		return arrays;
	}

}
