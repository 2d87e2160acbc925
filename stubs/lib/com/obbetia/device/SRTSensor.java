/* Stand-in for the TV's native sensor driver (a device): keeps what is written to it. */
package com.obbetia.device;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native sensor driver of the TV, which feeds remote sensor values into the
 * system as a local sensor. Here no driver exists: writes after init are kept in values.
 */
public class SRTSensor {
	public final List<float[]> values = new ArrayList<float[]>();
	private boolean ready;

	public int init() {
		ready = true;
		return 0;
	}

	public void cleanup() {
		ready = false;
	}

	public int write(int type, int accuracy, float[] data) {
		if (!ready)
			return -1;
		values.add(data);
		return 0;
	}
}
