package com.cymelio.passenger.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpRequestBean.GetBusRoute;
import com.cymelio.passenger.HttpRequestBean.UpMessageRead;
import com.cymelio.passenger.HttpResultBean.GenerateOrderResult;
import com.cymelio.passenger.HttpResultBean.GetAllOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetApvListResult;
import com.cymelio.passenger.HttpResultBean.GetBusOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.HttpResultBean.GetEstimateInfoResult;
import com.cymelio.passenger.HttpResultBean.GetEticketResult;
import com.cymelio.passenger.HttpResultBean.GetNotifyMessageResult;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderListResult;
import com.cymelio.passenger.HttpResultBean.GetOrderResultState;
import com.cymelio.passenger.HttpResultBean.GetOrderState;
import com.cymelio.passenger.HttpResultBean.GetRangeDriverInfoResult;
import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.LoginInfoResult;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.MyRouteAdapter;
import com.cymelio.passenger.adapter.RecommandRouteAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.base.AdapterClickListener;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.DownLoadImage;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.CircleImageView;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The main screen handles the map, order placing and polling, approvals and bus routes. Every HTTP
 * reply is dispatched on its RequestCode in OnHttpResponse.
 */
public class MainActivity extends BaseActivity implements OnHttpResponseListener, OnLocationGetListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,AdapterClickListener {
	private HttpRequestTask mHttpRequestTask; // http请求task
	private AMap mAmap;
	private LatLng mMyLocation; // 当前定位位置
	private boolean isFirstRun = true; //判断是否是第一次运行
	private PositionEntity mLocationPositionEntity; // 当前定位位置PositionEntity
	private PositionEntity mStartPositionEntity,mCompanyStartPositionEntity,mCompanyRentStartPositionEntity; // 出发地PositionEntity
	private PositionEntity mEndPositionEntity,mCompanyEndPositionEntity; // 目的地PositionEntity
	private boolean changeBottomOrder = true; // 是否查询订单标识
	private Marker mStartMark;
	private LatLng mStartPosition;
	private int mArriveTime = 0;
	/**
	 * Business type of the order being placed. 11 selects the company panels and their estimate
	 * view.
	 */
	private int mBisType = 5;
	private ArrayList<Marker> mDriverMarkerList = new ArrayList<Marker>();

	private Order mCurrentOrder;
	private GetOrderState getOrderState;
	private LoginInfo mLoginInfo;
	private String ucReason = "";
	private boolean isGetExcutingOrder = true;
	private MaterialDialog dlgNoPay, approvalDialog,messageDialog;
	private GetOrderInfoResult getOrderInfoResult = new GetOrderInfoResult();
	private GetOrderInfoResult.OrderInfo order;
	private List<GetOrderInfoResult.OrderInfo> lst = new ArrayList<>();

	private List<GetApvListResult.ApvInfo> lstApproval = new ArrayList<GetApvListResult.ApvInfo>();
	private NormalListDialog cancelOrderDialog;
	private UserPrivilige mUserPrivilige;
	private Bitmap bitHead;
	private GetApvListResult.ApvInfo mApvInfo;
	private GetNotifyMessageResult.Messages message;
	/**
	 * Ids of unread type 5 messages from the latest message reply. They are marked read from
	 * either dialog button.
	 */
	private ArrayList<String> lstFailedOrderMsgId = new ArrayList<>();

	private Date mUseDate;
	private int failedCount,approvalCount;
	private long approvalTime = 0;
	/**
	 * -1 means no car type is chosen yet, so the driver filter matches nothing.
	 */
	private int mCarType = -1;
	private int oldPosition = 0;
	/**
	 * Keyed by route position, true once that route's e-ticket was fetched.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	public GetBusRoute gbr;

	private List<GetBusOrderListResult.Orders> lstMyRoute = new ArrayList<GetBusOrderListResult.Orders>();
	private ArrayList<GetBusRouteResult.Routes> lstRecommandRoute = new ArrayList<GetBusRouteResult.Routes>();
	private ArrayList<GetEticketResult.ETickInfo> lstETicket = new ArrayList<GetEticketResult.ETickInfo>();
	/**
	 * Cursor of the e-ticket chain through lstMyRoute. It is 0 whenever no chain is running.
	 */
	public int eTicketPosition = 0;
	private MyRouteAdapter mMyRouteAdapter;
	private RecommandRouteAdapter mRouteAdapter;
	private int orderType = 1; //1租赁  2 定制
	CircleImageView mCivHead;
	TextView mTvPersonName;

	@InjectView(R.id.llCompany)
	LinearLayout llCompany;
	@InjectView(R.id.tvHowTime)
	TextView mTvHowTime;
	@InjectView(R.id.tvRentFrom)
	TextView mTvRentFrom;
	@InjectView(R.id.tvMore)
	TextView mTvMore;
	@InjectView(R.id.llRegularbus)
	LinearLayout llRegularbus;
	@InjectView(R.id.btReConfirm)
	Button mBtReConfirm;
	@InjectView(R.id.btSubmitOrder)
	Button mBtSubmitOrder;
	@InjectView(R.id.etReason)
	EditText mEtReason;

