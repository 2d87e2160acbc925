/*
 * Stand-in for the TV's user service (module SKY_MODULE_USER_SERVICE): one user from the data file
 * (user.nickName, user.u_id, user.f_id) with its SkyUserInfo; a login gives a new session, a
 * logout ends it. It keeps the user's favourites (by item id) and play history.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.user.SkyUser.SkyUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class UserModule extends Module {
	public final SkyUserInfo user = new SkyUserInfo();
	public final Set<String> favourites = new LinkedHashSet<String>();
	public final List<SkyMediaItem> history = new ArrayList<SkyMediaItem>();

	public UserModule(SystemService bus, Properties data) {
		super(bus, SKY_SERVICE.SKY_MODULE_USER_SERVICE);
		user.nickName = data.getProperty("user.nickName");
		user.userID = user.defaultUID = Integer.parseInt(data.getProperty("user.u_id"));
		user.familyID = Integer.parseInt(data.getProperty("user.f_id"));
		login(true);
	}

	private void login(boolean in) {
		user.hasLogin = in;
		user.sessionID = in ? UUID.randomUUID().toString() : null;
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		switch (cmd) {
		case "USERSERVICE_CMD_GET_USERINFO":
			return data("userInfo", user);
		case "USERSERVICE_CMD_LOGIN":
		case "USERSERVICE_CMD_LOGOUT":
			login(cmd.endsWith("LOGIN"));
			return data("status", true);
		case "USERSERVICE_CMD_FAVORITE":
			return data("status", favourites.add(new SkyMediaItem(p.getString("memberData")).id));
		case "USERSERVICE_CMD_DELETE_FAVORITE":
			return data("status", favourites.remove(new SkyMediaItem(p.getString("memberData")).id));
		case "USERSERVICE_CMD_CHECK_FAVORITE":
			return data("status", favourites.contains(p.getString("memberData")));
		case "USERSERVICE_CMD_RECODE_HISTORY":
			history.add(new SkyMediaItem(p.getString("memberData")));
			return data("resultSign", true);
		default:
			return null;
		}
	}
}
