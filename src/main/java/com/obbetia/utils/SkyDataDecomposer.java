package com.obbetia.utils;

import com.obbetia.deservice.SRTDEData;

/**
 * Reads the "@str:k=v;" text of SRTDEData; a later duplicate key wins. Null reads as empty.
 */
public class SkyDataDecomposer extends SRTDEData {
	public SkyDataDecomposer(String data) {
		super(data == null ? "@str:" : data);
	}
}
