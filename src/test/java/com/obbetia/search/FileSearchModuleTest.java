package com.obbetia.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local file search's filter, with the suffix groups of skydir/general_config.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchModuleTest {

	/** A search for one type (6, video) lets only that type's files through. */
	@Test
	public void aVideoSearchFindsVideosOnly() {
		FileFilter videos = new FileSearchModule().new FileNameFilter("clip", 6);
		assertTrue(videos.accept(new File("Clip.mp4")));
		assertFalse(videos.accept(new File("clip.mp3")));
		assertFalse(videos.accept(new File("clip.jpg")));
	}
}
