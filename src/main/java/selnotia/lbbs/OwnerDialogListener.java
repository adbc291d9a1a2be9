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

		/**
		 * Both arguments are ignored; the delete goes through the outer activity of the click
		 * holder.
		 */
		public void onClick(DialogInterface dialoginterface, int i)
		{
			click.activity.deleteReply();
		}
	}
