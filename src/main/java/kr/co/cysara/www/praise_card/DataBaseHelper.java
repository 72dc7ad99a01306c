package kr.co.cysara.www.praise_card;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * DB_PATH is static and set by each constructor call, so it reflects the last context passed
	 * in.
	 */
	private static String DB_PATH = "";
    private static String DB_NAME = "praise_card.db";
    private SQLiteDatabase mDataBase;
    private final Context mContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {
            super(context, DB_NAME, null, 1);
            DB_PATH = context.getApplicationInfo().dataDir +"/databases/";
            this.mContext = context;
    }	

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{

    		boolean dbExist = checkDataBase();

    		if(dbExist){
    				//do nothing - database already exist
    		}else{
    				// Makes the folder of the default system path of your application, which the copy goes into.
    				new File(DB_PATH).mkdirs();
    				
    				try {
    						//Copy the database from assets
    						copyDataBase();
    				} catch (IOException e) {
    						throw new Error("ErrorCopyingDataBase");
    				}
    		}
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    		// Only checks that the file exists; copyDataBase gives a copy this name only once it is
    		// complete, so an interrupted copy does not count as present.
    		String myPath = DB_PATH + DB_NAME;
    		
    		File dbFile = new File(myPath);
    		return dbFile.exists();
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
    		//Open your local db as the input stream
    		InputStream myInput = mContext.getAssets().open(DB_NAME);

    		// Path of a temporary file that takes the database's name only once the copy is complete
    		String outFileName = DB_PATH + DB_NAME + ".tmp";
    		
    		//Open the temporary file as the output stream
    		OutputStream myOutput = new FileOutputStream(outFileName);
    		
    		//transfer bytes from the inputfile to the outputfile
    		byte[] buffer = new byte[1024];
    		int length;
    		// read returns -1 at end of stream, which ends the loop.
    		while ((length = myInput.read(buffer))>0){
    				myOutput.write(buffer, 0, length);
    		}

    		//Close the streams
    		myOutput.flush();
    		myOutput.close();
    		myInput.close();

    		if (!new File(outFileName).renameTo(new File(DB_PATH + DB_NAME))) {
    				throw new IOException("ErrorRenamingDataBase");
    		}
    }

    public boolean openDataBase() throws SQLException{
    		//Open the database
        String myPath = DB_PATH + DB_NAME;
        // This handle is separate from the one getWritableDatabase gives. close() releases both.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
	public synchronized void close() { 
    		    if(mDataBase != null)
    		    	    mDataBase.close(); 
    		    super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {}

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
