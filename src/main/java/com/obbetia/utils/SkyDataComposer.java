package com.obbetia.utils;

import com.obbetia.deservice.SRTDEData;

/**
 * Builds the "@str:k=v;" text of SRTDEData, which SkyDataDecomposer reads back.
 */
public class SkyDataComposer extends SRTDEData {
}
