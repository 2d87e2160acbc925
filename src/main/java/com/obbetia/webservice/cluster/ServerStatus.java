/*
 * Gathers this host's static capacity and live load figures from three sources: files whose paths
 * come from the properties, shell commands whose text output is parsed with regular expressions,
 * and property values read directly. The public fields are filled once, in declaration order, when
 * an instance is built. The static path fields are set earlier, at class initialization. The get
 * methods that Submit calls later reread their sources on every call. All methods overwrite the
 * shared p, m and f fields.
 */
package com.obbetia.webservice.cluster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStatus {
	/**
	 * An absent key leaves the matching field null.
	 */
	private static String PATH_CPU= PropertyMgr.getProperty("PATH_CPU");
	private static String PATH_CPU_INFO = PropertyMgr.getProperty("PATH_CPU_INFO");
	private static String PATH_NET = PropertyMgr.getProperty("PATH_NET");
	private static String PATH_MEM_INFO = PropertyMgr.getProperty("PATH_MEM_INFO");
	private static String OUTERNET = PropertyMgr.getProperty("Outernet");
	private static String SERVICES = PropertyMgr.getProperty("Services");
	/**
	 * Scratch fields that each parsing method overwrites; they carry nothing from one call to the
	 * next.
	 */
	private File f;
	private Matcher m;
	private Pattern p;


	public int port_intranet;
	/**
	 * These initializers run in order during construction, and each one calls one of the helpers
	 * below.
	 */
	public int cpu_frequency = getCpuFrequency();
	public int memory_total = getMem("MemTotal");
	/**
	 * The value is in megabytes, because df -lm reports sizes in 1M blocks.
	 */
	public int storage_total = getStorage("df -lm","total");
	public int bandwidth_up = getUpBand();
	public int bandwidth_down = getDownBand();
	public String server_name = getServerName();
	public String description = getDescription();
	public int db_mode = getReadOrWrite();
	public String[] ip = getLinuxIP("ifconfig");
	public int port = getPort();

	private int getCpuFrequency() {
		int i = 0;
		f = new File(PATH_CPU_INFO);
		boolean exists = f.exists();
		try {
			if (exists) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String rLine = "";
				String total = "";
				while ((rLine = buffer.readLine()) != null) {
					if (rLine.startsWith("model name")) {
						// Keeps only the text from '@' onward, for example '@ 2.40GHz'.
						rLine = rLine.substring(rLine.indexOf("@"));
						total = total + rLine + "\n";
					}
					// Stops at the first 'cpu cores' line, so only the first processor block is
					// read.
					if (rLine.startsWith("cpu cores")) {
						total = total + rLine;
						break;
					}
				}
				// first number is the clock rate in GHz, second the core count
				p = Pattern.compile("(\\d+)(\\.\\d+)?");
				m=p.matcher(total);
				String [] temp;
				temp = new String[2];
				int tempIndex = 0;
				while(m.find()){
					temp[tempIndex]=m.group();
					tempIndex++;
				} 
				// The result is GHz × 1024 × cores. For example, '@ 2.40GHz' with 'cpu cores : 4'
				// gives 2.4 × 1024 × 4 = 9830 after truncation. If the file is missing, the method
				// returns 0.
				i = (int) (Double.parseDouble(temp[0]) *1024* Integer.parseInt(temp[1]));
			}
		} catch (IOException e) {
			System.out.println("getCpuFrequency: "+ e.getMessage());
		}
		return i;
	}

	/**
	 * Returns the first number on the first line that starts with key, divided by 1024. For
	 * example, 'MemTotal: 8048576 kB' gives 7859. If the file is missing, the method returns 0.
	 */
	public int getMem(String key) {
		f = new File(PATH_MEM_INFO);
		boolean exists = f.exists();
		try {
			if (exists) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String rLine = "";
				while ((rLine = buffer.readLine()) != null) {
					if (rLine.startsWith(key)) {
						break;
					}
				}
				p = Pattern.compile("\\d+");
				m=p.matcher(rLine);
				if(m.find()){
					return Integer.parseInt(m.group())/1024; //转换为M
				}
			}
		} catch (IOException e) {
			System.out.println("getMem: "+ e.getMessage());
		}
		return 0;
	}

	/**
	 * Uses the first output line of cmd that ends in '/data' and collects every run of digits on
	 * it. For '/dev/sda1 102400 2048 100352 2% /data', storage becomes [1, 102400, 2048, 100352,
	 * 2], so 'total' returns 102400 and 'free' returns 100352. These indices assume the device
	 * name holds exactly one run of digits.
	 */
	public int getStorage(String cmd,String key) {
		Integer[] storage;
		storage = new Integer[5];
		try {
			String rLine;
			Process process = Runtime.getRuntime().exec(cmd);
	        BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        while((rLine = buffer.readLine()) != null){
	            if(rLine.endsWith("/data"))
	                break;
	        }
	        process.destroy();
	        p = Pattern.compile("\\d+");
			m=p.matcher(rLine);
			int i = 0;
			while(m.find()) {
				storage[i] = Integer.parseInt(m.group());
				i++;
			}
			// Any key other than 'total' or 'free' falls through to 0.
			if(key.equalsIgnoreCase("total"))
				return storage[1];
			else if(key.equalsIgnoreCase("free"))
				return storage[3];
				
		} catch (IOException e) {
			System.out.println("getStorage: "+ e.getMessage());
		}
		return 0;
	}

	private int getUpBand() {
		return Integer.parseInt(PropertyMgr.getProperty("UpstreamBandwidth"));
	}

	private int getDownBand() {
		return Integer.parseInt(PropertyMgr.getProperty("DownstreamBandwidth"));
	}

	/**
	 * Joins all output of cmd into one string and collects every dotted four-number match in
	 * order. The first match becomes ip[0] and the fourth becomes ip[1]. Masks and broadcast
	 * addresses also match, so these positions depend on which fields are printed and in what
	 * order.
	 */
	private String[] getLinuxIP(String cmd) {
		String[] ip = new String[2];

    	try {
        	String rLine;
        	Process process = Runtime.getRuntime().exec(cmd);
        	BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
        	String total = "";
        	while((rLine = buffer.readLine()) != null){
    			total = total + rLine;
        }

    	process.destroy();
    	p = Pattern.compile("(\\d+)(\\.\\d+)(\\.\\d+)(\\.\\d+)");
		m=p.matcher(total);
		String [] temp;
		temp = new String[8];
		int i = 0;
		while(m.find()){
			temp[i]=m.group();
			i++;
		}
		ip[0] = temp[0];
		ip[1] = temp[3];
		
    	} catch (IOException e) {
    		System.out.println("getLinuxIP: "+ e.getMessage());
    		// On failure, returns null rather than a partly filled array.
    		return null;
    	}
		
		return ip;
	}

	private int getPort(){
		return Integer.parseInt(PropertyMgr.getProperty("Port"));
	}

	private int getReadOrWrite(){
		return Integer.parseInt(PropertyMgr.getProperty("ReadOrWrite"));
	}

	private String getServerName(){
		return PropertyMgr.getProperty("ServerName");
	}

	private String getDescription(){
		return PropertyMgr.getProperty("Description");
	}

	/**
	 * Reads up to eight counters from the first line that starts with 'cpu '. The eighth value
	 * read is then overwritten. Submit uses the change in slot 3 divided by the change in slot 7.
	 * If the file is missing, the method returns null.
	 */
	public long[] getCpuInfo() {
		f = new File(PATH_CPU);
		boolean exists = f.exists();
		try {
			if (exists) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String rLine = "";
				while ((rLine = buffer.readLine()) != null) {
					if (rLine.startsWith("cpu ")) {
						break;
					}
				}
				buffer.close();
				p = Pattern.compile("\\d+");
				m=p.matcher(rLine);
				long [] temp;
				temp = new long[8];
				int i = 0;
				long total = 0;
				while(m.find()&&i<8){
					temp[i]=Long.parseLong(m.group());
					total = total + temp[i];
					i++;
				}
				// the last slot holds the sum of all read fields
				temp[7] = total;
				return temp;
			}
		} catch (IOException e) {
			System.out.println("getCpuInfo: "+ e.getMessage());
		}
		return null;
	}

	/**
	 * Uses the first line that contains the Outernet property text. Every run of digits on that
	 * line is collected, including any in the interface name. On 'eth0: 2048000 ...', total[0] is
	 * 0 and total[1] is 2048000, which gives 2000. This indexing assumes the name holds exactly
	 * one run of digits.
	 */
	public long[] getNetInfo() {
		f = new File(PATH_NET);
		long [] temp;
		temp = new long[2];
		boolean exists = f.exists();
		try {
			if (exists) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String rLine = "";
				while ((rLine = buffer.readLine()) != null) {
					if (rLine.contains(OUTERNET)) {
						break;
					}
				}
				buffer.close();
				p = Pattern.compile("\\d+");
				m=p.matcher(rLine);
				int i = 0;
				String [] total;
				total = new String[17];
				while(m.find()){
					total[i]=m.group();
					i++;
				}
				// received and transmitted bytes, in KB
				temp[0] = Long.parseLong(total[1])/1024;
				temp[1] = Long.parseLong(total[9])/1024;
				return temp;
			}
		} catch (IOException e) {
			System.out.println("getNetInfo: "+ e.getMessage());
		}
		return null;
	}	
	
	/**
	 * Counts the output lines of cmd that contain 'httpd'. With 'ps -e', this is the number of
	 * httpd processes.
	 */
	public int getHttpConnects(String cmd) {
		
		try {
        	String rLine;
        	int number = 0;
        	Process process = Runtime.getRuntime().exec(cmd);
        	BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
        	while((rLine = buffer.readLine()) != null){
        		if(rLine.contains("httpd")){
        			number++;
        		}
        	}
        	process.destroy();
    		return number;	
    	} catch (IOException e) {
    		System.out.println("getHttpConnects: "+ e.getMessage());
    	}
    	
    	return 0;
	}
	
	/**
	 * Parses the comma-separated Services property; for example, '3,7' gives [3, 7]. Returns null
	 * when the property is unset. Integer.parseInt throws on any entry that has spaces around it
	 * or is empty.
	 */
	public Integer[] getServices(){
		Integer[] svs;
		if(SERVICES==null)
			return null;
		String[] temp = SERVICES.split(",");
		svs = new Integer[temp.length];
		for(int i=0;i<temp.length;i++){
			svs[i] = Integer.parseInt(temp[i]);
		}
		return svs;
	}
	
	/**
	 * Returns every output line of cmd, or null if the command cannot be started.
	 */
	public List<String> psList(String cmd) {
		List<String> list = new ArrayList<String>();
		try {
        	String rLine;
        	Process process = Runtime.getRuntime().exec(cmd);
        	BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
        	while((rLine = buffer.readLine()) != null){
        		list.add(rLine);
        	}
        	process.destroy();
    		return list;	
    	} catch (IOException e) {
    		System.out.println("psList: "+ e.getMessage());
    	}
    	
    	return null;
	}
	
	public int getTotalTask(){
		// Returns the ps -e line count minus 2; for example, 152 lines give 150.
		return (psList("ps -e")).size() - 2;
	}
	
	public Integer[] getTask() {
		f = new File(PATH_CPU);
		Integer[] temp = new Integer[2];
		boolean exists = f.exists();
		try {
			if (exists) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(new FileInputStream(f), "UTF-8"));
				String rLine = "";
				while ((rLine = buffer.readLine()) != null) {
					if (rLine.startsWith("procs_running")) {
						// The next line is appended with no separator, so temp gets one number
						// from each line. For example, 'procs_running 2' followed by
						// 'procs_blocked 0' gives [2, 0].
						rLine += buffer.readLine();
						break;
					}
				}
				buffer.close();
				p = Pattern.compile("\\d+");
				m=p.matcher(rLine);
				int i = 0;
				while(m.find()){
					temp[i]=Integer.parseInt(m.group());
					i++;
				}
				return temp;
			}
		} catch (IOException e) {
			System.out.println("getTask: "+ e.getMessage());
		}
		return null;	
	}

}
