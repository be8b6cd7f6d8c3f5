/*
 * Holds one SQLite database with city, history and params tables, opened for writing when the
 * shared instance is built. getInstance(Context) must run once before the no-argument getInstance
 * returns anything but null. Query methods turn cursor rows into Route, Station and History
 * objects, reading columns by position in select order, and close the cursor before returning the
 * list. Writes run raw SQL directly, except parameter syncs: these run a statement batch in one
 * transaction after adding a params row dated today. onCreate builds the three tables, and
 * onUpgrade drops and rebuilds them.
 */
package com.cymelio.passenger.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库访问类，使用单实例，所有的数据库相关操作都仅在这一个实例内。
 */
public class DBHelper extends SQLiteOpenHelper
{
	/**
	 * The shared instance, set by the first getInstance(Context) call; nothing in this class
	 * resets it, even after Close.
	 */
	public static 	DBHelper 		sInstance = null;
	/**
	 * Context from the most recent constructor call; it is static, so it stays held as long as the
	 * class is loaded.
	 */
	static  Context					mContext = null;
	/**
	 * Writable handle opened in the constructor; it stays null if opening threw, and every query
	 * and execute method then throws NullPointerException.
	 */
	SQLiteDatabase 					mDb = null;
	/**
	 * Batch for the no-argument updateParams, which runs it only when non-null and then sets it
	 * back to null.
	 */
	List<String>    				mSqlList = null;
	public static final String DB_NAME      			    	= "lenz.db";      		//数据库名称
 
	//******************************************数据库参数
	public static final int    DB_VERSION	 			    	= 1;	
	/**
	 * Autoincrement key of history; QueryHistory sorts on it in descending order, so the newest
	 * inserted rows come first.
	 */
	public static final String _ID                             ="_id";
	public static final String	CITY_IP							="city_ip";				
	public static final String	CITY_PORT						="city_port";
	public static final String	CITY_NAME						="city_name";			
	public static final String	LOGO_URL				        ="logo_url";			
	public static final String UPDATE_SERVER               	="update_server";      
	public static final String TYPE                			="type";               
	public static final String ROUTE_ID                		="route_id";           		 
	public static final String ROUTE_NAME             			="route_name";       		
	public static final String UPORDOWN 						="upordown";				
	public static final String BEGIN_STATION 					="begin_station";			
	public static final String END_STATION 					="end_station";				
	public static final String BEGIN_TIME 						="begin_time";				
	public static final String END_TIME 						="end_time";				
	public static final String NUMBER		 					="number";					
	/**
	 * Rows with param_type 1 mark a parameter sync; both updateParams methods insert them and
	 * clearData deletes them.
	 */
	public static final String PARAM_TYPE                      ="param_type";              		 
	public static final String PARAM_VERSION                   ="param_version";              		 
	/**
	 * The sync date is stored as text in yyyy-MM-dd form.
	 */
	public static final String PARAM_SYNC_TIME                 ="param_sync_time";            
	public static final String STATION_NAME					="station_name";
	public static final String STATION_INDEX					="station_index";
	public static final String LONGITUDE						="longitude";
	public static final String LATITUDE						="latitude";
	public static final String STATION_ID						="station_id";
	public static final String REAL_LONGITUDE					="real_longitude";
	public static final String REAL_LATITUDE					="real_latitude";
	public static final String STATION_TOTAL					="station_total";
	
	
	//******************************************数据库表
	//城市资料表参数
	public static final String TABLE_CITY				        = "city";              
	//历史记录表参数
	public static final String TABLE_HISTORY				    = "history";              
	//参数表参数
	public static final String TABLE_PARAMS					= "params";               
	

	/*****************************************建表语句**************************************/
	//建城市资料表
	public static final String	CREATE_CITY_TABLE   = "CREATE TABLE IF NOT EXISTS " + TABLE_CITY + "(" + CITY_NAME + " VARCHAR(30)" + " NOT NULL," + CITY_PORT +" VARCHAR(8)," +
			CITY_IP + " VARCHAR(30)," + LOGO_URL +" TEXT," + UPDATE_SERVER+ " VARCHAR(256));";
			

	
	//建历史记录表
	public static final String	CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ TYPE + " INTEGER," + ROUTE_ID + " VARCHAR(20)," + ROUTE_NAME + " VARCHAR(30)," + UPORDOWN + " INTEGER," +
		BEGIN_STATION + " VARCHAR(30)," + END_STATION + " VARCHAR(30),"+ BEGIN_TIME + " VARCHAR(30)," + END_TIME + " VARCHAR(30)," + NUMBER + " VARCHAR(20)" + ");";
		
