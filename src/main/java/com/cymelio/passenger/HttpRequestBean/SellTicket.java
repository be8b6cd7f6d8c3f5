/*
 * Carries a ticket-sale reply: an order-number string plus remaining-ticket and can-sell counts,
 * all null or 0 until their setters run. Nothing here checks or interprets the values.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.io.Serializable;

public class SellTicket implements Serializable
{

	private static final long	serialVersionUID	= 1L;

	private String	data;	// 订单号
	private int		remainNum;	// 余票
	private int		canSell;	// 已经包含已经出票已售的是否还能继续售票

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public int getRemainNum()
	{
		return remainNum;
	}

	public void setRemainNum(int remainNum)
	{
		this.remainNum = remainNum;
	}

	public int getCanSell()
	{
		return canSell;
	}

	public void setCanSell(int canSell)
	{
		this.canSell = canSell;
	}

}
