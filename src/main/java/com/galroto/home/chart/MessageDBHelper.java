package com.galroto.home.chart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the consultations, per shop: the senders and the messages loaded from the server
 * plus the replies sent from here. Shared by CharBoxListActivity and ChattingActivity.
 */
public class MessageDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "chart_message.db";
	private static final int DB_VERSION = 1;

	private Context mAppContext;

	public MessageDBHelper(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
		mAppContext = context.getApplicationContext();
	}

	/**
	 * True when this store was opened for the application of context; a new application object
	 * (a new process) opens its own.
	 */
	public boolean isOpenedFor(Context context) {
		return mAppContext == context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sender (shopId TEXT, senderId TEXT, senderName TEXT, senderIcon TEXT,"
				+ " lastContent TEXT, lastSendTime TEXT, messageCount TEXT, PRIMARY KEY (shopId, senderId))");
		// comMsg: 1 the customer sent it, 0 the shop's reply. textMsg: 0 for a picture.
		db.execSQL("CREATE TABLE message (shopId TEXT, senderId TEXT, msgId TEXT, content TEXT,"
				+ " comMsg INTEGER, sendTime TEXT, textMsg INTEGER, PRIMARY KEY (shopId, senderId, msgId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds the sender or replaces the stored one with the same id.
	 */
	public void saveSender(String strShopId, CharSenderInfo info) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO sender VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { strShopId, info.getSenderId(), info.getSenderName(), info.getSenderIcon(),
						info.getLastContent(), info.getLastSendTime(), info.getMessageCount() });
	}

	/**
	 * The shop's senders, latest conversation first.
	 */
	public List<CharSenderInfo> getSenderList(String strShopId) {
		List<CharSenderInfo> list = new ArrayList<CharSenderInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT senderId, senderName, senderIcon, lastContent, lastSendTime, messageCount FROM sender"
						+ " WHERE shopId = ? ORDER BY lastSendTime DESC", new String[] { strShopId });
		while (cursor.moveToNext()) {
			list.add(new CharSenderInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return list;
	}

	public void setSenderRead(String strShopId, String strSenderId) {
		getWritableDatabase().execSQL("UPDATE sender SET messageCount = ? WHERE shopId = ? AND senderId = ?",
				new Object[] { "0", strShopId, strSenderId });
	}

	public void setSenderLastMsg(String strShopId, String strSenderId, String strContent, String strTime) {
		getWritableDatabase().execSQL(
				"UPDATE sender SET lastContent = ?, lastSendTime = ? WHERE shopId = ? AND senderId = ?",
				new Object[] { strContent, strTime, strShopId, strSenderId });
	}

	/**
	 * Adds the message or replaces the stored one with the same id.
	 */
	public void saveMessage(String strShopId, String strSenderId, String strMsgId, String strContent,
			boolean bComMsg, String strTime, boolean bTextMessage) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO message VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { strShopId, strSenderId, strMsgId, strContent, bComMsg ? 1 : 0, strTime,
						bTextMessage ? 1 : 0 });
	}

	/**
	 * One conversation, oldest first; messages of the same second in the server's id order.
	 */
	public List<ChatMessage> getMessageList(String strShopId, String strSenderId) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT msgId, content, comMsg, sendTime, textMsg FROM message"
						+ " WHERE shopId = ? AND senderId = ? ORDER BY sendTime, CAST(msgId AS INTEGER), rowid",
				new String[] { strShopId, strSenderId });
		while (cursor.moveToNext()) {
			list.add(new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getInt(2) == 1,
					strSenderId, strShopId, false, cursor.getString(3), cursor.getInt(4) == 1));
		}
		cursor.close();
		return list;
	}
}
