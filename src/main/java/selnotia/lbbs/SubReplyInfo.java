/*
 * Holds one sub-reply; ReplyAdapter shows its userName and content.
 */
package selnotia.lbbs;

public class SubReplyInfo {
	String uid;
	boolean canDelete;
	String content;
	String replyId;
	long replyTime;
	String subId;
	String txId;
	String userName;
}
