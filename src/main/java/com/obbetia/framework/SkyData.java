/*
 * Holds typed key-value pairs and turns them into a compact string and back. toString writes each
 * entry through a key-value writer, gzips the text with SkyZipper and Base64-encodes it. The
 * string constructor reverses those steps into a reader. Getters read from that reader when one
 * exists and otherwise from the local map, parsing the text into int, float or boolean. A nested
 * SkyData is stored through its own toString, so getSkyData rebuilds it by decoding that string
 * again. The encoded string is cached in inputData, and once built or received it is returned as
 * is.
 */
package com.obbetia.framework;

import com.obbetia.logger.Logger;
import com.obbetia.utils.Base64;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyKeyValueReader;
import com.obbetia.utils.SkyKeyValueReaderFactory;
import com.obbetia.utils.SkyKeyValueWriter;
import com.obbetia.utils.SkyKeyValueWriterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkyData {
	/**
	 * Names written by toString; as a HashSet it keeps no insertion order, and adding a key again
	 * replaces the value without adding a second entry.
	 */
	private Set<String> keys;
	private HashMap<String, Object> values;
	/**
	 * Set only by deserialize when parsing succeeds; while it is non-null the getters ignore the
	 * values map.
	 */
	private SkyKeyValueReader reader = null;
	/**
	 * Cache of the encoded form, holding either the received input or the first toString result;
	 * once set, toString returns it without looking at later additions.
	 */
	private String inputData = null;
	
	public SkyData(){
		keys = new HashSet<String>();
		values = new HashMap<String, Object>();
	}
	
	/**
	 * Builds the read-side instance: inputData keeps the encoded text so toString returns it
	 * unchanged, and deserialize creates the reader.
	 */
	public SkyData(String data) {
		inputData = data;
		deserialize(data);
	}

	/**
	 * deserialize the incoming data
	 * @param data
	 */
	public void deserialize(String data) {
		if (data != null) {
			// Undoes toString in reverse order: Base64 text to bytes, gunzip, bytes to text, then
			// a reader over that text.
			byte[] byteData = Base64.decode(data);
			byte[] unzippedData = SkyZipper.unzip(byteData);
			try {
                // Uses the platform default charset, the same one toString uses through
                // getBytes().
                String xmlData = new String(unzippedData);
				reader = SkyKeyValueReaderFactory.createKeyValueReader(xmlData);
			} catch (Exception e) {
				// If parsing fails, reader stays null and the getters fall back to the values map.
				Logger.error(e.toString());
			}
		}
	}

	/**
	 * methods for adding key-values
	 * @param key
	 * @param value
	 */
    public void add(String key, int value){
    	// The primitive overloads check only the key, while the reference overloads also drop null
    	// values without storing anything.
    	if (key != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    public void add(String key, float value){
    	if (key != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    public void add(String key, String value){
    	if (key != null && value != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    /**
     * The nested object is kept as is and only turned into its encoded string when this instance
     * is written by toString.
     */
    public void add(String key, SkyData value){
    	if (key != null && value != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    public void add(String key, byte[] value){
    	if (key != null && value != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    public void add(String key, boolean value){
    	if (key != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    public void add(String key, List<String> value){
    	if (key != null && value != null) {
    		values.put(key, value);
    		keys.add(key);
    	}
    }
    
    /**
     * The reader takes priority; otherwise the stored object's toString is returned, e.g. 5 gives
     * "5", false gives "false" and a nested SkyData gives its encoded string.
     */
    public String getString(String key){
    	String s = null;
    	if (reader == null) {
    		if (values != null) {
    			Object obj = values.get(key);
    			if(obj != null)
    				s = obj.toString();
    		}
    	} else
    		s = reader.readString(key);
    	
    	return s;
    }
    
    /**
     * A missing key gives 0, but text that is not an integer throws, e.g. a float stored as 2.0f
     * reads back as "2.0" and fails here.
     */
    public int getInt(String key) throws NumberFormatException {
    	String stringValue = getString(key);
    	if (stringValue != null)
    		return Integer.parseInt(stringValue);
    	else
    		return 0;
    	
    }
    
    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; every other text and a
     * missing key give false.
     */
    public boolean getBoolean(String key) {
    	String stringValue = getString(key);
    	if (stringValue != null)
    		return Boolean.parseBoolean(stringValue);
    	else
    		return false;
    }
    
    public float getFloat(String key) throws NumberFormatException {
    	String stringValue = getString(key);
    	if (stringValue != null)
    		return Float.parseFloat(stringValue);
    	else
    		return 0;
    }
    
    /**
     * Lists and byte arrays come only from the reader, so on an instance built with add these
     * return null.
     */
    public List<String> getStringList(String key) {
    	if (reader == null)
    		return null;
    	else
    		return reader.readStringList(key);
    }
    
    public byte[] getBytes(String key) {
    	if (reader == null)
    		return null;
    	else
    		return reader.readBytes(key);
    }
    
    /**
     * Decodes the nested string anew on each call, so each call returns a new instance.
     */
    public SkyData getSkyData(String key) {
    	String skyDataString= getString(key); 
    	if (skyDataString == null)
    		return null;
    	else
    		return new SkyData(skyDataString);
    }
    
    @Override
    public String toString() {
    	String s = null;
    	// Serializes only when nothing is cached; otherwise the cached string is returned
    	// directly.
    	if (inputData == null) {
	    	SkyKeyValueWriter writer = SkyKeyValueWriterFactory.createKeyValueWriter("SkyData");
	    	for (String key : keys) {
	    		// Chooses by runtime class simple name: byte arrays and ArrayList get their own
	    		// writer calls, and all other values, including a List that is not an ArrayList,
	    		// numbers, booleans and nested SkyData, are written as their toString text.
	    		if (values.get(key).getClass().getSimpleName().equals("byte[]"))
	    			writer.write(key, (byte[]) values.get(key));    			
	    		else if (values.get(key).getClass().getSimpleName().equals("ArrayList"))
	    		{
	    			@SuppressWarnings("unchecked")
					ArrayList<String> stringArrayList = (ArrayList<String>)values.get(key);
	    			writer.write(key,  stringArrayList);
	    		}
	    		else {
		    		writer.write(key, values.get(key).toString());
	    		}
	    	}
	    	try {
				String writerStr = writer.toString();
				byte[] writerByte = writerStr.getBytes();
				byte[] writerByteZip = SkyZipper.zip(writerByte);
				// Caching here means entries added after this call never appear in later toString
				// results.
				inputData = Base64.encodeToString(writerByteZip);
	
			} catch(Exception e) {
				// On failure null is returned and inputData stays unset, so the next call tries
				// again.
				return s;
			}
    	}

    	s = inputData;	
    	return s;
    }
    
    /**
     * Demo that nests SkyData three levels deep, times serializing and deserializing, and reads a
     * value back, then round-trips a composed URL value.
     */
    public static void main(String argv[]) {
    	byte[] bytes = new byte[100];
    	// The counter stays at 99 or below, so it fits the signed byte range.
    	for (byte i=0; i<bytes.length;i++)
    		bytes[i] = i;
    	
    	SkyData cData = new SkyData();
    	cData.add("cData", "中文");
        List<String> stringTexts  = new ArrayList<String>();
        stringTexts.add("String1");
        stringTexts.add("String2");
        stringTexts.add("String3");
        stringTexts.add("String4");
    	
    	SkyData data = new SkyData();
    	data.add("bytes", bytes);
    	data.add("stringList", stringTexts);
    	data.add("int", 5);
    	data.add("boolean", false);
    	data.add("float", 2.0f);
    	data.add("cData", cData);

    	SkyData skyData = new SkyData();
    	skyData.add("test", "中文");
    	skyData.add("skyData", data);

    	SkyData sData = new SkyData();
    	sData.add("cData", skyData);
    	
		long begin = System.currentTimeMillis();
    	String value = sData.toString();
    	System.out.println("serialize:" + (System.currentTimeMillis() - begin) + " ms");
    	
		begin = System.currentTimeMillis();
    	SkyData recover = new SkyData(value);
    	System.out.println("deserialize:" + (System.currentTimeMillis() - begin) + " ms");
    	System.out.println("中文");
    	System.out.println(recover.getString("test"));
        
        // round-trip a url whose "=" is replaced by "%4AA"
        SkyDataComposer infoComposer = new SkyDataComposer();
        // The modified URL passes through SkyDataComposer and is then wrapped in a SkyData,
        // printed encoded and decoded to check that it survives both layers.
        String myUrl = "http://www.baidu.com/s?wd=intent.getExtras&pn=10&ie=utf-8&rsv_page=1".replace("=", "%4AA");
        infoComposer.addValue("url", myUrl);
        System.out.println(infoComposer.toString());
        SkyData urlData = new SkyData();
        urlData.add("url", infoComposer.toString());
        System.out.println(urlData.toString());
        String mskydata = urlData.toString();
        SkyData receive = new SkyData(mskydata);
        System.out.println(receive.getString("url"));

    }
}
