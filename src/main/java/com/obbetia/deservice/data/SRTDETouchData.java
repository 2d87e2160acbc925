/*
 * Carries a touch as parallel x and y coordinate arrays plus an int press value, and converts it
 * to and from SkyData JSON. Coordinates are written as string lists under "x-values" and
 * "y-values" and parsed back with Float.parseFloat; index i of both arrays forms one point.
 */
package com.obbetia.deservice.data;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class SRTDETouchData {
    public float[] xArrays;
    public float[] yArrays;
    public int press;
    
    public SRTDETouchData(String json) {
        SkyData deData = new SkyData(json);
        this.press = deData.getInt("press");
        List<String> xValues = deData.getStringList("x-values");
        List<String> yValues = deData.getStringList("y-values");
        this.xArrays = new float[xValues.size()];
        this.yArrays = new float[yValues.size()];
        // The loop runs over the x count and reads y at the same index, so the y list must have at
        // least as many entries as the x list; extra y entries stay 0 in yArrays.
        for (int i = 0; i < xValues.size(); i++) {
            this.xArrays[i] = Float.parseFloat(xValues.get(i));
            this.yArrays[i] = Float.parseFloat(yValues.get(i));
        }
    }

    public SRTDETouchData(float[] xArrays, float[] yArrays, int press) {
        this.xArrays = xArrays;
        this.yArrays = yArrays;
        this.press = press;
    }

    @Override
    public String toString() {
        SkyData data = new SkyData();
        List<String> xValues = new ArrayList<String>();
        List<String> yValues = new ArrayList<String>();
        // Likewise, yArrays must be at least as long as xArrays, and only the first xArrays.length
        // y values are written.
        for (int i = 0; i < xArrays.length; i++) {
            xValues.add(String.valueOf(xArrays[i]));
            yValues.add(String.valueOf(yArrays[i]));
        }
        data.add("press", press);
        data.add("x-values", xValues);
        data.add("y-values", yValues);
        return data.toString();
    }
    
    /**
     * Parses into this object, overwriting its fields, then returns a new instance that shares the
     * same arrays.
     */
    public SRTDETouchData des(String json) {
        SkyData deData = new SkyData(json);
        this.press = deData.getInt("press");
        List<String> xValues = deData.getStringList("x-values");
        List<String> yValues = deData.getStringList("y-values");
        this.xArrays = new float[xValues.size()];
        this.yArrays = new float[yValues.size()];
        for (int i = 0; i < xValues.size(); i++) {
            this.xArrays[i] = Float.parseFloat(xValues.get(i));
            this.yArrays[i] = Float.parseFloat(yValues.get(i));
        }
        return new SRTDETouchData(xArrays, yArrays, press);
    }
    
    public static void main(String[] args) {
        float[] xArray = {1.1f, 2.2f, 3.4f};
        float[] yArray = {1.5f, 2.5f, 3.5f};
        SRTDETouchData data = new SRTDETouchData(xArray, yArray, 0);
        String s = data.toString();
        SRTDETouchData d = new SRTDETouchData(s);
        System.out.println(s);
        System.out.println(d.xArrays + ", " + d.yArrays + ", " + d.press);
    }

}
