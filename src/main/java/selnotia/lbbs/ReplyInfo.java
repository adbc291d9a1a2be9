/*
 * Holds one reply's fields for ReplyAdapter, which reads them directly within the package and
 * treats a null subReplies as none.
 */
package selnotia.lbbs;

import java.util.List;

public class ReplyInfo {
	int praiseNum;
	boolean isPraise;
	boolean isCollect;
	boolean isReport;
	String content;
	long replyTime;
	long editTime;
	String postId;
	String replyId;
	String uid;
	String userName;
	int userLevel;
	int pm;
	String postUid;
	long layer;
	boolean isPostOwner;
	boolean canManage;
	String txId;
	String xid;
	long xlen;
	String xkind;
	List<SubReplyInfo> subReplies;
	boolean isHidden;
}
