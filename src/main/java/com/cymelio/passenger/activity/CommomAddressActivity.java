/*
 * Shows and edits the signed-in passenger's saved places: one home, one company and a list of
 * favorites, read from and written back to AppBundle. Tapping a slot opens TaxiSearchActivity, and
 * onActivityResult turns the returned PositionEntity into an add or update request through
 * HttpRequestTask; long presses confirm in a dialog and send a delete. OnHttpResponse applies each
 * reply to the views, AppBundle and the list. Because replies arrive later, aType, mPosition,
 * mFaddress, isAdd and intentPositionEntity carry the pending operation between steps, and each
 * must be set before its request goes out.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.AddFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.DeleteFavoriteAddress;
import com.cymelio.passenger.HttpRequestBean.UpdateFavoriteAddress;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.FavoriteAddressAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.FavoriteListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommomAddressActivity extends BaseActivity implements OnHttpResponseListener {
    /**
     * Bound by ButterKnife.inject in onCreate; every field below is null before that call.
     */
    @InjectView(R.id.ivTitleBack) ImageView mIvTitleBack;
    @InjectView(R.id.tvTitle) TextView mTvTitle;
    @InjectView(R.id.tvHomeAdd) TextView tvHomeAdd;
    @InjectView(R.id.tvHomeSni) TextView tvHomeSni;
    @InjectView(R.id.tvCompanyAdd) TextView tvCompanyAdd;
    @InjectView(R.id.tvCompanySni) TextView tvCompanySni;

    @InjectView(R.id.tvMore) TextView mTvMore;
    @InjectView(R.id.lvFavoriteAddress) FavoriteListView mLvFavoriteAddress;
    @InjectView(R.id.llNoHome) LinearLayout mLlNoHome;
    @InjectView(R.id.llNoCompany) LinearLayout mLlNoCompany;
    @InjectView(R.id.llHomeAddress) LinearLayout mLlHomeAddress;
    @InjectView(R.id.llCommomCompany) LinearLayout llCommomCompany;
    @InjectView(R.id.llCommomHome) LinearLayout llCommomHome;

    /**
     * Set in onResume, not onCreate, and the three request methods call it, so they rely on
     * onResume having run.
     */
    private HttpRequestTask mHttpRequestTask; //异步请求对象
    /**
     * Last place returned from TaxiSearchActivity; the request builders and the success branches
     * of OnHttpResponse read its address, snippet and coordinates.
     */
    private PositionEntity intentPositionEntity; //位置实体对象
    private FavoriteAddressAdapter mAdapter;
    private MaterialDialog dialog;

    /**
     * Also sent as the address type of an add request, and put back to -1 once a success reply has
     * been applied.
     */
    private int aType = -1; //地址类型 1为家 2为公司 3为收藏
    public static final int REQUEST_HOME = 1;
    public static final int REQUEST_COMPANY = 2;
    public static final int REQUEST_FAVORITE = 3;

    /**
     * Backs mAdapter; each add, replace or remove is followed by notifyDataSetChanged so the list
     * view redraws.
     */
    private ArrayList<Faddress> lstFaddress = new ArrayList<>();
    /**
     * True when the favorite pick came from the add text, false when it came from tapping a row;
     * onActivityResult uses it to choose between add and update.
     */
    private boolean isAdd = true; //是否为添加收藏
    /**
     * Row index of the favorite being edited or deleted; the update and delete replies use it to
     * replace or remove that row.
     */
    private int mPosition = -1; //收藏中的位置
    /**
     * Record an update or delete refers to, whose AId goes into the request; an add success
     * replaces it with a new Faddress.
     */
    private Faddress mFaddress; //当前操作的收藏对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_addr);
        // Must follow setContentView, since the views are looked up in the layout it inflates.
        ButterKnife.inject(this);
        dialog = new MaterialDialog(this);
        mTvTitle.setText("常用地址");
        UiUtils.setVisible(mTvMore);
        mTvMore.setText("添加地址");

        // Each fixed slot either shows its empty-state row or fills its name and description texts
        // from AppBundle.
        if (AppBundle.getHome() == null) {
            UiUtils.setVisible(mLlNoHome);
        } else {
            tvHomeAdd.setText(AppBundle.getHome().getAName());
            tvHomeSni.setText(AppBundle.getHome().getADesc());
        }
        if (AppBundle.getCompany() == null) {
            UiUtils.setVisible(mLlNoCompany);
        } else {
            tvCompanyAdd.setText(AppBundle.getCompany().getAName());
            tvCompanySni.setText(AppBundle.getCompany().getADesc());
        }

        // When AppBundle has no list the empty one from the field initializer stays, so the
        // adapter is never given null.
        if (AppBundle.getLstFAddress() != null) {
            lstFaddress = AppBundle.getLstFAddress();
        }
        mAdapter = new FavoriteAddressAdapter(this, lstFaddress);
        mLvFavoriteAddress.setAdapter(mAdapter);
        mLvFavoriteAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping a row makes it the edit target; onActivityResult then sees isAdd false
                // and sends an update for mFaddress, replacing row mPosition on success.
                mFaddress = lstFaddress.get(arg2);
                mPosition = arg2;
                isAdd = false;
                Intent intent = new Intent(CommomAddressActivity.this, TaxiSearchActivity.class);
                intent.putExtra("from", "favorite");
                startActivityForResult(intent, REQUEST_FAVORITE);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
        });
        mLvFavoriteAddress.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Captured before the dialog opens, so the confirm button deletes this row's AId.
                mFaddress = lstFaddress.get(arg2);
                mPosition = arg2;
                // With aType REQUEST_FAVORITE, a successful delete reply removes mPosition from the
                // list.
                aType = REQUEST_FAVORITE;
                dialog.title("系统提示")
                        .content("是否删除该条收藏")
                        .btnText("取消", "确定")
                        .show();
                // The first listener belongs to the cancel button and only closes the dialog; the
                // second sends the delete and closes the dialog without waiting for the reply.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                       dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        DeleteFavoriteAddress();
                        dialog.dismiss();
                    }
                });
                return true; //拦截点击事件的处理
            }
        });
    }

    /**
     * Runs on first start and again each time the activity returns to the front, including after
     * TaxiSearchActivity finishes, and registers this activity to receive OnHttpResponse.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    @OnClick({R.id.llCommomHome, R.id.llCommomCompany, R.id.ivTitleBack, R.id.tvMore})
    @Optional
    public void onClick(View v) {
        Intent intent;
        // Home and company taps set mFaddress to the stored slot, which may be null;
        // onActivityResult sends an add when that slot is empty and an update otherwise.
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.llCommomHome:
                mFaddress = AppBundle.getHome();
                intent = new Intent(CommomAddressActivity.this, TaxiSearchActivity.class);
                intent.putExtra("from", "home");
                startActivityForResult(intent, REQUEST_HOME);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.llCommomCompany:
                mFaddress = AppBundle.getCompany();
                intent = new Intent(CommomAddressActivity.this, TaxiSearchActivity.class);
                intent.putExtra("from", "company");
                startActivityForResult(intent, REQUEST_COMPANY);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.tvMore:
                // Marks the coming result as a new favorite rather than an edit of mFaddress.
                isAdd = true;
                intent = new Intent(CommomAddressActivity.this, TaxiSearchActivity.class);
                intent.putExtra("from", "favorite");
                startActivityForResult(intent, REQUEST_FAVORITE);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            default:
                break;
        }
    }

    @OnLongClick({R.id.llCommomHome, R.id.llCommomCompany})
    @Optional
    public boolean onLongClick(View v) {
        // A long press on an empty slot opens no dialog but still returns true.
        switch (v.getId()) {
            case R.id.llCommomHome:
                if (AppBundle.getHome() != null) {
                    mFaddress = AppBundle.getHome();
                    // aType tells the delete reply which slot to clear and which empty-state row
                    // to show.
                    aType = REQUEST_HOME;
                    dialog.title("系统提示")
                            .content("是否清除数据")
                            .btnText("取消", "确定")
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            DeleteFavoriteAddress();
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.llCommomCompany:
                if (AppBundle.getCompany() != null) {
                    mFaddress = AppBundle.getCompany();
                    aType = REQUEST_COMPANY;
                    dialog.title("系统提示")
                            .content("是否清除数据")
                            .btnText("取消", "确定")
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            DeleteFavoriteAddress();
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Returning true consumes the press so the same gesture does not also open the search
        // screen.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_CANCELED is expected to carry a PositionEntity under "item".
        if (resultCode != RESULT_CANCELED) {
            intentPositionEntity = (PositionEntity) data.getExtras().get("item");
            // The request code, not anything in the extras, decides which slot the picked place
            // goes to.
            switch (requestCode) {
                case REQUEST_HOME:
                    aType = REQUEST_HOME;
                    // Example: with no home stored the pick becomes an add sent with aType 1; with
                    // a home stored it becomes an update carrying that home's AId.
                    if (AppBundle.getHome() == null) {
                        AddFavoriteAddress();
                    } else {
                        UpdateFavoriteAddress();
                    }
                    break;
                case REQUEST_COMPANY:
                    aType = REQUEST_COMPANY;
                    if (AppBundle.getCompany() == null) {
                        AddFavoriteAddress();
                    } else {
                        UpdateFavoriteAddress();
                    }
                    break;
                case REQUEST_FAVORITE:
                    if (isAdd) {
                        // A list entry counts as already saved only when its name equals the
                        // pick's address and its description equals the snippet; a match shows a
                        // toast and returns before any request.
                        if (lstFaddress.size() != 0) {
                            for (int i = 0; i < lstFaddress.size(); i++) {
                                // Example: a favorite with the same name but another snippet does
                                // not match, so the pick is still added.
                                if (lstFaddress.get(i).getAName().equals(intentPositionEntity.address)
                                        && lstFaddress.get(i).getADesc().equals(intentPositionEntity.snippet)) {
                                    UiUtils.show(this, "地址已收藏");
                                    return;
                                }
                            }
                            aType = REQUEST_FAVORITE;
                            AddFavoriteAddress();
                        } else {
                            aType = REQUEST_FAVORITE;
                            AddFavoriteAddress();
                        }

                    } else {
                        // Editing an existing row; mFaddress and mPosition were set by the item
                        // click before the search screen opened.
                        aType = REQUEST_FAVORITE;
                        UpdateFavoriteAddress();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs for each reply from mHttpRequestTask. statusCode names which request the reply answers,
     * and aType, set before sending, names the slot it applies to. Connection failures return
     * early and leave aType and the other pending fields as they were.
     */
    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        //连接服务器失败
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("连接服务器失败");
            return;
        }
        switch (statusCode) {
            /**
             * 添加常用地址
             */
            case UI_REQUEST_ADDFAVORITEADDRESS:
                Log.d("debug", response + "添加");
                try {
                    JSONObject jsonAdd = new JSONObject(response);
                    int ErrNo = jsonAdd.getInt("ErrNo");
                    // AId is read before ErrNo is checked, so a reply without AId reaches the
                    // catch below and changes nothing, even when ErrNo is 0.
                    int AId = jsonAdd.getInt("AId");
                    if (ErrNo == 0) {
                        Log.i("debug", "添加常用地址成功!");
                        // The new record is built from the pick plus the server's AId, which later
                        // updates and deletes send back.
                        mFaddress = new Faddress();
                        mFaddress.setALat(intentPositionEntity.latitue);
                        mFaddress.setALng(intentPositionEntity.longitude);
                        mFaddress.setAName(intentPositionEntity.address);
                        mFaddress.setADesc(intentPositionEntity.snippet);
                        mFaddress.setAId(AId);

                        // aType goes back to -1 once applied, so another reply of this kind
                        // matches none of these branches.
                        if (aType == REQUEST_HOME) {
                            tvHomeAdd.setText(intentPositionEntity.address);
                            tvHomeSni.setText(intentPositionEntity.snippet);
                            UiUtils.setGone(mLlNoHome);
                            AppBundle.setHome(mFaddress);
                            aType = -1;
                        } else if (aType == REQUEST_COMPANY) {
                            tvCompanyAdd.setText(intentPositionEntity.address);
                            tvCompanySni.setText(intentPositionEntity.snippet);
                            UiUtils.setGone(mLlNoCompany);
                            AppBundle.setCompany(mFaddress);
                            aType = -1;
                        } else if (aType == REQUEST_FAVORITE) {
                            // The new favorite goes to the end of the list, and AppBundle is
                            // handed the list again after the add.
                            lstFaddress.add(mFaddress);
                            mAdapter.notifyDataSetChanged();
                            AppBundle.setLstFAddress(lstFaddress);
                            aType = -1;
                        }
                    } else {
                        // On a nonzero ErrNo nothing changes here and aType keeps its value.
                        Log.i("debug", "添加常用地址失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            /**
             * 更新常用地址
             */
            case UI_REQUEST_UPDATEFAVORITEADDRESS:
                try {
                    JSONObject jsonUpdate = new JSONObject(response);
                    int ErrNo = jsonUpdate.getInt("ErrNo");
                    if (ErrNo == 0) {
                        Log.i("debug", "更新常用地址成功!");
                        // mFaddress is changed in place; for home and company it is then stored
                        // back into AppBundle.
                        mFaddress.setALat(intentPositionEntity.latitue);
                        mFaddress.setALng(intentPositionEntity.longitude);
                        mFaddress.setAName(intentPositionEntity.address);
                        mFaddress.setADesc(intentPositionEntity.snippet);
                        if (aType == REQUEST_HOME) {
                            tvHomeAdd.setText(intentPositionEntity.address);
                            tvHomeSni.setText(intentPositionEntity.snippet);
                            AppBundle.setHome(mFaddress);
                            aType = -1;
                        } else if (aType == REQUEST_COMPANY) {
                            tvCompanyAdd.setText(intentPositionEntity.address);
                            tvCompanySni.setText(intentPositionEntity.snippet);
                            AppBundle.setCompany(mFaddress);
                            aType = -1;
                        } else if (aType == REQUEST_FAVORITE) {
                            // Remove then insert at the same index swaps in mFaddress; e.g. with
                            // mPosition 2 in a list of 4 it stays at index 2 and the size stays 4.
                            lstFaddress.remove(mPosition);
                            lstFaddress.add(mPosition, mFaddress);
                            mAdapter.notifyDataSetChanged();
                            aType = -1;
                            mPosition = -1;
                        }
                    } else {
                        Log.i("debug", "更新常用地址失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            /**
             * 删除常用地址
             */
            case UI_REQUEST_DELETEFAVORITEADDRESS:
                try {
                    JSONObject jsonDelete = new JSONObject(response);
                    int ErrNo = jsonDelete.getInt("ErrNo");
                    if (ErrNo == 0) {
                        Log.i("debug", "删除常用地址成功!");
                        // Clearing a slot sets its AppBundle entry to null and shows its
                        // empty-state row; the name and description texts are not rewritten.
                        if (aType == REQUEST_HOME) {
                            UiUtils.setVisible(mLlNoHome);
                            AppBundle.setHome(null);
                            aType = -1;
                        } else if (aType == REQUEST_COMPANY) {
                            UiUtils.setVisible(mLlNoCompany);
                            AppBundle.setCompany(null);
                            aType = -1;
                        } else if (aType == REQUEST_FAVORITE) {
                            // mPosition was set by the row's long press and goes back to -1 after
                            // the removal.
                            lstFaddress.remove(mPosition);
                            mAdapter.notifyDataSetChanged();
                            AppBundle.setLstFAddress(lstFaddress);
                            aType = -1;
                            mPosition = -1;
                        }
                    } else {
                        Log.i("debug", "删除常用地址失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加常用地址
     */
    private void AddFavoriteAddress() {
        // Without login info no request is sent and only a toast appears, so OnHttpResponse is
        // never called and aType stays set.
        if (AppBundle.getCurrentLoginInfo() != null) {
            AddFavoriteAddress afa = new AddFavoriteAddress();
            afa.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            afa.setToken(AppBundle.getCurrentLoginInfo().getToken());
            afa.setSig("");
            // aType must already hold 1, 2 or 3 here, since it is sent as the type of the new
            // address.
            afa.setaType(aType);
            afa.setaLat(intentPositionEntity.latitue);
            afa.setaLng(intentPositionEntity.longitude);
            afa.setaName(intentPositionEntity.address);
            afa.setaDesc(intentPositionEntity.snippet);
            // Each request carries the current UTC time string and the user's last known position,
            // with 0.0 for both coordinates when no position is known.
            afa.setTime(Utils.getUTCTimeStr());
            afa.setSpeed("");
            afa.setDirection(1);
            //当前坐标 为空则传0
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
            UiUtils.show(this, "无登录信息，添加失败！");
        }
    }

    /**
     * 更新常用地址
     */
    private void UpdateFavoriteAddress() {
        // mFaddress must be the record being changed, since its AId identifies it to the server
        // and the success reply edits it in place.
        if (AppBundle.getCurrentLoginInfo() != null) {
            UpdateFavoriteAddress ufa = new UpdateFavoriteAddress();
            ufa.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            ufa.setToken(AppBundle.getCurrentLoginInfo().getToken());
            ufa.setSig("");
            ufa.setAid(mFaddress.getAId());
            ufa.setaLat(intentPositionEntity.latitue);
            ufa.setaLng(intentPositionEntity.longitude);
            ufa.setaName(intentPositionEntity.address);
            ufa.setaDesc(intentPositionEntity.snippet);
            ufa.setTime(Utils.getUTCTimeStr());
            ufa.setSpeed("");
            ufa.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                ufa.setLat(AppBundle.getMylocation().latitude);
                ufa.setLng(AppBundle.getMylocation().longitude);
            } else {
                ufa.setLat(0.0);
                ufa.setLng(0.0);
            }
            ufa.setAddress("");
            mHttpRequestTask.requestUpdateFavoriteAddress(ufa);
        } else {
            UiUtils.show(this, "无登录信息，更新失败！");
        }
    }

    /**
     * 删除常用地址
     */
    private void DeleteFavoriteAddress() {
        // mFaddress must be the home, company or favorite chosen by the long press; the reply
        // finds the slot to clear through aType.
        if (AppBundle.getCurrentLoginInfo() != null) {
            DeleteFavoriteAddress dfa = new DeleteFavoriteAddress();
            dfa.setPhone(AppBundle.getCurrentLoginInfo().getPhone());
            dfa.setToken(AppBundle.getCurrentLoginInfo().getToken());
            dfa.setSig("");
            dfa.setAid(mFaddress.getAId());
            dfa.setTime(Utils.getUTCTimeStr());
            dfa.setSpeed("");
            dfa.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                dfa.setLat(AppBundle.getMylocation().latitude);
                dfa.setLng(AppBundle.getMylocation().longitude);
            } else {
                dfa.setLat(0.0);
                dfa.setLng(0.0);
            }
            dfa.setAddress("");
            mHttpRequestTask.requestDeleteFavoriteAddress(dfa);
        } else {
            UiUtils.show(this, "无登录信息，删除失败！");
        }
    }

}
