/*
 * Shows the details of one trip order and lets the passenger call the driver, pay, evaluate or
 * cancel. onCreate reads the login info and order id from the intent and builds the cancel-reason
 * dialog. Each onResume registers the activity as the listener on the shared HttpRequestTask and
 * sends an order-info request and a fee request. OnHttpResponse dispatches on the RequestCode. The
 * order-info reply fills the views and decides which controls appear. The cancel reply updates the
 * shared current order in AppBundle and closes the screen. The fee reply stores charge details in
 * AppBundle. The click handlers and cancelOrder read the first entry of the last order-info reply.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.CancelOrder;
import com.cymelio.passenger.HttpRequestBean.GetOrderInfo;
import com.cymelio.passenger.HttpRequestBean.GetOrderResult;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderResultState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.LoginInfoResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

public class TripDetailActivity extends BaseActivity implements OnHttpResponseListener {

	@InjectView(R.id.tvTitle)
	TextView mTvTitle;

	@InjectView(R.id.tvMore)
	TextView mTvMore;

	@InjectView(R.id.tvTripDriverName)
	TextView mTvTripDriverName;

	@InjectView(R.id.tvTripDriverCard)
	TextView mTvTripDriverCard;

	@InjectView(R.id.tvTripFee)
	TextView mTvTripFee;

	@InjectView(R.id.tvTripContent)
	TextView mTvTripContent;

	@InjectView(R.id.tvTripTitle)
	TextView mTvTripTitle;

	@InjectView(R.id.tvTripOId)
	TextView mTvTripOId;

	@InjectView(R.id.tvEvaluateDetail)
	TextView mTvEvaluateDetail;

	@InjectView(R.id.tvCardBrand)
	TextView mTvCardBrand;

	@InjectView(R.id.tvTime)
	TextView mTvTime;

	@InjectView(R.id.tvMileage)
	TextView mTvMileage;

	@InjectView(R.id.ivTripFeeState)
	ImageView mIvTripFeeState;// 费用缴费状态

	@InjectView(R.id.ivTitleBack)
	ImageView mIvTitleBack;

	@InjectView(R.id.ivTripDetailCall)
	ImageView mIvTripDetailCall;

	@InjectView(R.id.btnUnPay)
	Button mBtnUnPay;// 未支付

	@InjectView(R.id.llContent)
	LinearLayout mLlContent;

	@InjectView(R.id.llLook)
	LinearLayout mLlLook;

	/**
	 * Replaced on every order-info reply, including replies with a non-zero errNo. The click
	 * branches and cancelOrder read entry 0 of its order list.
	 */
	private GetOrderInfoResult getOrderInfoResult;
	/**
	 * Fetched again in onResume through getInstance. The activity then installs itself as the
	 * response listener, so replies to requests sent from here are routed to OnHttpResponse.
	 */
	private HttpRequestTask mHttpRequestTask;
	private LoginInfo mLoginInfo;
	private MaterialDialog dialog;
	private ArrayList<DialogMenuItem> mMenuItems;
	private NormalListDialog cancelOrderDialog;
	/**
	 * Stays 0 until a reason is picked in the dialog. After that it holds the list position plus
	 * 1, giving a value from 1 to 5.
	 */
	private int mCancelOrderType = 0;
	private String mCancelOrderDesc = "";// 取消订单原因描述
	/**
	 * Taken from the "oId" intent extra. It is sent in the order-info and fee requests and
	 * compared with AppBundle's current order after a successful cancel.
	 */
	private String oId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tripdetail);
		ButterKnife.inject(this);
		mTvTitle.setText("行程详情");
		initCancelDialog();

		if (getIntent() != null) {
			Intent intent = getIntent();
			// If the "loginfo" extra is absent, mLoginInfo stays null. getOrderInfo then only
			// shows a toast, and getOrderResult sends nothing.
			mLoginInfo = (LoginInfo) intent.getSerializableExtra("loginfo");
			Bundle bundle = intent.getExtras();
			oId = bundle.getString("oId");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are sent on every resume, so returning from the pay or evaluation screen
		// reloads the order status and refreshes the views.
		mHttpRequestTask = HttpRequestTask.getInstance();
		mHttpRequestTask.setOnHttpResponseListener(this);
		getOrderInfo();
		getOrderResult();
	}

	/**
	 * Called through the listeners set in the view injector. It branches on the id of the view
	 * that was clicked.
	 */
	@Optional
	@OnClick({ R.id.ivTitleBack, R.id.ivTripDetailCall, R.id.btnUnPay,
			R.id.tvEvaluateDetail, R.id.tvMore })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTripDetailCall:// 拨打司机电话
			dialog = new MaterialDialog(this);
			dialog.title("系统提示").content("是否要拨打司机电话？").btnText("取消", "确定")
					.show();
			dialog.setOnBtnClickL(new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}
			}, new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					dialog.dismiss();
					// The driver is dialled only after confirmation and only when a reply exists
					// whose first order has a phone number. ACTION_CALL starts the call directly
					// instead of opening the dialler.
					if (getOrderInfoResult != null&& getOrderInfoResult.getOrderInfo().get(0).getDPhone() != null) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ getOrderInfoResult.getOrderInfo().get(0).getDPhone()));
						startActivity(intent);
					}
				}
			});
			break;
		case R.id.tvEvaluateDetail: //查看评价
			Intent intent = new Intent(TripDetailActivity.this,GetEvaluationActivity.class);
			intent.putExtra("oId",getOrderInfoResult.getOrderInfo().get(0).getOId());
			startActivity(intent);
			break;
		case R.id.btnUnPay: //去支付或去评价
			// The current reply is stored in AppBundle before branching, so the opened screen can
			// read it.
			AppBundle.setGetOrderInfoResult(getOrderInfoResult);
			// Status 6 opens PayActivity. Status 100 with evaluate 0 opens WXPayEntryActivity with
			// the "evaluate" flag set to true. Any other combination does nothing.
			if (getOrderInfoResult.getOrderInfo().get(0).getStatus() == 6) {
				Intent intentPay = new Intent(TripDetailActivity.this,PayActivity.class);
				startActivity(intentPay);
			} else if (getOrderInfoResult.getOrderInfo().get(0).getStatus() == 100
					&& getOrderInfoResult.getOrderInfo().get(0).getEvaluate() == 0) {
				Intent intentPay = new Intent(TripDetailActivity.this,WXPayEntryActivity.class);
				intentPay.putExtra("evaluate", true);
				startActivity(intentPay);
			}

			break;
		case R.id.ivTitleBack: // 返回
			finish();
			break;
		case R.id.tvMore:// 取消用车
			cancelOrderDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnHttpResponse(RequestCode statusCode, String response) {
		// A connection failure is only logged, and the views keep whatever they showed before.
		if (statusCode == RequestCode.UI_REQUEST_ERROR) {
			Logger.i("连接服务器失败");
		} else {
			switch (statusCode) {
			case UI_REQUEST_GetORDERINFO: // 返回详细订单
				Logger.i("详细订单:" + response);
				getOrderInfoResult = JsonUtil.fromJson(response,GetOrderInfoResult.class);
				// errNo 241 shows a toast and opens LoginActivity with a fade. This screen stays
				// on the back stack.
				if (getOrderInfoResult.getErrNo() == 241) {
					UiUtils.show(TripDetailActivity.this, "验证失效，请重新登录！");
					Intent intent = new Intent(TripDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				} else if (getOrderInfoResult.getErrNo() != 0) {
					Logger.i("获取详细订单失败");
				} else if (getOrderInfoResult.getErrNo() == 0) {
					mTvTripOId.setText(getOrderInfoResult.getOrderInfo().get(0).getOId());
					mTvTripDriverName.setText(getOrderInfoResult.getOrderInfo().get(0).getDriverName());
					mTvTripDriverCard.setText(getOrderInfoResult.getOrderInfo().get(0).getCard());
					if (!getOrderInfoResult.getOrderInfo().get(0).getStriveTime().isEmpty()) {
						// The text is parsed as an integer and divided by 60 using integer
						// division. For example, "150" becomes 2, followed by the minutes suffix.
						mTvTime.setText((Integer.parseInt(getOrderInfoResult.getOrderInfo().get(0).getStriveTime()) / 60) + "分钟");
					} else {
						mTvTime.setText("暂无");
					}
					// Mileage is divided by 1000f before formatting. For example, 2500 becomes
					// 2.5, followed by the kilometre suffix.
					mTvMileage.setText(Utils.getFloat(getOrderInfoResult.getOrderInfo().get(0).getMileage() / 1000f) + "公里");
					mTvTripFee.setText("￥"+ getOrderInfoResult.getOrderInfo().get(0).getExpenses());
					mTvCardBrand.setText(getOrderInfoResult.getOrderInfo().get(0).getCarBrand());

					// Only status 100 shows the paid icon and the evaluation row. Every other
					// status hides mLlContent here, and the later checks may show it again.
					if (getOrderInfoResult.getOrderInfo().get(0).getStatus() == 100) { //已支付
						mIvTripFeeState.setBackgroundResource(R.drawable.ic_payed);
						UiUtils.setVisible(mLlContent);
						mTvTripTitle.setText("评价状态:");
						if (getOrderInfoResult.getOrderInfo().get(0).getEvaluate() == 0) { //未评价
							mTvTripContent.setText("未评价");
							mBtnUnPay.setText("去评价");
							UiUtils.setVisible(mBtnUnPay);
						} else {
							mTvTripContent.setText("已评价");
							UiUtils.setInvisible(mBtnUnPay);
							UiUtils.setVisible(mLlLook);
						}
					}else{
						mIvTripFeeState.setBackgroundResource(R.drawable.ic_nopay);
						UiUtils.setInvisible(mLlContent);
					}

					// The pay button's label is left as it is in the layout, while the status-100
					// path relabels the same button for evaluating.
					if (getOrderInfoResult.getOrderInfo().get(0).getStatus() == 6) { //未支付
						UiUtils.setVisible(mBtnUnPay);
					}

					// Order matters here. For status 102, the else branch above first hides
					// mLlContent, and this check then shows it again with the cancel description.
					if (getOrderInfoResult.getOrderInfo().get(0).getStatus() == 102) { //订单取消
						UiUtils.setVisible(mLlContent);
						mTvTripTitle.setText("取消原因:");
						mTvTripContent.setText(getOrderInfoResult.getOrderInfo().get(0).getDesc());
					}

					// This is the only place that makes tvMore visible, which lets statuses below
					// 4 open the cancel dialog.
					if (getOrderInfoResult.getOrderInfo().get(0).getStatus() < 4) {
						UiUtils.setVisible(mTvMore);
						mTvMore.setText("取消用车");
					}

				}
				break;
			case UI_REQUEST_CANCELORDER: // 取消订单
				// Only errNo is read from the cancel reply.
				LoginInfoResult mCancelOrderResult = JsonUtil.fromJson( response, LoginInfoResult.class);
				if (mCancelOrderResult.getErrNo() == 241) {
					UiUtils.show(TripDetailActivity.this, "验证失效，请重新登录！");
					Intent intent = new Intent(TripDetailActivity.this,LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				} else if (mCancelOrderResult.getErrNo() != 0) {
					UiUtils.show(TripDetailActivity.this, "取消订单失败，请重试!");
				}
				// This is a separate check rather than another else branch. With errNo 0, neither
				// earlier branch runs, so only this block acts.
				if (mCancelOrderResult.getErrNo() == 0) {
					// The shared current order is updated only when it is this order. It gets
					// state 102, the same status the order-info branch treats as cancelled.
					if (AppBundle.getCurrentOrder() != null
							&& AppBundle.getCurrentOrder().getOid().equals(oId)) {
						AppBundle.getCurrentOrder().setOrderState(102);
					}
					Log.i("debug", "取消订单成功");
					UiUtils.show(TripDetailActivity.this, "取消订单成功");
					finish();
				}
				break;
			case UI_REQUEST_GetOrderResult: //获取打车费用信息
				Logger.i(response + "获取订单费用信息");
				GetOrderResultState getOrderResultState = JsonUtil.fromJson(
						response, GetOrderResultState.class);
				if (getOrderResultState.getErrNo() == 0) {
					// Charge details are kept in AppBundle for other screens. A non-zero errNo
					// leaves the previous details untouched.
					AppBundle.setLstChargeDetis(getOrderResultState.getChargeDetis());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取详细订单
	 */
	private void getOrderInfo() {
		// The phone number is used as the user id, together with the session token. User type is
		// 1, and the signature, speed and position fields get fixed placeholder values.
		if (mLoginInfo != null) {
			GetOrderInfo goi = new GetOrderInfo();
			goi.setUserType(1);
			goi.setUserID(mLoginInfo.getPhone());
			goi.setToken(mLoginInfo.getToken());
			goi.setSig("");
			goi.setoId(oId);
			goi.setTime(Utils.getUTCTimeStr());
			goi.setSpeed("");
			goi.setDirection(1);
			goi.setLat(0);
			goi.setLng(0);
			goi.setAddress("");
			mHttpRequestTask.requestGetOrderInfo(goi);
		} else {
			UiUtils.show(TripDetailActivity.this, "无登录信息，获取详细订单失败！");
		}
	}

	/**
	 * 获取打车费用信息
	 * */
	private void getOrderResult() {
		// Unlike the other two requests, this one is skipped silently when there is no login info.
		if (mLoginInfo != null) {
			GetOrderResult gor = new GetOrderResult();
			gor.setPhone(mLoginInfo.getPhone()); // 验证
			gor.setToken(mLoginInfo.getToken()); // 验证
			gor.setSig("");
			gor.setoId(oId);
			gor.setTime(Utils.getUTCTimeStr());
			gor.setSpeed("");
			gor.setDirection(1);
			gor.setLat(0);
			gor.setLng(0);
			gor.setAddress("");
			mHttpRequestTask.requestGetOrderResult(gor);
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		if (mLoginInfo != null) {
			CancelOrder co = new CancelOrder();
			co.setPhone(mLoginInfo.getPhone());
			co.setToken(mLoginInfo.getToken());
			co.setSig("");
			// The order id comes from the last order-info reply rather than from the intent's oId.
			co.setoId(getOrderInfoResult.getOrderInfo().get(0).getOId());
			// The reason code and the text come from the dialog item the user picked.
			co.setReason(mCancelOrderType);
			co.setDesc(mCancelOrderDesc);
			co.setTime(Utils.getUTCTimeStr());
			co.setSpeed("");
			co.setDirection(1);
			co.setLat(0);
			co.setLng(0);
			co.setAddress("");
			mHttpRequestTask.requestCancelOrder(co);
		} else {
			UiUtils.show(TripDetailActivity.this, "无登录信息，取消订单失败！");
		}
	}

	/*
	 * 取消原因列表
	 */
	private void initCancelDialog() {
		// There are six entries. Index 5 is the entry that only closes the dialog, and the click
		// handler relies on that position.
		mMenuItems = new ArrayList<DialogMenuItem>();
		mMenuItems.add(new DialogMenuItem("还未叫到车", 0));
		mMenuItems.add(new DialogMenuItem("与司机达成一致", 0));
		mMenuItems.add(new DialogMenuItem("已叫到车", 0));
		mMenuItems.add(new DialogMenuItem("临时有事取消", 0));
		mMenuItems.add(new DialogMenuItem("司机请求我取消", 0));
		mMenuItems.add(new DialogMenuItem("取消操作", 0));
		cancelOrderDialog = new NormalListDialog(TripDetailActivity.this,mMenuItems);
		cancelOrderDialog.title("取消用车").titleTextSize_SP(18)
				.titleBgColor(Color.parseColor("#409ED7"))
				.itemPressColor(Color.parseColor("#85D3EF"))
				.itemTextColor(Color.parseColor("#303030")).itemTextSize(18)
				.cornerRadius(10).widthScale(0.8f);
		// Touching outside does not close the dialog, so picking an item is the only way out.
		cancelOrderDialog.setCanceledOnTouchOutside(false);
		cancelOrderDialog.setOnOperItemClickL(new OnOperItemClickL() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 4 map to reason codes 1 to 5. For example, position 3 gives type
				// 4, with its label as the description. cancelOrder then sends the request at
				// once, without any further confirmation.
				if (position != 5) {
					cancelOrderDialog.dismiss();
					mCancelOrderType = position + 1;
					mCancelOrderDesc = mMenuItems.get(position).mOperName;
					cancelOrder();
				} else {
					cancelOrderDialog.dismiss();
				}
			}
		});
	}

}
