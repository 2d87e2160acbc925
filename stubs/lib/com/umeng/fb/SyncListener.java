/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.SyncListener (the SDK is served by no registry
 * here). Told, on the main thread, which user replies a sync sent and which developer replies it got;
 * a sync that failed to reach the feedback service sends none and gives onReceiveDevReply null.
 */
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {
	void onReceiveDevReply(List<Reply> replyList);

	void onSendUserReply(List<Reply> replyList);
}
