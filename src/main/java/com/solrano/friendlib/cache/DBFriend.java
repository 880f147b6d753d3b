/*
 * Defines the schema of a local friend cache: a content authority, one nested column class per
 * table holding that table's name, content URI and column names, and five static methods that each
 * return one CREATE TABLE statement. The column classes and the statements are independent: the
 * statements spell out table and column names as literals instead of reading the constants, so
 * renaming a column needs an edit in both places to stay in step. DatabaseHelper runs the five
 * statements when the database is first created and uses the TABLE_NAME constants to drop the
 * tables on upgrade.
 */
package com.solrano.friendlib.cache;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 表结构
 *
 */
public class DBFriend {
	
	 public static final String AUTHORITY = "com.solrano.friendprovider";

	    /**
	     * Platform MIME base type for a multi-row cursor followed by a slash; nothing is appended
	     * here, so the value ends with "/".
	     */
	    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/";

	    /**
	     * Same as CONTENT_TYPE but built from the platform's single-row cursor base type.
	     */
	    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/";
	    

	    /**
	     * Column names of t_friend, one per column created by GetCreateFriendTableSql, including
	     * AddTime and sort_key, which the temporary table lacks; BaseColumns adds the inherited
	     * _ID and _COUNT name constants.
	     */
	    public static final class FriendColumns implements BaseColumns {

	        /**
	         * The path segment repeats the table name as a literal rather than using TABLE_NAME.
	         */
	        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/t_friend");

	        public static final String TABLE_NAME = "t_friend";

	        public static final String ITEMNO = "ItemNo";
	        public static final String USERID = "UserId";
	        public static final String TYPEID = "TypeId";
	        public static final String FRIUSERID = "FriUserId";
	        public static final String FRINICK = "FriNick";
	        public static final String DATEANDTIME = "DateAndTime";
	        public static final String LASTUPDATETIME = "Lastupdatetime";
	        public static final String RELATIOINSTYPE = "RelationsType";//好友关系类型
	        public static final String MEMBERTYPE = "Membertype";//好友性质类型,暂时无用
	        public static final String RANK = "Rank";//好友级别
	        public static final String IMG = "Img";//好友头像
	        public static final String ISONLINE = "IsOnline";//是否在线
	        public static final String BACKIMG = "BackImg";//好友背景
	        public static final String SIGNNAME = "SignName";//个性签名
	        public static final String MEMONICK = "MemoNick";//好友备注
	        public static final String SEX = "Sex";//性别
	        public static final String BIRTH = "Birth";//生日
	        public static final String CITYID = "CityId";//所在城市
	        public static final String CITYNAME = "CityName";
	        public static final String CITYCODE = "CityCode";
	        public static final String ADDTIME = "AddTime";//加入时间
	        
	        /**
	         * sort_key is declared NOT NULL in t_friend, so every insert must supply it together
	         * with FriNick.
	         */
	        public static final String SORTKEY = "sort_key";
	    }

	    /**
	     * Column names for t_friend_temp: the same set as FriendColumns except AddTime and
	     * sort_key, matching GetCreateTempFriendTableSql, where FriNick is the only NOT NULL
	     * column.
	     */
	    public static final class TempFriendColumns implements BaseColumns {

	        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
	                + "/t_friend_temp");

	        public static final String TABLE_NAME = "t_friend_temp";

