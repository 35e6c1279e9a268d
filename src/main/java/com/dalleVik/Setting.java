/*
 * Screen for editing six monthly budget amounts, one per category, stored in BudgetDB. onCreate
 * opens the database. If the table is empty it seeds default amounts, otherwise it loads each
 * category's amount, then it fills the six fields. The save button requires every field, writes
 * each amount to the database and to the matching static field, and closes the screen. The static
 * ...money fields keep the last loaded or saved value for each category.
 */
package com.dalleVik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class Setting extends Activity {
	
	EditText setting_eat, setting_cloth, setting_live, setting_traffic, setting_ent, setting_other;
	/**
	 * Order matters: index k matches budget[k] and budgetstart[k], and the save handler pairs each
	 * label with a fixed row id in the same order.
	 */
	String[] category = {"食","衣","住","行","樂","其"};
	
	static int eatmoney,clothmoney,livemoney,trafficmoney,entmoney,othermoney;
	/**
	 * Only indices 0 to 5 are filled, one per category.
	 */
	int[] budget= new int[7];
	int[] budgetstart= new int[7];
	
	private BudgetDB bdb = null;
	Cursor testcursor = null;
	Cursor cursor;
	
	private View.OnClickListener myListenerSetting1 = new View.OnClickListener() {
		public void onClick(View v) {		    
			// Every field must be non-empty; parseInt then throws on text that is not a whole
			// number within int range.
			if((setting_eat.getText().length()>0)&&(setting_cloth.getText().length()>0)&&(setting_live.getText().length()>0)&&(setting_traffic.getText().length()>0)&&(setting_ent.getText().length()>0)&&(setting_other.getText().length()>0))
			{	
				eatmoney = Integer.parseInt(setting_eat.getText().toString());
				// Each update passes a fixed row id with its label, from 1 for 食 up to 6 for 其.
				bdb.update(1, "食", eatmoney);
				clothmoney = Integer.parseInt(setting_cloth.getText().toString());
				bdb.update(2, "衣", clothmoney);
				livemoney = Integer.parseInt(setting_live.getText().toString());
				bdb.update(3, "住", livemoney);
				trafficmoney = Integer.parseInt(setting_traffic.getText().toString());
				bdb.update(4, "行", trafficmoney);
				entmoney = Integer.parseInt(setting_ent.getText().toString());
				bdb.update(5, "樂", entmoney);
				othermoney = Integer.parseInt(setting_other.getText().toString());
				bdb.update(6, "其", othermoney);
				// Shows the parsed values back, so input such as "007" is displayed as "7".
				setting_eat.setText(String.valueOf(eatmoney));
				setting_cloth.setText(String.valueOf(clothmoney));
				setting_live.setText(String.valueOf(livemoney));
				setting_traffic.setText(String.valueOf(trafficmoney));
				setting_ent.setText(String.valueOf(entmoney));
				setting_other.setText(String.valueOf(othermoney));
				finish();
				Intent intent = new Intent();
                intent.setClass(Setting.this, Fastbook2Activity.class);
			}
			else
			{
				new AlertDialog.Builder(Setting.this)
			                 .setTitle("資料不完整!")
			                 .setIcon(R.drawable.ic_launcher)
			                 .setMessage("尚有空格，請重新輸入!!")
			                 .setPositiveButton("確定", new DialogInterface.OnClickListener() {
			                          public void onClick(DialogInterface dialog, int which) 
								      {
			                          }
			                 })
			                 .show();
			}
		}
	};
	
	/**
	 * Empties the six fields only; the stored budgets stay unchanged until save.
	 */
	private View.OnClickListener myListenerSetting2 = new View.OnClickListener() {
		public void onClick(View v) {		    
			setting_eat.setText("");
			setting_cloth.setText("");
			setting_live.setText("");
			setting_traffic.setText("");
			setting_ent.setText("");
			setting_other.setText("");
		}
	};
	 
	/**
	 * The back key closes the screen without saving any edits.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // 攔截後退鍵
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
            return true;
	    }
	 
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        
        // 設定螢幕方向:直向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Button setting_btn = (Button) findViewById(R.id.setting_btnAppend);
        Button Clear_btn = (Button) findViewById(R.id.setting_btnClear);
        setting_btn.setOnClickListener(myListenerSetting1);
        Clear_btn.setOnClickListener(myListenerSetting2);
        
        setting_eat = (EditText) findViewById(R.id.setting_eat);
        setting_cloth = (EditText) findViewById(R.id.setting_cloth);
        setting_live = (EditText) findViewById(R.id.setting_live);
        setting_traffic = (EditText) findViewById(R.id.setting_traffic);
        setting_ent = (EditText) findViewById(R.id.setting_ent);
        setting_other = (EditText) findViewById(R.id.setting_other);
        
        bdb = new BudgetDB(this);
        bdb.open();
        // Used only for its row count to detect the first run; it stays open until onDestroy.
        testcursor = bdb.getAll();
        ///// first run
        if(testcursor.getCount()==0)
        {
        	eatmoney = 6000;
        	budgetstart[0] = 6000;
        	clothmoney =2000; 
        	budgetstart[1] = 2000;
        	livemoney = 5000;
        	budgetstart[2] = 5000;
        	trafficmoney = 3000;
        	budgetstart[3] = 3000;
        	entmoney = 2000;
        	budgetstart[4] = 2000;
        	othermoney = 1000;
        	budgetstart[5] = 1000;
        	for(int k=0;k<category.length;k++)
        	{
        		bdb.append(category[k], budgetstart[k]);
        	}
        }
        else
        {
        	for(int k=0;k<category.length;k++)
        	{
        		// getInt(1) is read without any move call, so the cursor from get must already sit
        		// on its row.
        		cursor = bdb.get(category[k]);
        		budget[k] = cursor.getInt(1);
        		cursor.close();
                cursor = null;
        	}
        	eatmoney = budget[0];
        	clothmoney = budget[1];
        	livemoney = budget[2];
        	trafficmoney = budget[3];
        	entmoney = budget[4];
        	othermoney = budget[5];
        	
        }
        // Both branches set all six static amounts, so the fields always show stored or default
        // values.
        setting_eat.setText(String.valueOf(eatmoney));
        setting_cloth.setText(String.valueOf(clothmoney));
        setting_live.setText(String.valueOf(livemoney));
        setting_traffic.setText(String.valueOf(trafficmoney));
        setting_ent.setText(String.valueOf(entmoney));
        setting_other.setText(String.valueOf(othermoney));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}
	
	protected void onDestroy() {
        super.onDestroy();
        bdb.close();
        testcursor.close();
    }

}
