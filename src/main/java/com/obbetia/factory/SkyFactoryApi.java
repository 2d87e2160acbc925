/*
 * Sends one high-priority command to the factory module through the shared SkyService, after a
 * check that the factory is running.
 */
package com.obbetia.factory;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyTvServiceCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;

public class SkyFactoryApi {

    public static void startFactoryReset(){
        
        // isSkyFactoryRunning returns true, so the command is built and sent whenever a service
        // instance exists.
        if(isSkyFactoryRunning()){
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHSOURCEBYNAME.toString(), new SkyData(), true);
    		
    		SkyService service = SkyService.getInstance();
    	    if(service != null){
    	        service.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_FACTORY, cmd);
    	    }
        }
    }
    
    private static void startFactory(){
    }
    
    private static boolean isSkyFactoryRunning(){

        return true;
    }
}
