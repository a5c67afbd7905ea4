/*
 * Shows a stockist's transactions as a table built entirely in code. onCreate splits the "Details"
 * intent extra on '~' and takes its fourth field as rows separated by '@'. It passes the row count
 * to buildTable, which splits each row on '$' and fills five columns: product, transaction id,
 * credit, debit and closing balance. The title bar and column header sit above a vertical
 * ScrollView that holds only the data rows, so they stay in place while the rows scroll.
 */
package com.IxtaNor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class AgentTable extends Activity 
{
	/**
	 * Fields of the "Details" extra after splitting on '~'; only index 3, which holds the rows, is
	 * read here.
	 */
	private String details[]; 
	private int rowCount;
	/**
	 * One '@'-separated record per table row; buildTable reads the first rowCount entries.
	 */
	private String rows[]; 
	/**
	 * Parallel arrays indexed by row: entry i of each holds the row or cell built for rows[i].
	 * They are reallocated to tableLength on each buildTable call.
	 */
	private TableRow rowViews[];
	TextView productCells[];
	TextView transIdCells[];
	TextView creditCells[];
	TextView debitCells[];
	TextView balanceCells[];
	
	/**
	 * Builds the whole screen and installs it with setContentView; tableLength must not exceed
	 * rows.length. Every column is a fifth of the screen width in pixels, so on a 1080-pixel-wide
	 * screen each header and cell is 216 pixels wide. This runs outside onCreate's try block, so
	 * if a row splits into fewer than nine fields, reading str[8] throws and nothing here catches
	 * it.
	 */
	void buildTable(int tableLength)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	  int width = metrics.widthPixels;
	  
	  ScrollView scrollView = new ScrollView(this);
	  
		TableLayout mainTable = new TableLayout (this);
		mainTable.setBackgroundColor(Color.rgb(255, 255, 255));
		TableLayout.LayoutParams mainTableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT);
		
		// These params end up on every data row. The 1-pixel bottom margin is in raw pixels, not
		// dp, and lets the table's grey background show as a line between the white rows.
		mainTableParams.setMargins(0, 0, 0, 1);
		
		RelativeLayout tableTitle = new RelativeLayout (this);
		TableRow titleRow = new TableRow(this);
		titleRow.setBackgroundResource(R.drawable.ic_top);
		titleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,dpToPx(40)));
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		
	  //ImageView for back button
		ImageView arrowimage = new ImageView(this); 
		arrowimage.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,dpToPx(30)));
		arrowimage.setImageResource(R.drawable.ic_back);	
		arrowimage.setPadding(0, 0, 0,0);
		arrowimage.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Closing the activity is the only action; no result is set for the caller.
					AgentTable.this.finish();
				}
			}
		);	

	  TextView menuTitle = new TextView(this);
	  // The id is read from a static field of StringSplitter at build time; if it is null, string
	  // concatenation makes the title end in "null".
	  menuTitle.setText("STOCKIST - "+StringSplitter.stockistId);
	  menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
	  menuTitle.setTextColor(Color.rgb(1, 28, 57));
	  menuTitle.setGravity(Gravity.CENTER_VERTICAL);
	  menuTitle.setTypeface(Typeface.SERIF, Typeface.NORMAL);
	  menuTitle.setPadding(dpToPx(5), 0,dpToPx(10),0);
		
	  titleRow.addView(arrowimage);
	  titleRow.addView(menuTitle);
	    
	  titleRow.setPadding(dpToPx(1), dpToPx(1), 0, dpToPx(1));
	    
	  tableTitle.addView(titleRow);
	  tableTitle.setPadding(0, 0, 0,dpToPx(3));
	  
	  TableLayout headerLayout = new TableLayout(this);
	  // The id 10004 is the anchor named by the BELOW rule in relativeParams.
	  headerLayout.setId(10004);
	  
	  TableRow header = new TableRow(this); 
	  header.setBackgroundColor(Color.rgb(0, 136, 206));
	  
	  TextView productHead = new TextView(this); 
	  productHead.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
	  productHead.setText("Product");
	  productHead.setPadding(dpToPx(2), 0,0,0);
	  productHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  productHead.setFadingEdgeLength(10);
	  productHead.setTextColor(Color.WHITE);
	  productHead.setBackgroundColor(Color.rgb(0, 136, 206));
	  productHead.setGravity(Gravity.CENTER);
	  productHead.setTypeface (Typeface.DEFAULT);
	  
	  TextView transIdHead = new TextView(this); 
	  transIdHead.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
	  transIdHead.setText("Trans ID");
	  transIdHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  transIdHead.setFadingEdgeLength(10);
	  transIdHead.setTextColor(Color.WHITE);
	  transIdHead.setGravity(Gravity.CENTER);
	  transIdHead.setBackgroundColor(Color.rgb(0, 136, 206));
	  transIdHead.setTypeface (Typeface.DEFAULT);
	  
	  TextView creditHead = new TextView(this); 
	  creditHead.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
	  creditHead.setText("Credit Amount");
	  creditHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  creditHead.setFadingEdgeLength(10);
	  creditHead.setTextColor(Color.WHITE);
	  creditHead.setGravity(Gravity.CENTER);
	  creditHead.setBackgroundColor(Color.rgb(0, 136, 206));
	  creditHead.setTypeface (Typeface.DEFAULT);
	  
	  TextView debitHead = new TextView(this); 
	  debitHead.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
	  debitHead.setText("Debit Amount");
	  debitHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  debitHead.setFadingEdgeLength(10);
	  debitHead.setTextColor(Color.WHITE);
	  debitHead.setBackgroundColor(Color.rgb(0, 136, 206));
	  debitHead.setGravity(Gravity.CENTER);
	  debitHead.setTypeface (Typeface.DEFAULT);
	  
	  TextView balanceHead = new TextView(this); 
	  balanceHead.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
	  balanceHead.setText("Closing Balance");	
	  balanceHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	  balanceHead.setFadingEdgeLength(10);
	  balanceHead.setTextColor(Color.WHITE);
	  balanceHead.setBackgroundColor(Color.rgb(0, 136, 206));
	  balanceHead.setGravity(Gravity.CENTER);
	  balanceHead.setTypeface (Typeface.DEFAULT);
	  
	  header.addView(productHead);
	  header.addView(transIdHead);
	  header.addView(creditHead);
	  header.addView(debitHead);
	  header.addView(balanceHead);
	 
	  header.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
	  headerLayout.addView(header);

	  RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	  relativeParams.addRule(RelativeLayout.BELOW, 10004);
	  
	  HorizontalScrollView scrollView1 = new HorizontalScrollView(this);
	  TableLayout table = new TableLayout(this);
	
  	table.setBackgroundColor(Color.rgb(206, 206, 206));
		table.setClickable(true);
		table.setLayoutParams(relativeParams);
		
		rowViews =  new TableRow[tableLength];
		productCells = new TextView[tableLength];
		transIdCells = new TextView[tableLength ];
		creditCells = new TextView[tableLength];
		debitCells = new TextView[tableLength];
		balanceCells = new TextView[tableLength];
	   
		// Each pass splits rows[i] on '$' and reads fields 8, 2, 3, 4 and 5 in column order, so
		// the product shown first is the ninth field.
		for(int i=0;i<tableLength;i++)	
		{
			String str[] = StringSplitter.split(rows[i],'$',true);
			rowViews[i] = new TableRow(this);
			rowViews[i].setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT));
			rowViews[i].setBackgroundColor(Color.WHITE);
			// Row ids count up from 11000, one per row; for example, the third row gets 11002.
			rowViews[i].setId(11000+i);
			rowViews[i].setClickable(true); 
			productCells[i] = new TextView(this);
			// The leading and trailing line breaks pad the cell vertically. The debit cell
			// gets no such padding.
			productCells[i].setText("\n "+str[8]+"\n");	
			productCells[i].setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
			productCells[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			productCells[i].setFadingEdgeLength(10);
			productCells[i].setTextColor(Color.DKGRAY);
			productCells[i].setBackgroundColor(Color.rgb(255, 255, 255));
			productCells[i].setGravity(Gravity.LEFT);		
			productCells[i].setTypeface (Typeface.DEFAULT);
			
			transIdCells[i]=new TextView(this);
			transIdCells[i].setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
			transIdCells[i].setText("\n "+str[2]+"\n");	
			transIdCells[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			transIdCells[i].setFadingEdgeLength(10);
			transIdCells[i].setTextColor(Color.DKGRAY);
			transIdCells[i].setBackgroundColor(Color.rgb(255, 255, 255));
			transIdCells[i].setPadding(dpToPx(3), 0,0,0);
			transIdCells[i].setGravity(Gravity.CENTER);
			transIdCells[i].setTypeface (Typeface.DEFAULT);
			
			
			creditCells[i]=new TextView(this);
			creditCells[i].setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
			creditCells[i].setText("\n "+str[3]+"\n");	
			creditCells[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			creditCells[i].setFadingEdgeLength(10);
			creditCells[i].setTextColor(Color.DKGRAY);
			creditCells[i].setBackgroundColor(Color.rgb(255, 255, 255));
			creditCells[i].setGravity(Gravity.CENTER);
			creditCells[i].setPadding(dpToPx(1), 0,0,0);
			creditCells[i].setTypeface (Typeface.DEFAULT);
			
			debitCells[i] = new TextView(this);
			debitCells[i].setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
			debitCells[i].setText("  "+str[4]);	
			debitCells[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			debitCells[i].setFadingEdgeLength(10);
			debitCells[i].setTextColor(Color.DKGRAY);
			debitCells[i].setBackgroundColor(Color.rgb(255, 255, 255));
			debitCells[i].setPadding(dpToPx(3), 0,0,0);
			debitCells[i].setGravity(Gravity.CENTER);
			debitCells[i].setTypeface (Typeface.DEFAULT);
			
			balanceCells[i]=new TextView(this);
			balanceCells[i].setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.FILL_PARENT));
			balanceCells[i].setText("\n "+str[5]+"\n");	
			balanceCells[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			balanceCells[i].setFadingEdgeLength(10);
			balanceCells[i].setTextColor(Color.DKGRAY);
			balanceCells[i].setBackgroundColor(Color.rgb(255, 255, 255));
			balanceCells[i].setPadding(0, 0,dpToPx(2),0);
			balanceCells[i].setGravity(Gravity.CENTER);
			balanceCells[i].setTypeface (Typeface.DEFAULT);
			
			rowViews[i].addView(productCells[i]);
			rowViews[i].addView(transIdCells[i]);
			rowViews[i].addView(creditCells[i]);
			rowViews[i].addView(debitCells[i]);
			rowViews[i].addView(balanceCells[i]);
		
			rowViews[i].setPadding(0, dpToPx(5), 0,dpToPx(5));
			 
			// This replaces the params set when the row was created, so each row ends up with the
			// shared mainTableParams and its bottom margin.
			rowViews[i].setLayoutParams(mainTableParams);
			
		 
			table.addView(rowViews[i]);
		}
		// Only the data table goes inside the ScrollView; the title and header are added to
		// mainTable directly.
		scrollView.addView(table);
		
		mainTable.addView(tableTitle);	    
	  mainTable.addView(headerLayout);
	  mainTable.addView(scrollView);
	  
	  // Until this call the activity has no content view.
	  setContentView(mainTable);
	}
	
	/**
	 * Converts density-independent pixels to whole pixels, rounding to the nearest value: with
	 * density 2.75, dpToPx(5) is 13.75 + 0.5 = 14.25, truncated to 14.
	 */
	public int dpToPx(int dp)
	{
	  float density = this.getResources().getDisplayMetrics().density;
	  return (int) (dp * density + 0.5f);
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  Intent intent = getIntent();
		String menuData = intent.getStringExtra("Details");

	  // Any exception thrown while splitting, such as details having fewer than four fields,
	  // leaves rowCount at 0.
	  try 
	  { 
    	details= StringSplitter.split(menuData,'~',true); 
		  rows=StringSplitter.split(details[3],'@',true);
		  // rowCount is read from StringSplitter.tokenCount straight after the '@' split of
		  // details[3], with no other split in between, and is used as the number of rows to draw.
		  rowCount=StringSplitter.tokenCount;
	  } 
	  catch (Exception e) 
	  {
	    rowCount = 0;
	  }

	  // With no rows, buildTable is skipped and setContentView is never called, so the activity
	  // shows nothing.
	  if (rowCount>0)
		  buildTable(rowCount);	 
	}
}
