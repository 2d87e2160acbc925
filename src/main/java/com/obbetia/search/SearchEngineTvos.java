/*
 * Runs keyword searches against a remote Search service on background threads and turns the
 * returned Media, Music and Info records into MatchItem lists, which it reports through a
 * SearchListenerTvos. search asks for per-category result counts, searchContentMix fetches pages
 * of mixed results, and searchContentInCategory fetches pages of one type; searchNet fans out one
 * thread per category that has results. Every worker shares the volatile stopThread flag, the
 * keyword field and the listener, and checks the flag before and after its network calls. The type
 * codes 6, 5 and 16 mark media, music and info items in both MatchItem.itemType and the listener
 * callbacks.
 */
package com.obbetia.search;

import android.os.Handler;
import android.util.Log;

import com.obbetia.api.AttributeEnums;
import com.obbetia.api.ResultList;
import com.obbetia.api.resource.Info;
import com.obbetia.api.resource.Media;
import com.obbetia.api.resource.Music;
import com.obbetia.api.search.Search;
import com.obbetia.api.search.SearchInsum;
import com.obbetia.api.search.SearchObject1;
import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Runnable contract is kept but unused for the work itself; each request runs on its own
 * anonymous Thread, so several searches can be in flight and all of them report to the single
 * listener.
 */
public class SearchEngineTvos implements Runnable {

	private final String TAG = "SearchEngineTvos";

	// 搜索服务
	private Search searchService;

	// 搜索信息定义
	private ArrayList<SearchInsum> searchInsums = new ArrayList<SearchInsum>();// 去除返回0的集合
	/**
	 * Filled only by searchNet, with one entry per category whose sum is positive; the
	 * per-category threads read it to pass a display name to onSearchFinished.
	 */
	private HashMap<String, String> sets = new HashMap<String, String>();// 第二级索引

	private static final boolean ENABLE_FileSearchModuleTvos = false;

	/**
	 * Created lazily by getEngine, so every caller shares one listener, one stop flag and one set
	 * of counters.
	 */
	private static SearchEngineTvos engine;// 搜索引擎
	private String searchKeyWords = ""; // 搜索关键字
	/**
	 * These two counters are reset by search and incremented by the searchNet worker threads;
	 * together they decide when the last category thread sends the final callback.
	 */
	private int finishedModules = 0; // 搜索完毕组件数
	private int resultModules = 0; // 搜索结果不为空组件数

	private ArrayList<MatchItems> matchItems = new ArrayList<MatchItems>();

	// 控制搜索线程是否应当停止，volatile保证了多线程环境下，stopThread被更新后，
	// 各搜索线程能够立即知道stopThread的最新值
	private volatile boolean stopThread = false;

	private Handler myHandler;

	private static int page_size = 10; // 默认每页大小
	/**
	 * Each category fetch in searchNet requests positions 0 to limit, so at most 100 items per
	 * type reach the listener there.
	 */
	private static int limit = 100; // 每种类别限制结果数

	/**
	 * Read only when bUseTestServer is true; otherwise the constructor uses the Search default
	 * endpoint.
	 */
	private String entryPoint = "http://beta.service.example/webservices/webservice_ep.php";

	private FileSearchModuleTvos fileSearchModule;// 文件搜索
	private SearchListenerTvos searchListener; // 搜索监听器对象

	private boolean bUseTestServer = false;

	public void setListener(SearchListenerTvos listener) {
		this.searchListener = listener;
	}

	/**
	 * The server choice is made once here, so changing bUseTestServer affects only instances built
	 * later.
	 */
	public SearchEngineTvos() {
		super();
		if (bUseTestServer) {
			searchService = new Search(entryPoint);
		} else {
			// 使用正式服务器
			searchService = new Search();
		}
	}

	/**
	 * Returns the shared instance and builds it on the first call; the listener set on it stays in
	 * place for all later searches.
	 */
	public static SearchEngineTvos getEngine() {
		if (engine == null) {
			engine = new SearchEngineTvos();
		}
		return engine;
	}

	/**
	 * Empties both category lookups so categories from an earlier keyword cannot label results of
	 * a new one.
	 */
	public void clearSearchType() {
		searchInsums.clear();
		sets.clear();
	}

