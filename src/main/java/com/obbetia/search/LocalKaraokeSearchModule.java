/*
 * Searches a karaoke song index through native library calls on a background thread. searchItems
 * records the keyword and type flags and starts the thread. run gives searchKaraoke a fresh list,
 * then sorts it and reports it. Songs are added only when bit 0x80 of the type is set, the library
 * file exists and updateIndex succeeds. An empty or null keyword lists the whole index and any
 * other keyword filters it; each search stops at 200 songs, and each song is announced as it is
 * added.
 */
package com.obbetia.search;

import java.io.File;

public class LocalKaraokeSearchModule extends SearchModule implements Runnable {
	private int type;
	private String keyword;
	
	public LocalKaraokeSearchModule() {
		super("LocalKaraoke", "渐华卡拉OK", "@id/SKY_IMG_FRAME_KARAOK1");
	}

	@Override
	protected void searchItems(String keyword, int dataType) {
		this.keyword = keyword;
		this.type = dataType;
		new Thread(this).start();
	}

	// 调用MULAK本地数据库查询
	private void searchKaraoke(MatchItems items) {

		// 0x80 is 128, the itemType given to every song; a dataType of 0x81 passes and 0x01 yields
		// no songs.
		if ((type & 0x80) != 0) {
			int ret;
			File file = new File("/system/lib/libMultakIndex.so");
			if (!file.exists()) {
				System.err.println("lack of the library libMultakIndex.so in /system/lib/... return");
				return;
			}
			// Blocks this thread until the index update ends.
			ret = updateIndex();
			if (ret == 1) {//库更新成功
				if (keyword == null || keyword.equals("")) {/* create index */
					CreateOLIndexLib.mOLIndexCreateIndex();
					int count = CreateOLIndexLib.mOLIndexGetIndexCount();
					if (count > 200) {
						count = 200;
					}
					for (int i = 0; i < count; i++) {
						MatchItem item = new MatchItem();
						item.itemType = 128;
						item.itemViewer = "com.multak.Karaoke";
						int songnum = CreateOLIndexLib.mOLIndexGetSongNum(i);
						item.title = CreateOLIndexLib.mOLIndexGetSongName(i);
						item.description = "  ";
						item.Url = "multak://" + songnum + "/" + item.title;
						item.source = "multak";
						items.addItem(item);
						if(listener != null)
							listener.onMatchedItem(this, items, item);
					}

				} else {/* filter */
					CreateOLIndexLib.mOLIndexSongFilter(keyword);
					int count = CreateOLIndexLib.mOLIndexGetFilterCount();
					if (count > 200) {
						count = 200;
					}
					for (int i = 0; i < count; i++) {
						MatchItem item = new MatchItem();
						item.itemType = 128;
						item.itemViewer = "com.multak.Karaoke";
						int songnum = CreateOLIndexLib.mOLIndexGetSongFilterNum(i);
						item.title = CreateOLIndexLib.mOLIndexGetSongFilterName(i);
						item.description = "  ";
						item.Url = "multak://" + songnum + "/" + item.title;
						item.source = "multak";
						items.addItem(item);
						if(listener != null)
							listener.onMatchedItem(this, items, item);
					}
				}
			}
		}
	}

	/**
	 * Makes sure the update directory exists, starts the update, then polls its flag every 100 ms.
	 * Returns 1 after success and -1 when the directory can't be made or the flag reports -1.
	 * There is no time limit while the flag holds any other value.
	 */
	private int updateIndex()
	{
		String updateDirectory = "/skydir/multak";
		boolean ret;
		ret = false;
		String tmpDir = "/skydir/multak/";
		
		File file = new File(updateDirectory);
		if (!file.exists()){
			ret = file.mkdirs();
			if (!ret) {
				System.err.println("dir " + tmpDir + " create failed!");
				return -1;
			}
		}
		CreateOLIndexLib.mOLIndexStartUpdate(tmpDir);
		int rets= 0;
		// 轮询更新状态：1 完成，-1 失败，其余继续等待
		while (true) {
			rets = CreateOLIndexLib.mOLIndexGetUpdateFlag();
			if (rets == 1) {
				System.out.println("updateFlag: 1, Update Done");
				break;
			} else if (rets == -1) {
				System.err.println("updateFlag: -1, Update Failed, Exit");
				return -1;
			}

			try {
				// An interrupt is printed and polling continues.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		CreateOLIndexLib.mOLIndexEndUpdate();
		return 1;
	}

	
	
	// 在线程中搜索，并把结果交给监听者
	@Override
	public void run() {
		MatchItems items = new MatchItems();
		searchKaraoke(items);
		items.sort();
		// Reported even when nothing matched, so the listener always learns that the search ended.
		if(listener != null)
			listener.onSearchFinished(this, items);
	}
}
