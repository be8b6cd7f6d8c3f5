/*
 * Lets the user pick an address, either to hand back to the caller or to save as the home or
 * company address. Typing in mEtEnd drives a POI search whose results share RecomandAdapter with
 * the list of recently picked addresses, which is kept in SharedPreferences. Tapping a result
 * either finishes with the entity as the result, or, while isClickHome or isClickCompany is set,
 * sends an add-favourite request through the shared HttpRequestTask. The server reply comes back
 * through OnHttpResponse, which stores mFaddress in AppBundle and leaves that mode. onResume
 * registers this activity as the HTTP listener, so replies reach it only while it is the
 * registered listener.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.cymelio.passenger.HttpRequestBean.AddFavoriteAddress;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.RecomandAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.PopWindowsOnClickListener;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.PoiSearchTask;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.ClearEditText;
import com.cymelio.passenger.widget.FavoritePopwindows;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaxiSearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, OnHttpResponseListener, PopWindowsOnClickListener {
    @InjectView(R.id.lvEndPosition)
    ListView lvEndPosition;
    @InjectView(R.id.etEnd)
    ClearEditText mEtEnd;
    @InjectView(R.id.ivSearchBack)
    ImageView mIvSearchBack;
    @InjectView(R.id.ivCompany)
    ImageView mIvCompany;
    private RecomandAdapter mRecomandAdapter;
    private PoiSearchTask mPoiSearchTask;
    private HttpRequestTask mHttpRequestTask;
    /**
     * The two flags mark the set-home and set-company modes, entered from onClick; while either is
     * set, an item tap saves a favourite instead of returning a result.
     */
    private boolean isClickHome = false;
    private boolean isClickCompany = false;
    /**
     * The mode-specific hint chosen in onCreate, restored when a set-home or set-company mode
     * ends.
     */
    private String hint;
    /**
     * The last tapped entity, read by AddFavoriteAddress to fill the request.
     */
    private PositionEntity entity;

    @InjectView(R.id.ivHome)
    ImageView mIvHome;
    @InjectView(R.id.ivSearShouCang)
    ImageView mIvSearShouCang;
    @InjectView(R.id.llHome)
    LinearLayout mLlHome;
    @InjectView(R.id.llCompany)
    LinearLayout mLlCompany;
    @InjectView(R.id.llHomeCompany)
    LinearLayout mLlHomeCompany;
    @InjectView(R.id.llShouCang)
    LinearLayout mLlShouCang;

    private View v;
    private FavoritePopwindows mFavoritePopwindows;
    /**
     * Address type sent to the server: onItemClick sets 1 for home and 2 for company before each
     * request.
     */
    private int aType = -1;
    /**
     * Reused holder for the tapped address; on a successful save the same object is stored in
     * AppBundle as home or company.
     */
    private Faddress mFaddress = new Faddress();
    private MaterialDialog dialog;
    /**
     * Recently picked addresses, shown when the input is empty and saved after each new pick.
     */
    private ArrayList<PositionEntity> list = new ArrayList<>();
    private boolean isInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        dialog = new MaterialDialog(this);
        // The launching intent must carry a "from" extra, because a switch on a null String throws
        // NullPointerException. An unknown value keeps the layout's own hint.
        String from = this.getIntent().getExtras().getString("from");
        switch (from) {
            case "start":
                mEtEnd.setHint("从哪儿出发");
                break;
            case "end":
                mEtEnd.setHint("到哪儿去");
                break;
            case "home":
                mEtEnd.setHint("输入家庭住址");
                // The home, company and favorite modes hide the home/company shortcut row; those
                // modes only change the hint, so a tap still returns the result.
                UiUtils.setGone(mLlHomeCompany);
                break;
            case "company":
                mEtEnd.setHint("输入公司地址");
                UiUtils.setGone(mLlHomeCompany);
                break;
            case "favorite":
                mEtEnd.setHint("输入收藏地址");
                UiUtils.setGone(mLlHomeCompany);
                break;
        }
        if (SharedPreferencesUtils.readObject(this, SharedPreferencesUtils.keyRecentAddress) != null) {
            list = (ArrayList<PositionEntity>) SharedPreferencesUtils.readObject(this, SharedPreferencesUtils.keyRecentAddress);
        }
        // Read after the switch so it captures the hint for this mode, not the layout default.
        hint = mEtEnd.getHint().toString();
        mRecomandAdapter = new RecomandAdapter(this);
        mRecomandAdapter.setPositionEntities(list);
        // The search task is built with the adapter, and the adapter is attached to the list view,
        // so both the recent list and search results appear through the same list view.
        mPoiSearchTask = new PoiSearchTask(this, mRecomandAdapter);
        mEtEnd.addTextChangedListener(this);
        lvEndPosition.setAdapter(mRecomandAdapter);
        lvEndPosition.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken on each resume so that this activity, not the previous screen, receives HTTP
        // callbacks. AddFavoriteAddress relies on this field being set.
        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
        if (AppBundle.getCompany() != null) {
            mIvCompany.setBackgroundResource(R.drawable.company_sel);
        } else {
            mIvCompany.setBackgroundResource(R.drawable.company_nor);
        }
        if (AppBundle.getHome() != null) {
            mIvHome.setBackgroundResource(R.drawable.home_sel);
        } else {
            mIvHome.setBackgroundResource(R.drawable.home_nor);
        }
        // The favourites icon is highlighted only when the saved list is non-null and non-empty.
        if (AppBundle.getLstFAddress() != null && AppBundle.getLstFAddress().size() != 0) {
            mIvSearShouCang.setBackgroundResource(R.drawable.shoucang_sel);
        } else {
            mIvSearShouCang.setBackgroundResource(R.drawable.shoucang_nor);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text puts the recent list back in the adapter; any other text starts a
        // search in the current province.
        if (s.toString().isEmpty()) {
            mRecomandAdapter.setPositionEntities(list);
            mRecomandAdapter.notifyDataSetChanged();
        } else {
            mPoiSearchTask.search(s.toString(), AppBundle.getProvince());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is copied into mFaddress before the mode check, so a later successful
        // save stores exactly this address.
        mFaddress.setALat(mRecomandAdapter.getPositionEntities().get(position).latitue);
        mFaddress.setALng(mRecomandAdapter.getPositionEntities().get(position).longitude);
        mFaddress.setAName(mRecomandAdapter.getPositionEntities().get(position).address);
        mFaddress.setADesc(mRecomandAdapter.getPositionEntities().get(position).snippet);
        entity = mRecomandAdapter.getPositionEntities().get(position);
        // The company flag is checked before the home flag, so if both were set the address would
        // be saved as company with aType 2.
        if (isClickCompany) {
            aType = 2;
            AddFavoriteAddress();
        } else if (isClickHome) {
            aType = 1;
            AddFavoriteAddress();
        } else {
            // A pick counts as already recent when an entry has the same address and snippet; only
            // then is the list left unchanged.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).address.equals(entity.address) && list.get(i).snippet.equals(entity.snippet)) {
                    isInput = true;
                    break;
                }
            }
            if (!isInput) {
                // Keeps at most five entries, dropping the oldest. With five stored, size 5 > 4
                // removes index 0 and appends, leaving five; with four stored, the new entry is
                // simply appended, making five.
                if (list.size() > 4) {
                    list.remove(0);
                    list.add(entity);
                } else {
                    list.add(entity);
                }
                SharedPreferencesUtils.saveObject(this, SharedPreferencesUtils.keyRecentAddress, list);
            }
            intentMain(entity);
        }
    }

    @OnClick({R.id.ivSearchBack, R.id.llHome, R.id.llCompany, R.id.llShouCang})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearchBack:
                // Back first leaves a set-home or set-company mode, clearing the text and
                // restoring the hint and shortcut row; only outside those modes does it close the
                // screen.
                if (isClickCompany || isClickHome) {
                    isClickCompany = false;
                    isClickHome = false;
                    mEtEnd.setHint(hint);
                    mEtEnd.setText("");
                    UiUtils.setVisible(mLlHomeCompany);
                } else {
                    finish();
                }
                break;
            case R.id.llHome:
                // Without login info each shortcut opens the login screen. With a saved home it
                // returns that address at once; otherwise it enters set-home mode, so the next tap
                // saves a home address.
                if (AppBundle.getCurrentLoginInfo() != null) {
                    if (AppBundle.getHome() != null) {
                        PositionEntity homeEntity = new PositionEntity(AppBundle.getHome().getALat(), AppBundle.getHome().getALng(), AppBundle.getHome().getAName(), "");
                        homeEntity.snippet = AppBundle.getHome().getADesc();
                        intentMain(homeEntity);
                    } else {
                        mEtEnd.setHint("输入家庭住址");
                        UiUtils.setGone(mLlHomeCompany);
                        isClickHome = true;
                    }
                } else {
                    redirectRigister();
                }
                break;
            case R.id.llCompany:
                if (AppBundle.getCurrentLoginInfo() != null) {
                    if (AppBundle.getCompany() != null) {
                        PositionEntity companyEntity = new PositionEntity(AppBundle.getCompany().getALat(), AppBundle.getCompany().getALng(), AppBundle.getCompany().getAName(), "");
                        companyEntity.snippet = AppBundle.getCompany().getADesc();
                        intentMain(companyEntity);
                    } else {
                        mEtEnd.setHint("输入公司地址");
                        UiUtils.setGone(mLlHomeCompany);
                        isClickCompany = true;
                    }
                } else {
                    redirectRigister();
                }
                break;
            case R.id.llShouCang:
                if (AppBundle.getCurrentLoginInfo() != null) {
                    // With saved favourites, the keyboard is hidden first and a popup anchored on
                    // the root layout lists them; picks come back through onPopItemClick.
                    if (AppBundle.getLstFAddress() != null && AppBundle.getLstFAddress().size() != 0) {
                        Utils.collapseSoftInputMethod(this, v);
                        //显示PopupWindow
                        View rootView = findViewById(R.id.esLayout);
                        mFavoritePopwindows = new FavoritePopwindows(this, rootView);
                        mFavoritePopwindows.setmPopWindowsOnClickListener(this);
                        mFavoritePopwindows.showPopupWindow();
                    } else {
                        // With no favourites, a dialog offers to open the address screen in
                        // favorite mode; the left button only dismisses.
                        dialog.title("系统提示").content("您尚未收藏地址，是否去收藏？").btnText("取消", "确定").show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(TaxiSearchActivity.this, CommomAddressActivity.class);
                                intent.putExtra("from", "favorite");
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                            }
                        });
                    }
                } else {
                    redirectRigister();
                }
                break;
        }
    }

    /**
     * Returns the chosen entity to the caller under the "item" key with RESULT_OK and closes this
     * screen.
     */
    private void intentMain(PositionEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("item", entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // A connection failure is only logged: any set-home or set-company mode stays active, so
        // the user can tap again.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Log.i("debug", "连接服务器失败");
            return;
        }
        switch (statusCode) {
            case UI_REQUEST_ADDFAVORITEADDRESS: {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // ErrNo is required, and getInt throws JSONException when it is missing, which
                    // the catch below only prints. AId is optional and falls back to 0.
                    int errNo = jObj.getInt("ErrNo");
                    int aid = jObj.optInt("AId");
                    if (errNo == 0) {
                        Log.i("debug", "添加常用地址成功!");
                        mFaddress.setAId(aid);
                        // On success the saved address becomes the app-wide company or home
                        // address, and the screen returns to its normal hint, empty text and
                        // visible shortcut row.
                        if (isClickCompany) {
                            AppBundle.setCompany(mFaddress);
                            UiUtils.setVisible(mLlHomeCompany);
                            mIvCompany.setBackgroundResource(R.drawable.company_sel);
                            mEtEnd.setText("");
                            mEtEnd.setHint(hint);
                            isClickCompany = false;
                        } else if (isClickHome) {
                            AppBundle.setHome(mFaddress);
                            UiUtils.setVisible(mLlHomeCompany);
                            mIvHome.setBackgroundResource(R.drawable.home_sel);
                            mEtEnd.setText("");
                            mEtEnd.setHint(hint);
                            isClickHome = false;
                        }
                    } else if (errNo == 241) {
                        UiUtils.show(this, "验证失效，请重新登录！");
                        redirectRigister();
                    } else {
                        Log.i("debug", "添加常用地址失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the tapped entity as a favourite of type aType, signed with the logged-in phone and
     * token. The reply is handled asynchronously in OnHttpResponse.
     */
    private void AddFavoriteAddress() {
        if (AppBundle.getCurrentLoginInfo() != null) {
            AddFavoriteAddress afa = new AddFavoriteAddress();
            afa.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            afa.setToken(AppBundle.getCurrentLoginInfo().getToken());
            afa.setSig("");
            afa.setaType(aType);
            afa.setaLat(entity.latitue);
            afa.setaLng(entity.longitude);
            afa.setaName(entity.address);
            afa.setaDesc(entity.snippet);
            afa.setTime(Utils.getUTCTimeStr());
            afa.setSpeed("");
            afa.setDirection(1);
            // Without a known current location, the position is sent as 0.0, 0.0.
            if (AppBundle.getMylocation() != null) {
                afa.setLat(AppBundle.getMylocation().latitude);
                afa.setLng(AppBundle.getMylocation().longitude);
            } else {
                afa.setLat(0.0);
                afa.setLng(0.0);
            }
            afa.setAddress("");
            mHttpRequestTask.requestAddFavoriteAddress(afa);
        } else {
            UiUtils.show(this, "无登录信息，添加地址失败！");
        }
    }

    public void redirectRigister() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onPopItemClick(Faddress faddress) {
        // A popup favourite is converted to a PositionEntity the same way the home and company
        // shortcuts do it, then returned to the caller.
        PositionEntity address = new PositionEntity(faddress.getALat(), faddress.getALng(), faddress.getAName(), "");
        address.snippet = faddress.getADesc();
        intentMain(address);
    }
}
