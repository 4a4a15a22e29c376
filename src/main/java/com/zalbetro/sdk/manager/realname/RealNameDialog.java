/*
 * Shows a non-cancelable form for name and ID number, checks that both are filled in, and submits
 * them with the session token through the shared HttpProxy. refreshRealName handles a server
 * reply: code "1" stores the ID number, age and birthday in SessionUtils, closes the dialog and
 * notifies the listener. Any other code, or a request error handled by refreshErrorRealName, only
 * shows a toast and leaves the dialog open for another try.
 */
package com.zalbetro.sdk.manager.realname;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melnetix.bean.FusionBean;
import com.melnetix.myhttp.ProxyUtils;
import com.renribex.sdkproxy.R;
import com.zalbetro.sdk.manager.util.SessionUtils;

/**
 * 实名认证框：填写姓名和身份证号，提交到融合服务器
 */
public class RealNameDialog extends Dialog {

    private static final String TAG = "ZALBETRO_REALNAME";

    private final Activity mActivity;

    private final VerifyListener mListener;

    private final EditText etName;

    private final EditText etIdCard;

    /**
     * Kept from the latest commit so that refreshRealName stores the ID number that was actually
     * sent.
     */
    private String idCard;

    public RealNameDialog(Activity activity, VerifyListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        setContentView(R.layout.sdk_dialog_real_name_certification);
        // Back presses do not close it; within this class only a successful verification dismisses
        // it.
        setCancelable(false);
        etName = findViewById(R.id.sdk_et_user_realname);
        etIdCard = findViewById(R.id.sdk_et_user_cardnumber);
        findViewById(R.id.sdk_tvbutton_realname_commit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String name = etName.getText().toString().trim();
        // Trimming comes before the empty check, so input made only of spaces counts as empty.
        idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mActivity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(mActivity, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "提交实名认证");
        // The token is read from SessionUtils each time the button is tapped.
        ProxyUtils.getHttpProxy().realName(this, SessionUtils.getInstance().getJFToken(), name, idCard);
    }

    public void refreshRealName(FusionBean bean) {
        // Only the exact string "1" counts as success; a null code also falls to the failure
        // toast.
        if ("1".equals(bean.getCode())) {
            Log.d(TAG, "实名认证成功 age = " + bean.getRealNameInfo().getAge());
            SessionUtils.getInstance().setUserIdCard(idCard);
            SessionUtils.getInstance().setAge(bean.getRealNameInfo().getAge());
            SessionUtils.getInstance().setBirthday(bean.getRealNameInfo().getBirthday());
            dismiss();
            // The listener may be null, in which case the dialog still closes and the session data
            // is still saved.
            if (mListener != null) {
                mListener.onFinish();
            }
        } else {
            Log.d(TAG, "实名认证失败 msg = " + bean.getMsg());
            Toast.makeText(mActivity, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshErrorRealName(Integer code, String msg) {
        Log.d(TAG, String.format("实名认证请求失败 code = %s, msg = %s", code, msg));
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 实名认证完成回调
     */
    public interface VerifyListener {
        void onFinish();
    }
}
