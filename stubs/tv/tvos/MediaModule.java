/*
 * Stand-in for the TV's media service (module SKY_MODULE_MEDIA_SERVICE) and its video and music
 * players (SKY_MODULE_VIDEO_PLAYER, SKY_MODULE_MUSIC_PLAYER): it keeps the current player, the
 * app or playlist it opened, the item playing and the position, and the players report them. Its
 * local file browser lists a folder of this machine.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;
import com.obbetia.media.SkyMediaApi.LauncherType;
import com.obbetia.media.SkyMediaItem;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.filebrowser.base.MediaFilter;
import com.obbetia.filebrowser.base.MediaServiceNode.SkyMediaItemType;
import com.obbetia.media.SkyMediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaModule extends Module {
	public LauncherType player;
	public String app;
	public final List<SkyMediaItem> playlist = new ArrayList<SkyMediaItem>();
	public int at, position;
	public boolean paused;
	/** The file browser: the folder of this machine it shows (setting tvos.media.dir), where it is, the page shown. */
	private File root, folder;
	private int pageSize, shown;
	private MediaFilter filter;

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
		case "MEDIASERVICE_CMD_FILEBROWSER_LOCAL":
			root = new File(System.getProperty("tvos.media.dir", SkyGeneralConfig.SKY_DIR + "/media"));
			folder = root;
			pageSize = p.getInt("pageSize");
			filter = new MediaFilter();
			return page(0);
		case "MEDIASERVICE_CMD_FILEBROWSER_ENTER":
			File f = folder == null ? null : new File(root, p.getString("id"));
			if (f == null || !f.isDirectory() || !f.toPath().normalize().startsWith(root.toPath().normalize()))
				return data("page", 0, "total", 0, "size", 0);
			folder = f;
			filter = p.getString("filter") == null ? new MediaFilter() : new MediaFilter(p.getString("filter"));
			return page(0);
		case "MEDIASERVICE_CMD_FILEBROWSER_BACK":
			if (folder != null && !folder.equals(root))
				folder = folder.getParentFile();
			return page(p.getInt("page"));
		case "MEDIASERVICE_CMD_FILEBROWSER_NEXT_PAGE":
		case "MEDIASERVICE_CMD_FILEBROWSER_PRE_PAGE":
			return page(shown + (cmd.endsWith("NEXT_PAGE") ? 1 : -1));
		case "MEDIASERVICE_CMD_FILEBROWSER_CANCEL":
			folder = null;
			return null;
		default:
			return null;
		}
	}

	/** With nothing playing, the current-player question gets an empty reply: no result. */
	@Override
	public String onReceiveSync(int source, String envelope) {
		String ack = super.onReceiveSync(source, envelope);
		return player == null && received.get(received.size() - 1).getCmd().equals("MEDIASERVICE_CMD_GET_CURRENTPLAYER") ? "" : ack;
	}

	/**
	 * The file browser's answer: page n of the folder's entries (folders first, then the files
	 * whose suffix the filter's media type or format takes, by name), as "page", "total", "size" and
	 * item0.. in MediaServiceNode's fields (id is the path under the root); n is kept within the pages.
	 */
	private SkyData page(int n) {
		List<JSONObject> nodes = new ArrayList<JSONObject>();
		File[] files = folder == null ? null : folder.listFiles();
		String parent = folder == null ? "" : id(folder);
		for (File f : files == null ? new File[0] : files) {
			SkyMediaType type = f.isDirectory() ? SkyMediaType.MEDIA_ERROR : typeOf(f.getName());
			if ((f.isDirectory() || type != SkyMediaType.MEDIA_ERROR) && f.getName().toLowerCase().contains(filter.keyWord.toLowerCase()))
				nodes.add(new JSONObject().fluentPut("id", id(f)).fluentPut("parentID", parent)
						.fluentPut("name", f.getName()).fluentPut("url", f.getAbsolutePath()).fluentPut("type", type)
						.fluentPut("itemtype", f.isDirectory() ? SkyMediaItemType.DIR : SkyMediaItemType.FILE)
						.fluentPut("size", (int) (f.isDirectory() ? 0 : f.length())));
		}
		Collections.sort(nodes, (a, b) -> a.getString("itemtype").equals(b.getString("itemtype"))
				? (filter.sort == MediaFilter.SORT.DESC ? -1 : 1) * a.getString("name").compareTo(b.getString("name"))
				: a.getString("itemtype").compareTo(b.getString("itemtype")));
		int size = pageSize > 0 ? pageSize : Math.max(nodes.size(), 1);
		shown = Math.max(0, Math.min(n, (nodes.size() - 1) / size));
		List<JSONObject> in = nodes.subList(Math.min(shown * size, nodes.size()), Math.min(shown * size + size, nodes.size()));
		SkyData page = data("page", shown, "total", nodes.size(), "size", in.size());
		for (int i = 0; i < in.size(); i++)
			page.add("item" + i, in.get(i).toJSONString());
		return page;
	}

	/** A file's id: its path under the root, with / between the names. */
	private String id(File f) {
		return root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
	}

	/** The media type the suffix gives: the filter's format when set, else the config's suffixes of its type. */
	private SkyMediaType typeOf(String name) {
		String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String[][] kinds = { { "VIDEO_SUFFIX", "MEDIA_VIDEO", "MOVIE" }, { "AUDIO_SUFFIX", "MEDIA_AUDIO", "MUSIC" },
				{ "PICTURE_SUFFIX", "MEDIA_PICTURE", "IMAGE WALLPAPER_PIC" } };
		for (String[] k : kinds) {
			String suffixes = String.valueOf(SkyGeneralConfig.getConfig(k[0])).toLowerCase();
			boolean wanted = filter.format.isEmpty() ? filter.type == MediaFilter.MediaType.ALL || k[2].contains(filter.type.name())
					: Arrays.asList(filter.format.toLowerCase().split(",")).contains(suffix);
			if (wanted && Arrays.asList(suffixes.split("\\|")).contains(suffix))
				return SkyMediaType.valueOf(k[1]);
		}
		return SkyMediaType.MEDIA_ERROR;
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
