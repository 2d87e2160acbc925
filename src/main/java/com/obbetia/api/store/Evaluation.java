/*
 * Holds one review row: product id, user id, commit time, text and score.
 */
package com.obbetia.api.store;

/**
 * getEvaluation()的返回对象
 * 评价对象，包含用户id,评价内容，评价分数
 * comid:商品id
 */
public class Evaluation {
	public int id;
	public int comid;
	public int uid;
	public String committime;
	public String content;
	public int score;
}
