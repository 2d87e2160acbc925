/*
 * Gives static entry points that turn caller requests into SkyCmd commands and deliver them
 * through the shared SkyCmdHandler to the media, player, net, user and UI-view services. Query
 * methods build a command and call execCommand, then read one named value from the SkyAck result;
 * control methods call sendCommand and read nothing back. startApp packs a SkyMediaApiParam into a
 * SkyData in one of three layouts, chosen by which fields are set. checkResourceInfo returns true
 * or false from an item's level string, and on the refusing paths it can hide the preview and show
 * a web view sized by getIntWeightHeight. startWebBrowser creates the shared HandlerThread kept in
 * ht on first use.
 */
package com.obbetia.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obbetia.api.ClientAction.actType;
import com.obbetia.api.resource.ResourcePath;
import com.obbetia.defines.SkyMediaServiceCmdDefs.SkyMediaServiceAppCmdEnum;
import com.obbetia.defines.SkyMediaServiceCmdDefs.SkyMediaServiceCmdEnum;
import com.obbetia.defines.SkyMediaServiceCmdDefs.SkyMediaServicePlayerCmdEnum;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.defines.SkyNetServiceCmdDefs.SkyNetServiceCmdEnum;
import com.obbetia.defines.SkyPlayerCmdDefs.SkyPlayerCmdEnum;
import com.obbetia.defines.SkyUIViewServiceCmdDefs.UIViewCmdEnum;
import com.obbetia.defines.SkyUserServcieCmdDefs.SkyUserServiceCmdEnum;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;
import com.obbetia.media.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;
import com.obbetia.net.SkyNetApi;
import com.obbetia.tv.SkyTvApi;
import com.obbetia.ui.skydata.PreViewData;
import com.obbetia.ui.skydata.PreViewData.ShowType;
import com.obbetia.ui.skydata.SkyCommonWebData;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SkyMediaApi
{
    /**
     * Log tag used only by getCurrentPlayerMediaItem; the other log calls in this class use empty,
     * ZZZ, dbg or MediaService tags.
     */
    private static final String TAG = "SkyMediaApi";

    /**
     * Compared with the first element of the array from ResourcePath.getVipUrl in
     * checkResourceInfo; on a match the second element replaces the item's url and the check
     * returns true.
     */
    public static final String VipUser = "0000";
    /**
     * When the first getVipUrl element equals this code, checkResourceInfo hides the preview,
     * shows the second element in a web view and returns false.
     */
    public static final String NotVipUser = "0001";
    /**
     * Level strings matched by checkResourceInfo: OutFree passes only if SkyNetApi reports the
     * calling service as certified, OutNeedPay and InnerNeedPay go through the getVipUrl check,
     * and InnerFree always passes.
     */
    public static final String OutFree = "0";
    public static final String OutNeedPay = "1";
    public static final String InnerFree = "2";
    public static final String InnerNeedPay = "3";
    
	/**
	 * Shared thread created once by handlerThreadInit; its looper backs the handler that
	 * startWebBrowser builds for each result, and no method in this class quits it.
	 */
	static HandlerThread ht = null;
	
    /**
     * Callback given to setPlayerExitListener; it receives the PLAYER_TYPE mapped from the
     * broadcast's player extra.
     */
    public interface ISkyMediaPlayerExitListener
    {
        /**
         * 播放器退出回调接口
         *
         * @param launcherType 退出的播放器类型
         */
        public void onPlayerExit(SkyStartPlayerCache.PLAYER_TYPE launcherType);
    }

    /**
     * Values returned by getCurrentPlayer, which builds them with LauncherType.valueOf, so the
     * media service's reply must spell one of these constant names exactly.
     */
    public enum LauncherType
    {
        APP_LAUNCHER,
        ONLINEAPP_LAUNCHER,
        MUSIC_LAUNCHER,
        RADIO_LAUNCHER,
        VIDEO_LAUNCHER,
        QIYIVIDEO_LAUNCHER,
        PICTURE_LAUNCHER,
        ONLINENEWS_LAUNCHER,
        WEBSITE_LAUNCHER,
        PICTURE4K_LAUNCHER,
        ACTION_LAUNCHER,
        ERROR,
    }

    /**
     * 获取当前正在被launcher打开的播放器类型
     *
     * @return LauncherType 当前播放器类型
     */
    public static LauncherType getCurrentPlayer()
    {
        LauncherType launcherType = null;
        String key = "current";
        // The empty SkyData carries no arguments; execCommand returns the SkyAck whose result
        // holds the answer under the key current.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_GET_CURRENTPLAYER.toString(),new SkyData(), true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        if (bs != null)
        {
            SkyAck back = bs.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
            // A null result leaves launcherType null, and null is also returned when no handler is
            // registered.
            if (back.getResult() != null)
            {
                String currentPlayerString = back.getResult().getString(key);
                // valueOf must get an exact constant name: "VIDEO_LAUNCHER" yields VIDEO_LAUNCHER,
                // while "video" throws IllegalArgumentException and a null string throws
                // NullPointerException.
                launcherType = LauncherType.valueOf(currentPlayerString);
            }
        }
        return launcherType;
    }
    
    /**
     * Asks the player module that matches the launcher type for its current item: MUSIC_LAUNCHER
     * goes to the music player, VIDEO_LAUNCHER to the video player, and every other type leaves ss
     * null, so no command is sent and null is returned.
     */
    public static SkyMediaItem getCurrentPlayerMediaItem(LauncherType t)
	{
		SkyMediaItem mMediaItem = null;
		Log.i("","input player type:"+t);
		SKY_SERVICE ss = null;
		if(t == LauncherType.MUSIC_LAUNCHER)
			ss = SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER;
		else if(t == LauncherType.VIDEO_LAUNCHER)
			ss = SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER;
		
		String mediaItemkey = "getcurrentmediaitem";
		SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdEnum.PLAY_CMD_GET_CURRENT_MEDIAITEM.toString(),new SkyData(), true);
		SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
		if (bs != null && ss != null)
		{
			SkyAck back = bs.execCommand(ss, chcmd);
			if (back.getResult() != null)
			{
				// The reply holds the item serialized as one string under getcurrentmediaitem, and
				// the SkyMediaItem string constructor rebuilds the fields logged below from it.
				String currentMediaitemString = back.getResult().getString(mediaItemkey);
				mMediaItem = new SkyMediaItem(currentMediaitemString);
				Log.i(TAG,"name:"+mMediaItem.name+ "url:"+mMediaItem.url + "memorytime:"+mMediaItem.memorytime);
			}
		}
		return mMediaItem;
		
	}
	
    /**
     * 设置播放器退出监听，当Launcher从播放器返回时回调此方法
     *
     * @param context context
     * @param listener 监听器
     * @return the registered receiver, for context.unregisterReceiver when the caller is done
     */
    public static BroadcastReceiver setPlayerExitListener(Context context, final ISkyMediaPlayerExitListener listener)
    {
        BroadcastReceiver mBroadcastReceiver = null;
        // The receiver maps the player extra to a PLAYER_TYPE: videoplayer to VIDEO, musicplayer
        // to MUSIC, radioplayer to RADIO, pictureplayer to PICTURE, app to APP and skybrowser to
        // WEBSITE, then hands it to the listener.
        mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String type = intent.getStringExtra("player");
                SkyStartPlayerCache.PLAYER_TYPE t = null;
                if (type.equals("videoplayer"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.VIDEO;
                else if (type.equals("musicplayer"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.MUSIC;
                else if (type.equals("radioplayer"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.RADIO;
                else if (type.equals("pictureplayer"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.PICTURE;
                else if (type.equals("app"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.APP;
                else if (type.equals("skybrowser"))
                    t = SkyStartPlayerCache.PLAYER_TYPE.WEBSITE;
                Log.i("MediaService", "onPlayerExit type:" + t.toString());
                listener.onPlayerExit(t);
            }
        };

        // Each call registers another receiver, which stays until the caller unregisters it. The
        // players are other apps, so it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(mBroadcastReceiver, new IntentFilter(context.getPackageName()), Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(mBroadcastReceiver, new IntentFilter(context.getPackageName()));
        // The filter's only action is the caller's own package name, so the receiver fires only
        // for broadcasts sent with exactly that action string.
        return mBroadcastReceiver;
    }

    /**
     * 显示影音服务的文件浏览器
     * @param browser 文件浏览器类型
     * （MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL |本地， 
     * MEDIASERVICE_CMD_BROWSER_MEDIA_DNLA |DLNA， 
     * MEDIASERVICE_CMD_BROWSER_MEDIA_MYAPP |我的视频，仅仅针对应用市场下载的视频！
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MOVIE|在线影视,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MUSIC |在线音乐,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO |在线资讯,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_HOTMOVIE); |最近播放  */


    public static void showFileBrowser(String browser)
    {
        // Maps a filebrowser key to a media-service browse command, e.g. filebrowser.online.news
        // selects MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO; a key matching none of the seven
        // leaves browsercmd null.
        String browsercmd = null;
        if (browser.equals("filebrowser.local"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL.toString();
        else if (browser.equals("filebrowser.dlna"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_DNLA.toString();
        else if (browser.equals("filebrowser.local.myapp"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_MYAPP.toString();
        else if (browser.equals("filebrowser.online.movie"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MOVIE.toString();
        else if (browser.equals("filebrowser.online.music"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MUSIC.toString();
        else if (browser.equals("filebrowser.online.news"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO.toString();
        else if (browser.equals("filebrowser.online.hotmovie"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_HOTMOVIE.toString();
        // Sent with sendCommand and no arguments; nothing is read back, so the caller learns
        // nothing about whether the browser opened.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, browsercmd, new SkyData(),
                false, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);

    }

    /**
     * 显示影音服务的文件浏览器指定分类
     * @param browser 文件浏览器类型
     * （MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL |本地， 
     * MEDIASERVICE_CMD_BROWSER_MEDIA_DNLA |DLNA， 
     * MEDIASERVICE_CMD_BROWSER_MEDIA_MYAPP |我的视频，仅仅针对应用市场下载的视频！
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MOVIE|在线影视,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MUSIC |在线音乐,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO |在线资讯,
     * MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_HOTMOVIE); |最近播放  */
    /**
     * 在线:LauncherTypeConfig.categoryUrlHotMovie;  //热门
     * 在线:LauncherTypeConfig.categoryUrlMovie; //电影
     * 在线:LauncherTypeConfig.categoryUrlTeleplay;  //电视剧
     * 在线:LauncherTypeConfig.categoryUrlVariety; //综艺
     * 在线:LauncherTypeConfig.categoryUrlCartoon; //动漫
     * 在线:LauncherTypeConfig.categoryUrlMusic;     //音乐
     * 本地:LauncherTypeConfig.categoryUrlLocal; //本地
     * @param category
     */

    public static void showFileBrowser(String browser, String category)
    {
        // Same key-to-command chain as the one-argument showFileBrowser; a new browser key must be
        // added to both chains to behave alike.
        String browsercmd = null;
        if (browser.equals("filebrowser.local"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL.toString();
        else if (browser.equals("filebrowser.dlna"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_DNLA.toString();
        else if (browser.equals("filebrowser.local.myapp"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_MYAPP.toString();
        else if (browser.equals("filebrowser.online.movie"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MOVIE.toString();
        else if (browser.equals("filebrowser.online.music"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MUSIC.toString();
        else if (browser.equals("filebrowser.online.news"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO.toString();
        else if (browser.equals("filebrowser.online.hotmovie"))
            browsercmd = SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_HOTMOVIE.toString();

        // The category travels under the key category, the only entry in this SkyData, for the
        // media service to read by that name.
        SkyData skydata = new SkyData();
        skydata.add("category", category);
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, browsercmd, skydata,
                false, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);

    }

    /**
     * 启动播放器接口
     * @param param 影音播放器类SkyMediaApiParam型参数
     * 编写命令参看：SkyMediaServiceCmdDefs.SkyMediaServiceCmdEnum
     */
    public static void startApp(SkyMediaApiParam param)
    {
        // If neither flag ends up set, chcmd stays null and the method returns after packing data
        // without sending anything, e.g. a skyActionType that is none of playerActivity,
        // playerBroadcast or apk.
        boolean startApp = false;
        boolean startPlayer = false;
        SkyData data = new SkyData();
        // A null param returns at once with no command sent.
        if (param == null)
            return;
        // First layout, a client action: playerActivity or playerBroadcast route to the
        // player-open command and apk to the app-open command, both carrying type, target and
        // param under the skyaction keys.
        if (param.skyActionType != null && param.skyActionTarget != null)
        {
            if (param.skyActionType.equals(actType.playerActivity.toString()) ||
                    param.skyActionType.equals(actType.playerBroadcast.toString()))
            {
                startPlayer = true;
                data.add("skyactiontype", param.skyActionType);
                data.add("skyactiontarget", param.skyActionTarget);
                data.add("skyactionparam", param.skyActionParam);
            } else if (param.skyActionType.equals(actType.apk.toString()))
            {
                startApp = true;
                data.add("skyactiontype", param.skyActionType);
                data.add("skyactiontarget", param.skyActionTarget);
                data.add("skyactionparam", param.skyActionParam);
            }
        } else if (param.playlist != null || (param.pkgName == null && param.intentAction == null))
        {
            if (param.playlist == null || param.playlist.length <= 0)
                return;
            startApp = false;
            startPlayer = true;
            for (int i = 0; i < param.playlist.length; i++)
            {
                // Items are flattened by index, e.g. a three-entry playlist yields item0, item1
                // and item2 plus size 3, with the start index under startitem.
                data.add("item" + i, param.playlist[i].toString());
            }
            data.add("size", param.playlist.length);
            data.add("startitem", param.playat);
            // A null operatePath defaults to OTHER so ordinal() below has a value; the path
            // travels as its ordinal, so the receiving side must share this enum's constant order.
            if (param.operatePath == null || param.operatePath.equals("")) {
                param.operatePath = SkyMediaOperatePathEnum.OTHER;
            }
            int operatePathInt = param.operatePath.ordinal();
            data.add("SkyMediaOperatePath", operatePathInt);
        } else
        {
            // Third layout, an intent launch: action, package and class names go under fixed keys,
            // with the flag added after any extras.
            startApp = true;
            data.add("intentAction", param.intentAction);
            data.add("pkgName", param.pkgName);
            data.add("clsName", param.clsName);
            // Each extra is added twice, its value under its own key and its key under intent0,
            // intent1 and so on, with the count in intentsize; e.g. {a=1, b=2} gives a=1, b=2,
            // intent0=a, intent1=b, intentsize=2 in the map's iteration order.
            if (param.intentExtra != null && param.intentExtra.size() > 0)
            {
                Set<Map.Entry<String, String>> intentset = param.intentExtra.entrySet();
                Iterator<Map.Entry<String, String>> iter = intentset.iterator();
                int ii = 0;
                while (iter.hasNext())
                {
                    Map.Entry<String, String> entry = iter.next();
                    data.add(entry.getKey(), entry.getValue());
                    data.add("intent" + ii, entry.getKey());
                    ii++;
                }
                data.add("intentsize", ii);
            }
            data.add("intentFlag", param.intentFlag);
        }

        // These three caller fields are added in every layout that reaches this point.
        data.add("callerPkgName", param.callerPkgName);
        data.add("needKeepLauncher", param.keepLauncher);
        data.add("alreadyStarted", param.isAlreadyStartedByCaller);

        Log.i("ZZZ", "SDK isStartApp: " + startApp);
        Log.i("ZZZ", "SDK isStartPlayer: " + startPlayer);
        Log.i("ZZZ", "SDK data: " + data.toString());

        // The branches above set at most one of the two flags, so at most one command is built
        // here.
        SkyCmd chcmd = null;
        if (startApp)
            chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceAppCmdEnum.MEDIASERVICE_CMD_APP_OPEN.toString(), data,
                    false, true);
        else if (startPlayer)
            chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_OPEN.toString(), data,
                    false, true); // 启动播放器
        // The command goes through execCommand, but its SkyAck is not read, so startApp reports
        // nothing back to the caller.
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        if (chcmd != null)
            bs.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);

    }

    /**
     * 当前启动播放器暂停播放
     */
    public static void playOrPause()
    {
        // Sends MEDIASERVICE_CMD_PLAYER_CTRL_PAUSE with an empty SkyData to the media service
        // rather than to a player module.
        SkyData skydata = new SkyData();
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_CTRL_PAUSE.toString(), skydata,
                false, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 当前启动播放器停止播放
     */
    public static void stopPlayer()
    {
        SkyData skydata = new SkyData();
        // Sends the stop control to the media service with no arguments and reads nothing back.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_CTRL_STOP.toString(), skydata,
                false, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 控制当前启动播放器跳到指定时间播放
     * @param seek 指定播放时间的数值
     */
    public static void seekTo(int seek)
    {
        SkyData skydata = new SkyData();
        // The value is passed as given under the key seek; no range or sign check is done here.
        skydata.add("seek", seek);
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_CTRL_SEEK.toString(), skydata,
                false, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 当前启动播放器播放前一首
     */
    public static void playPre()
    {
        // Built with the three-argument SkyCmd constructor and false, whereas playNext passes
        // true; the two otherwise differ only in the command name.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_CTRL_PREV.toString(),
                new SkyData(), false);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 当前启动播放器播放后一首
     */
    public static void playNext()
    {
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServicePlayerCmdEnum.MEDIASERVICE_CMD_PLAYER_CTRL_NEXT.toString(),
                new SkyData(), true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 获取当前启动播放器的当前播放时间
     * @return 当前播放时间
     */

    public static String getCurrentPlayerPosition()
    {	String key = "getcurrentposition";
        // Queries the video player module directly, not the media service; the position comes back
        // as a string under getcurrentposition, and null means no handler or no result.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdEnum.PLAY_CMD_GET_CURRENT_POSITION.toString(),new SkyData(), true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        if (bs == null)
            return null;
        SkyAck back = bs.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, chcmd);
        if (back.getResult() == null)
            return null;
        String currentPlayerPosition = back.getResult().getString(key);
        return currentPlayerPosition;
    }

    /**
     * 获取当前启动播放器的持续时间
     * @return 持续时间
     */
    public static String getCurrentPlayerDuration()
    {	String key = "getcurrentduration";
        // Same route as getCurrentPlayerPosition, also to the video player module; the duration
        // string is read under getcurrentduration.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdEnum.PLAY_CMD_GET_CURRENT_DURATION.toString(),new SkyData(), true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        if (bs == null)
            return null;
        SkyAck back = bs.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, chcmd);
        if (back.getResult() == null)
            return null;
        String currentPlayerDuration = back.getResult().getString(key);
        return currentPlayerDuration;
    }

    /**
     * 浏览器上一页
     */

    public static void prePage()
    {

        // Browser paging goes to the media service as a bare command with an empty SkyData.
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_PREV.toString(),new SkyData(), false);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }


    /**
     * 浏览器下一页
     */

    public static void nextPage()
    {

        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_NEXT.toString(),new SkyData(), false);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 加载数据
     * @param size
     * @param lv
     */
    public static void loadData(int size, int lv)
    {
        // size and lv are forwarded unchanged under keys of the same names for the media service
        // to interpret.
        SkyData skyData = new SkyData();
        skyData.add("size",size);
        skyData.add("lv",lv);

        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_LOAD_DATA.toString(),skyData, false);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
    }

    /**
     * 获取影音服务我的应用列表
     * @return
     */
    public static String getMyAppData()
    {
        // The app list is read under the literal key key; null comes back when no handler is
        // registered or the ack has no result.
        String key = null;
        key = "key";
        SkyData skdtData = new SkyData();
        SkyCmd chcmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_GET_MYAPPDATA.toString(),skdtData, true);
        SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
        if (bs != null)
        {
            SkyAck back = bs.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, chcmd);
            if (back.getResult() != null)
            {
                String currentPlayerString = back.getResult().getString(key);
                return currentPlayerString;

            }
        }
        return null;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetConnected()
    {
        // Goes through SkyService.getInstance rather than SkyCmdHandler, and the answer is the
        // netstatus boolean read straight from the ack result.
        SkyCmd command = new SkyCmd(SkyCmd.Priority.HIGH,
                SkyNetServiceCmdEnum.NETSERVICE_CMD_GET_CONNECT_STATUS.toString(),
                new SkyData());
        SkyAck ack = SkyService.getInstance().execCommand(
                SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE, command);
        return ack.getResult().getBoolean("netstatus");
    }

    /**
     * 启动网络设置的activity
     */
    public static void startNetSetting()
    {
        SkyData startNetSettingData = new SkyData();
        // Tags the request with the media service's name under whocomecerti before sending it to
        // the net service.
        startNetSettingData.add("whocomecerti", SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
        SkyCmd command = new SkyCmd(SkyCmd.Priority.HIGH,
                SkyNetServiceCmdEnum.NETSERVICE_CMD_NET_SETTING.toString(),
                startNetSettingData);
        SkyCmdHandler.getSkyCmdHandlers().sendCommand(SKY_SERVICE.SKY_MODULE_NET_SERVICE, command);
    }

    /**
     * Handler bound to a given looper whose own handleMessage only defers to Handler;
     * startWebBrowser subclasses it to start the browser.
     */
    static class SkyMeidaApiHandler extends Handler{
    	SkyMeidaApiHandler(Looper looper){
    		super(looper);
    	}
    	

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
		}
    	
    }
    
    /**
     * Carries the context and URL from startWebBrowser's listener to its handler through
     * Message.obj.
     */
    static class StartWebBrowserMessage
    {
    	public StartWebBrowserMessage(Context c, String u)
    	{
    		context = c;
    		url = u;
    	}
    	public Context context = null;
    	public String url = null;
    }
    
	/**
	 * Creates and starts ht only while it is null, so later calls reuse the same thread and
	 * looper.
	 */
	static void handlerThreadInit()
	{
		if(ht == null)
		{
			ht = new HandlerThread("SkyMediaApiHandler");
			ht.start();
		}
	}
    	
    /**
     * Passes a listener to SkyTvApi.release; when onResult is called, the browser activity is
     * started with the page as its keyword extra.
     */
    public static void startWebBrowser(final Context context, final String webpage)
    {
    	class SkyImpCmdResListener implements SkyCmdHandler.SkyCmdResListener {
			public void onResult(SkyAck ack) {
					Message msg = new Message();
					msg.obj = new StartWebBrowserMessage(context,webpage);
					handlerThreadInit();
					// A new handler is built on ht's looper for each result delivered to the
					// listener.
					final Handler startWebBrowserHandler = new SkyMeidaApiHandler(ht.getLooper()){

						@Override
						public void handleMessage(Message msg) 
						{
							 StartWebBrowserMessage swbm = (StartWebBrowserMessage)msg.obj;
							 Intent intent = new Intent();
						     // Targets the browser by explicit package and class; startActivity
						     // throws ActivityNotFoundException if that component cannot be
						     // resolved.
						     intent.setClassName("com.obbetia.tv_browser",
						                "com.obbetia.tv_browser.BrowserActivity");
						        intent.putExtra("keyword", swbm.url);
						        swbm.context.startActivity(intent);
							super.handleMessage(msg);
						}
					};
					// handleMessage is called directly rather than posted, so startActivity runs
					// on the thread that delivered onResult, not on ht.
					startWebBrowserHandler.handleMessage(msg);
			}
    	}
    	SkyImpCmdResListener simpCmdResListener = new SkyImpCmdResListener();
    	SkyTvApi.release(simpCmdResListener);
	}
    
    /**
     * Records a history entry with the user service: the item's type, url and full string form go
     * under the memberType, memberUrl and memberData keys.
     */
    public static void sendInfoToUserService(SkyMediaItem item)
    {
    	SkyData d = new SkyData();
		d.add("memberType",item.type.toString());
		d.add("memberUrl", item.url);
		d.add("memberData",item.toString());
		SkyCmd c = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServiceCmdEnum.USERSERVICE_CMD_RECODE_HISTORY.toString(), d,false);
		SkyCmdHandler.ISkyCmdHandler bs = SkyCmdHandler.getSkyCmdHandlers();
		bs.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, c);
    }
    
    /**
     * A null or empty level, InnerFree, or any level matching none of the four constants returns
     * true; OutFree depends on network certification, and OutNeedPay and InnerNeedPay run the same
     * getVipUrl steps.
     */
    public static <T> boolean checkResourceInfo(SkyMediaItem item, SKY_SERVICE fromWhichService, ResourcePath<T> operator)
    {
    	String level = item.level;
    	Log.i("","checkResourceInfo level:"+level);
    	if(level == null)
    		return true;
    	
    	if(level.length() == 0)
    		return true;
    	
    	if(level.equals(OutFree))
    	{
    		// When the calling service is not certified, the preview is hidden before false is
    		// returned.
    		if(SkyNetApi.isNetworkCertificatied(fromWhichService)) // 已认证，放行
    		{
    			Log.i("","checkResourceInfo return true");
    			return true;
    		}
    		Log.i("","checkResourceInfo return false");
    		// 未认证，隐藏预览图
    		hidePreviewBar(); // 隐藏预览view
    		return false;
    	}
    	else if(level.equals(OutNeedPay))
    	{
    		Log.i("","checkResourceInfo OutNeedPay");
    		String[] vipUrl = null;
    		try {
    			// Any of the six caught exceptions from getVipUrl makes the item fail with false
    			// after the stack trace is printed.
    			vipUrl = (String[])operator.getVipUrl(item.id);
			} catch (SecurityException e) {
				e.printStackTrace();
				return false;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
			
			// No VIP data from getVipUrl lets the item through unchanged.
			if(vipUrl == null)
				return true;
			
			// Layout used below: [0] user code, [1] URL, optional [2] width and [3] height; e.g.
			// {VipUser, u} sets item.url to u and returns true, {NotVipUser, u, "50%", "40px"}
			// shows u at 960 by 40 and returns false.
			if(vipUrl.length>=2)
			{
				Log.i("","vipUrl[0]"+vipUrl[0]);
				Log.i("","vipUrl[1]"+vipUrl[1]);
				// A null code or URL lets the item through unchanged; an array shorter than two,
				// or a code matching neither constant, falls through to false.
				if(vipUrl[0]==null ||vipUrl[1]==null)
					return true;
				if(vipUrl[0].equals(VipUser))
				{
					// Writes into the caller's item, so later reads of item.url see the address
					// from getVipUrl.
					item.url = vipUrl[1];
					return true;
				}
				if(vipUrl[0].equals(NotVipUser))
				{
					hidePreviewBar(); // 隐藏预览view
    		
					if(vipUrl.length >= 4)
					{
    					String[] weightHeight = new String[2];
    					weightHeight[0] = vipUrl[2];
    					weightHeight[1] = vipUrl[3];
    					Log.i("","vipUrl[2]"+vipUrl[2]);
    					Log.i("","vipUrl[3]"+vipUrl[3]);
    					int[] weightHeightInt = getIntWeightHeight(weightHeight);
    					showWebView(vipUrl[1], fromWhichService, weightHeightInt[0], weightHeightInt[1]); // 显示web
    				}
					else
					{
    					// Without both size entries the web view gets the default 768 by 432, the
    					// same defaults getIntWeightHeight falls back to.
    					showWebView(vipUrl[1], fromWhichService, 768, 432); // 如果没有宽高，就使用默认尺寸
    				}
    		
					return false;
				}
			}
    		return false;
    	}
    	else if(level.equals(InnerFree))
    	{
    		return true;
    	}
    	else if(level.equals(InnerNeedPay))
    	{
    		// Same steps as the OutNeedPay branch; a change to one branch has to be repeated in
    		// the other for both levels to behave alike.
    		Log.i("","checkResourceInfo InnerNeedPay");
    		String[] vipUrl = null;
    		try {
    			vipUrl = (String[])operator.getVipUrl(item.id);
			} catch (SecurityException e) {
				e.printStackTrace();
				return false;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
			if(vipUrl == null)
				return true;
			
			if(vipUrl.length>=2)
			{
				Log.i("","vipUrl[0]"+vipUrl[0]);
				Log.i("","vipUrl[1]"+vipUrl[1]);
				if(vipUrl[0]==null ||vipUrl[1]==null)
					return true;
				if(vipUrl[0].equals(VipUser))
				{
					item.url = vipUrl[1];
					return true;
				}
				if(vipUrl[0].equals(NotVipUser))
				{
					hidePreviewBar(); // 隐藏预览view
    		
					if(vipUrl.length >= 4)
					{
    					String[] weightHeight = new String[2];
    					weightHeight[0] = vipUrl[2];
    					weightHeight[1] = vipUrl[3];
    					Log.i("","vipUrl[2]"+vipUrl[2]);
    					Log.i("","vipUrl[3]"+vipUrl[3]);
    					int[] weightHeightInt = getIntWeightHeight(weightHeight);
    					showWebView(vipUrl[1], fromWhichService, weightHeightInt[0], weightHeightInt[1]); // 显示web
    				}
					else
					{
    					showWebView(vipUrl[1], fromWhichService, 768, 432); // 如果没有宽高，就使用默认尺寸
    				}
    		
					return false;
				}
			}
    		return false;
    	}
    	
    	return true;
    }
    
    private static int[] getIntWeightHeight(String[] weightHeightStrArr)
    {
    	// Starts from 768 by 432 and keeps each default if its string is missing or empty or
    	// converts to 0; width percentages scale against 1920 and height against 1080.
    	int[] resultStrArr = new int[2];
    	resultStrArr[0] = 768; // if no weight/height, return a default weight height
    	resultStrArr[1] = 432;
    	if(weightHeightStrArr == null ||
    	   weightHeightStrArr.length < 2 ||
    	   weightHeightStrArr[0] == null ||
    	   weightHeightStrArr[1] == null ||
    	   weightHeightStrArr[0].length() == 0 ||
    	   weightHeightStrArr[1].length() == 0)
    	{
    		return resultStrArr;
    	}
    		
    	// E.g. {"25%", "abc"} gives 480 wide, while "abc" has no unit, converts to 0 and falls
    	// back to 432 high.
    	int weight = getIntpxFromSkyStr(weightHeightStrArr[0], 1920);
    	if(weight == 0)
    		weight = 768;
    	resultStrArr[0] = weight;
    		
    	int height = getIntpxFromSkyStr(weightHeightStrArr[1], 1080);
    	if(height == 0)
    		height = 432;
    	resultStrArr[1] = height;
    	
    	return resultStrArr;
    }
    
    private static int getIntpxFromSkyStr(String skyStr, int panelLength)
    {
    	// Accepts only a trailing % or px: N% gives N times panelLength over 100 with integer
    	// division, e.g. "33%" of 1080 gives 356, and "120px" gives 120; any other form gives 0.
    	String percent = "%";
    	String px = "px";
    	String skyStrSub;
    	int result = 0;
    	Log.i("dbg","getIntFromSkyStr skyStr:"+skyStr);
    	if(skyStr == null || 
    	   skyStr.length() == 0)
    	{
    		return result;
    	}
    	
    	if(skyStr.endsWith(percent))
    	{
    		skyStrSub = skyStr.substring(0,skyStr.length() - percent.length());
    		Log.i("dbg","getIntFromSkyStrSub skyStr:"+skyStrSub);
    		if(skyStrSub == null || skyStrSub.length() == 0)
    			return result;
    		// A non-numeric prefix such as "abc%" makes Integer.parseInt throw
    		// NumberFormatException, which this method and getIntWeightHeight do not catch.
    		result = Integer.parseInt(skyStrSub);
    		result = result * panelLength / 100;
    	}
    	else if(skyStr.endsWith(px))
    	{
    		skyStrSub = skyStr.substring(0,skyStr.length() - px.length());
    		Log.i("dbg","getIntFromSkyStrSub skyStr:"+skyStrSub);
    		if(skyStrSub == null || skyStrSub.length() == 0)
    			return result;
    		result = Integer.parseInt(skyStrSub);
    	}
    	else
    	{
    		return result;
    	}
    	
    	return result;
    	
    }
    
    private static void showWebView(String url, SKY_SERVICE fromWhichService, int weight, int height)
    {
    	Log.i("dbg","showWebView weight:"+weight+"height:"+height);
        // Builds a UI-view SHOW command around a SkyCommonWebData for the URL at the given width
        // and height, attributed to fromWhichService.
        SkyCommonWebData webData = new SkyCommonWebData(url);
        webData.setWidthAndHeight(-1, weight, height);
        webData.setdisMissPrioprity(false);
        webData.setCmd("", "", fromWhichService);

        Log.i("", "showWebView URL:"+url);
        SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, UIViewCmdEnum.SHOW.toString(), webData.toSkyData(), false);
        SkyCmdHandler.getSkyCmdHandlers().sendCommand(SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, cmd);
    }
    
    private static void hidePreviewBar()
    {
    	// 隐藏预览图
        PreViewData hidePreviewData = new PreViewData();
        
        // Sends a UI-view HIDE for an image-type preview, attributed to the media service
        // whichever service called checkResourceInfo.
        hidePreviewData.setShowType(ShowType.TYPE_IMAGE);

        hidePreviewData.setCmd("", SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE);
        SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, UIViewCmdEnum.HIDE.toString(), hidePreviewData.toSkyData(), false);
        SkyCmdHandler.getSkyCmdHandlers().sendCommand(SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, cmd);
        
    }
}