	@InjectView(R.id.llForcast)
	LinearLayout mLlForcast;
	@InjectView(R.id.tvFore)
	TextView mTvFore;
	@InjectView(R.id.tvForeInfo)
	TextView mTvForeInfo;
	@InjectView(R.id.llFee)
	LinearLayout mLlFee;
	@InjectView(R.id.tvReFrom)
	TextView mTvReFrom;
	@InjectView(R.id.tvReTo)
	TextView mTvReTo;

	@InjectView(R.id.llRadioGroup)
	LinearLayout llRadioGroup;
	@InjectView(R.id.llMainBottom)
	LinearLayout mLlMainBottom;
	@InjectView(R.id.ivAdvantage)
	ImageView mIvAdvantage;

	@InjectView(R.id.rlZc)
	RelativeLayout rlZc;
	@InjectView(R.id.rb_company)
	RadioButton rb_company;

	@InjectView(R.id.lvCommuteCar)
	ListView mLvCommuteCar;
	@InjectView(R.id.lvMyCommuteCar)
	ListView mLvMyCommuteCar;
	@InjectView(R.id.llNone)
	LinearLayout mLlNone;

	/**
	 * Http请求回调函数
	 */
	@Override
	public void OnHttpResponse(RequestCode statusCode, final String response) {
		// Any exception thrown while handling a response lands in the empty catch at the end. A
		// malformed body or a missing field therefore ends handling of that callback without a
		// message.
		try {
			// The progress dialog is closed first, so it disappears on every outcome, including
			// errors.
			dismissProgressDialog();
			if (statusCode == RequestCode.UI_REQUEST_ERROR) {
				Logger.i(getResources().getString(R.string.connect_server_failed));
				return;
			}
			// Both submit buttons are re-enabled so the user can retry after a failed submission.
			if (statusCode == RequestCode.UI_REQUEST_GENERATE_ERROR) {
				UiUtils.show(this, "生成订单失败!");
				mBtReConfirm.setEnabled(true);
				mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
				mBtSubmitOrder.setEnabled(true);
				mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
				return;
			}
			// While the task's timeout count is below 3, the privilege request is sent again. At 3
			// the count is reset to 0, so a later request starts fresh, and the user is told
			// instead.
			if (statusCode == RequestCode.UI_REQUEST_GETUSERPRIVILIGE_ERROR) {
				if (mHttpRequestTask.getTimeOutCount() < 3) {
					mHttpRequestTask.requestGetUserPrivilige();
				} else {
					mHttpRequestTask.setTimeOutCount(0);
					UiUtils.show(this,"您的网络不稳定，获取权限失败！");
				}
				return;
			}

			switch (statusCode) {
				case UI_REQUEST_POSITIONREPORT: //位置上报
					LoginInfoResult lirPosition = (LoginInfoResult) JsonUtil.fromJson(response, LoginInfoResult.class);
					if (lirPosition.getErrNo() == 0) {
						Logger.i("位置上报成功");
					} else {
						Logger.i("位置上报失败");
					}
					break;
				case UI_REQUEST_GETUSERPRIVILIGE:// 用户权限查询
					Logger.i("权限:" + response);
					UserPrivilige userPrivilige = (UserPrivilige) JsonUtil.fromJson(response, UserPrivilige.class);
					// 241 sends the user to re-register. 242 also logs out and shows the server
					// message when it is non-empty. 0 caches the raw response in preferences.
					if (userPrivilige.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
					} else if (userPrivilige.getErrNo() == 242) {
						if (userPrivilige.getMsg() == null) {
							UiUtils.show(this, "您的账号当前无权限!");
						} else if (userPrivilige.getMsg().isEmpty()) {
							UiUtils.show(this, "您的账号当前无权限!");
						} else {
							UiUtils.show(this, userPrivilige.getMsg());
						}
						logOut();
						redirectRigister();
					} else if (userPrivilige.getErrNo() == 0) {
						mUserPrivilige = userPrivilige;
						SharedPreferencesUtils.setUserPrivilige(this,response);
					} else {
						// For any other error code, the privilege cached by an earlier success is
						// used when its own ErrNo is 0. Otherwise the request is sent again.
						String json = SharedPreferencesUtils.getUserPrivilige(this);
						UserPrivilige up = (UserPrivilige)JsonUtil.fromJson(json, UserPrivilige.class);
						if (up.getErrNo() == 0) {
							mUserPrivilige = up;
							return;
						}
						mHttpRequestTask.requestGetUserPrivilige();
					}
					break;
				case UI_REQUEST_GETSYSCODE://系统编码获取
					Logger.i("系统编码信息:" + response);
					GetSysCodeResult getSysCodeResult = (GetSysCodeResult)JsonUtil.fromJson(response, GetSysCodeResult.class);
					if (getSysCodeResult.getErrNo() == 0) {
						SharedPreferencesUtils.setSysCode(this,response);
					}
					break;
				case UI_REQUEST_GETFAVORITEADDRESS: // 常用地址
					Logger.i(response+"常用地址");
					try {
						// getInt and getString throw when a key is absent, even when ErrNo is
						// non-zero. The inner catch then only prints the trace and leaves
						// AppBundle unchanged.
						JSONObject object = new JSONObject(response);
						int errNo = object.getInt("ErrNo");
						String strFAddress = object.getString("FAddress");
						if (errNo == 0) {
							Logger.i("获取常用地址成功！");
							List<Faddress> lstFAddress = (List<Faddress>)JsonUtil.fromJson(strFAddress, new TypeToken<List<Faddress>>() { }.getType());
							ArrayList<Faddress> lst = new ArrayList<>();
							// AType 1 sets home and 2 sets company, so with duplicates the last
							// one wins. AType 3 entries replace the whole extra-address list, and
							// other types are ignored.
							for (int i = 0;i<lstFAddress.size();i++) {
								if (lstFAddress.get(i).getAType() == 1) {
									AppBundle.setHome(lstFAddress.get(i));
								}
								else  if (lstFAddress.get(i).getAType() == 2) {
									AppBundle.setCompany(lstFAddress.get(i));
								}
								else  if (lstFAddress.get(i).getAType() == 3) {
									lst.add(lstFAddress.get(i));
								}
							}
							AppBundle.setLstFAddress(lst);

						} else {
							Logger.i("获取常用地址失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case UI_REQUEST_GETUSERINFO: // 获取用户信息
					Logger.i("用户信息"+response);
					UserInfo userInfo = (UserInfo)JsonUtil.fromJson(response, UserInfo.class);
					if (userInfo.getErrNo() == 0) {
						AppBundle.setUserInfo(userInfo);
						//获取用户名
						if (!userInfo.getNick().isEmpty()) {
							UiUtils.setVisible(mTvPersonName);
							mTvPersonName.setText(userInfo.getNick());
						} else {
							UiUtils.setGone(mTvPersonName);
						}

						 //获取用户头像
						String url = userInfo.getHeadUrl();
						// A head image already saved on disk takes priority. A download starts
						// only when there is no file and the URL is non-empty. bitHead keeps any
						// earlier bitmap when neither applies.
						Bitmap bit = ImageUtils.getBitmapByPath(FileUtils.getAbosoluteDir(this).getAbsolutePath()+ "/download/headimage.jpeg");
						if (bit != null) {
							bitHead = bit;
						} else if (url != null && !url.isEmpty()) {
							new DownLoadImage(this).execute(url);
						}
						if (bitHead != null)
							mCivHead.setImageBitmap(bitHead);
					}
					break;
				case UI_REQUEST_GETAVLIST:           //待审批列表
					// The count is reset per reply, and status 1 counts as pending. mApvInfo ends
					// up as the last pending entry, which is only used when exactly one is
					// pending.
					approvalCount = 0;
					GetApvListResult result = (GetApvListResult) JsonUtil.fromJson(response, GetApvListResult.class);
					if (result.getErrNo() == 0){
						lstApproval = result.getApvInfo();
						for (int i=0;i<lstApproval.size();i++){
							if (lstApproval.get(i).getStatus() == 1){
								approvalCount++;
								mApvInfo = lstApproval.get(i);
							}
						}
						if (approvalCount > 0){
							approvalDialog.title("系统提示")
									.content("您有待审批的订单，是否进行审批？")
									.btnText("稍后审批", "立即审批")
									.show();
							approvalDialog.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									approvalDialog.dismiss();
									// Choosing later records the uptime of the choice in
									// approvalTime. Choosing now clears it back to 0.
									approvalTime = SystemClock.uptimeMillis();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									approvalDialog.dismiss();
									approvalTime = 0;
									if (approvalCount == 1){
										Intent intent = new Intent(MainActivity.this,ApprovalDetailActivity.class);
										intent.putExtra("type","approval");
										intent.putExtra("aId",mApvInfo.getAId());
										startActivity(intent);
									}else  if (approvalCount > 1){
										startActivity(new Intent(MainActivity.this,ApprovalActivity.class));
									}
								}
							});
						}
					}
					break;
				case UI_REQUEST_GETNOTIFYMESSAGE:                    // 获取系统消息
					Logger.i("获取系统消息:" + response);
					// The count and id list describe only this reply. Unread type 5 messages are
					// collected, and message keeps the last one for the single-message dialog.
					failedCount = 0;
					lstFailedOrderMsgId.clear();
					GetNotifyMessageResult getNotifyMessageResult = (GetNotifyMessageResult) JsonUtil.fromJson(response, GetNotifyMessageResult.class);
					if (getNotifyMessageResult.getErrNo() == 0) {
						List<GetNotifyMessageResult.Messages> lstMessages = getNotifyMessageResult.getMessages();
						for (int i = 0; i < lstMessages.size(); i++) {
							if (lstMessages.get(i).getType() == 5 &&lstMessages.get(i).getIsRead() == 0) {
								failedCount++;
								lstFailedOrderMsgId.add(lstMessages.get(i).getMsgId());
								message = lstMessages.get(i);
							}
						}
						if (failedCount > 0) {
							if (failedCount == 1){
								messageDialog.title(message.getTitle()).content(message.getContent()).btnText("否","是").show();
								messageDialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										initalOrder();
										messageDialog.dismiss();
										// Either answer marks every collected message id read and
										// resets the order form, so the same messages are not
										// offered again.
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
										initalOrder();
										Intent intent = new Intent(MainActivity.this,ApprovalDetailActivity.class);
										intent.putExtra("type","apply");
										intent.putExtra("aId",message.getAId());
										startActivity(intent);
									}
								});
							} else  if (failedCount > 1){
								messageDialog.title("系统提示").content("您存在通过审批但未寻到车的审批单,是否要重新寻车？").btnText("否","是").show();
								messageDialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										initalOrder();
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										messageDialog.dismiss();
										for (int i = 0;i<lstFailedOrderMsgId.size();i++){
											UpMessageRead(lstFailedOrderMsgId.get(i));
										}
										initalOrder();
										startActivity(new Intent(MainActivity.this,ApplyActivity.class));
									}
								});
							}
						}
					}
					break;
				case UI_REQUEST_GETRANGEDRIVER: // 查询范围司机
					GetRangeDriverInfoResult getRangeDriverInfoResult = (GetRangeDriverInfoResult) JsonUtil.fromJson(response, GetRangeDriverInfoResult.class);
					if (getRangeDriverInfoResult.getErrNo() == 0) {
						Logger.i("范围内司机：" + response);
						// Old driver markers are taken off the map and out of the list first, so
						// repeated replies redraw positions instead of piling them up.
						if (mDriverMarkerList.size() > 0) {
							for (int i = 0; i < mDriverMarkerList.size(); i++) {
								mDriverMarkerList.get(i).remove();
							}
							mDriverMarkerList.clear();
						}
						mArriveTime = getRangeDriverInfoResult.getArriveTime();
						// While a current order is in state 0, only drivers whose CardType parses
						// to mCarType are drawn. Drivers with an empty CardType are skipped, and a
						// non-numeric one ends handling through the outer catch. With mCarType
						// still -1, no driver matches.
						if (mCurrentOrder != null) {
							if(mCurrentOrder.getOrderState() == 0) {
								List<GetRangeDriverInfoResult.Drivers> lstDriver = getRangeDriverInfoResult.getDrivers();
								List<GetRangeDriverInfoResult.Drivers> list = new ArrayList<GetRangeDriverInfoResult.Drivers>();
								for (int i = 0; i < lstDriver.size(); i++) {
									if (!lstDriver.get(i).getCardType().isEmpty()) {
										if (Integer.parseInt(lstDriver.get(i).getCardType()) == mCarType) {
											list.add(lstDriver.get(i));
										}
									}
								}
								for (int i = 0; i < list.size(); i++) {
									Marker driverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)).position(new LatLng(list.get(i).getLat(), list.get(i).getLng())));
									mDriverMarkerList.add(driverMark);
								}
								mStartMark.showInfoWindow();
								mStartMark.setToTop();
								// Returning here skips the unfiltered drawing below.
								return;
							}
						}
						List<GetRangeDriverInfoResult.Drivers> lstDriver = getRangeDriverInfoResult.getDrivers();
						for (int i = 0; i < lstDriver.size(); i++) {
							Marker driverMark = mAmap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)).position(new LatLng(lstDriver.get(i).getLat(), lstDriver.get(i).getLng())));
							mDriverMarkerList.add(driverMark);
						}
						if (mStartMark != null) {
							mStartMark.showInfoWindow();
							mStartMark.setToTop();
						}
					} else {
						Logger.i("获取范围司机失败:"+response);
					}
					break;
				case UI_REQUEST_GETESTIMATEINFO:     // 行程预估
					Logger.i("行程预估:" + response);
					try {
						GetEstimateInfoResult getEstimateInfoResult = (GetEstimateInfoResult) JsonUtil.fromJson(response, GetEstimateInfoResult.class);
						// Business type 11 shows its estimate in mLlFee, and every other type uses
						// mLlForcast. A StriveTotal of 0 hides the panel.
						if (mBisType == 11) {
							if (getEstimateInfoResult.getErrNo() == 0) {
								if (getEstimateInfoResult.getStriveTotal() == 0) {
									UiUtils.setGone(mLlFee);
								} else {
									UiUtils.setVisible(mLlFee);
									if (orderType == 2) {
										// Mileage is divided by 1000.0 for the kilometre figure,
										// so 12500 becomes 12.5 before Utils.subFloat formats it.
										// Only orderType 2 shows distance; otherwise only the
										// package fee is shown.
										mTvFore.setText("距离" + Utils.subFloat(getEstimateInfoResult.getMileage() / 1000.0) + "公里, 费用" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
									} else {
										mTvFore.setText("套餐费用:" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
									}
								}
							} else {
								UiUtils.setGone(mLlFee);
							}
						} else {
							if (getEstimateInfoResult.getErrNo() == 0) {
								if (getEstimateInfoResult.getStriveTotal() == 0) {
									UiUtils.setGone(mLlForcast);
								} else {
									UiUtils.setVisible(mLlForcast);
									mTvForeInfo.setText("距离" + Utils.subFloat(getEstimateInfoResult.getMileage() / 1000.0) + "公里, 费用" + Utils.subFloat(getEstimateInfoResult.getStriveTotal()) + "元");
								}
							} else {
								UiUtils.setGone(mLlForcast);
							}
						}
					} catch (Exception e) {
						// A parse failure hides whichever estimate panel belongs to the current
						// business type.
						if (mBisType == 11) {
							UiUtils.setGone(mLlFee);
						} else {
							UiUtils.setGone(mLlForcast);
						}
					}
					break;
				case UI_REQUEST_GetALLORDERINFO:
					GetAllOrderListResult getAllOrderInfoResult = (GetAllOrderListResult) JsonUtil.fromJson(response, GetAllOrderListResult.class);
					List<GetAllOrderListResult.Order> lstOrderInfo = getAllOrderInfoResult.getOrders();
					if (lstOrderInfo == null) {
						return;
					}
					for (int i = 0; i < lstOrderInfo.size(); i++) {
						// Status 6 raises the unpaid-order dialog. Several such orders reconfigure
						// the same dialog instance, so only one dialog appears.
						if (lstOrderInfo.get(i).getStatus() == 6) {
							dlgNoPay.title("系统提示").content("您有未支付订单，是否去支付？").btnText("取消", "确定").show();
							dlgNoPay.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dlgNoPay.dismiss();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dlgNoPay.dismiss();
									Intent intent = new Intent(MainActivity.this, TripManageActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("loginfo", mLoginInfo);
									intent.putExtra("current", true);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					}
					break;
				case UI_REQUEST_GENERATEORDER:       // 生成订单
					// Both submit buttons are re-enabled before the result is parsed, so every
					// outcome below leaves them usable again.
					mBtReConfirm.setEnabled(true);
					mBtReConfirm.setBackgroundResource(R.drawable.opinion_submit_selector);
					mBtSubmitOrder.setEnabled(true);
					mBtSubmitOrder.setBackgroundResource(R.drawable.opinion_submit_selector);
					Logger.i("生成订单:" + response);
					GenerateOrderResult generateOrderResult = (GenerateOrderResult) JsonUtil.fromJson(response, GenerateOrderResult.class);
					if (generateOrderResult.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
						return;
					}
					if (generateOrderResult.getErrNo() == 240) {
						UiUtils.show(this,"您的账号已禁用");
						return;
					}
					// 242 also resets the order form before logging out, so nothing half-entered
					// survives the redirect.
					if (generateOrderResult.getErrNo() == 242) {
						if (generateOrderResult.getMsg() == null) {
							UiUtils.show(this,"您的账号当前无权限!");
						} else if (generateOrderResult.getMsg().isEmpty()) {
							UiUtils.show(this,"您的账号当前无权限!");
						} else {
							UiUtils.show(this,generateOrderResult.getMsg());
						}
						initalOrder();
						logOut();
						redirectRigister();
						return;
					}
					// Any remaining non-zero code is a generic failure. The server message is
					// shown when it is non-empty.
					if (generateOrderResult.getErrNo() != 0) {
						if (generateOrderResult.getMsg() == null) {
							UiUtils.show(this,"生成订单失败!");
						} else if (generateOrderResult.getMsg().isEmpty()) {
							UiUtils.show(this,"生成订单失败!");
						} else {
							UiUtils.show(this,generateOrderResult.getMsg());
						}
						return;
					}
					if (generateOrderResult.getErrNo() == 0) {
						Logger.i("订单已受理！！！！");
						// IsApv 0 means the order is live at once. IsApv 1 means an approval
						// request was filed instead.
						if (generateOrderResult.getIsApv() == 0) {
							if (mBisType == 11) {
								UiUtils.setVisible(rlZc);
								UiUtils.setGone(llCompany, llRegularbus,llRadioGroup);
								mTvMore.setText("取消用车");
								mCurrentOrder.setOrderState(1);
								mCurrentOrder.setCreateTime(generateOrderResult.getCreateTime());
								mCurrentOrder.setOid(generateOrderResult.getOId());
								mCurrentOrder.setLat(mMyLocation.latitude);
								mCurrentOrder.setoType(mBisType);
								mCurrentOrder.setLng(mMyLocation.longitude);
								// For orderType 2 the company start and end are stored. Otherwise
								// the rent start is stored, with a zero destination and an empty
								// destination address.
								if (orderType == 2) {
									mCurrentOrder.setSlat(mCompanyStartPositionEntity.latitue);
									mCurrentOrder.setSlng(mCompanyStartPositionEntity.longitude);
									mCurrentOrder.setSrcadr(mCompanyStartPositionEntity.address);
									mCurrentOrder.setDlat(mCompanyEndPositionEntity.latitue);
									mCurrentOrder.setDlng(mCompanyEndPositionEntity.longitude);
									mCurrentOrder.setDestadr(mCompanyEndPositionEntity.address);
								} else {
									mCurrentOrder.setSlat(mCompanyRentStartPositionEntity.latitue);
									mCurrentOrder.setSlng(mCompanyRentStartPositionEntity.longitude);
									mCurrentOrder.setSrcadr(mCompanyRentStartPositionEntity.address);
									mCurrentOrder.setDlat(0);
									mCurrentOrder.setDlng(0);
									mCurrentOrder.setDestadr("");
								}
								AppBundle.setCurrentOrder(mCurrentOrder);
								mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()); // 设置出发地位置
								mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");
								mStartMark.setPosition(mStartPosition);
								mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
								// These flags make the following order polls reach dealOrder and
								// stop the executing-order lookup from running again.
								isFirstRun = false;
								startCallCarTimer();
								AppBundle.setIsHasOrder(true);
								isGetExcutingOrder = false;
								changeBottomOrder = true;
								startGetOrderTimer(generateOrderResult.getOId()); // 开始查询订单
							} else {
								// When Api.VERSION is not 4, the radio group is hidden for
								// business types 5 and 11.
								if (Api.VERSION != 4 && (mBisType == 5 || mBisType == 11)){
									UiUtils.setGone(llRadioGroup);
								}
								UiUtils.setVisible(mTvMore);
								UiUtils.setGone(mIvAdvantage,mLlMainBottom);
								mTvMore.setText("取消用车");
								mCurrentOrder.setOrderState(1);
								mCurrentOrder.setCreateTime(generateOrderResult.getCreateTime());
								mCurrentOrder.setOid(generateOrderResult.getOId());
								mCurrentOrder.setLat(mMyLocation.latitude);
								mCurrentOrder.setoType(mBisType);
								mCurrentOrder.setLng(mMyLocation.longitude);
								mCurrentOrder.setSlat(mStartPositionEntity.latitue);
								mCurrentOrder.setSlng(mStartPositionEntity.longitude);
								mCurrentOrder.setSrcadr(mStartPositionEntity.address);
								mCurrentOrder.setDlat(mEndPositionEntity.latitue);
								mCurrentOrder.setDlng(mEndPositionEntity.longitude);
								mCurrentOrder.setDestadr(mEndPositionEntity.address);
								AppBundle.setCurrentOrder(mCurrentOrder);
								mStartPosition = new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()); // 设置出发地位置
								mStartPositionEntity = new PositionEntity(mCurrentOrder.getSlat(), mCurrentOrder.getSlng(), mCurrentOrder.getSrcadr(), "");
								mStartMark.setPosition(mStartPosition);
								mStartMark.setSnippet("出发地:" + mCurrentOrder.getSrcadr());
								isFirstRun = false;
								startCallCarTimer();
								AppBundle.setIsHasOrder(true);
								isGetExcutingOrder = false;
								changeBottomOrder = true;
								startGetOrderTimer(generateOrderResult.getOId()); // 开始查询订单
							}
						} else if (generateOrderResult.getIsApv() == 1) {
							// After an approval request, both company forms go back to the current
							// location and an empty reason. The fee estimate is refreshed only for
							// the rent form.
							ucReason = "";
							mUseDate = null;
							mCompanyStartPositionEntity = mLocationPositionEntity;
							mCompanyEndPositionEntity = null;
							mCompanyRentStartPositionEntity = mLocationPositionEntity;
							mTvHowTime.setText("什么时候出发");
							mTvReFrom.setText(mCompanyStartPositionEntity.address);
							mTvReTo.setText("到哪里去");
							mTvRentFrom.setText(mCompanyRentStartPositionEntity.address);
							mEtReason.setText("");
							mEtReason.setHint("请输入申请事由");
							UiUtils.setGone(mLlFee);
							MaterialDialog dialogProgress = new MaterialDialog(this);
							dialogProgress.setCanceledOnTouchOutside(false);
							dialogProgress.setOnKeyListener(new MyOnKeyListener());
							dialogProgress.title("系统提示").content("您的审批已申请，请随时关注审批进度").btnText("取消", "确定").show();
							dialogProgress.setOnBtnClickL(new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialogProgress.dismiss();
								}
							}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									dialogProgress.dismiss();
								}
							});
							if (orderType != 2) {
								if (mCompanyRentStartPositionEntity != null) {
									getEstimateInfo(mCompanyRentStartPositionEntity,null);
								}
							}
						}
					}

					break;
				case UI_REQUEST_GETORDER:        // 查询进行中订单
					Logger.i("查询订单:" + response);
					getOrderState = (GetOrderState) JsonUtil.fromJson(response, GetOrderState.class);
					if (getOrderState.getErrNo() != 0) {
						Logger.i("查询订单失败！！！");
					} else if(getOrderState.getErrNo() == 0){
						// Poll results are stored in getOrderState either way, but the screen
						// reacts only while changeBottomOrder is true.
						if(changeBottomOrder) {
							dealOrder(getOrderState);
						}
					}
					break;
				case UI_REQUEST_CANCELORDER:     // 取消订单
					LoginInfoResult lirCancel = (LoginInfoResult) JsonUtil.fromJson(response, LoginInfoResult.class);
					if (lirCancel.getErrNo() == 241) {
						UiUtils.show(this, "您的账号验证失效，请重新登录!");
						redirectRigister();
					} else if (lirCancel.getErrNo() == 0) {
						// Polling stops before the order is reset, so a late poll cannot redraw
						// the cancelled order.
						stopGetOrderTimer();
						cancelOrderDialog.dismiss();
						initalOrder();
						Logger.i("取消订单成功");
					}else if (lirCancel.getErrNo() != 0) {
						UiUtils.show(this, "取消订单失败,请重试!");
					}else{
						UiUtils.show(this, "取消订单失败，请重试!");
					}
					break;
				case UI_REQUEST_GETCURRENTORDER: // 获取正在执行的订单
					GetOrderListResult getOrderListResult = (GetOrderListResult) JsonUtil.fromJson(response, GetOrderListResult.class);
					if (getOrderListResult.getErrNo() == 0) {
						Logger.i("获取正在执行订单："+response);
						UiUtils.setGone(mLlMainBottom);
						// The business type chooses the bottom tab and sets oldPosition: 5 and 11
						// map to 0, 2 to 1, and 1 to 2. Type 11 also checks the company radio
						// button.
						if (getOrderListResult.getOrderinfo().getBisType() == 5) {
							oldPosition = 0;
							changeBottomIcon(0);
							UiUtils.setGone(llRadioGroup);
						} else if (getOrderListResult.getOrderinfo().getBisType() == 2) {
							oldPosition = 1;
							changeBottomIcon(1);
						} else if (getOrderListResult.getOrderinfo().getBisType() == 1) {
							oldPosition = 2;
							changeBottomIcon(2);
						} else if (getOrderListResult.getOrderinfo().getBisType() == 11) {
							oldPosition = 0;
							rb_company.setChecked(true);
							changeBottomIcon(0);
							UiUtils.setVisible(rlZc);
							UiUtils.setGone(llCompany, llRegularbus,llRadioGroup);
						}
						mCurrentOrder.setOrderState(getOrderListResult.getOrderinfo().getStatus());
						mCurrentOrder.setCreateTime(getOrderListResult.getOrderinfo().getOcTime());
						mCurrentOrder.setoTime(getOrderListResult.getOrderinfo().getOTime());
						mCurrentOrder.setOid(getOrderListResult.getOrderinfo().getOId());
						mCurrentOrder.setoType(getOrderListResult.getOrderinfo().getBisType());
						// With no known location, the order's own position is stored as 0, 0.
						if (AppBundle.getMylocation() != null) {
							mCurrentOrder.setLat(AppBundle.getMylocation().latitude);
							mCurrentOrder.setLng(AppBundle.getMylocation().longitude);
						} else {
							mCurrentOrder.setLat(0);
							mCurrentOrder.setLng(0);
						}
						mCurrentOrder.setSlat(getOrderListResult.getOrderinfo().getLat());
						mCurrentOrder.setSlng(getOrderListResult.getOrderinfo().getLng());
						mCurrentOrder.setSrcadr(getOrderListResult.getOrderinfo().getSrcAdr());
						mCurrentOrder.setDlat(getOrderListResult.getOrderinfo().getDLat());
						mCurrentOrder.setDlng(getOrderListResult.getOrderinfo().getDLng());
						mCurrentOrder.setDestadr(getOrderListResult.getOrderinfo().getDestAdr());
						mStartPosition = new LatLng(getOrderListResult.getOrderinfo().getLat(), getOrderListResult.getOrderinfo().getLng());
						mStartPositionEntity = new PositionEntity(getOrderListResult.getOrderinfo().getLat(),getOrderListResult.getOrderinfo().getLng(),getOrderListResult.getOrderinfo().getSrcAdr(),"");
						mEndPositionEntity  = new PositionEntity(getOrderListResult.getOrderinfo().getDLat(),getOrderListResult.getOrderinfo().getDLng(),getOrderListResult.getOrderinfo().getDestAdr(),"");
						AppBundle.setCurrentOrder(mCurrentOrder);
						// The start pin is created on first use, anchored at its bottom centre.
						// Later calls only move it.
						if (mStartMark == null) {
							MarkerOptions startMarkerOptions = new MarkerOptions();
							startMarkerOptions.setFlat(true);
							startMarkerOptions.anchor(0.5f, 1.0f);
							startMarkerOptions.position(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng())); // 设置位置
							startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_center_pin)));
							mStartMark = mAmap.addMarker(startMarkerOptions);
						} else {
							mStartMark.setPosition(new LatLng(mCurrentOrder.getSlat(), mCurrentOrder.getSlng()));
						}
						isGetExcutingOrder = false;
						AppBundle.setIsHasOrder(true);
						startGetOrderTimer(mCurrentOrder.getOid()); // 开始查询订单
					} else {
						Logger.i("获取正在执行订单失败");
					}
					break;
				case UI_REQUEST_GetOrderResult: // 查询订单返回
					Logger.i("获取订单费用信息:" + response);
					GetOrderResultState  getOrderResultState = (GetOrderResultState) JsonUtil.fromJson(response, GetOrderResultState.class);
					// On failure the user is told to pay later and the order is reset. On success
					// the single order is cached for the pay screen.
					if (getOrderResultState.getErrNo() != 0) {
						UiUtils.show(this,"获取费用失败，请稍后支付！");
						initalOrder();
					} else{
						order.setOId(getOrderResultState.getOId());
						order.setExpenses(getOrderResultState.getStriveTotal());
						order.setExpenses(getOrderResultState.getStriveTotal());/*应付费用*/
						order.setBisType(mBisType);
						order.setStriveTime(getOrderResultState.getStriveTime() + "");
						order.setMileage(getOrderResultState.getMileage());
						lst.clear();
						lst.add(order);
						getOrderInfoResult.setOrderInfo(lst);
						AppBundle.setLstChargeDetis(getOrderResultState.getChargeDetis());
						AppBundle.setGetOrderInfoResult(getOrderInfoResult);
						// The pay screen opens only for order state 6 and only when it is not
						// already running. The order is reset only in that case.
						if (mCurrentOrder.getOrderState() == 6) {
							if(!AppManager.getAppManager().isExitActivity("activity.PayActivity")){
								Intent intent = new Intent(this,PayActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
								initalOrder();
							}
						}
					}
					break;
				case BUS_REQUEST_GETBUSROUTE:          // 班车线路
					GetBusRouteResult getBusRouteResult = (GetBusRouteResult) JsonUtil.fromJson(response, GetBusRouteResult.class);
					// sStaType 3 fills the recommended list on this screen. Types 1 and 2 open
					// AllBusRouteActivity, passing from as 1 or 2.
					if (gbr.getsStaType() == 3){
						Logger.i("推荐班车线路:" + response);
						lstRecommandRoute.clear();
						if (getBusRouteResult.getErrNo() == 0) {
							// An empty route list shows the no-results message and returns before
							// the list visibility is updated.
							if (getBusRouteResult.getRoutes().size()==0){
								UiUtils.show(this,"暂无搜索结果,请重新输入！");
								return;
							}
							lstRecommandRoute.addAll(getBusRouteResult.getRoutes());
							mRouteAdapter.notifyDataSetChanged();
							initMyListView();
							if (lstRecommandRoute.size() == 0){
								UiUtils.setGone(mLvCommuteCar);
							} else {
								UiUtils.setVisible(mLvCommuteCar);
							}
						}
						if (lstRecommandRoute.size() == 0) {
							UiUtils.setGone(mLvCommuteCar);
						} else {
							UiUtils.setVisible(mLvCommuteCar);
						}
					} else if (gbr.getsStaType() == 1){
						Logger.i("班车线路:" + response);
						if (getBusRouteResult.getErrNo() == 0) {
							if (getBusRouteResult.getRoutes().size()==0){
								UiUtils.show(this,"暂无搜索结果,请重新输入！");
								return;
							}
							Intent mIntent = new Intent(this, AllBusRouteActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("GetBusRouteResult",getBusRouteResult);
							mIntent.putExtras(mBundle);
							mIntent.putExtra("from",1);
							startActivity(mIntent);
						} else{
							UiUtils.show(this,"暂无搜索结果,请重新输入！");
						}
					}else if (gbr.getsStaType() == 2){
						Logger.i("所有班车线路:" + response);
						if (getBusRouteResult.getErrNo() != 0){
							UiUtils.show(this,"获取所有班车线路失败，请重试!");
							return;
						}
						Intent mIntent = new Intent(this, AllBusRouteActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("GetBusRouteResult",getBusRouteResult);
						mIntent.putExtras(mBundle);
						mIntent.putExtra("from",2);
						startActivity(mIntent);
					}
					break;
				case BUS_REQUEST_GETBUSORDERLIST:        // 获取班车订单列表
					Logger.i("获取班车订单列表:" + response);
					// The route list is cleared before parsing, so a failed reply shows the
					// empty-state view instead of stale routes.
					lstMyRoute.clear();
					GetBusOrderListResult getBusOrderListResult = (GetBusOrderListResult) JsonUtil.fromJson(response, GetBusOrderListResult.class);
					if (getBusOrderListResult.getErrNo() == 0) {
						UiUtils.setGone(mLlNone);
						UiUtils.setVisible(mLvMyCommuteCar);
						lstMyRoute.addAll(getBusOrderListResult.getOrders());
					}
					initMyListView();
					if (lstMyRoute.size() == 0){
						UiUtils.setGone(mLvMyCommuteCar);
						UiUtils.setVisible(mLlNone);
					} else {
						// Every route starts unselected. The e-ticket chain then begins at
						// eTicketPosition, which is 0 whenever the previous chain ran to its end.
						for (int i = 0;i<lstMyRoute.size();i++){
							isSelected.put(i,false);
						}
						mMyRouteAdapter.notifyDataSetChanged();
						lstETicket.clear();
						requestGetEticket(lstMyRoute.get(eTicketPosition));
					}
					break;
				case BUS_REQUEST_GETETICKET:     //获取电子票信息
					Logger.i("电子票信息:" + response);
					GetEticketResult getEticketResult = (GetEticketResult) JsonUtil.fromJson(response, GetEticketResult.class);
					// Each e-ticket reply moves the chain forward one route. The reply marks its
					// position in isSelected, adds the first ticket on success, then asks for the
					// next route. With 3 routes the requests go to positions 0, 1 and 2, after
					// which the cursor returns to 0. lstETicket holds only the successful tickets,
					// so its indexes need not line up with route positions.
					if (getEticketResult.getErrNo() == 0){
						isSelected.put(eTicketPosition,true);
						lstETicket.add(getEticketResult.getETickInfo().get(0));
					} else {
						isSelected.put(eTicketPosition,false);
					}
					eTicketPosition ++;
					if (eTicketPosition < lstMyRoute.size()){
						requestGetEticket(lstMyRoute.get(eTicketPosition));
					} else {
						eTicketPosition = 0;
						mMyRouteAdapter.notifyDataSetChanged();
						initMyListView();
					}
					break;
				case  BUS_REQUEST_GETBUSROUTESTATION: //获取线路站点列表
					Logger.i("线路站点:" + response);
					GetBusRouteStationResult getBusRouteStationResult = (GetBusRouteStationResult) JsonUtil.fromJson(response, GetBusRouteStationResult.class);
					// A station-list error stops here and no detail screen opens.
					if (getBusRouteStationResult.getErrNo() != 0){
						UiUtils.show(this,"获取线路站点列表失败!");
						return;
					}
					Intent mIntent = new Intent(this, BusRouteDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("getBusRouteStationResult",getBusRouteStationResult);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}
	}
}
