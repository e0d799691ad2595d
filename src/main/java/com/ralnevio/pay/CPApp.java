/*
 * Provides the app-wide singleton that the rest of the code reaches through static getters. At
 * startup it creates the preference store, starts Audience Network ads, builds a shared Retrofit
 * service from a native base URL, loads SQLCipher and hashes the package signature. Two AsyncTasks
 * insert and total credit rows in an encrypted database opened with the native password. A Timer
 * advances a shared seconds clock, and the date helpers compare that clock with stored timestamps
 * so each list gains at most one record per calendar day. onCreate must run before any getter,
 * since the getters read instance and store.
 */
package com.ralnevio.pay;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.ralnevio.pay.api.ApiClient;
import com.ralnevio.pay.api.ApiInterface;
import com.ralnevio.pay.model.Timestamp;
import com.ralnevio.pay.model.TimestampHolder;
import com.facebook.ads.AudienceNetworkAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CPApp extends Application {

    /**
     * Takes only the first vararg as the credit amount, so execute needs at least one Long or it
     * throws.
     */
    public static final class InsertTask extends AsyncTask<Long, Void, Void> {

        protected final Void doInBackground(Long... dbParams) {

            CPApp cpApp = CPApp.getInstance();
            Long credit = dbParams[0];

            PayDatabaseHelper dbHelper = PayDatabaseHelper.getInstance(cpApp);
            // The database is opened with the native password and closed after every single
            // insert.
            SQLiteDatabase db = dbHelper.getWritableDatabase(CPApp.getPWD());
            ContentValues values = new ContentValues();
            values.put(PayDatabaseHelper.COLUMN_CREDIT, credit);

            db.insert(PayDatabaseHelper.TABLE_NAME, null, values);
            db.close();

            return null;
        }
    }

    /**
     * Totals the credit column over all rows off the main thread, then passes the total to the
     * callback on the UI thread.
     */
    public static final class SumTask extends AsyncTask<Object, Object, Object> {

        private ResultCallback listener;

        public SumTask(ResultCallback listener) {

            this.listener = listener;
        }

        protected final Object doInBackground(Object[] params) {

            Integer sum = 0;

            PayDatabaseHelper dbHelper = PayDatabaseHelper.getInstance(CPApp.getInstance());
            SQLiteDatabase db = dbHelper.getReadableDatabase(CPApp.getPWD());
            Cursor cursor = db.rawQuery("SELECT * FROM " + "'" + PayDatabaseHelper.TABLE_NAME + "'" + " ;", null);

            if (cursor != null && cursor.moveToFirst()) {

                do {

                    // Each credit is read as text and parsed, so a non-numeric or out-of-int-range
                    // value throws; for example, rows 5, 10 and 20 give 35.
                    int credit = Integer.parseInt(cursor.getString(cursor.getColumnIndex(PayDatabaseHelper.COLUMN_CREDIT)));

                    sum += credit;

                } while (cursor.moveToNext());
            }

            // The cursor is closed only after the loop, covering the empty-table case where
            // moveToFirst returned false and the sum stays 0.
            if (cursor != null) {

                cursor.close();
            }

            db.close();

            return sum;
        }

        @Override
        protected final void onPostExecute(Object result) {

            // The cast holds because doInBackground always returns the Integer sum.
            Integer sumResult = (Integer) result;
            super.onPostExecute(sumResult);

            // With no listener the computed total is simply dropped.
            if (listener != null) {

                listener.onResult(sumResult);
            }
        }
    }

    public static ApiInterface apiService;
    public static int counter = 0;
    public int adMode = 1;
    public int showBanner = 1;
    public String facebookPlacementId = "";
    public String startAppId = "";
    public int adInterval = 1;
    Integer integerB;
    String stringC;
    Integer integerC;
    String stringD;
    String extraString;
    public Integer bannerStatus = 1;
    public String bannerUrl = "";

    public static CPApp instance;
    private static PreferenceStore store;
    private String signatureHash;

    private Timer timer;
    static volatile Long elapsedSeconds = 0L;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static ArrayList<TimestampHolder> timeRecords = new ArrayList<>();
    public static ArrayList<Timestamp> otherRecords = new ArrayList<>();

    /**
     * Returns null when the text is not valid Base64; BitmapFactory also yields null for bytes
     * that are not an image.
     */
    public static Bitmap decodeImage(String str) {

        try {

            byte[] encodeByte = Base64.decode(str, Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {

            e.getMessage();

            return null;
        }
    }

    public interface ResultCallback {

        void onResult(int sum);
    }

    static {

        // Runs once when the class loads, before any native method below can be called.
        System.loadLibrary("native-lib");
    }

    public static CPApp getInstance() {
        return instance;
    }

    public static ApiInterface getApiService() {
        return apiService;
    }

    public static PreferenceStore getStore() {
        return store;
    }

    private native String BaseUrl();

    private native String BaseLink();

    private native String ZenderNonce();

    public static native String getPWD();

    public static String getBaseLink() {
        return getInstance().BaseLink();
    }

    public static String getZenderNonce() {
        return getInstance().ZenderNonce();
    }

    /**
     * Throws NullPointerException if onCreate never set the hash, for instance when the signature
     * lookup failed.
     */
    public static String getSignatureHash() {
        return getInstance().signatureHash.trim();
    }

    public static void setCounter(int i) {
        counter = i;
    }

    public static int getCounter() {
        return counter;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        store = new PreferenceStore(this);

        AudienceNetworkAds.isInAdsProcess(this);

        AudienceNetworkAds.initialize(this);

        // The Retrofit instance is built once and kept in ApiClient, with 60-second connect, read
        // and write timeouts.
        if (ApiClient.retrofit == null) {

            OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();

            ApiClient.retrofit = new Retrofit.Builder().baseUrl(getInstance().BaseUrl()).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }

        apiService = ApiClient.retrofit.create(ApiInterface.class);

        // SQLCipher's native libraries must be loaded before PayDatabaseHelper opens the database
        // in either task.
        SQLiteDatabase.loadLibs(this);

        try {

            Signature[] signatures = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            for (Signature signature : signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // With several signers, only the last signature's hash is kept; Base64.DEFAULT
                // ends in a newline that getSignatureHash trims.
                getInstance().signatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }

        } catch (NoSuchAlgorithmException e) {

        } catch (Exception e) {

        }
    }

    // Starts from the given millisecond time and advances the stored seconds once per second.
    public static void startTimer(Long base) {

        // A later start (the splash opened again) replaces the running clock rather than adding one.
        if (getInstance().timer != null) {
            getInstance().timer.cancel();
        }
        // The base is in milliseconds and is truncated to whole seconds, so 1500 ms becomes 1.
        elapsedSeconds = base / 1000;
        getInstance().timer = new Timer();
        // The first tick comes after one second, then once per second on the Timer's own thread.
        getInstance().timer.schedule(new TimerTask() {
            public final void run() {
                elapsedSeconds++;
            }
        }, 1000, 1000);
    }

    public static Long getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * True only when the clock is at or past the timestamp and falls on a different dd/MM/yyyy
     * date in the default time zone; stored 23:59 on day 1 and clock 00:01 on day 2 gives true,
     * while a clock behind the timestamp gives false.
     */
    public static boolean isNewDay(Long timestamp) {

        boolean isNewDay;

        String curDate = formatDate(getElapsedSeconds());

        String storedDate = formatDate(timestamp);

        if (getElapsedSeconds() >= timestamp && !curDate.equalsIgnoreCase(storedDate)) {

            isNewDay = true;

        } else {

            isNewDay = false;
        }

        return isNewDay;
    }

    private static String formatDate(Long time) {

        // Stored values are seconds, so they are multiplied by 1000 for Date.
        return dateFormat.format(new Date(time * 1000));
    }

    public static void addTimeRecord() {

        // Replaces the static list with the stored one; this method does not write the appended
        // list back to the store.
        timeRecords = getStore().getTimestamp5List();

        // An empty list always gets a first record; otherwise only the last entry's day is
        // compared.
        if (timeRecords.size() != 0) {

            TimestampHolder holder = timeRecords.get(timeRecords.size() - 1);

            if (isNewDay(holder.timestamp)) {

                timeRecords.add(new TimestampHolder(CPApp.getElapsedSeconds()));
            }

        } else {

            timeRecords.add(new TimestampHolder(CPApp.getElapsedSeconds()));
        }
    }

    public static void addOtherRecord() {

        // Follows the same one-per-day rule as addTimeRecord, for the second stored list.
        otherRecords = getStore().getTimestamp2List();

        if (otherRecords.size() != 0) {

            Timestamp timestamp1 = otherRecords.get(otherRecords.size() - 1);

            if (isNewDay(timestamp1.timestamp)) {

                otherRecords.add(new Timestamp(CPApp.getElapsedSeconds()));
            }

        } else {

            otherRecords.add(new Timestamp(CPApp.getElapsedSeconds()));
        }
    }
}
