/*
 * A dialog button handler that reaches the activity through the DeleteReplyClick it was built with
 * and runs deleteReply, whichever button was pressed.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

	class OwnerDialogListener implements DialogInterface.OnClickListener
	{
		final LbbsPostViewActivity.DeleteReplyClick click;

		OwnerDialogListener(LbbsPostViewActivity.DeleteReplyClick deletereplyclick)
		{
			super();
			click = deletereplyclick;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			click.activity.deleteReply();
		}
	}
