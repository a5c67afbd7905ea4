/*
 * Builds the deposit-options screen entirely in code, with no layout resource. A fixed header row
 * shows the stockist id and a home icon that closes the screen. Below it, a scrollable menu holds
 * a title row and four tappable rows: Demand Draft, Cheque, Net Transfer and Cash. Each row opens
 * DepositPage and passes a "Mode" extra from "1" to "4", which tells that page which option was
 * chosen. All views are built, nested and handed to setContentView inside onCreate before the
 * click listeners are attached.
 */
package com.IxtaNor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class DepositMain extends Activity {

    /**
     * Converts density-independent pixels to physical pixels for the current screen. Adding 0.5
     * before the int cast rounds to the nearest pixel for positive input instead of always
     * rounding down: with density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, so 8 px, where a bare cast
     * would give 7.
     */
    public int dpToPx(int value)
    {
        return (int)(value * getResources().getDisplayMetrics().density + 0.5f);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ll is the root view. It holds the header first and then the ScrollView, so only the menu
        // below the header scrolls.
        ScrollView sv = new ScrollView(this);
        TableLayout ll = new TableLayout(this);
        ll.setBackgroundColor(Color.rgb(0,99,200) );



        // The header row sits inside a RelativeLayout wrapper, which is what gets added to the
        // root table.
        RelativeLayout headetableLayout = new RelativeLayout(this);
        TableRow headrow = new TableRow(this);
        headrow.setBackgroundResource(R.drawable.ic_top);
        headrow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, dpToPx(40)));
        headrow.setGravity(Gravity.CENTER_VERTICAL);

        ImageView headimageView = new ImageView(this);
        headimageView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, dpToPx(30)));

        headimageView.setImageResource(R.drawable.ic_home);
        headimageView.setPadding(0,0,0,0);
        // finish() closes this screen and returns to whatever activity started it.
        headimageView.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headtxtview=new TextView(this);
        // If stockistId is null the header reads "STOCKIST - null", because string concatenation
        // turns a null reference into that text.
        headtxtview.setText("STOCKIST - "+StringSplitter.stockistId);
        headtxtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        headtxtview.setTextColor(Color.rgb(1,28,57));
        headtxtview.setGravity(Gravity.CENTER_VERTICAL);
        headtxtview.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        headtxtview.setPadding(dpToPx(5),0,dpToPx(10),0);

        headrow.addView(headimageView);
        headrow.addView(headtxtview);
        headrow.setPadding(dpToPx(1),dpToPx(1),0,0);

        headetableLayout.addView(headrow);


        headetableLayout.setPadding(0, 0, 0, 0);

        // Three tables are nested: table fills the scroll view, tl adds 10 dp of padding on every
        // side, and menutable holds the rows themselves.
        TableLayout table = new TableLayout(this);
        table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));

        TableLayout tl = new TableLayout(this);
        tl.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        TableLayout menutable = new TableLayout(this);

        // This light grey background shows through the 1-pixel bottom margin under each option row
        // (see params), so it appears as a divider line between the gradient rows.
        menutable.setBackgroundColor(Color.rgb(229, 229, 229));
        menutable.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // One LayoutParams object is shared by all four option rows, so a change here affects
        // every row. setMargins takes raw pixels, so the bottom gap is 1 px on every screen
        // density.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 1);


        // This is the dark title bar reading "Deposit Options". It is the first child of
        // menutable, so it appears above the four options.
        RelativeLayout txttable = new RelativeLayout(this);
        TableRow txttableRow = new TableRow(this);
        txttableRow.setBackgroundColor(Color.rgb(1,28,57));
        txttableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, dpToPx(40)));
        txttableRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView txtview=new TextView(this);
        txtview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, dpToPx(30)));
        txtview.setText("Deposit Options");
        txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        txtview.setTextColor(Color.WHITE);
        txtview.setBackgroundColor(Color.rgb(1,28,57));
        txtview.setGravity(Gravity.CENTER_VERTICAL);
        txtview.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        txtview.setPadding(dpToPx(20),0,dpToPx(10),0);

        txttableRow.addView(txtview);
        txttableRow.setPadding(dpToPx(1), dpToPx(1), 0, dpToPx(1));
        txttable.addView(txttableRow);



        // Demand Draft row. setClickable lets the whole row, both icon and label, receive the tap
        // handled by the listener attached after setContentView.
        TableRow rowdd = new TableRow(this);
        rowdd.setBackgroundResource(R.drawable.gradient_bg);
        rowdd.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        rowdd.setClickable(true);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
        imageView.setImageResource(R.drawable.ic_dd);
        imageView.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
        TextView txt = new TextView(this);
        txt.setText("Demand Draft");
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txt.setFadingEdgeLength(10);
        txt.setTextColor(Color.rgb(1, 28, 57));
        // The 20 dp top padding pushes the label down beside the 64 dp icon.
        txt.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
        txt.setGravity(Gravity.LEFT);
        txt.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        rowdd.setPadding(0, dpToPx(5), 0, 0);
        rowdd.addView(imageView);
        rowdd.addView(txt);
        // This replaces the TableRow.LayoutParams set a few lines above, so the row actually uses
        // the shared params with its 1 px bottom margin.
        rowdd.setLayoutParams(params);
        // Cheque row, built the same way as the Demand Draft row with a different icon and label.
        TableRow rowchq = new TableRow(this);
        rowchq.setBackgroundResource(R.drawable.gradient_bg);
        rowchq.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        rowchq.setClickable(true);

        ImageView imageView2 = new ImageView(this);
        imageView2.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
        imageView2.setImageResource(R.drawable.ic_cheque);
        imageView2.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
        TextView txt2 = new TextView(this);
        txt2.setText("Cheque");
        txt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txt2.setFadingEdgeLength(10);
        txt2.setTextColor(Color.rgb(1, 28, 57));
        txt2.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
        txt2.setGravity(Gravity.LEFT);
        txt2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        rowchq.setPadding(0, dpToPx(5), 0, 0);
        rowchq.addView(imageView2);
        rowchq.addView(txt2);
        rowchq.setLayoutParams(params);
        // Net Transfer row, built the same way as the rows above.
        TableRow rowneft = new TableRow(this);
        rowneft.setBackgroundResource(R.drawable.gradient_bg);
        rowneft.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        rowneft.setClickable(true);

        ImageView imageView3 = new ImageView(this);
        imageView3.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
        imageView3.setImageResource(R.drawable.ic_nettransfer);
        imageView3.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
        TextView txt3 = new TextView(this);
        txt3.setText("Net Transfer");
        txt3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txt3.setFadingEdgeLength(10);
        txt3.setTextColor(Color.rgb(1, 28, 57));
        txt3.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
        txt3.setGravity(Gravity.LEFT);
        txt3.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        rowneft.setPadding(0, dpToPx(5), 0, 0);
        rowneft.addView(imageView3);
        rowneft.addView(txt3);
        rowneft.setLayoutParams(params);
        // Cash row, built the same way as the rows above.
        TableRow rowcash = new TableRow(this);
        rowcash.setBackgroundResource(R.drawable.gradient_bg);
        rowcash.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        rowcash.setClickable(true);

        ImageView imageView4 = new ImageView(this);
        imageView4.setLayoutParams(new TableRow.LayoutParams(dpToPx(64), dpToPx(64)));
        imageView4.setImageResource(R.drawable.ic_cash);
        imageView4.setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1));
        TextView txt4 = new TextView(this);
        txt4.setText("Cash");
        txt4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        txt4.setFadingEdgeLength(10);
        txt4.setTextColor(Color.rgb(1, 28, 57));
        txt4.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), 0);
        txt4.setGravity(Gravity.LEFT);
        txt4.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

        rowcash.setPadding(0, dpToPx(5), 0, 0);
        rowcash.addView(imageView4);
        rowcash.addView(txt4);
        rowcash.setLayoutParams(params);
        // The order of these addView calls sets the on-screen order: the title bar first, then the
        // four options.
        menutable.addView(txttable);
        menutable.addView(rowdd);
        menutable.addView(rowchq);
        menutable.addView(rowneft);
        menutable.addView(rowcash);
        tl.addView(menutable);
        table.addView(tl);
        // The header is added before the scroll view, so it stays above the menu and does not
        // scroll away with it.
        ll.addView(headetableLayout);
        sv.addView(table);
        ll.addView(sv);
        setContentView(ll);
        // The four listeners differ only in the "Mode" value they pass to DepositPage.
        rowdd.setOnClickListener(new TableRow.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent (DepositMain.this,DepositPage.class);
                // Mode is put as a String, not an int. A receiver that reads it with getIntExtra
                // would get its default value instead of "1".
                intent.putExtra("Mode","1");
                startActivity(intent);
            }
        });

        rowchq.setOnClickListener(new TableRow.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent (DepositMain.this,DepositPage.class);
                // Mode "2" marks the cheque option.
                intent.putExtra("Mode","2");
                startActivity(intent);
            }
        });
        rowneft.setOnClickListener(new TableRow.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent (DepositMain.this,DepositPage.class);
                // Mode "3" marks the net transfer option.
                intent.putExtra("Mode","3");
                startActivity(intent);
            }
         });
        rowcash.setOnClickListener(new TableRow.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent (DepositMain.this,DepositPage.class);
                // Mode "4" marks the cash option.
                intent.putExtra("Mode","4");
                startActivity(intent);
            }
        });

    }

}
