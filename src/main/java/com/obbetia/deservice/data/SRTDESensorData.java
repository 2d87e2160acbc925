/*
 * Carries one sensor reading (type, accuracy and a float array) and converts it to and from
 * SkyData JSON. Values are written as a list of strings from String.valueOf and read back with
 * Float.parseFloat, so 1.1f goes out as "1.1" and returns as 1.1f, as the round trip in main
 * shows.
 */
package com.obbetia.deservice.data;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class SRTDESensorData {
    /**
     * Both default to 1, which the single-array constructor also passes explicitly.
     */
    public int sensorType = 1;
    public int accuracy = 1;
    public float[] values;

    public SRTDESensorData(int sensorType, int accuracy, float[] values) {
        this.sensorType = sensorType;
        this.accuracy = accuracy;
        this.values = values;
    }
         
    public SRTDESensorData(String json) {
        SkyData deData = new SkyData(json);
        this.sensorType = deData.getInt("sensorType");
        this.accuracy = deData.getInt("accuracy");
        List<String> xValues = deData.getStringList("values");
        // The array length follows the list, so an empty values list gives an empty array.
        this.values = new float[xValues.size()];
        for (int i = 0; i < xValues.size(); i++) {
            this.values[i] = Float.parseFloat(xValues.get(i));
        }
    }

    public SRTDESensorData(float[] values) {
        this(1, 1, values);
    }

    @Override
    public String toString() {
        SkyData data = new SkyData();
        List<String> xValues = new ArrayList<String>();
        for (int i = 0; i < values.length; i++) {
            xValues.add(String.valueOf(values[i]));
        }
        data.add("sensorType", sensorType);
        data.add("accuracy", accuracy);
        data.add("values", xValues);
        return data.toString();
    }

    public static void main(String[] args) {
        SRTDESensorData data = new SRTDESensorData(2, 3, new float[]{1.1f, 2.2f, 3.4f});
        String s = data.toString();
        SRTDESensorData d = new SRTDESensorData(s);
        System.out.println(s);
        System.out.println(d.values[0] + ", " + d.values[2] + ", " + d.sensorType);
    }

}
