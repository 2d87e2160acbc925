package com.obbetia.utils;

import com.obbetia.deservice.SRTDEData;

/**
 * Builds the "@str:k=v;" text of SRTDEData, which SkyDataDecomposer reads back.
 */
public class SkyDataComposer extends SRTDEData {
	/** A null value is left out, so it reads back as null. */
	@Override
	public void addValue(String key, String value) {
		if (value != null)
			super.addValue(key, value);
	}
}
