/*
 * Wraps AlertDialog.Builder in a fluent builder started by with. Each setter returns this so calls
 * chain, and show builds and displays the dialog.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltevio.dgc.activity.LoginActivity;

import selnotia.movieshequ.R;

/**
 * Dialog builder. Button type 1 is the cancel button; type 4 the login button, which opens
 * LoginActivity when it is given no listener.
 */
public class DialogBuilder {
	private final Context context;
	private final AlertDialog.Builder builder;

	private DialogBuilder(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
	}

	public static DialogBuilder with(Context context) {
		return new DialogBuilder(context);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public DialogBuilder addButton(int type, DialogInterface.OnClickListener listener) {
		// Only type 4 is special: every other value, not just 1, becomes the cancel button, and a
		// null listener there just lets the button close the dialog.
		if (type == 4) {
			builder.setPositiveButton(context.getString(R.string.login_btn), listener != null ? listener : new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			});
		} else {
			// Adding the same kind twice replaces the earlier button, since the builder keeps one
			// positive and one negative.
			builder.setNegativeButton(context.getString(R.string.oc_cancel), listener);
		}
		return this;
	}

	public void show() {
		builder.show();
	}
}
