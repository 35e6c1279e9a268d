/*
 * Shows one month's spending total and marks over-budget categories with images. onCreate opens
 * MyDB and BudgetDB, picks the current month in the spinner and sums that month's prices through
 * calculate. showpicture then sums each of the six categories for the current month, loads their
 * budgets and swaps ImageView backgrounds. The one field monthcursor is shared by every step: each
 * step closes the cursor the previous one left there and stores its own, so the order used in
 * onCreate matters. Picking another spinner month recomputes only the total text, not the images.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class MonthTotal extends Activity {
	private Spinner total_month;
	private ArrayAdapter<String> adaptermonth;
	/**
	 * Static, like myMonth and myyear, so these are reachable without an instance; all three are
	 * set in onCreate.
	 */
	static TextView monthtotal;
	/**
	 * Running sum for calculate, which only adds to it, so callers must set it to 0 before summing
	 * a new month.
	 */
	int total = 0;
	static int myMonth;
	static int myyear;
	String monthText;
	ImageView monthtotal_normal;
	private ImageView monthtotal_eat;
	private ImageView monthtotal_cloth;
	private ImageView monthtotal_live;
	private ImageView monthtotal_traffic;
	private ImageView monthtotal_ent;
	private ImageView monthtotal_other;
	
	
    
	/**
	 * Spinner labels; position p stands for month p+1.
	 */
	String [] month = {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	/**
	 * Cursor shared by calculate, calculatecategory and showpicture; each of them closes or
	 * replaces the one the previous step left here.
	 */
	Cursor monthcursor = null;
	private BudgetDB bdb = null;
	private MyDB db = null;
	
	/**
	 * Category keys in the same order as budget, usedbudget and the six category ImageViews;
	 * indices 0 to 5 must line up across all of them.
	 */
	String []category = {"食" ,"衣","住","行","樂","其"};
	
	
	int []budget = new int[6];
	
	
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {
			
			// Closes the previous selection's cursor before replacing it, so changing the month
			// does not leave a cursor open.
			if (monthcursor != null) monthcursor.close();
			monthcursor = null;
			// calculate adds onto total, so it is cleared first; without this the new month's sum
			// would be added to the old one.
			total = 0;
			// Spinner positions start at 0, so position 2 queries month 3 of the year stored in
			// myyear.
			monthcursor = db.get(position+1,myyear);
			calculate();
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	//回上一頁
    public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean rtn=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Goes back to Fastbook2Activity with its static total cleared, and finishes this
			// activity so it does not stay on the back stack.
			Intent myIntent = new Intent(MonthTotal.this, Fastbook2Activity.class);
			Fastbook2Activity.total = 0;
			startActivity(myIntent);
			finish();	
			rtn=true;
		}else{
			// Any other key keeps the default handling.
			rtn=super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //去除app最上面一條黑色的
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The title feature is removed before the layout is set, which Android requires, and the
        // layout is set before any findViewById call, which would otherwise return null.
        setContentView(R.layout.activity_monthtotal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        monthtotal = (TextView)this.findViewById(R.id.monthtotal_total);
        db = new MyDB(this);
        // Both databases are opened before any query below; onDestroy closes them.
        db.open();
       
        bdb = new BudgetDB(this);
        bdb.open();
        // month 轉為 array Adapter
        adaptermonth = new ArrayAdapter<String>(this, R.layout.myspinner, month);
        total_month = (Spinner)this.findViewById(R.id.monthtotal_month);
        
       
    	monthtotal_normal = (ImageView)this.findViewById(R.id.monthtotal_normal);        
        monthtotal_eat = (ImageView)this.findViewById(R.id.monthtotal_eat);
        monthtotal_cloth = (ImageView)this.findViewById(R.id.monthtotal_cloth);
        monthtotal_live= (ImageView)this.findViewById(R.id.monthtotal_live);
        monthtotal_traffic = (ImageView)this.findViewById(R.id.monthtotal_traffic);
        monthtotal_ent= (ImageView)this.findViewById(R.id.monthtotal_ent);
        monthtotal_other=(ImageView)this.findViewById(R.id.monthtotal_other);
      
        
        
        adaptermonth.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        total_month.setAdapter(adaptermonth);
        total_month.setOnItemSelectedListener(onItemSelectedListener);
        
        Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to get 1 through 12.
		myMonth = (c.get(Calendar.MONTH) + 1);
		myyear = c.get(Calendar.YEAR);
		
		monthText = TimeFix(myMonth);
        // The spinner index is one less than the month number.
        total_month.setSelection(myMonth-1);
	
        
        // Cursor for the current month's total. calculatecategory closes it later, so calculate
        // must run before showpicture.
        monthcursor = db.get(myMonth,myyear);
        
        
		calculate();
		
		showpicture();
		
	}
	/**
	 * Compares each category's spending this month with its budget and sets the category images
	 * and the main image from the result.
	 */
	private void showpicture() {
		
		int[]usedbudget = new int[6];
		usedbudget[0]=calculatecategory("食");
		usedbudget[1]=calculatecategory("衣");
		usedbudget[2]=calculatecategory("住");
		usedbudget[3]=calculatecategory("行");
		usedbudget[4]=calculatecategory("樂");
		usedbudget[5]=calculatecategory("其");
	
		
		int max=0;
		// Closes the last category cursor before the field is reused for budget rows.
		monthcursor.close();
		// One category is queried only to see whether any budget rows exist; an empty result means
		// none were saved, and fixed defaults are used for all six.
		monthcursor = bdb.get("食");
			if(monthcursor.getCount() == 0 ){
				budget[0] = 6000;
				budget[1] = 2000;
				budget[2] = 5000;
				budget[3] = 3000;
				budget[4] = 2000;
				budget[5] = 1000;
				monthcursor.close();
				monthcursor = null;
			}else{
				monthcursor.close();
				for(int i = 0;i<category.length;i++){
					monthcursor = bdb.get(category[i]);
					// Column 1 of each category's budget row is taken as that category's budget.
					budget[i] = monthcursor.getInt(1);
					monthcursor.close();
					monthcursor = null;
				}			
			}
			
			
			//月實際花用-月預算
				int[] MathTotal =new int[]{	usedbudget[0]-budget[0],
											usedbudget[1]-budget[1],
											usedbudget[2]-budget[2],
											usedbudget[3]-budget[3],
											usedbudget[4]-budget[4],
											usedbudget[5]-budget[5]};
			
				
				// Each category spent at or above its budget gets its poor image and grays the
				// main image; a category whose spending equals its budget already counts.
				if(budget[0]<=usedbudget[0]){
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_eat.setBackgroundResource(R.drawable.poor_eat);
				}
				if(budget[1]<=usedbudget[1]){
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_cloth.setBackgroundResource(R.drawable.poor_cloth);
				}
				if(budget[2]<=usedbudget[2]){
					
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_live.setBackgroundResource(R.drawable.poor_live);
				}
				if(budget[3]<=usedbudget[3]){
					
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_traffic.setBackgroundResource(R.drawable.poor_traffic);
				}
				if(budget[4]<=usedbudget[4]){
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_ent.setBackgroundResource(R.drawable.poor_ent);
				}
				if(budget[5]<=usedbudget[5]){
					monthtotal_normal.setBackgroundResource(R.drawable.normal_gray);
					monthtotal_other.setBackgroundResource(R.drawable.poor_other);
				}
				
				//看誰預算超支最多
			for(int i=0; i<MathTotal.length;i++){	
				 // max starts at 0, so it ends as the largest overspend, or 0 when every category
				 // is under budget.
				 max=Math.max(max, MathTotal[i]);
			}
				 // The first category whose difference equals max wins ties, and its image swaps
				 // with the main one. With differences {-500, 300, 300, -100, -2000, -50}, max is
				 // 300 and index 1 is chosen; if every difference is negative, none equals 0 and
				 // nothing here changes.
				 if(max==MathTotal[0]){
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_eat);
					 monthtotal_eat.setBackgroundResource(R.drawable.normal_gray);
				 }else if(max==MathTotal[1]){
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_cloth);
					 monthtotal_cloth.setBackgroundResource(R.drawable.normal_gray);
				
				 }else if(max==MathTotal[2]){
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_live);
					 monthtotal_live.setBackgroundResource(R.drawable.normal_gray);
					
				 }else if(max==MathTotal[3]){
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_traffic);
					 monthtotal_traffic.setBackgroundResource(R.drawable.normal_gray);
				
				 }else if(max==MathTotal[4]){
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_ent);
					 monthtotal_ent.setBackgroundResource(R.drawable.normal_gray);
					
				 }else if(max==MathTotal[5]){  
					 monthtotal_normal.setBackgroundResource(R.drawable.poor_other);
					 monthtotal_other.setBackgroundResource(R.drawable.normal_gray);
				
				
				 }
		
		

		  
		
	}
	private static String TimeFix(int time) {
		return String.valueOf(time);
	}
	protected void onDestroy() {
		super.onDestroy();
		// Closes both databases and then the shared cursor.
		db.close();
		bdb.close();
		monthcursor.close();
		
		
	}
	
	/**
	 * Walks monthcursor from its first row, adding column 1, which is PRICE in the cursor from
	 * MyDB.get(month, year); an empty cursor leaves total unchanged.
	 */
	public void calculate(){
		
		monthcursor.moveToFirst();
		for(int i = 0;i<monthcursor.getCount();i++){
			total+=monthcursor.getInt(1);
			monthcursor.moveToNext();
		}
		// Appending "" turns the int into text, because setText given a bare int treats it as a
		// string resource ID.
		monthtotal.setText(total+"");	
	}

	
	/**
	 * Price is column 2 in MyDB.get(category, month, year). This closes monthcursor and replaces it
	 * with the new cursor.
	 */
	public int calculatecategory(String category){
		monthcursor.close();
		monthcursor = null;
		monthcursor = db.get(category, myMonth, myyear);
		int catetotal = 0;
		monthcursor.moveToFirst();
		
		
		// Sums every matching row's price; a category with no rows gives 0.
		for(int i = 0;i<monthcursor.getCount();i++){
			catetotal+=monthcursor.getInt(2);
			monthcursor.moveToNext();
		}
		return catetotal;	

	}
	

}