	        public static final String ITEMNO = "ItemNo";
	        public static final String USERID = "UserId";
	        public static final String TYPEID = "TypeId";
	        public static final String FRIUSERID = "FriUserId";
	        public static final String FRINICK = "FriNick";
	        public static final String DATEANDTIME = "DateAndTime";
	        public static final String LASTUPDATETIME = "Lastupdatetime";
	        public static final String RELATIOINSTYPE = "RelationsType";//好友关系类型
	        public static final String MEMBERTYPE = "Membertype";//好友性质类型,暂时无用
	        public static final String RANK = "Rank";//好友级别
	        public static final String IMG = "Img";//好友头像
	        public static final String ISONLINE = "IsOnline";//是否在线
	        public static final String BACKIMG = "BackImg";//好友背景
	        public static final String SIGNNAME = "SignName";//个性签名
	        public static final String MEMONICK = "MemoNick";//好友备注
	        public static final String SEX = "Sex";//性别
	        public static final String BIRTH = "Birth";//生日
	        public static final String CITYID = "CityId";//所在城市
	        public static final String CITYNAME = "CityName";
	        public static final String CITYCODE = "CityCode";
	    }

	    /**
	     * Column names for t_friend_type; GetCreateGroupTableSql creates only TypeId, UserId and
	     * TypeName, with TypeName NOT NULL.
	     */
	    public static final class FriendTypeColumns implements BaseColumns {

	        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
	                + "/t_friend_type");

	        public static final String TABLE_NAME = "t_friend_type";

	        public static final String TYPEID = "TypeId";//分组ID
	        public static final String USERID = "UserId";
	        public static final String TYPENAME = "TypeName";//分组名称
	        /**
	         * No column of this name is created in t_friend_type.
	         */
	        public static final String NUMS = "Nums";//分组下的人数,独立分组显示所有人数,暂时无用
	    }
	    
	    /**
	     * Column names for t_friend_black; unlike t_friend, its create statement makes FriNick,
	     * DateAndTime, Img and sort_key all NOT NULL and stores DateAndTime as VARCHAR(20) rather
	     * than BIGINT.
	     */
	    public static final class FriendBlackColumns implements BaseColumns {

	        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
	                + "/t_friend_black");

	        public static final String TABLE_NAME = "t_friend_black";

	        public static final String ITEMNO = "ItemNo";
	        public static final String USERID = "UserId";
	        public static final String FRIUSERID = "FriUserId";
	        public static final String FRINICK = "FriNick";
	        public static final String DATEANDTIME = "DateAndTime";
	        public static final String IMG = "Img";
	        
	        public static final String SORTKEY = "sort_key";
	    }

	    /**
	     *t_myinfo
	     */
	    public static final class MyInfoColumns implements BaseColumns {

	        /**
	         * Columns of t_myinfo, each matching a column of GetCreateMyInfoTableSql; none of them
	         * is declared NOT NULL.
	         */
	        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
	                + "/t_myinfo");

	        public static final String TABLE_NAME = "t_myinfo";

	        public static final String USERID = "UserId";
	        public static final String NICK = "Nick";
	        public static final String SIGNNAME = "SignName";
	        public static final String IMG = "Img";
	        public static final String SEX = "Sex";
	        public static final String BACKIMG = "BackImg";
	        public static final String ADDTIME = "AddTime";
	        public static final String BIRTH = "Birth";
	        /**
	         * Spelled "Isonline", unlike "IsOnline" in the friend tables; SQLite matches column
	         * names without regard to case, so both resolve the same way in SQL.
	         */
	        public static final String ISONLINE = "Isonline";
	        public static final String CITYID = "CityId";
	        public static final String FRICOUNT = "FriCount";
	        public static final String CITYNAME = "CityName";
	        public static final String CITYCODE = "CityCode";
	    }

	    /**
	     * 下面是建表语句
	     */
	    public static String GetCreateFriendTableSql() {
	    	// Appends one "name TYPE," fragment per column, the last fragment also closing the
	    	// parenthesis and adding the semicolon, giving "CREATE TABLE t_friend(ItemNo
	    	// INTEGER,...,sort_key VARCHAR(200) NOT NULL);". No primary key or UNIQUE constraint
	    	// is declared, so the table accepts several rows with the same UserId and FriUserId.
	    	String sqlString = "";
	    	sqlString += "CREATE TABLE t_friend(";
	    	sqlString += "ItemNo" + " INTEGER,";
	    	sqlString += "UserId" + " INTEGER,";
	    	sqlString += "TypeId" + " INTEGER,";
	    	sqlString += "FriUserId" + " INTEGER,";
	    	// FriNick and sort_key are the only NOT NULL columns of t_friend.
	    	sqlString += "FriNick" + "  VARCHAR(200) NOT NULL,";
	    	sqlString += "DateAndTime" + " BIGINT,";
	    	sqlString += "Lastupdatetime" + " BIGINT,";
	    	sqlString += "RelationsType" + " INTEGER,";
	    	sqlString += "Membertype" + " INTEGER,";
	    	sqlString += "Rank" + " INTEGER,";
	    	sqlString += "Img" + " VARCHAR(200),";
	    	sqlString += "IsOnline" + " INTEGER,";
	    	sqlString += "BackImg" + " VARCHAR(200),";
	    	sqlString += "SignName" + " VARCHAR(200),";
	    	sqlString += "MemoNick" + " VARCHAR(200),";
	    	sqlString += "Sex" + " INTEGER,";
	    	sqlString += "Birth" + " VARCHAR(20),";
	    	sqlString += "CityId" + " INTEGER,";
	    	sqlString += "CityName" + " VARCHAR(50),";
	    	sqlString += "CityCode" + "  VARCHAR(20),";
	    	sqlString += "AddTime" + " BIGINT,";
	    	sqlString += "sort_key" + " VARCHAR(200) NOT NULL);";
	    	return sqlString;
	    }

	    /**
	     * Same columns and types as t_friend minus AddTime and sort_key; the last column has no
	     * trailing comma and ");" is appended on its own, so the string ends with the CityCode
	     * definition followed by ");".
	     */
	    public static String GetCreateTempFriendTableSql() {
	        String sqlString = "";
	        sqlString += "CREATE TABLE t_friend_temp(";
	        sqlString += "ItemNo" + " INTEGER,";
	        sqlString += "UserId" + " INTEGER,";
	        sqlString += "TypeId" + " INTEGER,";
	        sqlString += "FriUserId" + " INTEGER,";
	        sqlString += "FriNick" + "  VARCHAR(200) NOT NULL,";
	        sqlString += "DateAndTime" + " BIGINT,";
	        sqlString += "Lastupdatetime" + " BIGINT,";
	        sqlString += "RelationsType" + " INTEGER,";
	        sqlString += "Membertype" + " INTEGER,";
	        sqlString += "Rank" + " INTEGER,";
	        sqlString += "Img" + " VARCHAR(200),";
	        sqlString += "IsOnline" + " INTEGER,";
	        sqlString += "BackImg" + " VARCHAR(200),";
	        sqlString += "SignName" + " VARCHAR(200),";
	        sqlString += "MemoNick" + " VARCHAR(200),";
	        sqlString += "Sex" + " INTEGER,";
	        sqlString += "Birth" + " VARCHAR(20),";
	        sqlString += "CityId" + " INTEGER,";
	        sqlString += "CityName" + " VARCHAR(50),";
	        sqlString += "CityCode" + "  VARCHAR(20)";
	        sqlString += ");";
	        return sqlString;
	    }

	    /**
	     * Creates t_friend_type with three columns and no key; inserts must supply TypeName.
	     */
	    public static String GetCreateGroupTableSql() {
	        String sqlString = "";
	        sqlString += "CREATE TABLE t_friend_type(";
	        sqlString += "TypeId" + " INTEGER,";
	        sqlString += "UserId" + " INTEGER,";
	        sqlString += "TypeName" + " VARCHAR(200) NOT NULL";
	        sqlString += ");";
	        return sqlString;
	    }

	    /**
	     * Every column except ItemNo, UserId and FriUserId is NOT NULL, so an insert lacking
	     * FriNick, DateAndTime, Img or sort_key fails the constraint.
	     */
	    public static String GetCreateBlackTableSql() {
	        String sqlString = "";
	        sqlString += "CREATE TABLE t_friend_black(";
	        sqlString += "ItemNo" + " INTEGER,";
	        sqlString += "UserId" + " INTEGER,";
	        sqlString += "FriUserId" + " INTEGER,";
	        sqlString += "FriNick" + " VARCHAR(200) NOT NULL,";
	        // DateAndTime is text in this table, while t_friend and t_friend_temp store it as
	        // BIGINT.
	        sqlString += "DateAndTime" + " VARCHAR(20) NOT NULL,";
	        sqlString += "Img" + " VARCHAR(200) NOT NULL,";
	        sqlString += "sort_key" + " VARCHAR(200) NOT NULL";
	        sqlString += ");";
	        return sqlString;
	    }

	    /**
	     * Creates t_myinfo with thirteen nullable columns and, like the other tables, no key, so
	     * nothing limits it to one row per UserId.
	     */
	    public static String GetCreateMyInfoTableSql() {
	        String sqlString = "";
	        sqlString += "CREATE TABLE t_myinfo(";
	        sqlString += "UserId" + " INTEGER,";
	        sqlString += "Nick" + " VARCHAR(200),";
	        sqlString += "SignName" + " VARCHAR(200),";
	        sqlString += "Img" + " VARCHAR(200),";
	        sqlString += "Sex" + " INTEGER,";
	        sqlString += "BackImg" + " VARCHAR(200),";
	        sqlString += "AddTime" + " BIGINT,";
	        sqlString += "Birth" + " VARCHAR(20),";
	        sqlString += "Isonline" + " INTEGER,";
	        sqlString += "CityId" + " INTEGER,";
	        sqlString += "FriCount" + " INTEGER,";
	        sqlString += "CityName" + " VARCHAR(50),";
	        sqlString += "CityCode" + " VARCHAR(20)";
	        sqlString += ");";
	        return sqlString;
	    }

}
