/*
 * Lets the user pick who a car is booked for and returns that passenger's name and phone to the
 * calling activity. The list shows recent passengers stored in SharedPreferences under
 * keyRecentPassenger, headed by a self row when login info came in the intent. Tapping a row, or
 * picking a contact through the system contacts picker, fills the two input fields. The contacts
 * path first asks for READ_CONTACTS on API 23 and up, and a contact with several numbers opens a
 * selection dialog. Confirming validates the fields, sets the result, adds a new phone to the
 * stored list and finishes.
 */
package com.cymelio.passenger.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.ListviewAdapter;
import com.cymelio.passenger.adapter.TgtInfoAdapter;
import com.cymelio.passenger.app.AppContext;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.bean.SpinnerItem;
import com.cymelio.passenger.bean.TgtInfo;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.ClearEditText;
import com.cymelio.passenger.widget.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帮人叫车
 * 表单界面
 */
public class HelpCallCarActivity extends BaseActivity {

    @InjectView(R.id.llPhoneList)
    LinearLayout mLlPhoneList;
    @InjectView(R.id.cetName)
    ClearEditText mCetName;
    @InjectView(R.id.cetPhone)
    ClearEditText mCetPhone;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivAdvantage)
    ImageView mIvAdvantage;
    /**
     * Title-bar text view reused as the confirm button; onCreate makes it visible and sets its
     * text.
     */
    @InjectView(R.id.tvMore)
    TextView mTvMore;
    @InjectView(R.id.lvTgtInfo)
    ListView mLvTgtInfo;
    @InjectView(R.id.llClearAll)
    LinearLayout mLlClearAll;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; the contacts
     * picker uses its own request code 0.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;



    /**
     * Scratch entry, rebuilt each time a self row or a confirmed passenger is made.
     */
    private TgtInfo mTgtInfo;
    /**
     * Number-selection dialog built in initDialog; it is kept as a field so the row click listener
     * can dismiss it.
     */
    private SelectDialog selectDialog;
    private LoginInfo mLoginInfo;
    private TgtInfoAdapter mTgtInfoAdapter;
    /**
     * Recent passengers as stored in preferences. The self row is never added here, so it is never
     * saved.
     */
    private List<TgtInfo> lst = new ArrayList<>();
    /**
     * Rows given to the adapter: the entries of lst, with the self row at index 0 when login info
     * exists.
     */
    private List<TgtInfo> lstShow = new ArrayList<>();
    /**
     * Set false when the confirmed phone is already known and reset to true after each confirm, so
     * it carries nothing between clicks.
     */
    private boolean isAdd = true;
    private MaterialDialog dialog;
    /**
     * Starts true and is changed only by onRequestPermissionsResult, so the contacts click reads
     * the outcome of the latest permission answer.
     */
    private boolean isPermissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcallcar);
        ButterKnife.inject(this);
        UiUtils.setVisible(mTvMore);
        UiUtils.setGone(mIvAdvantage);

        dialog = new MaterialDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MyOnKeyListener());

        // The caller's login info, under extra loginfo, decides whether a self row is shown and
        // whether a confirmed phone counts as the user's own.
        if (getIntent() != null)
            mLoginInfo = (LoginInfo) getIntent().getSerializableExtra("loginfo");

        // The stored object is read twice, once to test for null and once to cast. With nothing
        // stored, lst stays the empty list from its initializer.
        if (SharedPreferencesUtils.readObject(this, SharedPreferencesUtils.keyRecentPassenger) != null)
            lst = (List<TgtInfo>) SharedPreferencesUtils.readObject(this, SharedPreferencesUtils.keyRecentPassenger);

        // Clear-all is shown only when at least one passenger is stored.
        if (lst != null && lst.size() != 0)
            UiUtils.setVisible(mLlClearAll);
        else
            UiUtils.setGone(mLlClearAll);

        lstShow.addAll(lst);

        // Example: stored passengers A and B with a login give the rows self, A, B.
        if (mLoginInfo != null) {
            mTgtInfo = new TgtInfo();
            mTgtInfo.tgtName = "自己";
            mTgtInfo.tgtPhone = mLoginInfo.getPhone();
            lstShow.add(0, mTgtInfo);
        }

        mTvMore.setText("确定");
        mTvTitle.setText("换乘车人");
        mTgtInfoAdapter = new TgtInfoAdapter(this, lstShow);
        mLvTgtInfo.setAdapter(mTgtInfoAdapter);
        // A row tap only fills the fields; nothing is returned until confirm is pressed.
        mLvTgtInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mCetName.setText(lstShow.get(i).tgtName);
                mCetPhone.setText(lstShow.get(i).tgtPhone);
            }
        });


    }

    @OnClick({R.id.llPhoneList, R.id.llClearAll,R.id.tvMore, R.id.ivTitleBack})
    @Optional
    public void onClick(View view) {
        // One handler serves all the bound views and picks its branch by view id.
        switch (view.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.tvMore:
                // Checks run in order and stop at the first failure with a toast: empty name, then
                // empty phone, then a phone whose length is not 11 characters.
                if(mCetName.getText().toString().isEmpty()){
                    UiUtils.show(this,"乘客姓名不可为空!");
                    return;
                }
                if(mCetPhone.getText().toString().isEmpty()){
                    UiUtils.show(this,"乘客手机号码不可为空!");
                    return;
                }
                if(mCetPhone.getText().toString().length()!=11){
                    UiUtils.show(this,"乘客手机号码长度错误!");
                    return;
                }

                // The result is set before the recent list is updated. The finish at the end
                // delivers it with the extras personname and personphone.
                Intent intent_name = new Intent();
                intent_name.putExtra("personname", mCetName.getText().toString());
                intent_name.putExtra("personphone", mCetPhone.getText().toString());
                setResult(RESULT_OK, intent_name);

                mTgtInfo = new TgtInfo();
                mTgtInfo.tgtName = mCetName.getText().toString();
                mTgtInfo.tgtPhone = mCetPhone.getText().toString();

                // A phone equal to a stored passenger's, or to the logged-in user's own, is not
                // added again. Matching is by phone only, so a new name under a known phone is not
                // stored.
                for (int i = 0; i < lst.size(); i++) {
                    if (mTgtInfo.tgtPhone.equals(lst.get(i).tgtPhone))
                        isAdd = false;
                }
                if (mLoginInfo != null && mTgtInfo.tgtPhone.equals(mLoginInfo.getPhone()))
                    isAdd = false;

                // Keeps at most four entries by dropping the oldest. With four stored, index 0 is
                // removed and the new entry appended, so the size stays four; with three stored,
                // the entry is simply appended.
                if (isAdd) {
                    if (lst.size() > 3) {
                        lst.remove(0);
                        lst.add(mTgtInfo);
                    } else
                        lst.add(mTgtInfo);
                }
                isAdd = true;
                // lst is saved even when nothing was added.
                SharedPreferencesUtils.saveObject(this, SharedPreferencesUtils.keyRecentPassenger, lst);
                finish();
                break;
            case R.id.llPhoneList:
                // Below API 23 nothing is requested and isPermissionGranted stays true.
                requestPermissionsIfNeeded();
                if (isPermissionGranted){
                    // Request code 0 is matched in onActivityResult.
                    Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i, 0);
                } else {
                    UiUtils.show(this,"有权限未被允许使用，可在安全中心-权限管理中打开权限");
                }
                break;

            case R.id.llClearAll:
                // Title, content and buttons are set on the shared dialog each time, and the
                // listeners are attached just after show.
                dialog.title("系统提示").content("是否要清除所有乘车人?").btnText("取消", "确定").show();
                // The first button, cancel, only dismisses; the second one clears.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        UiUtils.setGone(mLlClearAll);
                        // Both lists are emptied and the self row, with a login, is put back.
                        // lstShow is cleared in place because the adapter holds this same list.
                        lstShow.clear();
                        lst.clear();

                        if (mLoginInfo != null) {
                            mTgtInfo = new TgtInfo();
                            mTgtInfo.tgtName = "自己";
                            mTgtInfo.tgtPhone = mLoginInfo.getPhone();
                            lstShow.add(0, mTgtInfo);
                        }
                        mTgtInfoAdapter.notifyDataSetChanged();

                        // The stored entry is reset too, so a reopened screen starts with no
                        // recent passengers.
                        SharedPreferencesUtils.resetObject(HelpCallCarActivity.this, SharedPreferencesUtils.keyRecentPassenger);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 0, the contacts picker, is handled. A null result returns early and does not
        // reach super.
        switch (requestCode){
            case 0:
                if (data != null) {
                    // READ_CONTACTS is checked before the contact is queried; without it a toast
                    // is shown and nothing is filled.
                    int  permission = AppContext.getInstance().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        UiUtils.show(this, "您未开启读取联系人权限！");
                        return;
                    }
                    Uri u = data.getData();
                    HashMap<String, Object> map = getPhoneContacts(u);
                    if (map != null) {
                        final String name = (String)map.get("name");
                        // This local lst holds the contact's phone numbers and hides the
                        // recent-passenger field of the same name.
                        final ArrayList<SpinnerItem> lst = (ArrayList<SpinnerItem>) map.get("phone");
                        // With no numbers, or no phone key in the map, the fields stay as they
                        // are. One number fills both fields at once, and more than one opens the
                        // selection dialog.
                        if (lst == null || lst.size() == 0) {
                            return;
                        } else if (lst.size() == 1) {
                            mCetName.setText(name);
                            mCetPhone.setText((lst.get(0)).getName());
                        } else if (lst.size() > 1) {
                            initDialog(name,lst);
                        }
                    }
                } else {
                    return;
                }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a map with name, the contact's display name, and phone, an ArrayList of SpinnerItem
     * holding the contact's numbers. It returns null when the contact cursor is null, when the
     * name column is missing or when any exception is thrown, and shows a toast in the last two
     * cases.
     */
    private HashMap<String, Object> getPhoneContacts(Uri uri) {
        HashMap<String, Object> map = null;
        try {
            map = new HashMap<>();
            ArrayList<SpinnerItem> lstPhone = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 when the column is absent from the cursor.
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                Logger.i(nameFieldColumnIndex+"位置");
                if(nameFieldColumnIndex == -1){
                    UiUtils.show(this, "乘客信息失败,请重新获取!");
                    map = null;
                } else {
                    String Name = cursor.getString(nameFieldColumnIndex);
                    map.put("name", Name);

                    // The contact's _ID picks its rows in the phone data table; the id is joined
                    // into the selection text.
                    String ContactId = cursor
                            .getString(cursor
                                    .getColumnIndex(android.provider.BaseColumns._ID));
                    Cursor phone = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + ContactId, null, null);
                    // If the phone query returns null, the map has a name but no phone key, which
                    // onActivityResult treats as no numbers.
                    if (phone != null) {
                        lstPhone.clear();
                        while (phone.moveToNext()) {
                            int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            // trim drops the outer spaces and replaceAll drops the inner ones, so
                            // " 12 34 56 " becomes "123456".
                            String PhoneNumber = phone.getString(index).trim().replaceAll(" ", "");
                            SpinnerItem item = new SpinnerItem();
                            // Every item gets id 0; only the name field carries the number.
                            item.setId(0);
                            item.setName(PhoneNumber);
                            lstPhone.add(item);
                        }
                        map.put("phone", lstPhone);
                        phone.close();
                    }
                }
                cursor.close();
            } else {
                map = null;
            }
        } catch (Exception e) {
            // Any failure in the lookup is reported with this same missing-permission toast.
            UiUtils.show(this, "您未开启读取联系人权限！");
            map = null;
        }
        return map;
    }

    /**
     * Lists the contact's numbers in a dialog. Tapping one fills the name and that number, then
     * dismisses the dialog through the selectDialog field.
     */
    private void initDialog(final String name,final ArrayList<SpinnerItem> lst) {

        View view = LayoutInflater.from(HelpCallCarActivity.this).inflate(R.layout.formcustomspinner, null);
        ListView listview = (ListView) view.findViewById(R.id.formcustomspinner_list);

        ListviewAdapter adapters = new ListviewAdapter(HelpCallCarActivity.this, lst);
        listview.setAdapter(adapters);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mCetName.setText(name);
                mCetPhone.setText((lst.get(i)).getName());
                selectDialog.dismiss();
            }
        });
        // The dialog is shown first and its content added after that, sized 270 by 400 dp
        // converted to pixels.
        selectDialog = new SelectDialog(HelpCallCarActivity.this, R.style.dialog);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                Utils.Dp2Px(HelpCallCarActivity.this, 270.0F), Utils.Dp2Px(HelpCallCarActivity.this, 400.0F));
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
        selectDialog.addContentView(view, params);
    }

    /**
     * Runtime permissions exist only from API 23 (M), so older versions skip the request.
     */
    private  void requestPermissionsIfNeeded() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(){
        // Only READ_CONTACTS is requested. A permission added to this array is checked and
        // requested the same way.
        String permission[] = {Manifest.permission.READ_CONTACTS};
        List<String> needToPer = new ArrayList<String>();
        for(int i=0;i<permission.length;i++){
            int permissionCheck = checkSelfPermission(permission[i]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                needToPer.add(permission[i]);
            }
        }
        // Only ungranted permissions are requested. If all are granted there is no dialog and no
        // callback, and isPermissionGranted is left as it is.
        if (needToPer.size() != 0) {
            String[] sp = new String[needToPer.size()];
            for(int i=0;i<sp.length;i++){
                sp[i] = needToPer.get(i);
            }
            requestPermissions(sp, REQUEST_CODE_ASK_PERMISSIONS);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                for(int i=0;i<grantResults.length;i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = false;
                        new AlertDialog.Builder(this)
                                .setMessage("有权限未被允许使用，可在安全中心-权限管理中打开权限")
                                .setCancelable(false)
                                .setPositiveButton("退出掌上公务车", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                        // Returning here ends the loop, so only one dialog is shown.
                        return;
                    } else {
                        isPermissionGranted = true;
                    }
                }
                break;
        }
    }
}
