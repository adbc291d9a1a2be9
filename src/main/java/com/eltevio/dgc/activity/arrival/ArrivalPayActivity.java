/*
 * Shows a password entry view for the instant-arrival order handed over in the intent, then sends
 * two requests: one checks the typed password, the other posts the order. The click listeners and
 * the VerifyPasswordCallback and PaymentCallback objects all receive this activity, and
 * verifyPassword and submitPayment are package-private so those classes can reach them. The order
 * read in setupLayout is the one serialized later by submitPayment.
 */
package com.eltevio.dgc.activity.arrival;

import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.ArrivalOrderJni;
import com.eltevio.dgc.util.http.RequestTask;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.widget.custom.LoadingDialog;
import com.eltevio.jni.SMSCodeJni;

import selnotia.movieshequ.R;

/**
 * Description :即时到账支付界面
 */
public class ArrivalPayActivity extends BaseFragmentActivity {

    ArrivalOrderJni order;

    private TextView payTextView;
    private EditText passwordInput;
    private LinearLayout containerLayout;
    LoadingDialog loadingDialog;
    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_instant_arrival);
        loadingDialog = new LoadingDialog(this);
        // The order is read from the extra keyed by ArrivalMessageActivity's class name, so that
        // activity must put it under exactly that key.
        order = (ArrivalOrderJni) getIntent().getSerializableExtra(ArrivalMessageActivity.class.getName());
    }

    @Override
    protected void initView() {
        // The view is inflated with no parent, so its root layout attributes are not applied
        // before it is added to the container.
        View pwdView = LayoutInflater.from(this).inflate(R.layout.view_arrival_pay, null);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        containerLayout.addView(pwdView);
        passwordInput = (EditText) pwdView.findViewById(R.id.arrival_exchange_password_et);
        // Masks the typed characters, and focusing the field lets the user start typing the
        // password at once.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.requestFocus();
        payTextView = (TextView)pwdView.findViewById(R.id.arrival_pay_tv);
        payTextView.setOnClickListener(new PayClickListener(this));
        pwdView.findViewById(R.id.arrival_pay_forget_pwd).setOnClickListener(new ForgetPasswordClickListener(this));
    }

    @Override
    protected void loadData() {

    }

    final void verifyPassword(){
        String url = UrlUtil.getUrl(this, R.string.points_exchange_verify_url);
        RequestTask task = new RequestTask(new VerifyPasswordCallback(this));
        // Sends the typed password as "pwd" together with the app kind and the session uid. The
        // reply is handled by VerifyPasswordCallback.
        task.request(url, false, "app_kind", getString(R.string.ibg_kind), "user", UserSession.getInstance().getUid(),
            "pwd", passwordInput.getText().toString());
    }

    final void submitPayment(){
        String url = UrlUtil.getApiUrl(this, R.string.arrival_transaction_payment);
        RequestTask task = new RequestTask(new PaymentCallback(this));
        Gson gson = new Gson();
        // The order goes to JSON through Gson, and SMSCodeJni.getRequestParams turns that JSON
        // into the string sent as "data" beside the uid.
        String jsontext = gson.toJson(order);
        SMSCodeJni sMSCodeJni = new SMSCodeJni();
        String newjsontext = sMSCodeJni.getRequestParams(this,jsontext);
        task.request(url, false,"data",newjsontext,"uid", UserSession.getInstance().getUid());
    }

}