	/**
	 * Threads look at the flag only at fixed points, so a network call already running still
	 * finishes, but every callback after the thread's next check is skipped.
	 */
	public void stopSearchThread() {
		stopThread = true;
	}

	/**
	 * The stop flag is cleared first so that an earlier stopSearchThread call does not cancel this
	 * new search; the counters and the three empty MatchItems holders are reset before the
	 * category lookup starts.
	 */
	public void search(String keywords) {
		stopThread = false;
		finishedModules = 0;
		resultModules = 0;
		searchKeyWords = keywords;
		matchItems.clear();
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());

		// Returns right away on the caller's thread; the category counts arrive later through the
		// listener.
		searchNetgetCategory();
	}

	/**
	 * Fetches one page of mixed results; startPos selects the page and pCondition is passed
	 * through to the service as an extra condition.
	 */
	public void searchContentMix(final String keywords, final int startPos,
			final int count, final String pCondition) {
		stopThread = false;
		Log.e(TAG, "searchContentMix keywords:" + keywords + " startPos:"
				+ startPos + " count:" + count + "pCondition:" + pCondition);

		new Thread() {

			@Override
			public void run() {
				if (stopThread) {
					return;
				}

				MatchItems sendtoUpper = new MatchItems();
				// Stays null unless startPos is 0, because only the first page asks the service
				// for attribute enums.
				List<AttributeEnums> filter = null;

				// Without a listener the thread ends before any network call, since nothing could
				// receive the result.
				if (searchListener == null) {
					return;
				}

				long startTime = 0;
				long endTime = 0;
				startTime = System.currentTimeMillis();
				// A blocking network call on this worker thread; its duration is logged on the
				// next lines.
				ResultList<SearchObject1> rlist = searchService
						.listSearchObject(keywords, startPos, count, pCondition);
				endTime = System.currentTimeMillis();
				long time = endTime - startTime;
				Log.e(TAG, "searchContentMix ListObject1 time:" + time);

				if (rlist == null) {
					searchListener.ResultEmpty();
					return;
				}

				if (rlist.result == null) {
					searchListener.ResultEmpty();
					return;
				}

				// 分页加解析
				Log.i(TAG, "Total:" + rlist.total + "  ");

				startTime = System.currentTimeMillis();

				// Items are converted only when total is positive, so a reply with total 0 leaves
				// sendtoUpper empty and ends in ResultEmpty further down.
				if (rlist.total > 0) {
					for (SearchObject1 item : rlist.result) {
						Log.e(TAG, "searchContentMix type:" + item.type);
						// Each result's JSON payload is parsed into the model class that matches
						// its type id; any other type, Info included, is logged and dropped from
						// the mixed list.
						if (item.type.equals(Media.GetTypeID())) {

							Media r1 = SkyJSONUtil.getInstance().parseObject(
									item.result, Media.class);
							Log.i(TAG, "searchContentMix media Url:" + r1.Url);
							sendtoUpper.addItem(loadMediaDataToMatchItem(r1));
						}

						else if (item.type.equals(Music.GetTypeID())) {

							Music r2 = SkyJSONUtil.getInstance().parseObject(
									item.result, Music.class);
							Log.i(TAG, "searchContentMix music url:" + r2.Url);
							sendtoUpper.addItem(loadMusicDataToMatchItem(r2));
						}

						else {
							Log.e(TAG, "type null");
						}

					}
				}

				endTime = System.currentTimeMillis();
				time = endTime - startTime;
				Log.e(TAG, "searchContentMix parseObject time:" + time);

				Log.i(TAG, "searchContentMix sendtoUpper Total:"
						+ sendtoUpper.size() + "  ");

				// Example: if all ten returned items have an unknown type, the size is 0 and only
				// ResultEmpty is called, with no category or refresh callback.
				if (sendtoUpper.size() == 0) {
					searchListener.ResultEmpty();
					return;
				}

				// The attribute enums are fetched once per query on the first page and handed to
				// AttributeFilter before any callback is made.
				if (startPos == 0) {
					filter = searchService
							.ListEnums(keywords);
					Log.i("FILTER",
							"******************List<AttributeEnums> filter:"
									+ filter);
					AttributeFilter.getAttributeEnums(filter);
				}

				// Checked again after the possibly slow ListEnums call, so a stop requested
				// meanwhile suppresses every callback below.
				if (stopThread) {
					return;
				}
				// Callback order for startPos 0 and an empty pCondition: category finished, then
				// refresh with the total, then content. With startPos 0 and pCondition "x" only
				// the last two run; with startPos 20 only content runs. "".equals also treats a
				// null pCondition as a non-empty condition.
				if (startPos == 0 && "".equals(pCondition)) {
					searchListener.onMixSearchCategoryFinished(rlist.total,
							filter);
				}

				if (startPos == 0) {
					searchListener.onMixSearchContentReFresh(rlist.total);
				}

				searchListener.onMixSearchContentFinished(sendtoUpper);
			}

		}.start();
	}

	/**
	 * Fetches one page of a single type; the worker reads the keyword from the shared
	 * searchKeyWords field set below, not from the parameter.
	 */
	public void searchContentInCategory(final String keywords,
			final String searchType, final int startPos, final int count) {
		stopThread = false;
		searchKeyWords = keywords;
		Log.e(TAG, "searchContentInCategory keywords:" + keywords
				+ " searchType:" + searchType + " startPos:" + startPos
				+ " count:" + count);

		new Thread() {

			@Override
			public void run() {
				if (stopThread) {
					return;
				}

				ResultList<Media> rlist = null;

				MatchItems sendtoUpper = new MatchItems();

				if (searchListener == null) {
					return;
				}

				// searchType picks one of three branches; a type id matching none of Media, Music
				// or Info ends the thread with no callback.
				if (searchType.equals(Media.GetTypeID())) {
					try {
						// ListObject is reflection based; any of the caught reflective exceptions
						// is only printed, which leaves rlist null and leads to ResultEmpty.
						rlist = (ResultList<Media>) searchService.ListObject(
								Media.class, searchKeyWords, startPos, count);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					if (rlist == null) {
						searchListener.ResultEmpty();
						return;
					}

					System.out.print("Total:" + rlist.total + "  ");

					if (rlist.total > 0) {
						loadJsonMediaDataToMatchItems(sendtoUpper, rlist);
						// Checked after conversion so a stop requested during parsing drops the
						// result instead of delivering it.
						if (stopThread) {
							return;
						}
						// Code 6 matches the itemType that loadJsonMediaDataToMatchItems stamps on
						// each item; the music and info branches use 5 and 16 in the same way.
						searchListener.onContentSearchFinished(6, sendtoUpper);
					} else {
						System.out.println(" ");
						searchListener.ResultEmpty();
					}
				}

				else if (searchType.equals(Music.GetTypeID())) {
					ResultList<Music> rlist1 = null;

					try {
						rlist1 = (ResultList<Music>) searchService.ListObject(
								Music.class, searchKeyWords, startPos, count);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					if (rlist1 == null) {
						searchListener.ResultEmpty();
						return;
					}

					System.out.print("Total:" + rlist1.total + "  ");

					if (rlist1.total > 0) {
						loadJsonMusicDataToMatchItems(sendtoUpper, rlist1);
						if (stopThread) {
							return;
						}
						searchListener.onContentSearchFinished(5, sendtoUpper);
					} else {
						System.out.println(" ");
						searchListener.ResultEmpty();
					}

				}

				else if (searchType.equals(Info.GetTypeID())) {
					ResultList<Info> rlist2 = null;
					try {
						rlist2 = (ResultList<Info>) searchService.ListObject(
								Info.class, searchKeyWords, startPos, count);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					if (rlist2 == null) {
						searchListener.ResultEmpty();
						return;
					}

					System.out.print("Total:" + rlist2.total + "  ");

					if (rlist2.total > 0) {
						loadJsonInfoDataToMatchItems(sendtoUpper, rlist2);
						if (stopThread) {
							return;
						}
						searchListener.onContentSearchFinished(16, sendtoUpper);
					} else {
						System.out.println(" ");
						searchListener.ResultEmpty();
					}

				}
			}

		}.start();

	}

	public MatchItems continueSearch(String keywords, int type) {
		MatchItems items = new MatchItems();
		return items;
	}

	/**
	 * Checks the stop flag and clears old categories on the caller's thread, then fetches the
	 * per-category sums on a worker thread.
	 */
	private void searchNetgetCategory() {
		if (stopThread)
			return;

		clearSearchType();

		new Thread() {

			@Override
			public void run() {

				List<SearchInsum> list = searchService.Insum(searchKeyWords);

				if (stopThread) {
					return;
				}

				if (list == null) {
					if (searchListener != null) {
						searchListener.ResultEmpty();
					}
				} else if (list.size() == 0) {
					if (searchListener != null) {
						searchListener.ResultEmpty();
					}
				} else {
					if (searchListener != null) {

						// Counts categories with a positive sum; the callback still gets the full
						// list, so sums "0", "3" and "0" give a count of 1 and all three entries
						// are passed on. A non-numeric sum makes Integer.parseInt throw and ends
						// the thread with no callback.
						int count_received = 0;
						for (SearchInsum item : list) {
							// Null entries and entries without a sum are skipped rather than
							// counted as empty.
							if (item == null || item.sum == null)
								continue;
							if (Integer.parseInt(item.sum) > 0)
								count_received++;
						}
						if (count_received == 0) {
							searchListener.ResultEmpty();
							return;
						}

						searchListener.onCategorySearchFinished(list);
					}
				}

			}
		}.start();
	}

	/**
	 * Unlike searchNetgetCategory, the Insum request runs on the calling thread; only the
	 * per-category fetches below run in their own threads.
	 */
	private void searchNet() {
		if (stopThread)
			return;

		clearSearchType();
		List<SearchInsum> list = searchService.Insum(searchKeyWords);

		if (stopThread) {
			return;
		}

		if (list == null) {
			searchListener.ResultEmpty();
			return;
		}

		if (list.size() == 0) {
			searchListener.ResultEmpty();
			return;
		}

		for (SearchInsum item : list) {
			Log.i(TAG, "name:" + item.name + "  sum:" + item.sum + "  tpye:"
					+ item.type + " logo:" + item.logo);

			// Only entries with both a type and a positive sum become categories, and each copy
			// keeps just name, type and logo. A duplicate type overwrites its name in sets but
			// adds a second entry, so two threads fetch that type.
			if (item.type != null && item.sum != null) {
				if (Integer.parseInt(item.sum) > 0) {
					SearchInsum temp = new SearchInsum();
					temp.name = item.name;
					temp.type = item.type;
					temp.logo = item.logo;
					searchInsums.add(temp);
					sets.put(item.type, item.name);
				}
			}
		}

		// 多线程搜索各搜索类
		for (final SearchInsum searchitem : searchInsums) {
			new Thread() {

				@Override
				public void run() {

					ResultList<Media> rlist = null;

					MatchItems items = new MatchItems();
					if (stopThread) {
						return;
					}
					if (searchListener != null) {
						if (stopThread) {
							return;
						}

						if (searchitem.type.equals(Media.GetTypeID())) {
							try {
								rlist = (ResultList<Media>) searchService
										.ListObject(Media.class, searchKeyWords, 0,
												limit);
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

							System.out.print("Total:" + rlist.total + "  ");

							if (rlist.total > 0) {
								// 显示
								System.out.println("Title:"
										+ rlist.result.get(0).Title);
								loadJsonMediaDataToMatchItems(items, rlist);
								// Reports the number of items in this page, not rlist.total,
								// together with the type code, the display name looked up in sets
								// and the logo.
								searchListener.onSearchFinished(rlist.result.size(),
										6,
										sets.get(searchitem.type), searchitem.logo,
										items);

								resultModules++;
							} else {
								System.out.println(" ");
							}
						} else if (searchitem.type.equals(Music.GetTypeID())) {
							ResultList<Music> rlist1 = null;

							try {
								rlist1 = (ResultList<Music>) searchService
										.ListObject(Music.class, searchKeyWords, 0,
												limit);
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

							System.out.print("Total:" + rlist1.total + "  ");

							if (rlist1.total > 0) {
								// 显示
								System.out.println("Title:"
										+ rlist1.result.get(0).Title);
								loadJsonMusicDataToMatchItems(items, rlist1);
								searchListener.onSearchFinished(
										rlist1.result.size(), 5,
										sets.get(searchitem.type), searchitem.logo,
										items);

								resultModules++;
							} else {
								System.out.println(" ");
							}

						}

						else if (searchitem.type.equals(Info.GetTypeID())) {
							ResultList<Info> rlist2 = null;
							try {
								rlist2 = (ResultList<Info>) searchService
										.ListObject(Info.class, searchKeyWords, 0,
												limit);
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

							System.out.print("Total:" + rlist2.total + "  ");

							if (rlist2.total > 0) {
								// 显示
								System.out.println("Title:"
										+ rlist2.result.get(0).Title);
								loadJsonInfoDataToMatchItems(items, rlist2);
								searchListener.onSearchFinished(rlist2.result.size(),
										16,
										sets.get(searchitem.type), searchitem.logo,
										items);

								resultModules++;
							} else {
								System.out.println(" ");
							}

						}
					}

					// Every category thread increments the counter, including those that found
					// nothing. Example: three categories where media and info return results and
					// music is empty give resultModules 2; the thread that brings finishedModules
					// to 3 calls AllSearchFinished. If stop is set, no final callback is made.
					finishedModules++;
					if (finishedModules == searchInsums.size() && !stopThread) {
						if (resultModules == 0) {
							searchListener.ResultEmpty();
						} else {
							searchListener.AllSearchFinished();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Null Url and PlayUrl become empty strings; unlike the list loader, this copies From directly
	 * and sets neither a description nor play times.
	 */
	private MatchItem loadMediaDataToMatchItem(Media item) {
		MatchItem matchitem = new MatchItem();
		matchitem.title = item.Title;

		Log.i(TAG, "matchitem.title:" + matchitem.title);

		matchitem.id = item.ID;
		matchitem.Url = item.Url != null ? item.Url : "";
		matchitem.PlayUrl = item.PlayUrl != null ? item.PlayUrl : "";
		matchitem.level = item.Level;
		matchitem.itemType = 6;

		matchitem.From = item.From;
		matchitem.iconURL = item.Thumb;
		return matchitem;
	}

	/**
	 * iconURL and artist_pic both take Artist_Pic, so the icon shown for a track is the artist
	 * picture.
	 */
	private MatchItem loadMusicDataToMatchItem(Music item) {
		MatchItem matchitem = new MatchItem();
		matchitem.title = item.Title;
		matchitem.id = item.ID;
		matchitem.Url = item.Url != null ? item.Url : "";
		matchitem.itemType = 5;
		matchitem.level = item.Level;
		matchitem.itemType = 5;
		matchitem.artist = item.Artist;
		matchitem.iconURL = item.Artist_Pic;
		matchitem.artist_pic = item.Artist_Pic;
		matchitem.lyric_url = item.Lyric_Url;

		return matchitem;
	}

	/**
	 * Returns without adding anything when the result list is empty; each Media becomes one type 6
	 * item appended to items in server order.
	 */
	private void loadJsonMediaDataToMatchItems(MatchItems items,
			ResultList<Media> rlist) {
		if (rlist == null || rlist.result.size() <= 0) {
			return;
		}

		for (Media item : rlist.result) {
			MatchItem matchitem = new MatchItem();
			matchitem.title = item.Title;
			matchitem.id = item.ID;
			matchitem.Url = item.Url != null ? item.Url : "";
			matchitem.PlayUrl = item.PlayUrl != null ? item.PlayUrl : "";
			matchitem.itemType = 6;
			matchitem.level = item.Level;

			Log.e(TAG, "matchitem.level:" + matchitem.level);

			if (matchitem.itemType == 6) {
				// The description is a SkyData of title, description and source, serialized with
				// toString, rather than plain text.
				SkyData des = new SkyData();
				des.add("title", matchitem.title);
				des.add("description", item.Details);
				des.add("from", item.From);
				matchitem.description = des.toString();
				matchitem.iconURL = item.Thumb;
				matchitem.startPlayTime = item.startPlayTime;
				matchitem.endPlayTime = item.endPlayTime;
			}

			items.addItem(matchitem);
		}
	}

	/**
	 * Music items get no PlayUrl or description; their artist fields come straight from the model.
	 */
	private void loadJsonMusicDataToMatchItems(MatchItems items,
			ResultList<Music> rlist) {
		if (rlist == null || rlist.result.size() <= 0) {
			return;
		}

		for (Music item : rlist.result) {
			MatchItem matchitem = new MatchItem();
			matchitem.title = item.Title;
			matchitem.id = item.ID;
			matchitem.Url = item.Url != null ? item.Url : "";
			matchitem.itemType = 5;
			matchitem.level = item.Level;

			Log.e(TAG, "aaaamatchitem.level:" + matchitem.level);

			if (matchitem.itemType == 5) {
				matchitem.artist = item.Artist;
				matchitem.iconURL = item.Artist_Pic;
				matchitem.artist_pic = item.Artist_Pic;
				matchitem.lyric_url = item.Lyric_Url;
			}

			items.addItem(matchitem);
		}
	}

	/**
	 * Info items use Logo as the icon, Brief as the description and Created_Date in extra; Link is
	 * only logged.
	 */
	private void loadJsonInfoDataToMatchItems(MatchItems items,
			ResultList<Info> rlist) {
		if (rlist == null || rlist.result.size() <= 0) {
			return;
		}

		for (Info item : rlist.result) {
			MatchItem matchitem = new MatchItem();
			matchitem.title = item.Title;
			matchitem.id = item.ID;

			Log.i(TAG, "Link:" + item.Link);
			Log.i(TAG, "Url:" + item.Url);

			matchitem.Url = item.Url != null ? item.Url : "";
			matchitem.itemType = 16;
			matchitem.iconURL = item.Logo;
			matchitem.extra = item.Created_Date;
			matchitem.description = item.Brief;
			matchitem.level = item.Level;
			Log.e(TAG, "matchitem.level:" + matchitem.level);

			items.addItem(matchitem);
		}
	}

	/**
	 * Builds items from DataTable rows; the id column is read as an int and stored as a string,
	 * and the row's itemType decides which extra columns are read, so rows of other types keep
	 * only title, id and url.
	 */
	private void loadDataTableToMatchItems(MatchItems items,
			DataTable searchResult) {
		if (searchResult == null) {
			return;
		}
		for (int i = 0; i < searchResult.getRowCount(); i++) {
			MatchItem item = new MatchItem();
			item.title = searchResult.getStringData(i, "title");
			item.id = Integer.toString(searchResult.getIntData(i, "id"));
			item.itemType = searchResult.getIntData(i, "itemType");
			item.Url = searchResult.getStringData(i, "url");
			if (item.itemType == 5) {
				item.artist = searchResult.getStringData(i, "artist");
				item.iconURL = searchResult.getStringData(i, "artist_pic");
				item.lyric_url = searchResult.getStringData(i, "lyric_url");
			} else if (item.itemType == 6) {
				SkyData des = new SkyData();
				des.add("title", item.title);
				des.add("description", searchResult.getStringData(i, "details"));
				des.add("from", searchResult.getStringData(i, "from"));
				item.description = des.toString();
				item.iconURL = searchResult.getStringData(i, "thumb");
			}

			items.addItem(item);
		}
	}

	/**
	 * Fetches the attribute enums for a keyword and returns AttributeFilter's two-dimensional
	 * array built from them.
	 */
	private String[][] getAttributeEnums(String keywords) {

		List<AttributeEnums> filter = searchService.ListEnums(keywords);

		Log.i("FILTER", "******************List<AttributeEnums> filter:"
				+ filter);

		return AttributeFilter.getAttributeEnums(filter);
	}

	// 按 listIdTotal 中的 id 顺序重新排列结果
	private MatchItems sortWithpID(List<String> listIdTotal, MatchItems items) {
		// For each id in order, a linear scan adds the first item with an equal id. Ids without a
		// match are skipped, items whose id is not listed are dropped, and a repeated id adds the
		// same item twice. Example: ids [b, a] with items [a, b, c] give [b, a]. A null or empty
		// id list returns the original object unchanged.
		MatchItems itemsTemp = new MatchItems();

		if (listIdTotal == null) {
			return items;
		}
		if (listIdTotal.size() == 0) {
			return items;
		}
		for (int i = 0; i < listIdTotal.size(); i++) {
			for (int j = 0; j < items.size(); j++) {
				MatchItem t = items.get(j);
				String id = t.id;
				String _id = listIdTotal.get(i);
				if (_id.equals(id)) {
					itemsTemp.addItem(items.get(j));
					break;
				}
			}
		}
		return itemsTemp;

	}

	/**
	 * Does nothing; all searching happens on the anonymous threads started by the search methods.
	 */
	@Override
	public void run() {
	}
}
