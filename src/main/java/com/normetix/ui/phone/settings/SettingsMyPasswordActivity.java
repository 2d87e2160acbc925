/*
 * Password change form with old, new and repeated new fields, each paired with a clear icon. One
 * watcher serves all three fields and, on any change, rechecks every field, showing each icon only
 * while its own field has text. The modify button only shows a toast; no entered value is read or
 * sent.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;

public class SettingsMyPasswordActivity extends Activity implements
        View.OnClickListener {
    private TextView mTxTitle;
    private EditText mEtOldpw;
    private EditText mEtNewpw;
    private EditText mEtNewpwAgain;
    /**
     * The three clear icons match the three fields above, in the same order.
     */
    private ImageView mIvOldpw;
    private ImageView mIvNewpw;
    private ImageView mIvNewpwAgain;
    private Button mBtnModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mypassword);

        mTxTitle = (TextView) findViewById(R.id.tx_title);
        mEtOldpw = (EditText) findViewById(R.id.et_oldpw);
        mEtNewpw = (EditText) findViewById(R.id.et_newpw);
        mEtNewpwAgain = (EditText) findViewById(R.id.et_newpwagin);

        mIvOldpw = (ImageView) findViewById(R.id.img_del_oldpw);
        mIvNewpw = (ImageView) findViewById(R.id.img_del_newpw);
        mIvNewpwAgain = (ImageView) findViewById(R.id.img_del_newpwagin);

        mBtnModify = (Button) findViewById(R.id.btn_modify);

        // Only the icons, the title and the button get click handling; the edit texts themselves
        // do not.
        mIvOldpw.setOnClickListener(this);
        mIvNewpw.setOnClickListener(this);
        mIvNewpwAgain.setOnClickListener(this);
        mTxTitle.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);

        mEtOldpw.addTextChangedListener(infoEtWatcher);
        mEtNewpw.addTextChangedListener(infoEtWatcher);
        mEtNewpwAgain.addTextChangedListener(infoEtWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回按钮
        case R.id.tx_title:
            finish();
            break;
        /* 删除旧密码 */
        case R.id.img_del_oldpw:
            // setText fires the shared watcher, which then hides this field's icon.
            mEtOldpw.setText("");
            break;

        /* 删除新密码 */
        case R.id.img_del_newpw:
            mEtNewpw.setText("");
            break;

        /* 删除确认的新密码 */
        case R.id.img_del_newpwagin:
            mEtNewpwAgain.setText("");
            break;

        /* 修改密码 */
        case R.id.btn_modify:
        	// Only a toast is shown, and the field contents are left as they are.
        	Toast.makeText(this, "暂不支持密码修改！", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    // 输入框有内容时显示对应的删除按钮
    TextWatcher infoEtWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 旧密码
            if (mEtOldpw.getEditableText().toString().length() > 0) {
                mIvOldpw.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's layout space, so the row does not shift.
                mIvOldpw.setVisibility(View.INVISIBLE);
            }
            // 新密码
            if (mEtNewpw.getEditableText().toString().length() > 0) {
                mIvNewpw.setVisibility(View.VISIBLE);
            } else {
                mIvNewpw.setVisibility(View.INVISIBLE);
            }
            // 确认新密码
            if (mEtNewpwAgain.getEditableText().toString()
                    .length() > 0) {
                mIvNewpwAgain.setVisibility(View.VISIBLE);
            } else {
                mIvNewpwAgain.setVisibility(View.INVISIBLE);
            }
        }
    };

}
