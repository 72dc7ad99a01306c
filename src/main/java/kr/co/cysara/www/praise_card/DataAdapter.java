/*
 * Stores and reads users, praise cards with per-language text, card history entries and user
 * rewards in one SQLite database, turning model objects into rows and rows back into model
 * objects. Callers build it with a Context, call createDatabase to copy the bundled database file
 * into place when it is absent, then call open to set the shared mDb handle that every insert,
 * update and query here uses, and call close when done. Card text sits in card_master_text under a
 * card id and a language code, and writes and reads both use the device's current language. Users
 * and cards are hidden by an unuse flag and history entries by a dflag instead of being deleted.
 * Most new keys come from the getNext methods as the current maximum plus one.
 */
package kr.co.cysara.www.praise_card;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataAdapter {

	protected static final String TAG = "DataAdapter";
	 
	Context mContext = null;
	DataBaseHelper mDbHelper;
	/**
	 * Stays null until open() runs, so any data method called before open fails on a null handle.
	 */
	SQLiteDatabase mDb;
	String startDayofWeek, endDayofWeek, startDayofMonth, endDayofMonth;
	int year, month, day, firstDayOfWeek;
	String table_name;
	

	/**
	 * Only builds the helper; no file is copied or opened until createDatabase and open are
	 * called, in that order.
	 */
	public DataAdapter(Context context)
	{
	    this.mContext = context;
	    mDbHelper = new DataBaseHelper(mContext);
	}
	 
	public DataAdapter createDatabase() throws SQLException 
	{
	    // An IOException from the helper becomes an Error rather than an SQLException, so callers
	    // that only catch SQLException will not stop it.
	    try 
	    {
	        mDbHelper.createDataBase();
	    }
	    catch (IOException mIOException) 
	    {
	        throw new Error("UnableToCreateDatabase");
	    }
	    return this;
	}
	 
	/**
	 * Opens the writable handle that every method below uses through mDb, through the same helper
	 * that close() closes.
	 */
	public DataAdapter open() throws SQLException 
	{
        mDb = mDbHelper.getWritableDatabase();
	    return this;
	}
	 
	public void close() 
	{
	    // Closing the helper also closes the database behind mDb, so mDb must not be used again
	    // until open is called.
	    mDbHelper.close();        
	}

	// USER MASTER 
	// create new user in db
	public void insertUserData(User data) throws SQLException
	{
		// The caller supplies the id, for example from getNextUserID, which returns the current
		// maximum plus one.
		try
		{
			ContentValues initialValues = new ContentValues();
	        initialValues.put("id", data.getId());
	        initialValues.put("name", data.getName());
	        initialValues.put("image", data.getImage());
	        initialValues.put("remark", data.getRemark());
	        initialValues.put("unuse", data.getUnuse());
	        mDb.insert("user", null, initialValues);
		}
		
		catch(SQLException mSQLException) 
		{
	        // The failure is logged and then rethrown, so the caller still sees it; the other
	        // write methods follow the same pattern.
	        Log.e(TAG, "insert >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	// update user in db
	public void updateUserData(User data) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
			// The id selects the row and is not changed, and unuse is left alone here;
			// updateUserUnuseData changes that flag.
			initialValues.put("name", data.getName());
			initialValues.put("image", data.getImage());
			initialValues.put("remark", data.getRemark());
			
			mDb.update("user", initialValues, "id = "+data.getId() , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}

	
	
	// create card
	public void insertCardMasterData(Card_master data) throws SQLException
	{
        // Language code of the current locale, such as "en"; the text row is stored under this
        // code only.
        String lang = mContext.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        
		try
		{
			ContentValues initialValues = new ContentValues();
			ContentValues textValues = new ContentValues();
	        initialValues.put("card_id", data.getCard_id());
	        initialValues.put("card_type", data.getCard_type());
	        initialValues.put("unuse", data.getUnuse());
	        initialValues.put("card_score", data.getCard_score());
	        initialValues.put("card_image", data.getCard_image());
	        initialValues.put("user_defined", data.getUser_defined());
	        // The card row goes in first, then one text row for the current language. getCardList
	        // and getCardData use an inner join on that language, so in any other language the
	        // card does not appear until a text row exists for it.
	        mDb.insert("card_master", null, initialValues);
	        textValues.put("card_id", data.getCard_id());
	        textValues.put("language", lang);
	        textValues.put("card_text", data.getCard_text());
	        textValues.put("card_description", data.getDescription());
	        mDb.insert("card_master_text", null, textValues);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "insert >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	// update card
	public void updateCardMasterData(Card_master data) throws SQLException
	{
        String lang = mContext.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        
		try
		{
			ContentValues initialValues = new ContentValues();
			ContentValues textValues = new ContentValues();
			// Only image and user_defined change in card_master; type, score and unuse keep their
			// values.
			initialValues.put("card_image", data.getCard_image());
	        initialValues.put("user_defined", data.getUser_defined());
			mDb.update("card_master", initialValues, "card_id = "+data.getCard_id() , null);
			textValues.put("card_text", data.getCard_text());
			textValues.put("card_description", data.getDescription());
			// Only the text row for the current language is updated, so text stored under other
			// languages stays as it was.
			mDb.update("card_master_text", textValues, "card_id = '"+data.getCard_id()+"' AND language = '"+lang+"'" , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	// delete card
	public void updateCardUnuseData(int cardID, String flag) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("unuse", flag);
			
			// Hides a card without deleting it. getCardList drops rows whose unuse is 'Y', but
			// getCardMgmtList does not filter on unuse, so the card still shows there.
			mDb.update("card_master", initialValues, "card_id = "+cardID , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}

	// delete user
	public void updateUserUnuseData(int user, String flag) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("unuse", flag);
			
			// Hides a user without deleting the row; getUserList can then select on this flag.
			mDb.update("user", initialValues, "id = "+user , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	// COMPLETE REWARD 
	public void updateUserRewardDoneData(int snum, String done) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put("done", done);
			
			// getCurrentRewardGoal only considers rewards whose done is 'N', so setting another
			// value takes this reward out of the current goal.
			mDb.update("user_reward", initialValues, "snum = "+snum , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }

	}
	
	// CANCEL HISTORY 
	public void cancelHistoryData(int snum) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
			// Cancels the entry by marking it instead of deleting it. setQueryCardHistory keeps
			// only rows whose dflag IS NULL, so a cancelled entry drops out of getCardHistoryList
			// and getScore, and its snum stays taken.
			initialValues.put("dflag", "X");
			
			mDb.update("card_history", initialValues, "snum = "+snum , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	
	// create card history : insert
	public void insertHistoryData(Card_history data) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
	        initialValues.put("snum", data.getSnum());
	        initialValues.put("date", data.getDate());
	        initialValues.put("time", data.getTime());
	        initialValues.put("id", data.getId());
	        // For the entry to count in lists and scores, the caller must leave dflag null.
	        initialValues.put("dflag", data.getDflag());
	        initialValues.put("card_id", data.getCard_id());
	        initialValues.put("remark", data.getRemark());
	        
	        // Copies type, text, score and image from the card as it is now, so later edits to the
	        // card do not change past entries. The card must have a text row in the current
	        // language; otherwise getCardData returns null and the next line throws a
	        // NullPointerException, which the SQLException handler does not catch.
	        Card_master master = getCardData(data.getCard_id());
	        
	        initialValues.put("card_type", master.getCard_type());
	        initialValues.put("card_text", master.getCard_text());
	        initialValues.put("card_score", master.getCard_score());
	        initialValues.put("card_image", master.getCard_image());
	        
	        mDb.insert("card_history", null, initialValues);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "insert >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}

	// create a new user reward 
	public void insertUserRewardData(User_Reward data) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
	        // snum comes from the caller; getNextRewardSnum gives the current maximum plus one.
	        initialValues.put("snum", data.getSnum());
	        initialValues.put("id", data.getId());
	        initialValues.put("goals", data.getGoals());
	        initialValues.put("done", data.getDone());
	        initialValues.put("dflag", data.getDflag());
	        initialValues.put("reward_name", data.getReward_name());
	        initialValues.put("reward_description", data.getReward_description());
	        initialValues.put("reward_image", data.getReward_image());

	        
	        mDb.insert("user_reward", null, initialValues);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "insert >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}
	
	// update an existing user reward 
	public void updateUserRewardData(User_Reward data) throws SQLException
	{
		try
		{
			ContentValues initialValues = new ContentValues();
	        initialValues.put("goals", data.getGoals());
	        initialValues.put("done", data.getDone());
	        initialValues.put("dflag", data.getDflag());
	        initialValues.put("reward_name", data.getReward_name());
	        initialValues.put("reward_description", data.getReward_description());
	        initialValues.put("reward_image", data.getReward_image());
	        
	        // Every field except snum is overwritten, so the caller must pass the full reward and
	        // not only the changed parts.
	        mDb.update("user_reward", initialValues, "snum = "+data.getSnum() , null);
		}
		
		catch(SQLException mSQLException) 
		{
	        Log.e(TAG, "update >>"+ mSQLException.toString());  
	        throw mSQLException;
	    }
	}

	
	// get all user to list
	public List getUserList(String cond)
	{
        List<User> list = new ArrayList<User>();
        String sql = null;

    	if (cond == "A")	
    		sql = "SELECT * FROM user ";
    	
    	else if(cond == "N")
    		sql = "SELECT * FROM user WHERE unuse = 'N'";
    	
    	else if(cond =="Y")
    		sql = "SELECT * FROM user WHERE unuse = 'Y'";
        
 		try
 		{
 			// The column indexes below follow SELECT *, so they assume the user table holds id,
 			// name, image, remark and unuse in that order.
 			Cursor cursor = mDb.rawQuery(sql, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	        		User item = new User();
 	                item.setId(cursor.getInt(0));
 	                item.setName(cursor.getString(1));
 	                item.setImage(cursor.getString(2));
 	                item.setRemark(cursor.getString(3));
 	                item.setUnuse(cursor.getString(4));
 	                
 	                list.add(item);
 	            }
 	            cursor.close();
 	        }
 		}

 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		return list;
	}
	
	// get one user data
	public User getUserData(int userID)
	{
        User userData = null;
        String sql =    " SELECT * FROM user WHERE id = '"+userID+"'";
        
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	// Ids are expected to be unique; if several rows matched, only the last would be
            	// kept. Returns null when no row matches.
            	while (cursor.moveToNext()) 
                {
            		userData = new User();
                    userData.setId(cursor.getInt(0));
                    userData.setName(cursor.getString(1));
                    userData.setImage(cursor.getString(2));
                    userData.setRemark(cursor.getString(3));
                    userData.setUnuse(cursor.getString(4));
                }
                cursor.close();
            }
 		}
 		
 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		
		return userData;
	}

	

	// get card list
	public List getCardList(String card_type)
	{
        List<Card_master> list = new ArrayList<Card_master>();
        String lang = mContext.getApplicationContext().getResources().getConfiguration().locale.getLanguage();

    	// Only cards whose unuse is not 'Y' and that have text in the current language are listed.
    	// A card whose unuse is NULL is also left out, because a comparison with NULL is never
    	// true in SQL.
    	String sql =  " SELECT a.card_id, a.card_type, a.unuse, b.card_text, a.card_score, a.card_image, b.card_description " +
    				" FROM card_master a INNER JOIN card_master_text b ON a.card_id = b.card_id " +
    				" WHERE a.card_type = '"+card_type+"' AND a.unuse <> 'Y' AND b.language = '"+lang+"'";
    	
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	        		Card_master item = new Card_master();
 	                item.setCard_id(cursor.getInt(0));
 	                item.setCard_type(cursor.getString(1));
 	                item.setUnuse(cursor.getString(2));
 	                item.setCard_text(cursor.getString(3));
 	                item.setCard_score(cursor.getInt(4));
 	                item.setCard_image(cursor.getString(5));
 	                item.setDescription(cursor.getString(6));
 	                
 	                list.add(item);
 	            }
 	            cursor.close();
 	        }
 		}

 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		return list;
	}
	
	// get card data
	public Card_master getCardData(int cardID)
	{
		String lang = mContext.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        Card_master cardData = null;


        // Unlike getCardList, this does not filter on unuse, so hidden cards are still found. It
        // returns null when the card is missing or has no text for the current language.
        String sql =  " SELECT a.card_id, a.card_type, a.unuse, b.card_text, a.card_score, a.card_image, a.user_defined, b.card_description " +
        		" FROM card_master a INNER JOIN card_master_text b ON a.card_id = b.card_id " +
        		" WHERE a.card_id = '"+cardID+"'AND b.language = '"+lang+"'";
        
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		cardData = new Card_master();
                    cardData.setCard_id(cursor.getInt(0));
                    cardData.setCard_type(cursor.getString(1));
                    cardData.setUnuse(cursor.getString(2));
                    cardData.setCard_text(cursor.getString(3));
                    cardData.setCard_score(cursor.getInt(4));
                    cardData.setCard_image(cursor.getString(5));
                    cardData.setUser_defined(cursor.getString(6));
                    cardData.setDescription(cursor.getString(7));
                }
                cursor.close();
            }
 		}
 		
 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		
		return cardData;
	}		
	
	// get [user defined] card list
	public List getCardMgmtList(String card_type, String user_defined)
	{
        List<Card_master> list = new ArrayList<Card_master>();
        String lang = mContext.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
    	// Lists cards of one type and one user_defined value in the current language, including
    	// cards flagged unuse 'Y', so hidden cards still appear here.
    	String sql =  " SELECT a.card_id, a.card_type, a.unuse, b.card_text, a.card_score, a.card_image, a.user_defined, b.card_description " +
    				" FROM card_master a INNER JOIN card_master_text b ON a.card_id = b.card_id " +
    				" WHERE a.card_type = '"+card_type+"' AND a.user_defined = '"+user_defined+"' AND b.language = '"+lang+"'";
    	
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	        		Card_master item = new Card_master();
 	                item.setCard_id(cursor.getInt(0));
 	                item.setCard_type(cursor.getString(1));
 	                item.setUnuse(cursor.getString(2));
 	                item.setCard_text(cursor.getString(3));
 	                item.setCard_score(cursor.getInt(4));
 	                item.setCard_image(cursor.getString(5));
 	                item.setUser_defined(cursor.getString(6));
 	                item.setDescription(cursor.getString(7));
 	                
 	                list.add(item);
 	            }
 	            cursor.close();
 	        }
 		}

 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		return list;
	}

	
	// get card history to grid
	public List getCardHistoryList(int userID, String user_defined, String cond, String start, String end)
	{
        List<Card_history> list = new ArrayList<Card_history>();
    	// Uses the same filter as getScore, so the listed rows are exactly the rows whose scores
    	// getScore adds up.
    	String query = setQueryCardHistory(userID, user_defined, cond, start, end);
    	
 		try
 		{
 			Cursor cursor = mDb.rawQuery(query, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	        		Card_history item = new Card_history();
 	                // The indexes assume card_history holds snum, date, time, id, dflag, card_id,
 	                // card_type, card_text, card_score, card_image and remark in that order;
 	                // getScore reads index 8 as the score.
 	                item.setSnum(cursor.getInt(0));
 	                item.setDate(cursor.getString(1));
 	                item.setTime(cursor.getString(2));
 	                item.setId(cursor.getInt(3));
 	                item.setDflag(cursor.getString(4));
 	                item.setCard_id(cursor.getInt(5));
 	                item.setCard_type(cursor.getString(6));
 	                item.setCard_text(cursor.getString(7));
 	                item.setCard_score(cursor.getInt(8));
 	                item.setCard_image(cursor.getString(9));
 	                item.setRemark(cursor.getString(10));
 	                
 	                list.add(item);
 	            }
 	            cursor.close();
 	        }
 		}

 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		return list;
	}
	
	// get card history to show list
	public Card_history getCardHistoryData(int snum)
	{
        Card_history historyData = null;
        // Unlike the list query, this does not check dflag, so a cancelled entry is still
        // returned; the caller can read its dflag.
        String sql = " SELECT * FROM card_history WHERE snum = '"+snum+"'";
        
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		historyData = new Card_history();
                	historyData.setSnum(cursor.getInt(0));
	                historyData.setDate(cursor.getString(1));
	                historyData.setTime(cursor.getString(2));
	                historyData.setId(cursor.getInt(3));
	                historyData.setDflag(cursor.getString(4));
	                historyData.setCard_id(cursor.getInt(5));
	                historyData.setCard_type(cursor.getString(6));
	                historyData.setCard_text(cursor.getString(7));
	                historyData.setCard_score(cursor.getInt(8));
	                historyData.setCard_image(cursor.getString(9));
	                historyData.setRemark(cursor.getString(10));
                }
                cursor.close();
            }
 		}
 		
 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		
		return historyData;
	}
	
	// get a reward info 
	public User_Reward getUserRewardData(int snum)
	{
        User_Reward rewardData = null;

        String sql =    " SELECT * FROM user_reward WHERE snum = '"+snum+"' ";
        
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	// Only the last matching row is kept, and the result is null when no row has this
            	// snum.
            	while (cursor.moveToNext()) 
                {
            		rewardData = new User_Reward();
                	rewardData.setSnum(cursor.getInt(0));
	                rewardData.setId(cursor.getInt(1));
	                rewardData.setGoals(cursor.getInt(2));
	                rewardData.setDone(cursor.getString(3));
	                rewardData.setDflag(cursor.getString(4));
	                rewardData.setReward_name(cursor.getString(5));
	                rewardData.setReward_description(cursor.getString(6));
	                rewardData.setReward_image(cursor.getString(7));
                }
                cursor.close();
            }
 		}
 		
 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		
		return rewardData;
	}

	// get reward list
	public List getUserRewardList(int userID)
	{
        List<User_Reward> list = new ArrayList<User_Reward>();
        String sql;
    	// Orders by done as text and then by ascending goals. With 'N' and 'Y' values, the
    	// unfinished rewards come first, for example goals 10 N, 30 N, 20 Y.
    	sql =  " SELECT * FROM user_reward WHERE id = '"+ userID +"' ORDER BY done, goals ";
    	
 		try
 		{
 			Cursor cursor = mDb.rawQuery(sql, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	        		User_Reward item = new User_Reward();
 	                item.setSnum(cursor.getInt(0));
 	                item.setId(cursor.getInt(1));
 	                item.setGoals(cursor.getInt(2));
 	                item.setDone(cursor.getString(3));
 	                item.setDflag(cursor.getString(4));
 	                item.setReward_name(cursor.getString(5));
 	                item.setReward_description(cursor.getString(6));
 	                item.setReward_image(cursor.getString(7));
 	                
 	                list.add(item);
 	            }
 	            cursor.close();
 	        }
 		}

 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		return list;
	}
		
	/**
	 * Reads the same rows as getCardHistoryList and adds up their scores. For example, three live
	 * entries scored 5, 3 and 2 give 10; no matching rows give 0.
	 */
	public int getScore(int userID, String user_defined, String cond, String start, String end)
	{
    	String query = setQueryCardHistory(userID, user_defined, cond, start, end);
    	int point = 0;
 		
 		try
 		{
 			Cursor cursor = mDb.rawQuery(query, null);
 			
 	        if (cursor != null) 
 	        {
 	        	while (cursor.moveToNext()) 
 	            {
 	                // Index 8 is card_score in the card_history column order that
 	                // getCardHistoryList reads.
 	                point += cursor.getInt(8);
 	            }
 	            cursor.close();
 	        }
 		}
 		
 		catch(SQLException mSQLException)
 		{
 	        throw mSQLException;
 	    }
		
		return point;
	}
	
	// cond is not used; the period is given by start and end (inclusive)
	private String setQueryCardHistory(int userID, String user_defined, String cond, String start, String end)
	{
		// The user_defined argument is compared with the card_type column. Dates are compared as
		// text, so start, end and the stored dates must share one fixed-width format for the range
		// to hold. Only rows with dflag IS NULL count, which leaves out entries cancelled by
		// cancelHistoryData.
		String query =  " SELECT * FROM card_history WHERE card_type = '"+user_defined+"' AND id = '"+userID+"' " +
						" AND date >= '"+start+"' AND date <= '"+end+"' AND dflag IS NULL";

		return query;
	
	}

	private void setQueryDate()
	{
		int _firstDayOfWeek = Calendar.MONDAY;
		String pattern = "yyyyMMdd";
		SimpleDateFormat dateformat = new SimpleDateFormat(pattern);
	
		Calendar mDate = Calendar.getInstance();
		year = mDate.get(Calendar.YEAR);
		month = mDate.get(Calendar.MONTH);
		day = mDate.get(Calendar.DATE);
		firstDayOfWeek = _firstDayOfWeek;
		
		mDate.set(year, month, day);
		mDate.setFirstDayOfWeek(firstDayOfWeek);
		mDate.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
		startDayofWeek = dateformat.format(mDate.getTime());

		mDate.add(Calendar.DATE, 6);
		endDayofWeek = dateformat.format(mDate.getTime());
		
		mDate.set(year, month, mDate.getActualMinimum(Calendar.DATE));
		startDayofMonth = dateformat.format(mDate.getTime());
		
		mDate.set(year, month, mDate.getActualMaximum(Calendar.DATE));
		endDayofMonth = dateformat.format(mDate.getTime());
	}
	
	// get max user id
	public int getNextUserID()
	{
		int ret = 0;
		String sql = "SELECT MAX(id) FROM user";
		
		try
		{
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		// MAX returns a single row, so the loop runs once; a maximum of 7 gives 8.
            		ret = cursor.getInt(0) + 1;
                }
                cursor.close();
            }
		}
		
		catch(SQLException mSQLException)
		{
	        throw mSQLException;
	    }
		
		return ret;
	}

	// get max card history snum
	public int getNextSnum()
	{
		int ret = 0;
		// Counts cancelled entries too, since cancelling only sets dflag, so a number once given
		// out is not issued again.
		String sql = "SELECT MAX(snum) FROM card_history";
		
		try
		{
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		ret = cursor.getInt(0) + 1;
                }
                cursor.close();
            }
		}
		
		catch(SQLException mSQLException)
		{
	        throw mSQLException;
	    }
		
		return ret;
	}
	
	// get new card id
	public int getNextCardID(String card_type)
	{
		int ret = 0;
		
		// Only user-made cards (user_defined 'U') of the given type count toward the maximum, so
		// built-in cards of that type do not affect the result.
		String sql = "SELECT MAX(card_id) FROM card_master WHERE card_type = '"+card_type+"'" +
				"AND user_defined = 'U'";
		
		try
		{
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		ret = cursor.getInt(0) + 1;
                }
                cursor.close();
            }
		}
		
		catch(SQLException mSQLException)
		{
	        throw mSQLException;
	    }

		// A result of 1 means the maximum read as 0, that is, no user-made card of this type yet.
		// Type "A" then starts at 30001 and every other type at 40001; an existing maximum such as
		// 30004 simply gives 30005.
		if(card_type.equals("A"))
		{
			if(ret==1) ret = 30001;
		}
		
		else
		{
			if(ret==1) ret = 40001;
		}
  		return ret;
	}

	// get max reward snum
	public int getNextRewardSnum()
	{
		int ret = 0;

		// Same rule as getNextSnum, over user_reward, where rewards are never deleted by the code
		// here.
		String sql = "SELECT MAX(snum) FROM user_reward";
		
		try
		{
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		ret = cursor.getInt(0) + 1;
                }
                cursor.close();
            }
		}
		
		catch(SQLException mSQLException)
		{
	        throw mSQLException;
	    }
		
		return ret;
	}
	
	// get current reward goal
	public int getCurrentRewardGoal(int userID)
	{
		int ret = 0;
		// Picks the smallest goal among this user's rewards that are neither done nor flagged. For
		// goals 10 (done), 20 and 30, the result is 20.
		String sql = " SELECT MIN(goals) FROM user_reward WHERE id = '"+userID+"'" +
					 "AND done = 'N' AND dflag = 'N' ";
		
		try
		{
            Cursor cursor = mDb.rawQuery(sql, null);
            if (cursor != null) 
            {
            	while (cursor.moveToNext()) 
                {
            		// If no reward qualifies, MIN gives no value and ret stays 0, which the caller
            		// reads as "no current goal".
            		ret = cursor.getInt(0);
                }
                cursor.close();
            }
		}
		
		catch(SQLException mSQLException)
		{
	        throw mSQLException;
	    }
		
		return ret;
	}
}
