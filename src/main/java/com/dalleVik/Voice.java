/*
 * Voice is a screen for adding one expense entry (category, item and price) under the date held in
 * Fastbook2Activity's static fields. The entry can be typed in or spoken. On the first window
 * focus, OpenVoicePop starts the SpeechRecognizer and shows a full-screen popup. The inner
 * listener dismisses the popup when speech ends and passes the results to voice_ana, which splits
 * the first phrase into a category, an item and a digit string and fills the radio group and edit
 * texts with them. The append button checks all three fields, saves through MyDB, refreshes
 * Fastbook2Activity's list, finishes the activity and sets an alarm two days ahead.
 */
package com.dalleVik;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Voice extends Activity {
	static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;// 頒發識別碼
	protected static final int RECORD_CODE = 0;
	Button btnAppend, btnClear;
	EditText edtitem, edtPrice;   // //////////以上為宣告////////////////////////
	Cursor cursor;
	ListView mList;
	long myid;
	/**
	 * Static so the static UpdataAdapter can build its adapter; it is set in onCreate, so it is
	 * null until some Voice instance has been created.
	 */
	static Context context;
	PopupWindow popupWindow;
	public static final String TAG = null;// 給系統辨別的(查看log)
	private MyDB db = null;
	/**
	 * Stays true only until the first focus change, so the voice popup opens once per activity
	 * instance even though focus changes repeat.
	 */
	boolean run = true;
	private SpeechRecognizer sr;  //宣告辨識
//////////////////////////////////////////////////////////////////////////////////

	private String category = "";// 宣告分類字串
	/**
	 * The six category characters plus "" at index 6; voice_ana compares its result with each
	 * entry, and a match on the empty entry clears the radio selection.
	 */
	String[] Group = { "食", "衣", "住", "行", "樂", "其", "" };// 宣告分類陣列

	int start = 0;

	private RadioGroup radiogroup;
	private RadioButton radioeat, radiocloth, radiolive, radiotraffic,
			radioent, radioother;
	
	private PendingIntent mAlarmSender;  //宣告通知
	
/////////////////////////以上為宣告///////////////////////////////////////////

	private RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {//分類程式
		// Maps the checked id to that button's label text. RadioGroup.clearCheck reports id -1,
		// which falls to default, so clearing the group also resets category to "".
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioeat:
				category = radioeat.getText().toString();
				break;
			case R.id.radiocloth:
				category = radiocloth.getText().toString();
				break;
			case R.id.radiolive:
				category = radiolive.getText().toString();
				break;
			case R.id.radiotraffic:
				category = radiotraffic.getText().toString();
				break;
			case R.id.radioent:
				category = radioent.getText().toString();
				break;
			case R.id.radioother:
				category = radioother.getText().toString();
				break;
			default:
				category = "";
				break;
			}
		}
	};
	private Button.OnClickListener myListener = new Button.OnClickListener() {

		public void onClick(View v) {// 確認是否有類別  價格 項目 按下後是否輸入資料

			// The price text must parse as an int: for example "120" works, but parseInt throws on
			// "12a" or on any value above 2147483647.
			if (edtitem.getText().length() > 0 && edtPrice.getText().length() > 0
					&& !category.equals("")) {	// ////////////////按下增加按鈕後的動作：
				int price = 0;
				String item = "";
				price = Integer.parseInt(edtPrice.getText().toString());
				item = edtitem.getText().toString();
				// The entry is filed under whatever date Fastbook2Activity last stored in its
				// static fields, not under today's date.
				int month = Fastbook2Activity.myMonth;// myMonth月份 myDay天 myYear年
				int day = Fastbook2Activity.myDay;
				int year = Fastbook2Activity.myYear;
				// A negative return from append is treated as failure: nothing is cleared and the
				// screen stays open for another try.
				if (db.append(category, item, price, month, day, year) >= 0l) {// 丟東西到資料庫
					// Re-queries the same day so that Fastbook2Activity's list shows the new row
					// once this screen closes.
					cursor = db.get(day, month, year);// 傳日月年到資料庫
					UpdataAdapter(cursor);
					ClearEdit();// 清空按鈕
					db.close();// 關閉資料庫
					finish();// 宣布結束
					// finish only requests the close, so this method still runs to the end and
					// schedules the reminder.
					noti();	//呼叫通知方法
				}
			} else {// 因為三個其中一個沒有輸出,所以會告知使用者重新輸入
				new AlertDialog.Builder(Voice.this)
						.setTitle("輸入錯誤!")
						.setIcon(R.drawable.ic_launcher)
						.setMessage("輸入錯誤，請重新輸入!!")
						.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			}

		}
	};

	/**
	 * Clears all inputs, including category through clearCheck, then starts a new recognition
	 * pass.
	 */
	private Button.OnClickListener myListener1 = new Button.OnClickListener() {
		public void onClick(View v) {
			ClearEdit();
			OpenVoicePop();
		}
	};
	public boolean onKeyDown(int keyCode, KeyEvent event) {	//Android 原生內寫的
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * The recognizer and its listener are created here, before the popup can first call
	 * voicerecog. The database opened here stays open until a successful append or onDestroy.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_voice);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		mList = (ListView) findViewById(R.id.listView_voice);				
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		sr.setRecognitionListener(new listener());
		context = this.getBaseContext();
		edtitem = (EditText) findViewById(R.id.edtitem);
		edtPrice = (EditText) findViewById(R.id.edtPrice);
		btnAppend = (Button) findViewById(R.id.btnAppend);
		btnClear = (Button) findViewById(R.id.btnClear);
		radioeat = (RadioButton) findViewById(R.id.radioeat);
		radiocloth = (RadioButton) findViewById(R.id.radiocloth);
		radiolive = (RadioButton) findViewById(R.id.radiolive);
		radiotraffic = (RadioButton) findViewById(R.id.radiotraffic);
		radioent = (RadioButton) findViewById(R.id.radioent);
		radioother = (RadioButton) findViewById(R.id.radioother);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		btnAppend.setOnClickListener(myListener);
		btnClear.setOnClickListener(myListener1);
		radiogroup.setOnCheckedChangeListener(radioListener);
		db = new MyDB(this);
		db.open();

	}

	/**
	 * A PopupWindow needs its anchor view attached to a window, which is not yet the case in
	 * onCreate, so the first popup is opened here.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {//初始化popupwindow
		super.onWindowFocusChanged(hasFocus);
		if (run == true) {
			OpenVoicePop();
			run = false;
		}
	}

	protected void onDestroy() {//結束的方法 要把資料庫關起來
		super.onDestroy();
		db.close();
		sr.destroy();
	}

	/**
	 * Results come back through the listener set on sr, not through onActivityResult.
	 * EXTRA_MAX_RESULTS of 1 asks for a single hypothesis, which voice_ana reads at index 0.
	 */
	public void voicerecog() {   //建立語音辨識並開始聽取
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					"voice.recognition.test");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			sr.startListening(intent);
			Log.i("111111", "11111111");
		} catch (ActivityNotFoundException e) {
			Toast.makeText(Voice.this, "ActivityNotFoundException",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adds two days to the current time and sets a one-shot RTC alarm that broadcasts to
	 * AlarmReceiver. Because request code 0 is used with FLAG_UPDATE_CURRENT, each save replaces
	 * the pending alarm instead of adding a second one. RTC does not wake a sleeping device.
	 */
	public void noti() {
        Calendar Calendar_Object = Calendar.getInstance();
        Calendar_Object.add(Calendar.DAY_OF_MONTH,2); //+2天
        Intent myIntent = new Intent(Voice.this, AlarmReceiver.class);  //alarmreceiver 是一個class，刺激用
        startService(myIntent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT); //設定完成的時間
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);//回報AlarmManager 提醒服務
        alarmManager.set(AlarmManager.RTC, Calendar_Object.getTimeInMillis(), pendingIntent);
		Log.i("2222222", "notification");
        
	}

	/**
	 * Each call starts listening and builds a new PopupWindow that covers widgetlin, then stores
	 * it in popupWindow, so onEndOfSpeech and the close button only dismiss the most recent popup.
	 */
	public void OpenVoicePop() {
		voicerecog();
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);// 選layout開啟layoutinfolter
		// 指定PopupWindow彈出視窗的內容View
		View popupView = layoutInflater.inflate(R.layout.popup_voice, null);// 指定popupview
																			// 為popup_voice.xml
		// 設定PopupWindow彈出視窗的內容為View popupView
		// 第二個參數為PopupWindow彈出視窗的寬
		// 第三個參數為PopupWindow彈出視窗的高
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 建立popup顯示視窗
		popupWindow.showAtLocation((View) findViewById(R.id.widgetlin),
				Gravity.CENTER, 0, 0);// 將popupwindow 顯示在螢幕上
		
										

		ImageButton button = (ImageButton) popupView
				.findViewById(R.id.popup_mouth);
		Button buttonclose = (Button) popupView
				.findViewById(R.id.closevoicepop);

		buttonclose.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.update();

	}

	/**
	 * Worked example: "食午餐80" sets fina to "食", dig to "80" and first to 3, and the item is taken
	 * from chars 1 to 2, giving "午餐". For "午餐80", the first character is not a sound-alike, so
	 * prefixes are tested instead: "午" and then "午餐", which matches itemFOOD and gives "食".
	 */
	public void voice_ana(Bundle results) {// 語音辨識後 去掉選字區
		String resultsString = new String();
		ArrayList<String> data = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

		// Expects at least one hypothesis and a non-empty first string, since both get(0) and
		// charAt(0) below would throw otherwise.
		resultsString += data.get(0);// 取最前面辨識完的一個字 丟到resultString

		String[] catFOOD = { "食", "施", "十", "石", "吃", "知", "實", "時", "四", "喝", "呵",
				"何", "合", "柯", "河", "花", "哈", "慈", "思", "失", "可", "和", "赫" };
		String[] catCLOTH = { "衣", "一", "醫", "伊", "壹", "億" };
		String[] catLIVE = { "住", "煮", "主", "祝", "注", "屬", "註", "竹", "築", "燭", "做",
				"著", "組", "準" };
		String[] catTRA = { "行", "形", "新", "心", "薪", "星", "欣" };
		String[] catENTER = { "熱", "樂", "了" };
		String[] catOTHER = { "其", "期", "奇", "騎", "旗", "齊", "七", "起", "清", "崎" };

		String fina = "";

		fina += resultsString.charAt(0);

		// The tables are checked one after another against the current fina, so a character listed
		// in two tables ends up with the later table's category. Once replaced by a category
		// character, fina matches no later table.
		for (int i = 0; i < catFOOD.length; i++) {
			if (fina.equals(catFOOD[i])) {
				fina = "食";
			}
		}

		for (int i = 0; i < catCLOTH.length; i++) {
			if (fina.equals(catCLOTH[i])) {
				fina = "衣";
			}
		}

		for (int i = 0; i < catLIVE.length; i++) {
			if (fina.equals(catLIVE[i])) {
				fina = "住";
			}
		}

		for (int i = 0; i < catTRA.length; i++) {
			if (fina.equals(catTRA[i])) {
				fina = "行";
			}
		}

		for (int i = 0; i < catENTER.length; i++) {
			if (fina.equals(catENTER[i])) {
				fina = "樂";
			}
		}

		for (int i = 0; i < catOTHER.length; i++) {
			if (fina.equals(catOTHER[i])) {
				fina = "其";
			}
		}


//////////////////////////////////////////////////////////////////////////////////////////////////

		String dig = "";
		int first = 0;
		char[] chars = resultsString.toCharArray();
		// Collects every ASCII '0'–'9' in order, wherever it appears: "3杯20" gives "320".
		// Full-width digits and Chinese numerals are skipped.
		for (int i = 0; i < resultsString.length(); i++) {
			int ch = chars[i];
			if (ch >= 48 && ch <= 57) {
				dig += chars[i];
				// dig 丟進來的字串(price)
			}
		}
		// first is the index of the first ASCII digit. It stays 0 when there is none, so the item
		// loops below add nothing and item stays "".
		for (int i = 0; i < resultsString.length(); i++) {
			int ch = chars[i];
			// 先取數字在第幾位 取0 到 i 位的字串當作item
			if (ch >= 48 && ch <= 57) {
				first = i;
				break;
			}
		}

		String item = "";

		String catagory[] = { "食", "衣", "住", "行", "樂", "其" };

		String itemFOOD[] = { "巧克力", "蘋果", "早餐", "午餐", "晚餐", "便當", "蛋糕", "飲料",
				"珍珠奶茶", "滷肉飯", "魯肉飯", "牛肉麵", "紅茶", "綠茶", "烏龍茶", "珍奶", "蛋餅", "炒飯",
				"糖果", "牛奶", "薯條", "麥當勞", "肯德基", "鹹酥雞", "自助餐", "雞排", "涼麵", "多多綠茶",
				"city cafe", "王品", "starbucks"};

		String itemCLOTH[] = { "衣服", "裙子", "褲子", "襯衫", "背心", "牛仔褲", "愛迪達",
				"nike", "球鞋", "手錶", "t shirt", "polo衫", "眼鏡", "隱形眼鏡", "太陽眼鏡",
				"墨鏡", "襪子", "絲襪", "洋裝", "皮鞋", "帽子", "球衣" };

		String itemLIVE[] = { "飯店", "民宿", "旅館", "水電費", "瓦斯費", "房租", "民宿", "洗衣服" };

		String itemTRA[] = { "火車", "高鐵", "公車", "捷運", "客運", "機車", "加油", "修車",
				"黑車", "停車費", "計程車", "自助洗車", "機油" };

		String itemENTER[] = { "電影", "好樂迪", "唱歌", "五月天演唱會", "夾娃娃", "酒吧", "大樂透",
				"刮刮樂" };

		String itemOTHER[] = { "雜誌", "文具", "看醫生", "保險", "地價稅", "考多益", "多益報名費",
				"學費", "洗髮精", "電風扇", "電話費" };// 以上為對於內容內容的宣告

		// All six branches treat char 0 as the spoken category word and take chars 1 to first-1 as
		// the item.
		if (fina.equals("食")) {//確認對於項目 要選取//////////////////////////
			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else if (fina.equals("衣")) {

			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else if (fina.equals("住")) {

			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else if (fina.equals("行")) {

			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else if (fina.equals("樂")) {

			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else if (fina.equals("其")) {

			for (int i = 1; i < first; i++) {
				item += chars[i];
			}

		} else {

			int k = 0;

			for (k = 0; k < catagory.length; k++) {
				if (fina.equals(catagory[k])) {
					break;
				}
			}
			if (k >= catagory.length) {
				fina = "";

				// Grows item one character at a time from index 0 up to the first digit, testing
				// each prefix against the keyword tables. fina ends as the category of the last
				// matching prefix, or "" if none matched, while item always ends as the whole text
				// before the digit.
				for (int j = 0; j < first; j++) {
					item += chars[j];

					// 把辨識過後的字串丟進去跑回圈去分類
					for (int l = 0; l < itemFOOD.length; l++) {
						if (item.equals(itemFOOD[l])) {
							fina = "食";
						}

					}

					for (int l = 0; l < itemFOOD.length; l++) {
						if (item.equals(itemFOOD[l])) {
							fina = "食";
						}

					}
					for (int l = 0; l < itemCLOTH.length; l++) {
						if (item.equals(itemCLOTH[l])) {
							fina = "衣";
						}

					}
					for (int l = 0; l < itemLIVE.length; l++) {
						if (item.equals(itemLIVE[l])) {
							fina = "住";
						}

					}
					for (int l = 0; l < itemTRA.length; l++) {
						if (item.equals(itemTRA[l])) {
							fina = "行";
						}

					}
					for (int l = 0; l < itemENTER.length; l++) {
						if (item.equals(itemENTER[l])) {
							fina = "樂";
						}

					}
					for (int l = 0; l < itemOTHER.length; l++) {
						if (item.equals(itemOTHER[l])) {
							fina = "其";
						}

					}

				}

			}
		}
		// Each test is independent. fina of "" matches Group[6] and clears the selection, which
		// also resets category through radioListener.
		if (fina.equals(Group[0])) {// 把食衣住行樂其字串 丟到group 6 樣，去匹配

			radiogroup.check(R.id.radioeat);
		}
		if (fina.equals(Group[1])) {

			radiogroup.check(R.id.radiocloth);
		}
		if (fina.equals(Group[2])) {

			radiogroup.check(R.id.radiolive);
		}
		if (fina.equals(Group[3])) {

			radiogroup.check(R.id.radiotraffic);
		}
		if (fina.equals(Group[4])) {

			radiogroup.check(R.id.radioent);
		}
		if (fina.equals(Group[5])) {

			radiogroup.check(R.id.radioother);
		}
		if (fina.equals(Group[6])) {

			radiogroup.clearCheck();
		}

		// These locals find the same views as the fields, so the typed inputs are overwritten with
		// the recognized values.
		EditText edtitem = (EditText) findViewById(R.id.edtitem);// 丟進去edittext

		edtitem.setText(item);

		EditText edtPrice = (EditText) findViewById(R.id.edtPrice);
		edtPrice.setText(dig);
		// When neither an item, a price nor a category was found, the dialog's OK button starts a
		// new listening popup.
		if(item =="" && dig == "" && fina == "") {

			new AlertDialog.Builder(Voice.this)
		.setTitle("偵測失敗")
		.setIcon(R.drawable.ic_launcher)
		.setMessage("偵測失敗!! 請重新再說一次")
		.setPositiveButton("確定",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
		int which) {
			OpenVoicePop();

		}
		}).show();
		}

	}

	/**
	 * clearCheck fires radioListener with -1, so category is reset to "" along with the two text
	 * fields.
	 */
	public void ClearEdit() {

		radiogroup.clearCheck();
		edtitem.setText("");
		edtPrice.setText("");

	}

	/**
	 * Static and relies on context set by Voice.onCreate. It binds the cursor's category, item and
	 * price columns to the row views of mylayout in Fastbook2Activity's list.
	 */
	public static void UpdataAdapter(Cursor cursor) {
		if (cursor == null || cursor.getCount() < 0) {
			Fastbook2Activity.listview01.removeView(Fastbook2Activity.listview01);
		} else {
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(context,
					R.layout.mylayout, cursor,
					new String[] { "category", "item", "price" }, new int[] {
							R.id.catalog1, R.id.item1, R.id.price1 });
			Fastbook2Activity.listview01.setAdapter(adapter);
		}
	}
	
	// 語音辨識的回呼
	class listener implements RecognitionListener
    {   
             public void onReadyForSpeech(Bundle params) 
             {
            	  Log.d(TAG, "onReadyForSpeech");  
             }
             public void onBeginningOfSpeech(View view) 
             {
            	 Log.d(TAG, "onBeginningOfSpeech");
             }
             public void onRmsChanged(float rmsdB) 
             {
            	 Log.d(TAG, "onRmsChanged");
        	}
			public void onBeginningOfSpeech() 
			{
			}
			
			/**
			 * Only closes the popup: the recognized text arrives separately in onResults, after
			 * speech has ended.
			 */
			public void onEndOfSpeech()
			{  
				Log.d(TAG, "onEndofSpeech");   
				popupWindow.dismiss();
			} 
			
			public void onBufferReceived(byte[] buffer) 
			{ 
				Log.d(TAG, "onBufferReceived");  
				
			}
				
			
			/**
			 * The error code is only logged. Only the item text is cleared, while the price and
			 * category keep their earlier values.
			 */
			public void onError(int error) 
			{   
				Log.d(TAG, "error " +  error);   
				edtitem.setText(""); //刪除前一次的文字
			}
			
			/**
			 * Runs on the main thread, so voice_ana can update the views directly.
			 */
			public void onResults(Bundle results) 
			{  
				 Log.d(TAG, "onResults " + results);
				 voice_ana(results); //直接用下面的方法

			}
			
			public void onPartialResults(Bundle partialResults) {  Log.d(TAG, "onPartialResults");}
			
			public void onEvent(int eventType, Bundle params) 
			
				{  Log.d(TAG, "onEvent " + eventType); }
	    }

}
