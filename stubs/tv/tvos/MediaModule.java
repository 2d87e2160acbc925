/*
 * Stand-in for the TV's media service (module SKY_MODULE_MEDIA_SERVICE) and its video and music
 * players (SKY_MODULE_VIDEO_PLAYER, SKY_MODULE_MUSIC_PLAYER): it keeps the current player, the
 * app or playlist it opened, the item playing and the position, and the players report them.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;
import com.obbetia.media.SkyMediaApi.LauncherType;
import com.obbetia.media.SkyMediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaModule extends Module {
	public LauncherType player;
	public String app;
	public final List<SkyMediaItem> playlist = new ArrayList<SkyMediaItem>();
	public int at, position;
	public boolean paused;

	public MediaModule(SystemService bus) {
		super(bus, SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE);
		new Player(SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER);
		new Player(SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER);
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		switch (cmd) {
		case "MEDIASERVICE_CMD_APP_OPEN":
			player = LauncherType.APP_LAUNCHER;
			app = p.getString("pkgName") != null ? p.getString("pkgName") : p.getString("skyactiontarget");
			return data("boolean", true);
		case "MEDIASERVICE_CMD_PLAYER_OPEN":
			playlist.clear();
			for (int i = 0; i < p.getInt("size"); i++)
				playlist.add(new SkyMediaItem(p.getString("item" + i)));
			at = p.getInt("startitem");
			position = 0;
			paused = false;
			switch (playlist.isEmpty() ? com.obbetia.media.SkyMediaType.MEDIA_VIDEO : playlist.get(at).type) {
			case MEDIA_AUDIO:
			case MEDIA_ONLINE_MUSIC:
				player = LauncherType.MUSIC_LAUNCHER;
				break;
			case MEDIA_PICTURE:
				player = LauncherType.PICTURE_LAUNCHER;
				break;
			default:
				player = LauncherType.VIDEO_LAUNCHER;
			}
			return data("boolean", true);
		case "MEDIASERVICE_CMD_PLAYER_CTRL_PAUSE":
			paused = !paused;
			return null;
		case "MEDIASERVICE_CMD_PLAYER_CTRL_SEEK":
			position = p.getInt("seek");
			return null;
		case "MEDIASERVICE_CMD_PLAYER_CTRL_NEXT":
		case "MEDIASERVICE_CMD_PLAYER_CTRL_PREV":
			if (!playlist.isEmpty())
				at = (at + (cmd.endsWith("NEXT") ? 1 : playlist.size() - 1)) % playlist.size();
			position = 0;
			return null;
		case "MEDIASERVICE_CMD_PLAYER_CTRL_STOP":
			player = null;
			playlist.clear();
			return null;
		case "MEDIASERVICE_CMD_GET_CURRENTPLAYER":
			return data("current", player);
		default:
			return null;
		}
	}

	/** A player module: what the media service opened in it. */
	class Player extends Module {
		Player(SKY_SERVICE module) {
			super(MediaModule.this.bus, module);
		}

		private boolean playing() {
			return player == (module == SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER ? LauncherType.MUSIC_LAUNCHER
					: LauncherType.VIDEO_LAUNCHER) && !playlist.isEmpty();
		}

		@Override
		protected SkyData answer(String cmd, SkyData p) {
			if (!playing())
				return null;
			switch (cmd) {
			case "PLAY_CMD_GET_CURRENT_MEDIAITEM":
				return data("getcurrentmediaitem", playlist.get(at));
			case "PLAY_CMD_GET_CURRENT_POSITION":
				return data("getcurrentposition", position);
			default:
				return null;
			}
		}
	}
}