	//建参数表
	public static final String	CREATE_PARAMS_TABLE  = "CREATE TABLE IF NOT EXISTS " + TABLE_PARAMS + "(" + PARAM_TYPE + " INTEGER," +PARAM_VERSION +" VARCHAR(20),"
		+ PARAM_SYNC_TIME + " VARCHAR(30));";
			
	
	/**
	 * The three drop statements are used only by onUpgrade, which then calls onCreate to create
	 * the tables again.
	 */
	public static final String DROP_TABLE_CITY = "DROP TABLE IF EXISTS "+TABLE_CITY;
	public static final String DROP_TABLE_HISTORY = "DROP TABLE IF EXISTS " + TABLE_HISTORY;
	public static final String DROP_TABLE_PARAMS = "DROP TABLE IF EXISTS "+ TABLE_PARAMS;
	
	
	//获取实例
	public static synchronized DBHelper getInstance(Context context)
	{
		// The method is synchronized on the class, so two threads cannot both see null here and
		// build two instances.
		if (sInstance == null)
		{
			sInstance = new DBHelper(context);
		}
		return sInstance;
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static synchronized DBHelper getInstance()
	{
		return sInstance;
	}
	
	
	/**
	 * Opening here makes SQLiteOpenHelper call onCreate or onUpgrade at construction time; an open
	 * failure is only printed, which leaves mDb null.
	 */
	public DBHelper(Context context) throws SQLiteException
	{
		// Passing a larger DB_VERSION makes the helper call onUpgrade on the next open.
		super(context, DB_NAME, null, DB_VERSION);
		try
		{
			mDb = getWritableDatabase();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		
		// With IF NOT EXISTS, each create does nothing when the table already exists.
		db.execSQL(CREATE_CITY_TABLE);
		db.execSQL(CREATE_HISTORY_TABLE);
		db.execSQL(CREATE_PARAMS_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drops city, history and params on any version change, so all stored rows are lost,
		// then creates the tables again.
		db.execSQL(DROP_TABLE_CITY);
		db.execSQL(DROP_TABLE_HISTORY);
		db.execSQL(DROP_TABLE_PARAMS);
		onCreate(db);
	}

	public void Close()
	{
		if (mDb != null)
		{
			mDb.close();
		}
	}

	/**
	 * Runs one statement outside any transaction; any SQL error goes on to the caller.
	 */
	public void ExecuteSql(String sql)
	{
		mDb.execSQL(sql);
	}

	//清理数据
	public void clearData()
	{
		String sql = "";
	
		
		// Removes only the type 1 sync records; city rows are kept.
		sql = "delete from " + TABLE_PARAMS + " where " + PARAM_TYPE + "=1";
		ExecuteSql(sql);
		
		// With no where clause, every history row is deleted.
		sql = String.format("delete from " + TABLE_HISTORY);
		ExecuteSql(sql);
		
	
	}
	

	public List<Route> QueryRoute(String where)
	{
		List<Route> lstRoute = new ArrayList<Route>();

		String sql = String.format("select route_id, route_name, upordown, begin_station, end_station,"
				+ "begin_time, end_time, station_total from " + "route");

		// where is appended as is, so it must bring its own leading space and WHERE keyword, e.g.
		// " where upordown=1"; an empty string reads all rows, and null throws on length().
		if (where.length() > 0)
			sql += where;

		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext())
		{
			Route route = new Route();
			route.setRouteId(cursor.getString(0));
			route.setLineName(cursor.getString(1));
			route.setUpAndDown(cursor.getInt(2));
			route.setStartStation(cursor.getString(3));
			route.setEndStation(cursor.getString(4));
			route.setStartTime(cursor.getString(5));
			route.setEndTime(cursor.getString(6));
			route.setStationCount(cursor.getInt(7));
			
			lstRoute.add(route);
		}
		
		cursor.close();

		return lstRoute;
	}
	
	/**
	 * Keeps overwriting ret, so it returns column 0 of the last row, or 0 when no row comes back;
	 * a count query gives its single value.
	 */
	public int QueryIntField(String sql)
	{
		int ret = 0;
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext())
		{
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}

	
	
	public List<Station> obtainRouteStation(Route route)
	{
		List<Station> lstStation = new ArrayList<Station>();

		// Rows must match both the route id and the route's direction; the direction is formatted
		// in as an integer.
		String sql = String
				.format("select route_id, route_name, station_id, upordown, station_name, station_index,"
						+ "longitude, latitude from station where route_id=? and upordown=%d",
						route.getUpAndDown());

		//路线编号作为绑定参数传入
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(route.getRouteId()) });
		while (cursor.moveToNext())
		{
			Station station = new Station();
			station.setRouteId(cursor.getString(0));
			station.setLineName(cursor.getString(1));
			station.setStationId(cursor.getInt(2));
			
			station.setUpAndDown(cursor.getInt(3));
			station.setStationName(cursor.getString(4));
			// The cast to byte makes index values outside -128..127 wrap around.
			station.setStationIndex((byte)cursor.getInt(5));
			station.setStationLongitude(cursor.getDouble(6));
			station.setStationLatitude(cursor.getDouble(7));
			
			lstStation.add(station);
		}
		
		cursor.close();
		
		return lstStation;
	}
	

