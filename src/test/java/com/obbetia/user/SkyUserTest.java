/*
 * Checks one user's folder under the users directory. The directory must not be writable by
 * others. The history database keeps a favourite apart from the plain history of the same URL. A
 * config set placed under a plain file can be neither read nor written.
 */
package com.obbetia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's folder under DB_DIR/users: its history database and its config sets.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyUserTest {

	/** Job: the user folder, a history that is also a favourite, and a config set. */
	@Test
	public void userFolderHistoriesAndConfigs() throws Exception {
		SkyUser user = SkyUser.getSkyUser();
		// Selects user 7's folder; its parent is the shared users directory.
		user.setUserDirPath(7);
		File users = new File(user.getUserDirPath()).getParentFile();
		assertFalse(Files.getPosixFilePermissions(users.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

		SkyUserLDBUser db = user.getSkyDBUser();
		// Clears earlier histories so the counts below start from nothing.
		db.clearLocalHistories2();
		db.addLocalHistory(SkyUserLDBUser.NEW_FAVORITE, "video", "http://tv/1", "Evening Show");
		db.addLocalHistory("video", "http://tv/1", "Evening Show");
		// Retitling the URL yields one updated entry, while the favourite list still holds one
		// item.
		db.updateLocalHistory("http://tv/1", "Evening Show, part 2");
		assertEquals(1, db.selectLocalHistories(SkyUserLDBUser.NEW_FAVORITE).size());
		assertEquals(1, db.getUpdateLocalHistories().size());

		// A plain file named blocked sits where the config set expects a folder, so reading gives
		// null and writing fails.
		new File(user.getUserDirPath(), "blocked").createNewFile();
		SkyUserConfigXML config = new SkyUserConfigXML("blocked/net", "wifi");
		assertNull(config.getUserConfig("ssid"));
		assertFalse(config.setUserConfig("ssid", "home"));
	}
}
