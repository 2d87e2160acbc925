/*
 * Maps an integer frequency to one of three band names by comparing it against two fixed
 * thresholds.
 */
package com.obbetia.tv;

public class SkyTvUtils {
    private static final String TAG = "SkyTvUtils";
    private static final String LOW_FREQ = "VHF-L";
    private static final String MID_FREQ = "VHF-H";
    private static final String HIGH_FREQ = "UHF";
    private static final int VHF_HIGH_FREQ = 140250;
    private static final int UHF_LOW_FREQ = 428250;

    /**
     * Each lower bound belongs to the higher band. For example, 140249 gives "VHF-L", 140250 gives
     * "VHF-H", and 428250 gives "UHF".
     */
    public static String getfrequencyband(int freq){
        if (freq < VHF_HIGH_FREQ) {
            return LOW_FREQ;
        } else if (freq < UHF_LOW_FREQ) {
            return MID_FREQ;
        } else {
            return HIGH_FREQ;
        }
    }
}