	/**
	 * 在一个事务中执行传入的sql语句，并记录参数同步日期
	 * @param lstSql 需要执行的sql语句
	 * @return 执行成功返回true，出错返回false
	 */
	public boolean updateParams(List<String> lstSql)
	{
		// Stays true when lstSql is null, because nothing runs in that case.
		boolean flag = true;
		try
		{
			//获得系统日期时间
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date from the device clock in the default time zone.
			String date = df.format(new Date());
			
			//调用execSQL执行 
			//不用try-catch的话，如果erro会使程序挂掉
			if(lstSql != null)
			{
				// Adds to the caller's list, so that list grows by one and must accept adds; the
				// sync row is committed only if every statement succeeds.
				lstSql.add(String.format("insert into " + TABLE_PARAMS+"(param_type,param_version,param_sync_time)" +"" +
						" values(1,'','%s')",date));
				execInTransaction(lstSql);
			}
		
		} catch (Exception e)
		{
			// Any exception, including a failed statement after the transaction rolled back, comes
			// back only as false.
			flag = false;
		}
		
		return flag;
	}
	
	/**
	 * 在一个事务中执行已保存的sql语句，并记录参数同步日期
	 */
	public void updateParams()
	{
		//获得系统日期时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
			
		//调用execSQL执行 
		if(mSqlList != null)
		{
			mSqlList.add(String.format("insert into " + TABLE_PARAMS+"(param_type,param_version,param_sync_time)" +"" +
						" values(1,'','%s')",date));
			// Unlike the list version, exceptions here reach the caller, and mSqlList is then left
			// unchanged.
			execInTransaction(mSqlList);
		}
		// Clearing the list makes a batch run at most once.
		mSqlList = null;
	}

	/**
	 * Runs the statements in one transaction; if one throws, none of them is kept and the
	 * exception goes on to the caller.
	 */
	private void execInTransaction(List<String> lstSql)
	{
		mDb.beginTransaction();
		try
		{
			for(String sql:lstSql)
			{
				mDb.execSQL(sql);
			}
			// Reached only after every statement has run; without this call, endTransaction rolls
			// the whole batch back.
			mDb.setTransactionSuccessful();
		}
		finally
		{
			// In finally, so the transaction closes even when a statement throws.
			mDb.endTransaction();
		}
	}
	
	/**
	 * 查询历史记录
	 * 
	 * @param type 记录类型
	 * @return 历史记录列表
	 */
	public List<History> QueryHistory(int type)
	{
		List<History> lstHistory = new ArrayList<History>();
		
		// The type is formatted in as an integer, and ordering by _id descending lists the most
		// recently inserted rows first.
		String sql = String
				.format("select _id, route_id, route_name, upordown, begin_station, end_station,"
						+ " begin_time, end_time, number from history where type=%d order by _id desc",
						type);
		try{
			Cursor cursor = mDb.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				History history = new History();
				history.setId(cursor.getInt(0));
			    history.setRouteId(cursor.getString(1));
			    history.setRouteName(cursor.getString(2));
			    history.setUpOrDown(cursor.getInt(3));
			    history.setBeginStation(cursor.getString(4));
				
			    history.setEndStation(cursor.getString(5));
			    history.setBeginTime(cursor.getString(6));
			    history.setEndTime(cursor.getString(7));
			    history.setNumber(cursor.getString(8));
				
			    lstHistory.add(history);
			}
			
			cursor.close();
		}catch(Exception e){
			// The error is only printed; the method returns the rows read before it, which may be
			// an empty list.
			e.printStackTrace();
		}

		return lstHistory;
	}
	
	/**
	 * 先删除再插入历史记录
	 * @param sqldelete 删除语句
	 * @param sqlInsert 插入语句
	 */
	public void updateHistory(String sqldelete,String sqlInsert)
	{
		// The two statements run without a transaction, so if the insert fails the delete has
		// already taken effect.
		mDb.execSQL(sqldelete);
		mDb.execSQL(sqlInsert);
	}
}
