/*
 * Shows this month's expenses for one category at a time, as a list with a sum. onCreate opens
 * MyDB, takes the current month and year and loads 食 first. Each of the six category buttons marks
 * itself, swaps the header image, resets total and queries MyDB again for its label. calculate
 * adds the price column into total and shows it, and UpdataAdapter binds the cursor to the list
 * and closes the previous adapter's cursor. Back returns to Fastbook2Activity, and the month-total
 * button opens MonthTotal.
 */
package com.dalleVik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class Shake extends Activity {
	
	static ListView lst_shake;
	private TextView total_shake;
	private Button monthtotal,widgetcloth_eat,widgetcloth_cloth,widgetcloth_live,widgetcloth_traffic,widgetcloth_ent,widgetcloth_other;
	private ImageView imageView; 
	
	/**
	 * total only grows inside calculate; each category handler sets it to 0 first, so sums from
	 * different categories are not mixed.
	 */
	int month,year,total=0;
	Cursor cursor;
	private MyDB db = null;
	
	/**
	 * Back resets Fastbook2Activity.total to 0, starts that activity and finishes this one; the
	 * key is still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // 攔截後退鍵
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent myIntent = new Intent();
            myIntent.setClass(this, Fastbook2Activity.class);
            Fastbook2Activity.total = 0;
            startActivity(myIntent);
            this.finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main); // 指定xml檔
		
        // 設定螢幕方向:直向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		lst_shake = (ListView)findViewById(R.id.lst_shake);
		total_shake = (TextView)findViewById(R.id.total_shake);
		widgetcloth_eat = (Button)findViewById(R.id.widgetcloth_eat);
		widgetcloth_cloth = (Button)findViewById(R.id.widgetcloth_cloth);
		widgetcloth_live = (Button)findViewById(R.id.widgetcloth_live);
		widgetcloth_traffic = (Button)findViewById(R.id.widgetcloth_traffic);
		widgetcloth_ent = (Button)findViewById(R.id.widgetcloth_ent);
		widgetcloth_other = (Button)findViewById(R.id.widgetcloth_other);
		monthtotal = (Button)findViewById(R.id.monthtotal);
		imageView = (ImageView) this.findViewById(R.id.widgetcloth_thispage);
	    
	    // listview 設定數值並輸出
		db = new MyDB(this);
		db.open();
		
		Calendar c = Calendar.getInstance(); 
    	// Calendar.MONTH counts from 0, so one is added: January gives 1.
    	month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
		// Starts on 食; total is still 0 from its initializer, so no reset is needed here.
		cursor = db.get("食",month,year);
		// calculate walks the cursor before the adapter takes it over.
		calculate();
		UpdataAdapter(cursor);
		
		// Every category handler follows this pattern: only the chosen button gets its _c image
		// and the others get their _new images.
		widgetcloth_eat.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.eat123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_c);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_new);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_new);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_new);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_new);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_new);
		    	 total = 0;
		    	 cursor = db.get("食",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		widgetcloth_cloth.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.cloth123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_new);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_c);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_new);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_new);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_new);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_new);
		    	 total = 0;
		    	 cursor = db.get("衣",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		widgetcloth_live.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.live123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_new);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_new);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_c);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_new);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_new);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_new);
		    	 total = 0;
		    	 cursor = db.get("住",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		widgetcloth_traffic.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.traffic123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_new);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_new);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_new);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_c);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_new);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_new);
		    	 total = 0;
		    	 cursor = db.get("行",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		widgetcloth_ent.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.ent123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_new);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_new);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_new);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_new);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_c);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_new);
		    	 total = 0;
		    	 cursor = db.get("樂",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		widgetcloth_other.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 imageView.setBackgroundResource(R.drawable.other123);
		    	 widgetcloth_eat.setBackgroundResource(R.drawable.eat_new);
		    	 widgetcloth_cloth.setBackgroundResource(R.drawable.cloth_new);
		    	 widgetcloth_live.setBackgroundResource(R.drawable.live_new);
		    	 widgetcloth_traffic.setBackgroundResource(R.drawable.traffic_new);
		    	 widgetcloth_ent.setBackgroundResource(R.drawable.fun_new);
		    	 widgetcloth_other.setBackgroundResource(R.drawable.other_c);
		    	 total = 0;
		    	 cursor = db.get("其",month,year);
		 		 calculate();
		 		 UpdataAdapter(cursor);
		     }
		});
		
		// Opens MonthTotal and finishes this screen.
		monthtotal.setOnClickListener(new Button.OnClickListener(){ 
		     public void onClick(View arg0){
		    	 Intent intent = new Intent();
		         intent.setClass(Shake.this, MonthTotal.class);
		         startActivity(intent);// 開啟月統計頁面
		         Shake.this.finish();
		     }
		});
	}
	
	/**
	 * cursor is the one bound to the list by the last query.
	 */
	protected void onDestroy() {
        super.onDestroy();
        cursor.close();
        db.close();
    }
	
	/**
	 * Adds column 2, the amount, over every row; for three rows priced 100, 250 and 50, total goes
	 * 0, 100, 350, 400, and the view shows a newline followed by 400.
	 */
	public void calculate(){
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++){ 
			total =total+ cursor.getInt(2); // 用金額做加總
			cursor.moveToNext();  
		}
		total_shake.setText("\n" +total);
	}
	public void UpdataAdapter(Cursor cursor) {
	   	   // 建立ListView的Adapter物件
	       if (cursor != null) {
	           // An empty cursor is still bound, so the list clears when a category has no rows.
	           if (cursor.getCount() >= 0) {
	               // The list's previous cursor is closed as the new one replaces it.
	               if (lst_shake.getAdapter() != null) ((SimpleCursorAdapter) lst_shake.getAdapter()).getCursor().close();
	               // Binds item, price and day to the three views of mylayout1;
	               // SimpleCursorAdapter also needs an _id column.
	               SimpleCursorAdapter adapter=new SimpleCursorAdapter(this,R.layout.mylayout1,cursor,new String[] { "item", "price", "day" }, new int[] {R.id.item_shake,R.id.price_shake,R.id.day_shake});
	         	   lst_shake.setAdapter(adapter);			   	     	
	           }
	       }
	   }
}
