/*
 * Carries a two-dimensional move position as floats and converts it to and from a SkyData JSON
 * object with keys x and y; main builds one and prints both fields.
 */
package com.obbetia.deservice.data;

import com.obbetia.framework.SkyData;

public class SRTDEMoveData {
    public SRTDEMoveData(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    public SRTDEMoveData(String json) {
        SkyData deData = new SkyData(json);
        this.x = deData.getFloat("x");
        this.y = deData.getFloat("y");
    }

    public float x, y;

    @Override
    public String toString() {
        SkyData data = new SkyData();
        data.add("x", x);
        data.add("y", y);
        return data.toString();
    }

    public static void main(String[] args) {
        SRTDEMoveData data = new SRTDEMoveData(12, 1.4f);
        System.out.println("x = " + data.x + ", y = " + data.y);
    }
}
