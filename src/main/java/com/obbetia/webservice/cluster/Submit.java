/*
 * A background reporter. It takes a first CPU and network sample, waits, and then loops forever.
 * Each pass takes new samples and turns the difference from the previous samples into idle CPU and
 * spare bandwidth. It then adds free memory, free storage, the httpd count and the task count, and
 * submits the set for serverId. The previous samples are kept in the Temp arrays and replaced
 * after each calculation, and each pass is padded to 5000 ms.
 */
package com.obbetia.webservice.cluster;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Submit extends Thread {

    long [] cpuInfo= new long[8];
    long [] cpuInfoTemp= new long[8];
    long [] netInfo= new long[2];
    long [] netInfoTemp= new long[2];
    int freeMem, freeStorage;
    List<String> list = new ArrayList<String>();
    List<String> slist = new ArrayList<String>();
    private ServerCluster cl;
    private ServerStatus ss;
    private int serverId;
    long begin = 0;
    long end = 0;
    long time = 0;
    int idleCpu, idleBand, httpConnects, taskNum;
    

    public Submit(ServerCluster cl, ServerStatus ss,int serverId){
    	this.cl = cl;
    	this.ss = ss;
    	this.serverId = serverId;
    }

    @Override
    public void run(){
    	cpuInfoTemp = ss.getCpuInfo();
    	netInfoTemp = ss.getNetInfo();
    	try {
    		// Lets the counters advance before the first difference is taken.
    		Thread.sleep(4500);
    	} catch (InterruptedException e) {
    		System.out.println("sleep: "+ e.getMessage());
    	}
        while(true){
        	begin = System.currentTimeMillis();
    		cpuInfo = ss.getCpuInfo();
        	netInfo = ss.getNetInfo();
        	// idle share of the CPU and unused downstream bandwidth since the last sample
    		idleCpu = (int) (ss.cpu_frequency * (cpuInfo[3] - cpuInfoTemp[3]) / (cpuInfo[7] - cpuInfoTemp[7])); 
        	// The KB change × 8 / 5 gives Kbit per second over a 5 s cycle. For example, a
        	// bandwidth_down of 10 with a 500 KB rise in netInfo[1] gives 10240 − 800 = 9440.
        	idleBand = (int) (ss.bandwidth_down*1024 -(netInfo[1] - netInfoTemp[1])*8/5);
        	// The new samples become the next baseline. Plain reassignment is enough because each
        	// get call builds a new array.
        	cpuInfoTemp = cpuInfo;
        	netInfoTemp = netInfo;
        	freeMem = ss.getMem("MemFree");
        	freeStorage = ss.getStorage("df -lm", "free");
        	httpConnects = ss.getHttpConnects("ps -e");
        	taskNum = ss.getTotalTask();
        	for(int i=0;i<5;i++){
                // Retries up to five times, 200 ms apart, while the service returns 0. After the
                // fifth failure, this cycle's figures are dropped.
                int result = cl.submit_server_stat(serverId, idleCpu, freeMem, freeStorage, idleBand, httpConnects, taskNum);
    			if(result!=0)
    				break;
    			else
                	try{
                		Thread.sleep(200);
                		System.out.println("submit again!---"+new Date());
                	} catch (InterruptedException e) {
                		System.out.println("sleep: "+ e.getMessage());
                	}
    		}
    		
            end = System.currentTimeMillis();
            time = end - begin;
            try{
            	// Sleeps for the rest of the 5000 ms cycle. If a cycle ran longer, the next one
            	// starts at once.
            	if(time<5000)
            		Thread.sleep(5000-time);
            	else
            		System.out.println("There is some expections!--- time="+time + " ---i will not sleep---"+new Date());
            } catch (InterruptedException e) {
                System.out.println("sleep: "+ e.getMessage());
            }
        }
    }


}
