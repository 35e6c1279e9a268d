/*
 * Shows the spending entries stored in MyDB for one chosen day in a ListView, together with their
 * summed price. onCreate sets today's date into the static myYear/myMonth/myDay fields, opens the
 * database, queries that day and binds the result to the list. The date picker, onRestart,
 * onResume and the delete button all requery by those same three fields, zero the static total and
 * call calculate. IDArray maps each list position to its row ID for the click and long-click
 * handlers. An accelerometer listener, registered in onResume and removed in onPause, opens Shake
 * and finishes this screen when the phone is shaken hard enough.
 */
package com.dalleVik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 主畫面 Activity：顯示所選日期的記帳清單
 *
 */
public class Fastbook2Activity extends Activity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener 
//extends 繼承其他類別(本類別為Activity)之功能、方法
//implements 實作一個介面(本類別為OnItemLongClickListener,OnItemClickListener) 
{

    // 記帳項目欄位
    static ListView listview01;
    // 菜單列
    Button menubutton;
    // 開啟浮動視窗按鈕
    ImageButton openpopupwindow;
    // 記錄ListView中各項目資料的ID
    int[] IDArray = new int[500];
    // 記帳項目Database
    private MyDB db = null;

    // total 為累積所需花費金額
    public static int total = 0;
    // 年/月/日
    public static int myYear, myMonth, myDay;
    // 年/月/日
    String Y, M, D;
    // 表示顯示累積花費
    static TextView totalview;
    //  cursor 為資料庫查詢結果集
    Cursor cursor;
    // deleteId 為長按項目在清單中的位置
    int deleteId = 0;

    /**
     * Passed to showDialog by the date button and matched in onCreateDialog to build the
     * DatePickerDialog.
     */
    static final int ID_DATEPICKER = 0;
    static final int ID_TIMEPICKER = 1;

    /**
     * 時間格式轉換
     *
     * @param value
     *            日期
     * @return 格式轉換後日期
     */
    private static String TimeFix(int value) {

            // Returns the plain decimal form with no zero padding, so 5 becomes "5" and the button
            // reads like 2/5 rather than 02/05.
            return String.valueOf(value);
    }

    /**
     * 清單按住觸發
     */
    public boolean onItemLongClick(AdapterView<?> listview, View view, int position,long id)
    //boolean 傳回型態 (true 表示已處理)
    //listview 觸發的清單
    //view 被按住的項目
    //position 項目位置
    //id 項目ID
    {
            // A 40 ms vibration confirms the long press before the delete/modify popup opens.
            Vibrator myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            myVibrator.vibrate(40);
            // The popup's delete and modify buttons read IDArray[deleteId], so the position must
            // be stored before DeleteAndMotify shows them.
            deleteId = position;
            DeleteAndMotify(view);

        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    /**
     * 清單點擊觸發
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
    {
            // IDArray is filled by UpdataAdapter in list order, so the tapped position gives that
            // row's database ID.
            int ID = IDArray[position];
            Cursor cursor2 = db.get(ID);
            cursor2.moveToFirst();

            // Builds the message from columns 2 and 3 of the fetched row, and column 3 is the same
            // column calculate sums as the price.
            String s = cursor2.getString(2) + "\n" + cursor2.getString(3)+ "元";
            // The cursor is only needed to build the string, so it is closed before the dialog is
            // shown.
            cursor2.close();

            AlertDialog ad;
            ad = new AlertDialog.Builder(this).create();

            Window window = ad.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            ad.setTitle("詳細資料");
            ad.setIcon(R.drawable.ic_launcher);
            ad.setMessage("" + s);
            // The confirm button has an empty handler, because pressing it only needs to close the
            // dialog.
            ad.setButton("確認", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ad.show();

    }

    /**
     * Button-DatePicker-Listener:日曆設定工作
     */
    private View.OnClickListener datePickerButtonOnClickListener = new View.OnClickListener(){

        // Shows a short toast and then asks the Activity to open the date dialog.
        public void onClick(View v) 
        {
            Toast toast = Toast.makeText(Fastbook2Activity.this, "您目前進行日期選擇", Toast.LENGTH_SHORT);
            toast.show();
            // myMonth stays 1-based, so cancelling the picker leaves the chosen day as it was.
            // 顯示日期選擇方塊
            showDialog(ID_DATEPICKER);
        }
    };

    /**
     * Button-Menu-Listener:選單工作
     */
    private View.OnClickListener MenuButtonOnClickListener = new View.OnClickListener(){

        // The menu only opens on a long press (see registerForContextMenu in onCreate), so a tap
        // only changes the button text to tell the user this.
        public void onClick(View v) 
        {
            menubutton.setText("請長按!");
        }
    };

    /**
     * 建立onCreateDialog物件
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {//Dialog:對話框
            // The Activity creates a managed dialog through onCreateDialog only the first time an
            // id is shown and reuses it afterwards, so the month offset applies to the first
            // opening.
            Dialog dialog = null;
            switch (id) 
            {
                    case ID_DATEPICKER:
                            // 選日期 (DatePickerDialog takes a 0-11 month)
                            dialog = new DatePickerDialog(this, myDateSetListener, myYear, myMonth - 1, myDay);
                            break;

                    default:
                            break;
            }
            return dialog;
    }

    /**
     * DatePicker-Listener:選日期
     */
    private DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener(){
            // Converts the picker's 0-based month back to the 1-based form kept in myMonth:
            // monthOfYear 0 (January) becomes 1.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
            { 
                    // Button:datepickerbutton
                    Button datePickerButton = (Button) findViewById(R.id.datepickerbutton);
                    // 將日期更新
                    datePickerButton.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    // The static date fields are updated before renew and calculate, because
                    // onResume and the delete button requery with these values too.
                    myDay = dayOfMonth;
                    myMonth = monthOfYear + 1;
                    myYear = year;
                     // 設定累積花費
                    total = 0;
                    // 重繪清單ListView
                    renew(myDay, myMonth, myYear);
                    // 重新計算該日所須花費(重繪)
                    calculate();
            }
    };

    /************************** Button-open popup window-Listener **************************/
    View.OnClickListener buttonOpenOnClickListener = new View.OnClickListener() {

            // Opens the add-entry popup anchored to the pressed button.
            @Override
            public void onClick(View view) 
            {
                    openPopupWindow(view);
            }
    };

    /************************** 搖動事件 **************************/
    /**
     * 啟動程式初始化感應器
     */
    private void initSensor() 
    {
            // The manager and sensor are kept in fields, because onResume, onPause and onDestroy
            // register or remove SensorListener with them.
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The listener is registered in onResume, which follows onCreate.
    }

    /**
     * 更新間隔時間(毫秒)
     */
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * Compared with mSpeed below, which is the change in acceleration divided by the milliseconds
     * between samples and scaled by 10000.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * The last accepted reading on each axis; it starts at 0 and each sample that passes the
     * interval check replaces it.
     */
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * Starts at 0, so the first event's interval spans the whole epoch time and its computed speed
     * is close to zero.
     */
    private long mLastUpdateTime;
    private double mSpeed;
    /**
     * Set once a shake has started Shake, so further readings before finish takes effect do not
     * start it again; onRestart and onResume clear it.
     */
    private boolean shaked = false;
    /**
     * SensorEventListener:偵測手機搖動工作
     */
    private SensorEventListener SensorListener = new SensorEventListener(){

        public void onAccuracyChanged(Sensor sensor, int accuracy) 
        {
        }

        // Drops samples closer than 70 ms to the last accepted one and compares the size of the
        // change vector per millisecond with the threshold.
        public void onSensorChanged(SensorEvent mSensorEvent) 
        {
            // 現在搖晃的時間
            long mCurrentUpdateTime = System.currentTimeMillis();
            // 現在搖晃時間與前一次搖晃時間差
            long mTimeInterval = mCurrentUpdateTime - mLastUpdateTime;

            //  間隔小於更新間隔時間則不處理
            if (mTimeInterval < UPTATE_INTERVAL_TIME)
                    return;

            // Only accepted samples move the timestamp, so the next interval is measured from the
            // last processed reading.
            mLastUpdateTime = mCurrentUpdateTime;

            // 取得X/Y/Z軸值
            float x = mSensorEvent.values[0];
            float y = mSensorEvent.values[1];
            float z = mSensorEvent.values[2];

            // The difference from the previous reading is used, so steady gravity alone gives a
            // delta near zero.
            float mDeltaX = x - mLastX;
            float mDeltaY = y - mLastY;
            float mDeltaZ = z - mLastZ;

            // The current reading becomes the baseline for the next comparison.
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // 搖動速率
            mSpeed = Math.sqrt(mDeltaX * mDeltaX + mDeltaY * mDeltaY
                            + mDeltaZ * mDeltaZ) / mTimeInterval * 10000;

            // 達到速率 觸發
            if (mSpeed >= SPEED_SHRESHOLD && shaked == false)
            // 切換Shake.java
            {
             // Example: deltas of (3, 4, 0) over 100 ms give 5 / 100 * 10000 = 500, below 3000. A
             // change of size 21 over 70 ms gives exactly 3000 and switches screens.
             Intent intent = new Intent();
             intent.setClass(Fastbook2Activity.this, Shake.class);
             startActivity(intent); 
             // This screen is finished, so leaving Shake does not return to it from the back
             // stack.
             finish();
             shaked = true;
            }
        }

    };

    /************************** 手機按鍵行為 **************************/
    /**
     * 按鍵事件處理:返回鍵詢問是否離開
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
            // 返回鍵
            if (keyCode == KeyEvent.KEYCODE_BACK) 
            {
                    // The back key is consumed and exit waits for the user to confirm in the
                    // dialog.
                    ConfirmExit();
                    return true;
            } 
            // HOME鍵
            else if (keyCode == KeyEvent.KEYCODE_HOME) 
            {
                    this.finish();
            }

            // Keys not handled above keep their default behavior.
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳出詢問視窗:是否關閉
     */
    public void ConfirmExit() 
    {
            // Only the positive button finishes the Activity; the negative one just lets the
            // dialog close.
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("離開");
            ad.setMessage("確定要離開?");
            ad.setPositiveButton("是", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int i) 
                    {
                            Fastbook2Activity.this.finish();
                    }
            });

            ad.setNegativeButton("否", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int i) 
                    {
                    }
            });
            ad.show();
    }

    /**
     * func: 功能函式區 =============================================================
     */

    /**
     * Activity 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
            // requestWindowFeature has to run before setContentView, or Android throws when the
            // feature is requested after the content is added.
            super.onCreate(savedInstanceState);
            // 移除標題列
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 加入畫面配置
            setContentView(R.layout.activity_fastbook2);
            // 設定畫面為直立螢幕
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            /**取得畫面物件*/
			// 選單Button
            menubutton = (Button) findViewById(R.id.menubutton);
            // 累積花費textView
            totalview = (TextView) findViewById(R.id.total);
            // ListView
            listview01 = (ListView) findViewById(R.id.lstprefer);
            //Button:datepickerbutton
            Button datePickerButton = (Button) findViewById(R.id.datepickerbutton);
            // 開啟浮動視窗按鈕
            openpopupwindow = (ImageButton) findViewById(R.id.openpopupwindow);

            /**對物件註冊監聽器*/
            menubutton.setOnClickListener(MenuButtonOnClickListener);
            // Registering the button makes a long press on it open the context menu built in
            // onCreateContextMenu.
            registerForContextMenu(menubutton);
            // This Activity implements both list listeners, so taps show details and long presses
            // open the delete/modify popup.
            listview01.setOnItemLongClickListener(this);
            listview01.setOnItemClickListener(this);
            datePickerButton.setOnClickListener(datePickerButtonOnClickListener);
            openpopupwindow.setOnClickListener(buttonOpenOnClickListener);

            /**初始化搖動函式*/
            initSensor();

            /**抓日期*/
            //取得月份(0-11)必須加1
    		Calendar c = Calendar.getInstance();
			// Calendar.MONTH is 0-based, so one is added to keep myMonth 1-based: January is
			// stored as 1.
			myYear = c.get(Calendar.YEAR);
            myMonth = c.get(Calendar.MONTH) + 1;
            myDay = c.get(Calendar.DAY_OF_MONTH);

            // 月/日格式轉換
            Y = TimeFix(myYear);
            // The same Y/M/D text is produced by onDateSet when the user picks a date, so the
            // button format stays consistent.
            M = TimeFix(myMonth);
            D = TimeFix(myDay);

			// 將今日日期顯示於日期按鈕
            datePickerButton.setText(Y + "/" + M +"/" + D);
			
            //資料庫new才能使用，否則null
            db = new MyDB(this);
           	// The database must be opened before the first db.get call below.
           	db.open();

            // DB cursor      
            cursor = db.get(myDay, myMonth, myYear);

            // 更新ListView
            UpdataAdapter(cursor);
            // 依項目計算花費總和(資料庫)
            calculate();

            // Clears the shake flag so a new launch can react to a shake.
            shaked = false;

    }


    /**
     * onDestroy() Listener
     */
    protected void onDestroy() 
    {
            // Closes the current cursor and the database and removes the shake listener as the
            // Activity is destroyed.
            super.onDestroy();   
            cursor.close();
            db.close();
            mSensorManager.unregisterListener(SensorListener);
    }

    /**
     * RE-START　把顯示初始化
     */
    protected void onRestart() 
    {
            // Runs before onResume when the user comes back from another screen, so the list is
            // reloaded here and then again in onResume.
            super.onRestart();
    		shaked = false;
            // The query reuses the stored date fields, so the day chosen before leaving stays
            // selected.
            cursor = db.get(myDay, myMonth, myYear);
            total = 0;
            calculate();
            UpdataAdapter(cursor);
    }

    /**
     * on-resume　返回畫面時重新讀取資料並更新ListView
     */
    protected void onResume() 
    {
            super.onResume();

    		// Cleared so a screen that returns after a shake can react to the next one.
    		shaked = false;
            // The shake listener is dropped in onPause, so it is registered here each time.
            // SENSOR_DELAY_GAME gives frequent samples, which the 70 ms check thins out.
            mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
            //依日期重新查詢
            cursor = db.get(myDay, myMonth, myYear);
            // total is zeroed first because calculate adds onto the existing value.
            total = 0;
            calculate();
            UpdataAdapter(cursor);
    }

    /**
     * on-pause　離開畫面時停止偵測搖動: a shake while another screen is in front must not start Shake.
     */
    protected void onPause() 
    {
            super.onPause();
            // Removing the listener here matches the registration in onResume, so each resume adds
            // it only once.
            mSensorManager.unregisterListener(SensorListener);
    }

    /**
     * CONTEXT-MENU Listener
     */
    protected static final int CONTEXTMENU_DELETEITEM = 0;


    /**
     * Menu item ids 0 to 3 are the ones onContextItemSelected switches on, so both places must use
     * the same numbers.
     */
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
    {
            super.onCreateContextMenu(menu, v, menuInfo);
            if (v == menubutton) 
            {
                    menu.add(0, 0, 0, "使用說明");
                    menu.add(0, 1, 1, "關於我們");
                    menu.add(0, 2, 2, "下載離線語音資料庫");
                    menu.add(0, 3, 3, "預算設定");
                    // Puts back the label that a short tap changed to "請長按!".
                    menubutton.setText("MENU");
            }
    }

    public boolean onContextItemSelected(MenuItem item) 
    {
            // Ids 0, 1 and 3 open app screens; id 2 opens the system settings and shows a toast
            // pointing to the instructions screen.
            switch (item.getItemId()) 
            {
                    case 0:
                    {
                    	//使用說明
                            Intent intentUsemenu = new Intent();
                            intentUsemenu.setClass(Fastbook2Activity.this, UsemenuActivity.class);
                            startActivity(intentUsemenu);
                            break;
                    }

                    case 1:
                    {
                    	//關於我們
                            Intent intentAboutus = new Intent();
                            intentAboutus.setClass(Fastbook2Activity.this, aboutus.class);
                            startActivity(intentAboutus);
                            break;  
                    }

                    case 2:
                    {
                    	//下載語音資料庫
                            Intent intentSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivity(intentSettings);
                            Toast toast = Toast.makeText(Fastbook2Activity.this, "請先至 '使用說明'參閱詳細下載步驟哦",Toast.LENGTH_LONG);
                            toast.show();
                            break;
                    }
                    
                    case 3:
                    {
                    	//預算設定
                    	Intent intentSetting = new Intent();
                    	intentSetting.setClass(Fastbook2Activity.this, Setting.class);
                    	startActivity(intentSetting);
                    	 break;
                    }
            }
            return super.onOptionsItemSelected(item);
    }

    /**
     * 設定總計花費
     */
    public static void calculateTotal(int price) 
    {
            // Static, so it works through the static total and totalview fields and needs onCreate
            // to have set totalview first; each call adds price and redisplays the running sum.
            total += price;
            totalview.setText("\n    " + total);
    }

    /**
     * 將所有價錢全部取出，計算總花費金額
     */
    public void calculate() 
    {
            // Walks the shared cursor from its first row and adds column 3 of each row onto total
            // without resetting it. Example: total 0 and rows priced 50 and 120 give 170.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) 
            {
                    total += cursor.getInt(3);
                    cursor.moveToNext();
            }
            totalview.setText("\n    " + total);
    }

    /**
     * 依日期重新讀取清單
     */
    public void renew(int day, int month, int year) 
    {
            // Replaces the shared cursor field, so the following calculate call sums the newly
            // chosen day.
            cursor = null;
            cursor = db.get(day, month, year);
            UpdataAdapter(cursor);
    }

    /**
     * 設定ListView顏色
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
            // Takes the row view from the list's adapter and colors odd positions near-opaque
            // white and even positions light blue, so rows alternate.
            View view = listview01.getAdapter().getView(position, convertView, parent);

            if (position % 2 == 1) 
            {
                    view.setBackgroundColor(Color.argb(250, 255, 255, 255));
            } 
            else 
            {
            	view.setBackgroundColor(Color.argb(255, 224, 243, 250));
            }
            return view;
    }

    /**
     * 將Adapter(內容介面卡)連接ListView(清單)
     */
    public void UpdataAdapter(Cursor cursor) 
    {
            //ListView 顯示
            if (cursor != null && cursor.getCount() >= 0) 
            {
                    // The list's previous cursor is closed as the new one replaces it.
                    if (listview01.getAdapter() != null)
                            ((SimpleCursorAdapter) listview01.getAdapter()).getCursor().close();
                    // Maps the columns category, item and price to the three TextViews of the
                    // mylayout row in that order.
                    SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.mylayout, cursor, new String[] { "category", "item", "price" },
                    // 連線介面   R.layout(項目欄位).(要連接的ID)
                    new int[] { R.id.catalog1, R.id.item1, R.id.price1 });
                    listview01.setAdapter(sca);
            } 
            else 
            {
            	listview01.removeView(listview01);
            }

            //記錄各項目ID
            cursor.moveToFirst();
            // Records column 0 of each row at its list position, so IDArray[i] is the ID of the
            // i-th list row. The click, long-click and popup handlers rely on this.
            for (int i = 0; i < cursor.getCount(); i++) 
            {
                    IDArray[i] = cursor.getInt(0);
                    cursor.moveToNext();
            }

         
    }

    /************************** 滑動與詳細資料浮動視窗 ***************************/
    /**
     * 刪除或修改浮動視窗
     * @param v 被長按的項目
     */
	private void DeleteAndMotify(View v) {
				// The popup is local and each inner listener captures it, so every button can
				// dismiss the popup it belongs to.
				PopupWindow popupWindow;
				// 取得布局膨脹器
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				// The view is inflated with no parent, and the popup supplies its own window and
				// size.
				View popupView = layoutInflater.inflate(R.layout.popup2, null);
				// The popup covers the screen; true makes it focusable so the buttons receive
				// touches.
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				// The openpopupwindow view is used only as the anchor; CENTER with 0, 0 offsets
				// places the popup in the middle of the screen.
				popupWindow.showAtLocation(
						(View) findViewById(R.id.openpopupwindow), Gravity.CENTER, 0,
						0);

				ImageButton popup_delete = (ImageButton) popupView
						.findViewById(R.id.popup_delete);
				// 設定刪除按鈕監聽器
				popup_delete.setOnClickListener(new View.OnClickListener() {

					// After a delete the day is requeried, the adapter rebound, total zeroed and
					// summed again, and only then is the popup closed.
					public void onClick(View v) {
						// 依ID刪除清單內容
						if (db.delete(IDArray[deleteId]) >= 0) 
						{
							cursor = null;
							cursor = db.get(myDay, myMonth, myYear);
							UpdataAdapter(cursor);
							total = 0;
							calculate();
							popupWindow.dismiss();
						}
					}
				});

				ImageButton popup_motify = (ImageButton) popupView
						.findViewById(R.id.popup_motify);
				popup_motify.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent intent = new Intent();
						// The row ID is sent as a String, and mode "1" sends SQLite3Activity into
						// edit mode, while openPopupWindow sends "0" for a new entry.
						intent.putExtra("id", IDArray[deleteId] + "");
						intent.putExtra("mode", "1");
						intent.setClass(Fastbook2Activity.this,
								SQLite3Activity.class);
						startActivity(intent);
						popupWindow.dismiss();
					}
				});

				Button buttonClose = (Button) popupView
						.findViewById(R.id.closethewindow);
				buttonClose.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				// 設定可取得焦點並更新popup視窗
				popupWindow.setFocusable(true);
				// Applies the focus setting to the popup that is already showing.
				popupWindow.update();

    }
    
    /**
     * 詳細資料與修改浮動視窗
     * @param v 觸發的按鈕
     */
    private void openPopupWindow(View v) 
    {

            PopupWindow popupWindow;
            // 取得布局膨脹器
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup, null);
            // Full-screen and focusable, like the delete/modify popup.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation((View) findViewById(R.id.openpopupwindow),Gravity.CENTER, 0, 0);
            ImageButton popup_hands = (ImageButton) popupView.findViewById(R.id.popup_hands);
            // 手動輸入按鈕監聽器
            popup_hands.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) 
                    {
                            Intent intent = new Intent();
                            intent.setClass(Fastbook2Activity.this, SQLite3Activity.class);
                            // Mode "0" opens SQLite3Activity for a new entry with no row ID.
                            intent.putExtra("mode", "0");
                            startActivity(intent);
                            popupWindow.dismiss();
                    }
            });            
            
            ImageButton popup_mouth = (ImageButton) popupView.findViewById(R.id.popup_mouth);
            popup_mouth.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) 
                    {
                            Intent intent = new Intent();
                            // The voice input button opens Voice, and the popup closes once it
                            // starts.
                            intent.setClass(Fastbook2Activity.this, Voice.class);
                            startActivity(intent);
                            popupWindow.dismiss();
                    }
            });

            Button buttonClose = (Button) popupView.findViewById(R.id.closepopupwindow);
            buttonClose.setOnClickListener(new Button.OnClickListener(){
                    public void onClick(View v) 
                    {
                            popupWindow.dismiss();
                    }
            });

            // 顯示popup視窗
            popupWindow.showAsDropDown(openpopupwindow);
            // A background drawable is set together with setOutsideTouchable so that touches
            // outside the popup can close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 點選浮動窗外區域自動取消
            popupWindow.setOutsideTouchable(true); 
            popupWindow.setFocusable(true);
            // update applies the background, outside-touch and focus settings to the popup already
            // on screen.
            popupWindow.update();
    }

    


}
