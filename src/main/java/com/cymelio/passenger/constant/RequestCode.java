package com.cymelio.passenger.constant;

/**
 * UI_REQUEST_* constants serve the ride-hailing screens and BUS_REQUEST_* the bus ticket module.
 * Appending a constant keeps the existing ordinal() values, but inserting one in the middle shifts
 * every later one.
 */
public enum RequestCode {
	UI_REQUEST_ERROR,							//请求失败
	UI_REQUEST_GENERATE_ERROR,					//生成订单失败
	UI_REQUEST_GETUSERPRIVILIGE_ERROR,
	UI_REQUEST_SMS,								//验证码
	UI_REQUEST_LOGIN,							//登录
	UI_REQUEST_GETRANGEDRIVER,					//获取周围司机的位置
	UI_REQUEST_GETESTIMATEINFO,					//获取费用估算信息
	UI_REQUEST_GETUSERPRIVILIGE,
	UI_REQUEST_GETCURRENTORDER,
	UI_REQUEST_GETFAVORITEADDRESS,
	UI_REQUEST_GETUSERINFO,						//获取乘客个人信息
	UI_REQUEST_GENERATEORDER,					//生成订单
	UI_REQUEST_GETORDER,						//根据订单查询
	UI_REQUEST_CANCELORDER,						//取消订单
	UI_REQUEST_GetOrderResult,					//查询订单（乘客界面）
	UI_REQUEST_PAYSUCCESS,						//支付成功
	UI_REQUEST_UPEVALUATERESULT,				//上传后台评价结果
	UI_REQUEST_POSITIONREPORT,					//上传自己位置
	UI_REQUEST_GetALLORDERINFO,					//获取乘客历史订单
	UI_REQUEST_UPHEADPICTURE,					//上传头像到服务器
	UI_REQUEST_UPDATEUSERINFO,					//更新乘客基本信息到服务器
	UI_REQUEST_GETAVLIST,
	UI_REQUEST_GETUCORDERAPVINFO,				//获取订单APV信息
	UI_REQUEST_UPAPVRESULT,
	UI_REQUEST_GetORDERINFO,
	UI_REQUEST_GETNOTIFYMESSAGE,				//获取新的系统通知信息
	UI_REQUEST_RESEARCH,						//重新搜索
	UI_REQUEST_GETTTIPEVALUATE,				//预约单查询时乘客获取预约的评估信息
	UI_REQUEST_UPMESSAGEREAD,					//更改系统通知信息未读到已读
	UI_REQUEST_ADDFAVORITEADDRESS,				//增加常用地址
	UI_REQUEST_UPDATEFAVORITEADDRESS,			//修改常用地址
	UI_REQUEST_DELETEFAVORITEADDRESS,			//删除常用地址
	UI_REQUEST_GETSYSCODE,						//获取系统编码
	UI_REQUEST_GETPAYPARAMS,

	
	/*
	 * 公交车任务消息
	 */
	BUS_REQUEST_GETBUSROUTE,					//获取公交路线
	/**
	 * Bus constants stay after the UI ones; add new ones at the end of this group.
	 */
	BUS_REQUEST_GETBUSORDERLIST,				//获取公交车历史订单信息
	BUS_REQUEST_GETETICKET,						//查询电子车票
	BUS_REQUEST_GETALLBUSROUTE,					//获得所有的公交路线
	BUS_REQUEST_GETBUSSTATION,					//获得公交站点
	BUS_REQUEST_GENERATEBUSORDER,				//生成公交车票的订单
	BUS_REQUEST_GETRESIDUALTICKET,				//获取公交路线中某站点到其他站点的剩余车票
	BUS_REQUEST_GETBUSROUTESTATION,				//获取某路线所有站点的信息
	
}
