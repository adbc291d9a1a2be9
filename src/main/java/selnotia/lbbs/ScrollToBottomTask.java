/*
 * Jumps the list to its last position, then sets the selection one row past whichever row is first
 * visible.
 */
package selnotia.lbbs;

class ScrollToBottomTask implements Runnable {
	final LbbsPostViewActivity activity;

	ScrollToBottomTask(LbbsPostViewActivity lbbspostviewactivity) {
		activity = lbbspostviewactivity;
		
	}

	public void run() {
		activity.listView
				.setSelection(activity.listView.getCount());
		activity.listView.setSelection(1 + activity.listView
				.getFirstVisiblePosition());
	}
}
