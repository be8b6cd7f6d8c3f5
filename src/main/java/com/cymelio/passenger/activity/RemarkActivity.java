/*
 * Lets the user pick or type a reason for using a car and hands it back to the calling screen.
 * Tags come from stored system codes, or from four built-in reasons when nothing is stored or the
 * stored reply reports an error. Tapping a tag copies it into the edit box. A text watcher keeps
 * the remaining-character hint and the confirm button in step with the box, and confirming returns
 * the box's text under the key ucreason with RESULT_OK.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.RemarkAdapter;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用车事由界面
 */
public class RemarkActivity extends BaseActivity {
    @InjectView(R.id.gvRemark)
    GridView mGvRemark;// 标签
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.etRemark)
    EditText mEtRemark;// 输入框
    @InjectView(R.id.tvRemark)
    TextView mTvRemark;// 字数限制
    @InjectView(R.id.btnRemark)
    Button mBtnRemark;// 确定按钮
    private RemarkAdapter mRemarkAdapter;
    private ArrayList<String> lstRemark = new ArrayList();// 标签
    /**
     * Keyed by tag index; initView marks every tag true before handing this map to the adapter.
     */
    private HashMap<Integer, Boolean> selPosition = new HashMap();// 是否被选中
    private String ucReason = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        ButterKnife.inject(this);
        initView();
        // Starts disabled because the box is empty; the text watcher below is what enables it.
        mBtnRemark.setEnabled(false);
        mTvTitle.setText("用车事由");
        mEtRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than the changed range, so the hint is always 20
                // minus the current length: two characters give 还可输入18字.
                int number = mEtRemark.getText().toString().length();
                mTvRemark.setText("还可输入" + (20 - number) + "字");
                if (number == 0) {
                    mBtnRemark.setBackgroundResource(R.drawable.opinion_submit_no);
                    mBtnRemark.setEnabled(false);
                } else {
                    mBtnRemark.setBackgroundResource(R.drawable.opinion_submit_selector);
                    mBtnRemark.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        lstRemark.clear();
        String json = SharedPreferencesUtils.getSysCode(this);
        if (json == null) {
            lstRemark.add("加班用车");
            lstRemark.add("出差");
            lstRemark.add("外出会客");
            lstRemark.add("参加会议");
        } else {
            GetSysCodeResult getSysCodeResult = JsonUtil.fromJson(json, GetSysCodeResult.class);
            // A stored reply whose error number is not zero is treated like no stored reply.
            if (getSysCodeResult.getErrNo() != 0) {
                lstRemark.add("加班用车");
                lstRemark.add("出差");
                lstRemark.add("外出会客");
                lstRemark.add("参加会议");
            } else {
                List<GetSysCodeResult.Codes> lst = getSysCodeResult.getCodes();
                // Only codes of type USE_CAR_REASON become tags, in stored order; a successful
                // reply with none of them leaves the grid empty.
                if (lst != null && lst.size() != 0)
                    for (int i = 0; i < lst.size(); i++) {
                        if (lst.get(i).getCodeType().equals("USE_CAR_REASON"))
                            lstRemark.add(lst.get(i).getCodeName());
                    }
            }
        }

        // Every tag gets an entry of true, one per index, before the adapter receives the shared
        // list and map.
        for (int i = 0; i < lstRemark.size(); i++) {
            selPosition.put(i, true);
        }
        mRemarkAdapter = new RemarkAdapter(this, lstRemark, selPosition);
        mGvRemark.setAdapter(mRemarkAdapter);
        mGvRemark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copying the tag into the box fires the text watcher, which enables the confirm
                // button. The result is read from the box later, not from ucReason, so any edits
                // made after a tap are kept.
                ucReason = lstRemark.get(i);
                mEtRemark.setText(ucReason);
            }
        });
    }

    @Optional
    @OnClick({R.id.btnRemark, R.id.ivTitleBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRemark:
                // Guards the result so an empty reason is never returned; the message asks for one
                // instead.
                if (mEtRemark.getText().toString().isEmpty()) {
                    UiUtils.show(this, "请输入用车事由!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ucreason", mEtRemark.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.ivTitleBack:
                // Closes without setting a result, so the caller gets the default RESULT_CANCELED
                // and no ucreason extra.
                finish();
                break;
        }
    }

}
