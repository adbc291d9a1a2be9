/*
 * doInBackground ignores its params and uses the url from the constructor. A thrown exception
 * becomes an HttpException return value, which onPostExecute routes to onFailure; any other result
 * is cast to String for onSuccess.
 */
package selnotia.util;

import android.os.AsyncTask;

import com.eltevio.dgc.util.http.HttpRequest;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;

import java.net.URL;

/**
 * Fetches url in the background and hands the body to the callback; a null url fails.
 */
public class LoadTask extends AsyncTask<String, Void, Object> {

	private String url;
	private RequestCallBack<String> callBack;

	public LoadTask(String url, RequestCallBack<String> callBack) {
		this.url = url;
		this.callBack = callBack;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			return HttpRequest.read(new URL(url).openStream());
		} catch (Exception e) {
			// Concatenation turns a null exception message into the text null.
			return new HttpException("" + e.getMessage(), e);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof HttpException) {
			callBack.onFailure((HttpException) result, ((HttpException) result).getMessage());
		} else {
			callBack.onSuccess(new ResponseInfo<String>((String) result));
		}
	}
}
