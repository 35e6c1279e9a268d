/*
 * Form for adding or editing one expense entry (category, item, price), stored through MyDB under
 * the date held in Fastbook2Activity's static myYear, myMonth and myDay. onCreate reads the "mode"
 * extra: 0 leaves the form empty, while 1 loads the row named by the "id" extra and pre-selects
 * its category button. The radio listener keeps category in step with the checked button. The
 * append button then checks the inputs, writes or updates the row, refreshes Fastbook2Activity's
 * list through UpdataAdapter and closes the form. context is static so that the static
 * UpdataAdapter can build an adapter without an instance.
 */
package com.dalleVik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;

public class SQLite3Activity extends Activity {
    Cursor cursor;
    static Context context;
    Button btnAppend, btnClear;
    EditText edtitem, edtPrice; // 項目,金額
    /**
     * Row id being edited; it is set only in mode 1 and used by the update branch.
     */
    int myid;

    private RadioGroup radiogroup;
    private RadioButton radioeat, radiocloth, radiolive, radiotraffic, radioent, radioother;
    private MyDB db = null;
    private String category = "";
    /**
     * Category labels in radio-button order; in mode 1 the stored category text is compared with
     * these to pick a button, so they must match the stored text exactly.
     */
    String[] Group = {"食", "衣", "住", "行", "樂", "其"};

    /**
     * 0 appends a new row and 1 updates row myid; onCreate changes it only when the "mode" extra
     * is 1.
     */
    int MODE = 0;
    String fina = "";

    /**
     * Copies the checked button's label into category; clearCheck() reports id -1, which falls to
     * default and empties category, so the append button rejects input after a clear.
     */
    private RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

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

    //輸入按鈕事件

    private View.OnClickListener myListener = new View.OnClickListener() {
        public void onClick(View v) {
            // All three inputs are required, and an empty category means no button is checked;
            // parseInt accepts only whole-number text within int range, and other text throws
            // here.
            if ((edtitem.getText().length() > 0) && (edtPrice.getText().length() > 0) && ((!category.equals("")))) {
                int price = Integer.parseInt(edtPrice.getText().toString());
                String item = edtitem.getText().toString();
                // The date comes from static fields of Fastbook2Activity, so that activity must
                // have set them before this form is used.
                int month = Fastbook2Activity.myMonth;
                int day = Fastbook2Activity.myDay;
                int year = Fastbook2Activity.myYear;

                switch (MODE) {
                    case 0:
                        // Only a result above zero counts as success; otherwise nothing else
                        // happens and the form stays open with its input.
                        if (db.append(category, item, price, month, day, year) > 0) {
                            // Re-queries the same day so the list behind this form shows the
                            // change after finish.
                            cursor = db.get(day, month, year);
                            UpdataAdapter(cursor);
                            ClearEdit();
                            db.close();
                            finish(); // 退出表單
                        }
                        break;
                    case 1:
                        if (db.update(myid, category, item, price, month, day, year) > 0) {
                            cursor = db.get(day, month, year);
                            UpdataAdapter(cursor);
                            ClearEdit();
                            db.close();
                            finish(); // 退出表單
                        }
                        break;
                }
            } else {
                // Reached when any field is empty or no category is chosen; the dialog button only
                // dismisses it.
                new AlertDialog.Builder(SQLite3Activity.this)
                        .setTitle("輸入錯誤!")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("輸入錯誤，請重新輸入!!")
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * Clear button: resets the inputs without touching the database.
     */
    private View.OnClickListener myListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            ClearEdit();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除標題列
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // 設定螢幕方向:直向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Saved statically for UpdataAdapter, which has no instance to take a context from.
        SQLite3Activity.context = getBaseContext();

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


        // Opened here and closed in onDestroy; the save paths also close it just before finish.
        db = new MyDB(this);
        db.open();
        Intent intent = getIntent();
        // The "mode" extra must be numeric text; any value other than 1 leaves MODE at 0, so the
        // form adds a new row.
        switch (Integer.parseInt(intent.getStringExtra("mode"))) {
            case 0: // 新增模式
                break;
            case 1: // 修改模式
                MODE = 1;
                myid = Integer.parseInt(intent.getStringExtra("id"));
                // Column 1 of this row is compared with the category labels, and columns 2 and 3
                // fill the item and price fields.
                Cursor cursor = db.get(myid);
                cursor.moveToFirst();
                fina = cursor.getString(1);

                // setting which group do we choose
                if (fina.equals(Group[0])) {
                    radiogroup.check(R.id.radioeat);
                } else if (fina.equals(Group[1])) {
                    radiogroup.check(R.id.radiocloth);
                } else if (fina.equals(Group[2])) {
                    radiogroup.check(R.id.radiolive);
                } else if (fina.equals(Group[3])) {
                    radiogroup.check(R.id.radiotraffic);
                } else if (fina.equals(Group[4])) {
                    radiogroup.check(R.id.radioent);
                } else if (fina.equals(Group[5])) {
                    radiogroup.check(R.id.radioother);
                } else {
                    // Unknown category text leaves category empty, so the user must choose a
                    // button before saving.
                    radiogroup.clearCheck();
                }

                edtitem.setText(cursor.getString(2));
                edtPrice.setText(cursor.getString(3));
                // This local cursor hides the field of the same name and is closed once the fields
                // are filled.
                cursor.close();
                break;
        }


    }
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * clearCheck also empties category through radioListener.
     */
    public void ClearEdit() {
        radiogroup.clearCheck();
        edtitem.setText("");
        edtPrice.setText("");
    }

    /**
     * Binds the cursor's category, item and price columns to the three views of mylayout and
     * installs the adapter on Fastbook2Activity.listview01; SimpleCursorAdapter also needs an _id
     * column in the cursor.
     */
    public static void UpdataAdapter(Cursor cursor) {
        // 建立ListView的Adapter物件
        SimpleCursorAdapter adapter =
                new SimpleCursorAdapter(context, R.layout.mylayout, cursor,
                        new String[]{"category", "item", "price"},
                        new int[]{R.id.catalog1, R.id.item1, R.id.price1});
        Fastbook2Activity.listview01.setAdapter(adapter);
    }
}
