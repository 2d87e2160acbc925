package com.obbetia.search;

/**
 * JNI bindings to one shared native index; every method is static. The Set* and SongFilter calls
 * choose what the later count and name getters return, so one query is a sequence of calls, and
 * the seq arguments range below the matching count.
 */
public class CreateOLIndexLib
{
	static
	{
		// Runs once, when the class is initialized. On Android this loads libMultakIndex.so, and a
		// missing library makes the first use of the class fail with UnsatisfiedLinkError.
		System.loadLibrary("MultakIndex");
	}

	/**
	 *建立索引函数，更新完成后，请调用mOLIndexEndUpdate 函数，表示更新完成
	 *更新出错 返回负数，返回值的绝对值表示错误文件的数目
	 *更新成功 返回0
	 * @return
	 */
	public static native int mOLIndexStartUpdate(String style);

	/**
	 * 结束更新函数，更新完成后 必须调用 表示更新完成
	 */
	public static native int mOLIndexEndUpdate();

	/**
	 * 返回更新标志
	 * 返回负数  更新失败
	 * 返回0    已经更新成功
	 * 返回其他 更新中
	 */
	public static native int mOLIndexGetUpdateFlag();

	/**
	 * 全词匹配过滤
	 * @param filter
	 * 0 Shaing-Xia
	 * 1 String
	 * 2 Influe
	 * 3 String
	 * 4 Singer-Sex
	 * 5 String
	 * 6 type
	 * 7 String
	 * 8 age 
	 * 9 String
	 * 12 HotFlag
	 * 13 String
	 * 14 NewFlag
	 * 15 String
	 * 16 HotIndex
	 * 17 String
	 * @return
	 */
	public static native int mOLIndexSongFilter(String filter);

	/**
	 * 建立索引函数，内部调用，不要外部调用
	 * 返回其他 更新中
	 * @return
	 */
	public static native int mOLIndexCreateIndex();

	/**
	 * 获得索引歌曲首拼  中间的个数
	 */
	public static native int mOLIndexGetIndexCount();

	/**
	 * 获得索引歌曲首拼names
	 * @return
	 */
	public static native String mOLIndexGetSongName(int seq);

	/**
	 * 获得歌曲首拼的记录个数（也是歌曲的个数
	 */
	public static native int mOLIndexGetSongNum(int seq);

	/**
	 * 获得过滤歌曲首拼  中间的个数
	 */
	public static native int mOLIndexGetFilterCount();

	/**
	 * 歌曲全词匹配 首拼的个数
	 */
	public static native int mOLIndexGetSongFilterNum(int seq);

	/**
	 * 获得过滤歌曲首拼names
	 */
	public static native String mOLIndexGetSongFilterName(int seq);

	/**
	 * 设置语种查找条件
	 * @param seq  0 古诗
	 *             1 中文
	 * 			   2 English
	 * 			   3 台湾
	 * 			   4 粤语
	 * 			   5 其他
	 * @return 返回值 0 失败  1 成功
	 */
	public static native int mOLIndexSetLanguage(int seq);

	/**
	 * 语种歌曲首拼的 names
	 * @return
	 */
	public static native String mOLIndexGetLanguageSongName(int seq);

	/**
	 * 语种歌曲  首拼的 个数
	 * @return
	 */
	public static native int mOLIndexGetLanguageSongNum(int seq);

	/**
	 * 语种歌曲  总的个数
	 * @return
	 */
	public static native int mOLIndexGetLanguageSongTotal();

	/**
	 * 自编索引  总的个数
	 * @return
	 */
	public static native int mOLIndexGetZibuSongTotal();

	/**
	 * 自编的歌曲首拼 首拼的 个数
	 * @return
	 */
	public static native int mOLIndexGetZibuSongNum(int seq);

	/**
	 * 自编的歌曲首拼 的 names
	 * @return
	 */
	public static native String mOLIndexGetZibuSongName(int seq);

	/**
	 * 设置自编歌曲查找条件
	 * @param seq 0 自编歌曲
	 * @return 返回值 0 失败  1 成功
	 */
	public static native int mOLIndexSetZibu(int seq);

	/**
	 * 分类查找，记住用的时候 先调用此函数，更改分类和过滤
	 * 分类的时候，可以选择其中一个类
	 * 即使是自编歌曲，用此分类查找，也是按照自编的查找
	 *
	 *seq  0 歌星查找
	 *     1 主题查找
	 *     2 歌名查找
	 *     3 专辑查找
	 *返回 0 失败
	 *     1 成功
	 *
	 **/
	public static native int mOLIndexSetClassifyType(int seq);

	/**
	 * 用户选定分类之后，分类下的歌手，主题，歌名或者专辑名  首拼名的个数
	 * @return
	 */
	public static native int mOLIndexGetClassifySongTotal();

	/**
	 * 获取首拼的歌曲总数
	 *
	 * @return
	 */
	public static native int mOLIndexGetClassifySongNum(int seq);

	/**
	 * 分类后的具体歌名或者歌手名或者主题名或者专辑名 ...
	 * @seq 每个分类后的具体歌名或者歌手名或者主题名或者专辑名 ...
	 * @return
	 */
	public static native String mOLIndexGetClassifySongName(int seq);

	/**
	 * 获取索引库的版本信息
	 * @return
	 */
	public static native String mOLIndexGetVersion();
}
