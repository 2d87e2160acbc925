/*
 * Runs keyword searches against a remote search service and turns the returned Media, Music, Info
 * and Appstore records into MatchItem lists. Synchronous methods block the caller and return
 * results directly. Asynchronous methods start a thread and report through the SearchListenerTvos
 * set by setListener, so that listener must be set first or their threads deliver nothing. The
 * threads share the instance fields: searchKeyWords, the volatile stopThread flag checked before
 * callbacks, the category list and map filled from the per-category summary, and the counters that
 * decide when a fan-out search is complete.
 */
package com.obbetia.search;

import android.os.Handler;
import android.util.Log;

import com.obbetia.api.AttributeEnums;
import com.obbetia.api.ResultList;
import com.obbetia.api.resource.Appstore;
import com.obbetia.api.resource.Info;
import com.obbetia.api.resource.Media;
import com.obbetia.api.resource.Music;
import com.obbetia.api.search.Search;
import com.obbetia.api.search.SearchInsum;
import com.obbetia.api.search.SearchObject1;
import com.obbetia.filebrowser.base.MediaServiceNode;
import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchEngineTvosCloudTv {
	/**
	 * Compile-time switch; when true, searchMediaCategorySync also starts the local file search
	 * module alongside the network summary request.
	 */
	private static final boolean ENABLE_FileSearchModuleTvos = true;
	private final String TAG = "MediaSSearchEngineTvos1";
	/**
	 * Shared instance handed out by getEngine, created on the first call and reused afterwards.
	 */
	private static SearchEngineTvosCloudTv engine = null;
	private static int page_size = 10;
	/**
	 * Item count for searchNet's per-category fetches: each worker requests from offset 0 up to
	 * 100 items.
	 */
	private static int limit = 100;
	private Search searchService;
	private SearchListenerTvos searchListener;
	private ArrayList<SearchInsum> searchInsums;
	private FileSearchModuleTvos fileSearchModule;
	private HashMap<String, String> sets;
	/**
	 * Keyword of the current search, set by searchMediaCategorySync and
	 * searchContentInCategoryAsync. The summary and per-category threads read this field when they
	 * run, so a search started in between changes the keyword they send.
	 */
	private String searchKeyWords = "";
	/**
	 * Worker threads that have completed in the searchNet fan-out; when it equals
	 * searchInsums.size(), the last worker reports the overall outcome.
	 */
	private int finishedModules = 0;
	/**
	 * Workers whose fetch had total > 0; zero at the end turns the final report into ResultEmpty
	 * instead of AllSearchFinished.
	 */
	private int resultModules = 0;
	/**
	 * Three empty slots handed to the file search module; a fresh list replaces this on every
	 * searchMediaCategorySync.
	 */
	private ArrayList<MatchItems> matchItems = new ArrayList<MatchItems>();
	private Handler myHandler;
	/**
	 * Volatile so a stop requested on one thread is seen by workers on others; each search entry
	 * point resets it to false before starting.
	 */
	private volatile boolean stopThread = false;
	private String entryPoint = "http://beta.search-service.example/webservices/webservice_ep.php";
	/**
	 * Chooses the Search constructor: true builds the service with entryPoint, false uses its
	 * default.
	 */
	private boolean bUseTestServer = false;

	public SearchEngineTvosCloudTv() {
		searchInsums = new ArrayList<SearchInsum>();
		sets = new HashMap<String, String>();
		fileSearchModule = new FileSearchModuleTvos();
		if (bUseTestServer) {
			searchService = new Search(entryPoint);
		} else {
			searchService = new Search();
		}
	}

	/**
	 * Also forwards the listener to the file search module, so local and network results arrive at
	 * the same object.
	 */
	public void setListener(SearchListenerTvos searchlistener) {
		searchListener = searchlistener;
		fileSearchModule.setListener(searchListener);
	}

	public static SearchEngineTvosCloudTv getEngine() {
		if (engine == null) {
			engine = new SearchEngineTvosCloudTv();
		}
		return engine;
	}

	/**
	 * Empties the category list and type-to-name map that searchNet fills; the summary requests
	 * call this first so stale categories never mix with new ones.
	 */
	public void clearSearchType() {
		searchInsums.clear();
		sets.clear();
	}

	/**
	 * Only sets the flag; a request already in flight still runs to completion, and its callbacks
	 * are dropped at the next stopThread check.
	 */
	private void stopSearchThread() {
		stopThread = true;
	}


	/**
	 * Resets the flag and counters, gives the file module three fresh result slots, starts the
	 * local search, then blocks on the network category summary and returns that list as the
	 * service gave it.
	 */
	public List<SearchInsum> searchMediaCategorySync(String keyword) {
		stopThread = false;
		finishedModules = 0;
		resultModules = 0;
		searchKeyWords = keyword;
		// Clears the file module's empty state before it starts, so a previous search's outcome
		// does not carry over.
		fileSearchModule.setResultEmpty(true);
		matchItems = new ArrayList<MatchItems>();
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());
		if (ENABLE_FileSearchModuleTvos) {
			fileSearchModule.search(searchKeyWords, matchItems);
		}

		// Runs on the caller's thread, so the caller waits for the network round trip.
		List<SearchInsum> list = searchNetgetCategorySync();
		return list;
	}

	/**
	 * Fetches one page (startPos, count) of a single type chosen by comparing searchType with the
	 * Media, Music or Info type ID. Reflection failures from ListObject are printed and treated as
	 * no result; an unknown type, a null list or a zero total all return an empty MatchItems.
	 * searchType must not be null, since equals is called on it.
	 */
	public MatchItems searchContentInCategorySync(String keyWord,
			String searchType, int startPos, int count) {
		Log.e("MediaSSearchEngineTvos1", "searchContentInCategory keyWord:"
				+ keyWord + " searchType:" + searchType + " startPos:"
				+ startPos + " count:" + count);

		MatchItems items = new MatchItems();
		if (searchType.equals(Media.GetTypeID())) {
			ResultList<Media> rlist = null;
			try {
				// ListObject returns a generic result that is cast unchecked to the Media list
				// type.
				rlist = (ResultList<Media>) searchService.ListObject(Media.class, keyWord,
						startPos, count);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}
			if (rlist == null) {
				Log.i(TAG, "searchContentInCategorySync NULL");

			} else {
				Log.i(TAG, "Total:" + rlist.total);
			}
			// Only a positive total copies items; the loader then walks rlist.result, so a
			// positive total relies on result being non-null.
			if (rlist != null && rlist.total > 0) {
				loadJsonMediaDataToMatchItems(items, rlist);
			}
		} else if (searchType.equals(Music.GetTypeID())) {
			ResultList<Music> rlist = null;
			try {
				rlist = (ResultList<Music>) searchService.ListObject(Music.class, keyWord,
						startPos, count);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}

			if (rlist == null) {
				Log.i(TAG, "searchContentInCategorySync NULL");

			} else {
				Log.i(TAG, "Total:" + rlist.total);
			}
			if (rlist != null && rlist.total > 0) {
				loadJsonMusicDataToMatchItems(items, rlist);
			}
		} else if (searchType.equals(Info.GetTypeID())) {
			ResultList<Info> rlist = null;
			try {
				rlist = (ResultList<Info>) searchService.ListObject(Info.class, keyWord,
						startPos, count);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}

			if (rlist == null) {
				Log.i(TAG, "searchContentInCategorySync NULL");

			} else {
				Log.i(TAG, "Total:" + rlist.total);
			}
			if (rlist != null && rlist.total > 0) {
				loadJsonInfoDataToMatchItems(items, rlist);
			}
		}
		return items;
	}

	/**
	 * Sends one mixed request across all types; each SearchObject1 carries a type ID plus a JSON
	 * string that is parsed into the matching class. Unknown types are logged and skipped, and
	 * pCondition is passed straight through as the filter condition.
	 */
	public MatchItems searchContentMixSync(String keywords, int startPos,
			int count, String pCondition) {

		Log.e("MediaSSearchEngineTvos1", "searchContentMix keywords:" + keywords
				+ " startPos:" + startPos + " count:" + count + "pCondition:"
				+ pCondition);

		MatchItems items = new MatchItems();
		// The session is read only to log whether one exists; it does not affect the request.
		String session = RemoteClient.getSession();
		Log.e("session", "searchContentMixSync session present:" + (session != null));

		{
			ResultList<SearchObject1> rlist = searchService.listSearchObject(
					keywords, startPos, count, pCondition);

			if (rlist != null) {
				if (rlist.result != null) {
					if (rlist.total > 0) {
						// Items are appended in server order, so the returned list keeps the
						// service's ranking.
						for (SearchObject1 item : rlist.result) {
							Log.e("MediaSSearchEngineTvos1",
									"searchContentMix type:" + item.type);
							if (item.type.equals(Media.GetTypeID())) {
								Media mediaItem = SkyJSONUtil.getInstance()
										.parseObject(item.result, Media.class);
								Log.i(TAG, "searchContentMix media Url:"
										+ mediaItem.Url);
								items.addItem(loadMediaDataToMatchItem(mediaItem));
							} else if (item.type.equals(Music.GetTypeID())) {
								Music musicItem = SkyJSONUtil.getInstance()
										.parseObject(item.result, Music.class);
								Log.i(TAG, "searchContentMix music url:"
										+ musicItem.Url);
								items.addItem(loadMusicDataToMatchItem(musicItem));
							} else if (item.type.equals(Appstore.GetTypeID())) {
								Log.i(TAG, "searchContentMix appStoreItem result:"
										+ item.result);
								// The raw JSON string is kept as well, so
								// loadAppStoreDataToMatchItem can store it in extra for fields not
								// copied.
								Appstore appStoreItem = SkyJSONUtil
										.getInstance().parseObject(item.result,
												Appstore.class);
								Log.i(TAG,
										"searchContentMix appStoreItem.vs_res:"
												+ appStoreItem.vs_res);
								Log.i(TAG,
										"searchContentMix appStoreItem.ap_icon:"
												+ appStoreItem.ap_icon);
								Log.i(TAG,
										"searchContentMix appStoreItem.vs_cover:"
												+ appStoreItem.vs_cover);
								Log.i(TAG,
										"searchContentMix appStoreItem.vs_code:"
												+ appStoreItem.vs_code);
								items.addItem(loadAppStoreDataToMatchItem(
										appStoreItem, item.result));
							} else {
								Log.e("MediaSSearchEngineTvos1", "type null");
							}
						}

						// totalCount is the server's overall total, not the number parsed: a total
						// of 57 with count 10 gives 10 items and totalCount 57. A zero total
						// leaves totalCount at its default.
						items.totalCount = rlist.total;
						Log.e("MediaSSearchEngineTvos1",
								"searchContentMixSync totalCount:"
										+ items.totalCount);

					}
				}

			}

			Log.i(TAG, "searchContentMix sendtoUpper Total:" + items.size()
					+ "  ");
			// Only the first page also fetches attribute enums for the keyword and passes them to
			// AttributeFilter; later pages skip this extra request.
			if (startPos == 0) {
				List<AttributeEnums> filter = searchService
						.ListEnums(keywords);
				Log.i("FILTER", "******************List<AttributeEnums> filter:"
						+ filter);
				AttributeFilter.getAttributeEnums(filter);
			}
		}
		return items;
	}

	/**
	 * Asynchronous form of the mixed search. Only Media and Music entries are parsed here, and any
	 * other type falls into the skip branch. A null list, a null result or zero parsed items
	 * produce ResultEmpty; otherwise callbacks go out in the order category, refresh, then
	 * content.
	 */
	public void searchContentMixAsync(final String keywords,
			final int startPos, final int count, final String pCondition) {
		stopThread = false;
		Log.e("MediaSSearchEngineTvos1", "searchContentMix keywords:" + keywords
				+ " startPos:" + startPos + " count:" + count + "pCondition:"
				+ pCondition);
		Thread thread = new Thread() {
			public void run() {
				// Checked once when the thread starts; the flag was just reset, so only a stop
				// issued between start() and run() skips the whole request.
				if (!stopThread) {
					MatchItems items = new MatchItems();
					List<AttributeEnums> filter = null;
					if (searchListener != null) {
						long timestamp1 = System.currentTimeMillis();
						ResultList<SearchObject1> rlist = searchService
								.listSearchObject(keywords, startPos, count,
										pCondition);
						long timestamp2 = System.currentTimeMillis();
						// Elapsed time of the network call, for the log only.
						long timestamp3 = timestamp2 - timestamp1;
						Log.e("MediaSSearchEngineTvos1",
								"searchContentMix ListObject1 time:"
										+ timestamp3);
						if (rlist == null) {
							searchListener.ResultEmpty();
						} else if (rlist.result == null) {
							searchListener.ResultEmpty();
						} else {
							Log.i(TAG, "Total:" + rlist.total + "  ");
							timestamp1 = System.currentTimeMillis();
							if (rlist.total > 0) {
								for (SearchObject1 item : rlist.result) {
									Log.e("MediaSSearchEngineTvos1",
											"searchContentMix type:"
													+ item.type);
									if (item.type.equals(Media.GetTypeID())) {
										Media mediaItem = SkyJSONUtil
												.getInstance().parseObject(
														item.result,
														Media.class);
										Log.i(TAG,
												"searchContentMix media Url:"
														+ mediaItem.Url);
										items.addItem(loadMediaDataToMatchItem(mediaItem));
									} else if (item.type
											.equals(Music.GetTypeID())) {
										Music musicItem = SkyJSONUtil
												.getInstance().parseObject(
														item.result,
														Music.class);
										Log.i(TAG,
												"searchContentMix music url:"
														+ musicItem.Url);
										items.addItem(loadMusicDataToMatchItem(musicItem));
									} else {
										Log.e("MediaSSearchEngineTvos1",
												"type null");
									}

								}

							}
							timestamp3 = System.currentTimeMillis() - timestamp1;
							Log.e("MediaSSearchEngineTvos1",
									"searchContentMix parseObject time:"
											+ timestamp3);

							Log.i(TAG, "searchContentMix sendtoUpper Total:"
									+ items.size() + "  ");
							// Zero covers both a zero total and a page whose entries were all of
							// skipped types.
							if (items.size() == 0) {
								searchListener.ResultEmpty();
							} else {

								// The enum request comes before the final stop check, so a stop
								// issued during it still suppresses the success callbacks.
								if (startPos == 0) {
									filter = searchService.ListEnums(keywords);
									Log.i("FILTER",
											"******************List<AttributeEnums> filter:"
													+ filter);
									AttributeFilter.getAttributeEnums(filter);
								}
								if (!stopThread) {
									// The category callback goes only with the first page of an
									// unfiltered search; a null pCondition also fails this test. A
									// filtered first page gets refresh and content, and later
									// pages get content only.
									if (startPos == 0 && "".equals(pCondition)) {
										searchListener
												.onMixSearchCategoryFinished(
														rlist.total, filter);
									}
									if (startPos == 0) {
										searchListener
												.onMixSearchContentReFresh(rlist.total);
									}
									searchListener
											.onMixSearchContentFinished(items);
								}

							}
						}
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Uses the node's url in place of a keyword when asking the service for attribute enums.
	 */
	public List<AttributeEnums> getFilterFromDataLoader(
			MediaServiceNode item) {

		List<AttributeEnums> filter = searchService.ListEnums(item.url);
		Log.i(TAG, "******************List<AttributeEnums> filter:" + filter);
		return filter;
	}

	/**
	 * Asynchronous single-type page fetch. It reads the searchKeyWords field rather than its own
	 * parameter, and reports onContentSearchFinished with code 6, 5 or 16, the same codes the
	 * loaders put in itemType. An unknown searchType produces no callback at all.
	 */
	public void searchContentInCategoryAsync(final String keywords,
			final String searchType, final int startPos, final int count) {
		stopThread = false;
		searchKeyWords = keywords;
		Log.e("MediaSSearchEngineTvos1", "searchContentInCategory keywords:"
				+ keywords + " searchType:" + searchType + " startPos:"
				+ startPos + " count:" + count);

		Thread thread = new Thread() {
			public void run() {
				if (!stopThread) {
					MatchItems items = new MatchItems();
					if (searchListener != null) {
						if (searchType.equals(Media.GetTypeID())) {
							ResultList<Media> rlist = null;
							try {
								rlist = (ResultList<Media>) searchService.ListObject(Media.class,
										searchKeyWords, startPos, count);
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
							} else {
								System.out.print("Total:" + rlist.total + "  ");
								if (rlist.total > 0) {
									loadJsonMediaDataToMatchItems(items, rlist);
									// The stop check guards only the success callback; ResultEmpty
									// on the other branches is sent even after a stop.
									if (!stopThread)
										searchListener.onContentSearchFinished(
												6, items);
								} else {
									System.out.println(" ");
									searchListener.ResultEmpty();
								}
							}
						} else if (searchType.equals(Music.GetTypeID())) {
							ResultList<Music> rlist = null;
							try {
								rlist = (ResultList<Music>) searchService.ListObject(Music.class,
										searchKeyWords, startPos, count);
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
							} else {
								System.out.print("Total:" + rlist.total + "  ");
								if (rlist.total > 0) {
									loadJsonMusicDataToMatchItems(items, rlist);
									if (!stopThread)
										searchListener.onContentSearchFinished(
												5, items);
								} else {
									System.out.println(" ");
									searchListener.ResultEmpty();
								}
							}
						} else if (searchType.equals(Info.GetTypeID())) {
							ResultList<Info> rlist = null;
							try {
								rlist = (ResultList<Info>) searchService.ListObject(Info.class,
										searchKeyWords, startPos, count);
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
							} else {
								System.out.print("Total:" + rlist.total + "  ");
								if (rlist.total > 0) {
									loadJsonInfoDataToMatchItems(items, rlist);
									if (!stopThread)
										searchListener.onContentSearchFinished(
												16, items);
								} else {
									System.out.println(" ");
									searchListener.ResultEmpty();
								}
							}
						}
					}
				}
			}
		};
		thread.start();

	}

	/**
	 * Returns a new empty MatchItems whatever keywords and type are given.
	 */
	public MatchItems continueSearch(String keywords, int type) {
		MatchItems items = new MatchItems();
		return items;
	}

	/**
	 * Clears the category state, then blocks on the summary request for searchKeyWords; the
	 * returned list is not copied into searchInsums.
	 */
	private List<SearchInsum> searchNetgetCategorySync() {
		clearSearchType();
		List<SearchInsum> list = searchService.Insum(searchKeyWords);

		return list;
	}

	/**
	 * Asynchronous summary. It counts entries whose sum parses to a positive number and sends
	 * ResultEmpty if none do; otherwise the whole list, zero-sum entries included, goes to
	 * onCategorySearchFinished. For sums "0" and "3" the count is 1, and both entries are
	 * delivered.
	 */
	private void searchNetgetCategoryAsync() {
		if (stopThread) {
			return;
		}
		clearSearchType();
		Thread theard = new Thread() {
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
						int count_received = 0;
						for (SearchInsum item : list) {
							// Integer.parseInt throws NumberFormatException for a non-numeric sum,
							// and nothing in this thread catches it.
							if (item != null && item.sum != null
									&& Integer.parseInt(item.sum) > 0) {
								count_received++;
							}
						}

						if (count_received == 0) {
							searchListener.ResultEmpty();
							return;
						}
						searchListener.onCategorySearchFinished(list);
					}
				}
			}

		};
		theard.start();

	}

	/**
	 * Blocking summary followed by a fan-out. Categories with a positive sum are copied (name,
	 * type and logo, without sum) into searchInsums, and type-to-name goes into sets. One worker
	 * per kept category then fetches up to limit items. If the list is non-empty but no sum is
	 * positive, no worker starts and no callback is sent.
	 */
	private void searchNet() {
		if (stopThread) {
			return;
		}

		clearSearchType();
		List<SearchInsum> list = searchService.Insum(searchKeyWords);
		if (stopThread) {
			return;
		}
		if (list == null) {
			searchListener.ResultEmpty();
		} else {
			if (list.size() != 0) {
				for (SearchInsum item : list) {
					Log.i(TAG, "name:" + item.name + "  sum:" + item.sum
							+ "  tpye:" + item.type + " logo:" + item.logo);
					if (item.type != null && item.sum != null
							&& Integer.parseInt(item.sum) > 0) {
						SearchInsum temp = new SearchInsum();
						temp.name = item.name;
						temp.type = item.type;
						temp.logo = item.logo;
						searchInsums.add(temp);
						sets.put(item.type, item.name);
					}
				}
			} else {
				searchListener.ResultEmpty();
				return;
			}

			// one worker thread per category that reported results
			for (final SearchInsum searchitem : searchInsums) {
				Thread thread = new Thread() {
					public void run() {
						MatchItems items = new MatchItems();
						if (stopThread) {
							return;
						}

						if (searchListener != null) {
							if (stopThread) {
								return;
							}
							// A category whose type matches none of the three IDs fetches nothing
							// but still counts as finished below.
							if (searchitem.type.equals(Media.GetTypeID())) {
								ResultList<Media> rlist = null;
								try {
									rlist = (ResultList<Media>) searchService.ListObject(
											Media.class, searchKeyWords, 0,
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
									System.out.println("Title:"
											+ rlist.result.get(0).Title);
									loadJsonMediaDataToMatchItems(items, rlist);
									// The count passed is the size of the returned page, at most
									// limit, not the server total.
									searchListener.onSearchFinished(
											rlist.result.size(),
											6,
											sets.get(searchitem.type),
											searchitem.logo, items);
									resultModules++;
								} else {
									System.out.println(" ");
								}

							} else if (searchitem.type.equals(Music
									.GetTypeID())) {
								ResultList<Music> rlist = null;
								try {
									rlist = (ResultList<Music>) searchService.ListObject(
											Music.class, searchKeyWords, 0,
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
									System.out.println("Title:"
											+ rlist.result.get(0).Title);
									loadJsonMusicDataToMatchItems(items, rlist);
									searchListener.onSearchFinished(
											rlist.result.size(),
											5,
											sets.get(searchitem.type),
											searchitem.logo, items);
									resultModules++;
								} else {
									System.out.println(" ");
								}

							} else if (searchitem.type
									.equals(Info.GetTypeID())) {
								ResultList<Info> rlist = null;
								try {
									rlist = (ResultList<Info>) searchService.ListObject(
											Info.class, searchKeyWords, 0,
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

									System.out.println("Title:"
											+ rlist.result.get(0).Title);
									loadJsonInfoDataToMatchItems(items, rlist);
									searchListener.onSearchFinished(
											rlist.result.size(),
											16,
											sets.get(searchitem.type),
											searchitem.logo, items);
									resultModules++;
								} else {
									System.out.println(" ");
								}
							}

						}


						// Incremented whether or not the fetch found items, so the last worker to
						// get here, by count, sends the final report.
						finishedModules++;

						if ((finishedModules == (searchInsums.size()))
								&& (!stopThread)) {
							if (resultModules == 0) {
								searchListener.ResultEmpty();
							} else {
								searchListener.AllSearchFinished();
							}

						}

					}

				};
				thread.start();
			}
		}

	}


	/**
	 * Single Media conversion used by the mixed searches: a null Url or PlayUrl becomes "",
	 * itemType is 6, Thumb becomes the icon, and play_action goes into skyAction.
	 */
	private MatchItem loadMediaDataToMatchItem(Media item) {
		MatchItem matchitem = new MatchItem();
		matchitem.title = item.Title;
		Log.i(TAG, "matchitem.title:" + matchitem.title);
		matchitem.id = item.ID;
		matchitem.Url = (item.Url != null) ? item.Url : "";
		matchitem.PlayUrl = (item.PlayUrl != null) ? item.PlayUrl : "";
		matchitem.price = item.Price;
		matchitem.level = item.Level;
		matchitem.itemType = 6;
		matchitem.From = item.From;
		matchitem.iconURL = item.Thumb;
		matchitem.skyAction = item.play_action;
		Log.i(TAG, "matchitem.From:" + item.From);
		Log.i(TAG, "matchitem.skyAction:" + item.play_action);
		return matchitem;
	}

	/**
	 * Single Music conversion: itemType 5, a null Url becomes "", and Artist_Pic serves both as
	 * icon and as artist_pic.
	 */
	private MatchItem loadMusicDataToMatchItem(Music item) {
		MatchItem matchitem = new MatchItem();
		matchitem.title = item.Title;
		matchitem.id = item.ID;
		matchitem.Url = (item.Url != null) ? item.Url : "";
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
	 * Appstore conversion: itemType 32, vs_res as Url with null mapped to "", and the raw JSON in
	 * extra for consumers that need other fields.
	 */
	private MatchItem loadAppStoreDataToMatchItem(Appstore item,
			String searchResult) {
		MatchItem matchitem = new MatchItem();
		matchitem.title = item.ap_name;
		matchitem.id = item.ap_id;
		matchitem.Url = (item.vs_res != null) ? item.vs_res : "";
		matchitem.itemType = 32;
		matchitem.iconURL = item.ap_icon;
		matchitem.extra = searchResult;
		return matchitem;
	}

	/**
	 * List form of the Media conversion for per-type searches. Unlike the single form, it packs
	 * title, details and source into a SkyData description and copies the play times. It does not
	 * set price, From or skyAction.
	 */
	private void loadJsonMediaDataToMatchItems(MatchItems items,
			ResultList<Media> rlist) {
		if (rlist != null) {
			if (rlist.result.size() > 0) {
				for (Media item : rlist.result) {
					MatchItem matchitem = new MatchItem();
					matchitem.title = item.Title;
					matchitem.id = item.ID;
					matchitem.Url = (item.Url != null) ? item.Url : "";
					matchitem.PlayUrl = (item.PlayUrl != null) ? item.PlayUrl
							: "";
					matchitem.itemType = 6;
					matchitem.level = item.Level;
					Log.e(TAG, "matchitem.level:" + matchitem.level);

					// Always true, since itemType was set to 6 just above.
					if (matchitem.itemType == 6) {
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
		}
	}

	/**
	 * List form of the Music conversion; it sets the same fields as loadMusicDataToMatchItem.
	 */
	private void loadJsonMusicDataToMatchItems(MatchItems items,
			ResultList<Music> rlist) {
		if (rlist != null) {
			if (rlist.result.size() > 0) {
				for (Music item : rlist.result) {
					MatchItem matchitem = new MatchItem();
					matchitem.title = item.Title;
					matchitem.id = item.ID;
					matchitem.Url = (item.Url != null) ? item.Url : "";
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
		}

	}

	/**
	 * Info conversion: itemType 16, Logo as icon, Brief as description, and Created_Date carried
	 * in extra.
	 */
	private void loadJsonInfoDataToMatchItems(MatchItems items,
			ResultList<Info> rlist) {
		if (rlist != null) {
			if (rlist.result.size() > 0) {
				for (Info item : rlist.result) {
					MatchItem matchitem = new MatchItem();
					matchitem.title = item.Title;
					matchitem.id = item.ID;
					Log.i(TAG, "Link:" + item.Link);
					Log.i(TAG, "Url:" + item.Url);
					matchitem.Url = (item.Url != null) ? item.Url : "";
					matchitem.itemType = 16;
					matchitem.iconURL = item.Logo;
					matchitem.extra = item.Created_Date;
					matchitem.description = item.Brief;
					matchitem.level = item.Level;
					Log.e(TAG, "matchitem.level:" + matchitem.level);
					items.addItem(matchitem);
				}
			}
		}

	}

	/**
	 * Fetches attribute enums for the keyword and returns the table that AttributeFilter builds
	 * from them.
	 */
	private String[][] getAttributeEnums(String keywords) {
		List<AttributeEnums> filter = searchService.ListEnums(keywords);
		Log.i("FILTER", "******************List<AttributeEnums> filter:"
				+ filter);

		return AttributeFilter.getAttributeEnums(filter);

	}

	/**
	 * Reorders items to follow an id list: for each id in turn, the first item with an equal id is
	 * appended. Ids with no item and items not named are dropped. For ids [b, a, x] and items [a,
	 * b, c] the result is [b, a]. A duplicate id appends the same item twice. A null or empty id
	 * list returns items unchanged.
	 */
	private MatchItems sortWithpID(List<String> listIdTotal, MatchItems items) {
		MatchItems itemsTemp = new MatchItems();

		if (listIdTotal == null || listIdTotal.size() == 0) {
			return items;
		}

		for (int i = 0; i < listIdTotal.size(); i++) {
			for (int j = 0; j < items.size(); j++) {
				MatchItem t = items.get(j);
				String id = t.id;
				String _id = listIdTotal.get(i);
				if (_id.equals(id)) {
					itemsTemp.addItem(items.get(j));
					// Stops at the first match, so among items sharing an id only the earliest is
					// taken.
					break;
				}
			}
		}
		items = itemsTemp;
		return items;
	}
}
