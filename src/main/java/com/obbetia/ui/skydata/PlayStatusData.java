/*
 * Tracks playback status bar state: current and total time as ints and as display strings, title,
 * player type, buffer details, and a command aimed at either a named service or a numeric port.
 * getPlayStatusData hands out one shared, lazily created instance, while the public SkyData
 * constructor makes separate objects for decoding. setPlayerType decides isBufferShown. The port
 * form of setCmd switches on random-port mode, which then decides whether toSkyData writes
 * "randomport" or "cmdservice".
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class PlayStatusData extends UIData 
{
	int currentTime = 0; 
	int totalTime = 0; 
	String title = ""; 
	private PlayStatusDataType playertype = PlayStatusDataType.MOVIEPLAYERSTATUSBAR;
	private int bufferTime = 0;
	private  boolean isBufferShown = false;
	private boolean updateTimeStr =false;
	private  String cmd = ""; 
	private  String cmdparams = "" ; 
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private String totalTimeStr = "";
	private String curTimeStr = "";
	/**
	 * Stays -1 until a non-zero port is passed to setCmd or setRandomPort.
	 */
	private	int mRandomPort = -1;
	private boolean isthirdPartyMenu = false;

	/**
	 * Shared instance, created on the first getPlayStatusData call.
	 */
	private static PlayStatusData playstatusInstance;
	
	

	public static PlayStatusData getPlayStatusData()
	{
		if( playstatusInstance == null )
			playstatusInstance = new PlayStatusData();
		
		return playstatusInstance;
	}	
	
	private PlayStatusData() 
	{
		super(UIDataTypeDef.TYPE_PLAYSTATUS_DATA);
	}

	public PlayStatusData(SkyData recdata)
	{
		super(recdata);
	}
	
	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("curtime", getCurTime());
		data.add("totaltime", getTotalTime());
		data.add("title", getTitle());
		data.add("cmd", getCmd());
		data.add("israndport", isRandomPort());
		if (isRandomPort())
		{
			data.add("randomport", getmRandomPort());
		}
		else
		{		
			data.add("cmdservice", getService().toString());
		}
		data.add("cmdparams", getCmdparams());
		data.add("playertype", playertype.toString());
		data.add("buffertime", getBufferTime());
		data.add("isbuffershown", isBufferShown);
		data.add("updateTimeStr",updateTimeStr);
		data.add("totalTimeStr", getTotalTimeStr());
		data.add("curTimeStr" , getCurTimeStr());
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data    )
	{
		int value = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		// The israndport flag chooses the overload: port mode ignores cmdservice, and service mode
		// ignores randomport.
		if(isRandomPort())
		{
			setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		}
		else
		{
			setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));			
		}
		setCurTime(data.getInt("curtime"));
		setTitle(data.getString("title")); 
		setTotalTime(data.getInt("totaltime"));
		// setPlayerType recomputes isBufferShown; the next line then overwrites that with the
		// stored value, so this order keeps the sender's flag.
		setPlayerType(PlayStatusDataType.valueOf(data.getString("playertype")));
		setBufferTime(data.getInt("buffertime"));
		isBufferShown = data.getBoolean("isbuffershown");
		updateTimeStr = data.getBoolean("updateTimeStr");
		setCurTimeStr(data.getString("curTimeStr"));
		setTotalTimeStr(data.getString("totalTimeStr"));
	}
	
	public void setTitleAndCurTimeAndTotalTime(String title, int totaltime, int currenttime)
	{
		if( title != null )
			setTitle(title);
		
		// Values of zero or below are ignored, so a time cannot be reset to 0 through this method.
		if( totaltime > 0 )
			setTotalTime(totaltime);
		
		if( currenttime > 0 )
			setCurTime(currenttime);
	}
	
	
	public void setDvbStatusData(String title, String totalTimeStr, String curTimeStr, int totaltime, int currenttime)
	{
		// Set unconditionally and never cleared by any shown setter, so once this is called
		// isTimeShowByStr stays true on the shared instance.
		updateTimeStr = true;
		if( title != null )
			setTitle(title);
		
		if (totalTimeStr != null)
			setTotalTimeStr(totalTimeStr);
		
		if (curTimeStr != null)
			setCurTimeStr(curTimeStr);

		if( totaltime > 0 )
			setTotalTime(totaltime);

		if( currenttime > 0 )
			setCurTime(currenttime);
	}
	
	
	
	

	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) 
	{
		if( cmd != null )
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}
	public void setCmd(String cmd, String cmdparams,int randokport)
	{
		// Port 0 changes nothing. Any other port stores cmd even when null, unlike the service
		// overload, turns on random-port mode and leaves cmdService untouched.
		if(randokport!=0)
		{
			mRandomPort = randokport;
			this.cmd = cmd;
			this.cmdparams = cmdparams;
			isthirdPartyMenu = true;
		}
	}
	public String getCmd() 
	{
		return cmd;
	}
	
	public SkyModuleDefs.SKY_SERVICE getService()
	{
		return cmdService;
	}
	
	public String getCmdparams()
	{
		return cmdparams;
	}
	
	public void setCurTime( int curtime) 
	{
		currentTime = curtime;
	}

	public int getCurTime() 
	{
		return currentTime;
	}
	public void setTotalTime(int totaltime) 
	{
	    totalTime = totaltime;
	}

	public int getTotalTime() 
	{
		return totalTime;
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}

	public String getTitle() 
	{
		return title;
	}

	
	public static void main( String[] args )
	{
		PlayStatusData data = PlayStatusData.getPlayStatusData();
		// Trace: title "1111", total 10000 and current 1222 are all stored because both numbers
		// are positive, and the time-string flag becomes true.
		data.setDvbStatusData("1111", "fff", "33333", 10000, 1222);
		data.setPlayerType(PlayStatusDataType.DVBPLAYERSTATUSBAR);
		// Converts to a string and parses it back, so decoding starts from serialized text.
		SkyData newSkyData = new SkyData(data.toSkyData().toString());
		PlayStatusData newdata = (PlayStatusData) UIDataFactory.getUIData(newSkyData);
		newdata.deSerialize();
		
		System.out.println(newdata.title);
		System.out.println(newdata.getTotalTime());
		System.out.println(newdata.getPlayerType().toString());
		System.out.println(newdata.isBufferTimeShown());
		System.out.println(newdata.isTimeShowByStr());
		System.out.println(newdata.getTotalTimeStr());
		System.out.println(newdata.getCurTimeStr());
		
	}

	
	public static enum PlayStatusDataType 
	{
		MOVIEPLAYERSTATUSBAR, 
		MUSICPLAYERSTATUSBAR ,
		PICTUREPLAYERSTATUSBAR,
		DVBPLAYERSTATUSBAR,
		RADIOPLAYERSTATUSBAR
	};
	
	public PlayStatusDataType  getPlayerType() 
	{
		return playertype;
	}
	
	public void setPlayerType(PlayStatusDataType playertype)
	{
		this.playertype = playertype;
		// Only the music player type shows the buffer; every other type turns the flag off.
		if( playertype == PlayStatusDataType.MUSICPLAYERSTATUSBAR )
			isBufferShown = true;
		else
			isBufferShown = false;
	}
	
	public int getBufferTime()
	{
		return bufferTime;
	}
	
	public void setBufferTime( int bufferTime)
	{
		this.bufferTime = bufferTime;
	}
	
	public boolean isBufferTimeShown()
	{
		return isBufferShown;
	}
	
	public boolean isTimeShowByStr()
	{
		return updateTimeStr;
	}
	
	public String getTotalTimeStr()
	{
		return totalTimeStr;
	}
	
	public void setTotalTimeStr(String totalTimeStr)
	{
		this.totalTimeStr = totalTimeStr;
	}
	
	public String getCurTimeStr()
	{
		return curTimeStr;
	}
	
	public void setCurTimeStr(String curTimeStr)
	{
		this.curTimeStr = curTimeStr;
	}
	public boolean isRandomPort()
	{
		return isthirdPartyMenu;
	}
	/**
	 * Private, and used only by deCodeSkyData to restore the mode before setCmd runs.
	 */
	private void  setIsRandomPort(boolean israndomport)
	{
		isthirdPartyMenu = israndomport;
	}
	
	/**
	 * Sets only the port number; random-port mode stays as it was.
	 */
	public void setRandomPort(int randomport)
	{
		mRandomPort = randomport;
	}
	
	public int getmRandomPort()
	{
		return mRandomPort;
	}

}
