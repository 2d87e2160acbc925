/*
 * Stand-in for the TV's TV service (module SKY_MODULE_TV_SERVICE): the sources and their channel
 * lists come from the data file (tv.properties); it keeps the current source and channel, the
 * boot source, the display mode and whether the tuner is released.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.defines.SkyTvServiceCmdDefs.SkyTvApiKey;
import com.obbetia.framework.SkyData;
import com.obbetia.tv.SkyTvListDef.SkyTvDisplayMode;
import com.obbetia.tv.SkyTvListDef.SkyTvPlayerSourceSwitch;
import com.obbetia.tv.SkyTvObject.Channel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TvModule extends Module {
	private final Map<SkyTvPlayerSourceSwitch, List<Channel>> channels = new LinkedHashMap<SkyTvPlayerSourceSwitch, List<Channel>>();
	private SkyTvPlayerSourceSwitch source, bootSource;
	private Channel channel;
	private boolean released;
	private SkyTvDisplayMode displayMode = SkyTvDisplayMode.MODE_16_9;

	/** sources=A,B,...; each source: "number name;number name". The first source and channel play. */
	public TvModule(SystemService bus, Properties data) {
		super(bus, SKY_SERVICE.SKY_MODULE_TV_SERVICE);
		for (String name : data.getProperty("sources").split(",")) {
			SkyTvPlayerSourceSwitch s = SkyTvPlayerSourceSwitch.valueOf(name.trim());
			List<Channel> list = new ArrayList<Channel>();
			for (String entry : data.getProperty(s.name(), "").split(";")) {
				if (entry.trim().isEmpty())
					continue;
				String[] numberName = entry.trim().split(" ", 2);
				Channel c = new Channel();
				c.index = Integer.parseInt(numberName[0]);
				c.name = numberName[1];
				c.source = s;
				c.id = s.name().substring("SKY_TV_SOURCE_".length()) + "-" + c.index;
				list.add(c);
			}
			channels.put(s, list);
		}
		source = bootSource = channels.keySet().iterator().next();
		channel = channels.get(source).isEmpty() ? null : channels.get(source).get(0);
	}

	private boolean tune(Channel c) {
		if (c == null)
			return false;
		source = c.source;
		channel = c;
		released = false;
		return true;
	}

	private boolean tune(SkyTvPlayerSourceSwitch s) {
		if (s == null || !channels.containsKey(s))
			return false;
		List<Channel> list = channels.get(s);
		source = s;
		channel = list.isEmpty() ? null : list.get(0);
		released = false;
		return true;
	}

	/** The channel whose number, id or name is given, in the source given or else the current one first. */
	private Channel find(SkyTvPlayerSourceSwitch in, Object key) {
		List<Channel> order = new ArrayList<Channel>(channels.get(in == null ? source : in));
		if (in == null)
			for (List<Channel> list : channels.values())
				order.addAll(list);
		for (Channel c : order)
			if (key.equals(c.index) || key.equals(c.id) || key.equals(c.name))
				return c;
		return null;
	}

	private SkyTvPlayerSourceSwitch sourceNamed(String name) {
		for (SkyTvPlayerSourceSwitch s : channels.keySet())
			if (s.name().equalsIgnoreCase(name) || s.name().equalsIgnoreCase("SKY_TV_SOURCE_" + name))
				return s;
		return null;
	}

	private Channel step(List<Channel> list, boolean up) {
		if (list.isEmpty())
			return null;
		int at = list.indexOf(channel) + (up ? 1 : -1);
		return list.get((at + list.size()) % list.size());
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		List<SkyTvPlayerSourceSwitch> sources = new ArrayList<SkyTvPlayerSourceSwitch>(channels.keySet());
		switch (cmd) {
		case "TVSERVICE_CMD_API_SWITCHCHANNELBYINDEX":
			return data("boolean", tune(find(source, p.getInt("id"))));
		case "TVSERVICE_CMD_SWITCHCHANNELBYID":
			return data("boolean", tune(find(null, p.getString("id"))));
		case "TVSERVICE_CMD_API_SWITCHCHANNEL":
			return data("boolean", tune(find(null, new Channel(p.getSkyData("channel")).id)));
		case "TVSERVICE_CMD_API_SWITCHCHANNELBYNAME":
			return data("boolean", tune(find(null, p.getString("name"))));
		case "TVSERVICE_CMD_API_SWITCHCHANNELBYNAMEANDSOURCE":
			SkyTvPlayerSourceSwitch in = SkyTvPlayerSourceSwitch.valueOf(p.getString("source"));
			return data("boolean", channels.containsKey(in) && tune(find(in, p.getString("name"))));
		case "TVSERVICE_CMD_API_SWITCHCHANNELBYNAMES":
			for (int i = 0; i < p.getInt("size"); i++)
				if (tune(find(null, p.getString("name" + i))))
					return data("boolean", true);
			return data("boolean", false);
		case "TVSERVICE_CMD_CHANNEL_UP_DOWN":
			return data("boolean", tune(step(channels.get(source), p.getBoolean("channelupdown"))));
		case "TVSERVICE_CMD_API_SWITCHSOURCEBYNAME":
			return data("boolean", tune(sourceNamed(p.getString("name"))));
		case "TVSERVICE_CMD_SOURCE_SWITCH":
			return data("boolean", tune(SkyTvPlayerSourceSwitch.values()[p.getInt(SkyTvApiKey.SWITCH_TO_SOURCE.toString())]));
		case "TVSERVICE_CMD_SOURCE_UP_DOWN":
			int at = sources.indexOf(source) + (p.getBoolean("sourceupdown") ? 1 : -1);
			return data("boolean", tune(sources.get((at + sources.size()) % sources.size())));
		case "TVSERVICE_CMD_GET_CURRENT_SOURCE":
			return data("current", source);
		case "TVSERVICE_CMD_API_GET_CURRENTCHANNEL":
			return data("channel", channel == null ? null : channel.toSkyData());
		case "TVSERVICE_CMD_API_GET_CHANNELLIST":
			List<Channel> list = channels.get(SkyTvPlayerSourceSwitch.valueOf(p.getString("source")));
			SkyData reply = data("size", list == null ? 0 : list.size());
			for (int i = 0; list != null && i < list.size(); i++)
				reply.add("channel" + i, list.get(i).toSkyData());
			return reply;
		case "TVSERVICE_CMD_API_GETSOURCELIST":
		case "TVSERVICE_CMD_API_GETBOOTSOURCELIST":
			SkyData all = data("size", sources.size());
			for (int i = 0; i < sources.size(); i++) {
				if (cmd.endsWith("BOOTSOURCELIST"))
					all.add("at" + i, sources.get(i).name());
				else
					all.add("at" + i, sources.get(i).ordinal());
			}
			return all;
		case "TVSERVICE_CMD_API_SET_BOOTSOURCE":
			bootSource = SkyTvPlayerSourceSwitch.valueOf(p.getString("bootsource"));
			return data("boolean", true);
		case "TVSERVICE_CMD_API_GET_BOOTSOURCE":
			return data("bootsource", bootSource);
		case "TVSERVICE_CMD_SOURCE_RELEASE":
			released = true;
			return data("boolean", true);
		case "TVSERVICE_CMD_BACK_TO_TV":
			released = false;
			return data("boolean", true);
		case "TVSERVICE_CMD_API_ISRELEASED":
			return data("value", released);
		case "TVSERVICE_CMD_GET_CURRENT_SIGNAL_STATE":
			return data("signal", !released && channel != null);
		case "TVSERVICE_CMD_API_SET_DISPLAYMODE":
			displayMode = SkyTvDisplayMode.valueOf(p.getString("value"));
			return data("boolean", true);
		case "TVSERVICE_CMD_API_GET_DISPLAYMODE":
			return data("value", displayMode);
		default:
			return null;
		}
	}
}
