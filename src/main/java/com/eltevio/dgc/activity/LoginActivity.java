/*
 * Collects a name and password, posts them to the login endpoint when the button is tapped, and
 * handles the reply as its own callback. Views are bound in initView after setupLayout sets the
 * layout, an order the base class's onCreate fixes. On a JSON reply with ret true, the user
 * session receives the reply before the login event is posted and the screen closes; otherwise the
 * server's msg, a parse-error or a network-error toast is shown.
 */
package com.eltevio.dgc.activity;

import android.view.View;
import android.widget.EditText;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.util.http.RequestTask;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import selnotia.movieshequ.R;

/**
 * 登录：用户名（或 uid）和密码；成功后保存登录用户，发出 LoginStatusEvent 并关闭，失败时显示服务器的提示。
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, RequestCallBack<String> {

    private EditText nameEdit;
    private EditText pwdEdit;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.login_layout);
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.login_name);
        pwdEdit = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the name is trimmed, so spaces in a password are sent as typed.
        new RequestTask(this).request(UrlUtil.getUrl(this, R.string.login_url), true,
            "user_name", nameEdit.getText().toString().trim(), "pwd", pwdEdit.getText().toString());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            // getBoolean throws if ret is missing or can't be read as a boolean, which ends in the
            // same JSON-error toast as an unparseable body.
            if (json.getBoolean("ret")) {
                UserSession.getInstance().login(json);
                EventBus.getDefault().post(new LoginStatusEvent());
                finish();
            } else {
                showToast(json.optString("msg"));
            }
        } catch (JSONException e) {
            showToast(getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        showToast(getString(R.string.oc_check_network_failed));
    }
}
