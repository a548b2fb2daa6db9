/*
 * Draws a month calendar into a cached bitmap, with a header row of weekday names over five or six
 * rows of seven day cells, and maps touch points back to a day. Callers set the day list and the
 * selected date, and both must be set before the first draw because onDraw and drawMonthBackground
 * read them without null checks. onDraw builds the bitmap once when the view first has a width,
 * and afterwards only copies it to the screen. refresh(true) drops the bitmap and redraws it at
 * the new month's height, while positionToDate turns a touch into an entry of the same list.
 */
package com.nhn.pwe.android.pwedatepicker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.nhn.pwe.android.pwedatepicker.R;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;

import java.util.Calendar;
import java.util.List;

public class PWEDatePickerMonthView extends View {

	/**
	 * Pixel size of the R.dimen.dp resource; every cell, text and margin size below is a multiple
	 * of it.
	 */
	private float dp = 0.f;

	public static final int WEEK_START_MONDAY = 1;
	private final int weekStart;
    private final int mBoxWidth;	

	private int mWidth;
	private int mHeight;
	private List<PWEDateInfo> mDays;
    Bitmap mBkgndBitmap;    
    Canvas mBkgndCanvas;    
    Paint mBkgndLinePaint;
    Paint mBkgndSelectedLinePaint;
    Paint mTextPaint;
    Paint mLunarTextPaint;
    
    PWEDateInfo mSelectedDate;
    
    int titleHeight;
    int titleTextSize;
    int dateTextSize;
    int lunarTextSize;

	
	public PWEDatePickerMonthView(Context context, AttributeSet attrs) {		
		super(context,attrs);		
		
		this.weekStart = 0;
        WindowManager mWinMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = mWinMgr.getDefaultDisplay().getWidth();
        // Example: a 1080 px wide display gives (1080 - 20) / 7 = 151.
        mBoxWidth = (displayWidth-20) / 7;		

        
        dp = getResources().getDimension(R.dimen.dp);
        initDpValues(dp);
	}
	
	/**
	 * Example with dp = 3: titleHeight 50, titleTextSize 29, dateTextSize 54, lunarTextSize 24;
	 * the trailing comments give the values for dp = 1.
	 */
	void initDpValues(float dp) {
        titleHeight = (int)(16.67 * dp);
        titleTextSize = (int)(9.67 * dp);
        dateTextSize = (int)(36 * dp / 2.0f); //18
        lunarTextSize = (int)(48 * dp / 6.0f); //8
		
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	// More than 35 entries needs a sixth row, so a 42-entry list gives 6 rows and a 35-entry
    	// list gives 5.
    	int rows = mDays.size() > 35 ? 6 : 5;
    	if(getWidth()!=0) {
	    	// The bitmap is built here only on the first draw with a nonzero width; later rebuilds
	    	// go through refresh.
	    	if(mBkgndBitmap==null) {  
	    		// draw background bitmap.
	            mWidth = getWidth();
	            if(rows==6) 
	            {
	            	// 234 dp is six 39 dp cells and 195 dp is five, plus the title and a 2 dp
	            	// margin; with dp = 3 and six rows that is 702 + 50 + 6 = 758 px.
	            	mHeight = (int)(dp * 234) + titleHeight;
	            } 
	            else 
	            {
	                mHeight = (int)(dp * 195) + titleHeight;
	            }
	            mHeight += (int)(2 * dp);
	            drawCalendarBackground(getWidth(), mHeight, mDays);
	    	}    	    	
    	}
    	if(mBkgndBitmap!=null) 
    	{
    		Paint bkgndRect = new Paint();
    		bkgndRect.setColor(Color.WHITE);
    		
 	        // mHeight is recomputed on every draw so that the one-argument drawCalendarBackground
 	        // overload uses the current row count.
 	        if(rows==6) 
	        {
	        	mHeight = (int)(dp * 234) + titleHeight;
	        } 
	        else 
	        {
	            mHeight = (int)(dp * 195) + titleHeight;
	        }
	        mHeight += (int)(2 * dp);
    		// The white strip is a fixed 200 px high, not scaled by dp.
    		canvas.drawRect(0, 0, mWidth, 200, bkgndRect);
	    	canvas.drawBitmap(mBkgndBitmap, 0, 0, new Paint());
    	}
    }
    

    
    /**
     * Relies on the mWidth and mHeight stored by onDraw or refresh; while either is still zero,
     * the three-argument overload returns without drawing.
     */
    public void drawCalendarBackground(List<PWEDateInfo> dateList) {
    	drawCalendarBackground(mWidth, mHeight, dateList);
    }

    public void drawCalendarBackground(int width, int height, List<PWEDateInfo> dateList) {
        // 동적으로 월 날짜 백그라운드 이미지를 생성한다.
    	if(width==0||height==0) { return; }
    	
    	// 이미지 버퍼 생성
    	if(mBkgndBitmap==null) {
	        // An existing bitmap is reused whatever size is asked for, so refresh sets it to null
	        // first to get a bitmap of the new height.
	        mBkgndBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        mBkgndCanvas = new Canvas(mBkgndBitmap);
    	}
    	
    	if(mBkgndCanvas==null) {
    		mBkgndCanvas = new Canvas(mBkgndBitmap);
    	}
    	
        // 이미지 클리어;
        clearCanvas(mBkgndCanvas, width, height, Color.WHITE);
        // The canvas is cleared before the header and the grid are drawn, and the grid starts
        // titleHeight below the top.
        drawWeekOfDaysTitle(mBkgndCanvas, width, titleHeight);        
        drawMonthBackground(mBkgndCanvas, titleHeight, width, height-titleHeight, dateList);
    }


    void drawMonthBackground(Canvas canvas, int top, int width, int height, List<PWEDateInfo> dateList) {
        if(mBkgndLinePaint==null) {
			mBkgndLinePaint = new Paint();		    
			mBkgndLinePaint.setStrokeWidth(0);
			mBkgndLinePaint.setStyle(Paint.Style.STROKE);
			mBkgndLinePaint.setColor( 0xffe9e9e9 );
        }
        
        if(mBkgndSelectedLinePaint==null) {
			mBkgndSelectedLinePaint = new Paint();
			mBkgndSelectedLinePaint.setStyle(Paint.Style.STROKE);
			mBkgndSelectedLinePaint.setColor(Color.LTGRAY);
			mBkgndSelectedLinePaint.setStrokeWidth(4);        	
        }
        
		// The leftover pixels go to the last column: a width of 1000 gives 142 per column and 6
		// extra, so the Saturday column is 148 wide.
		int normalDayWidth = width / 7;
		int extraDayWidth = width % 7;
		// The cell height is a fixed 39 dp and ignores the height parameter; extraDayHeight is 0,
		// so the last row is as tall as the others.
		int nextNormalDayHeight = (int)(39 * dp);
		int extraDayHeight = 0;
        int rows = dateList.size() > 35 ? 6 : 5;
        
        if(mTextPaint==null) {
        	mTextPaint = new Paint();
            mTextPaint.setTextSize(dateTextSize);
            mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        	mTextPaint.setAntiAlias(true);
        }
        
        if(mLunarTextPaint==null) {
        	mLunarTextPaint = new Paint();
        	mLunarTextPaint.setTextSize(lunarTextSize);
			mLunarTextPaint.setAntiAlias(true);
        	mLunarTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        
        // 정보 갱신
        Calendar now = Calendar.getInstance();
        int i=0;        
        // Entries fill the grid row by row, seven to a row: entry 9 goes to row 1, column 2.
        for(PWEDateInfo date : dateList) {			
			
			int rows_idx = i/7;
			int cols_idx = i % 7;
			
			int left = normalDayWidth*cols_idx;
			int _top = nextNormalDayHeight*rows_idx + top;
			
			
			// Only the month number is compared, not the year.
			boolean sameMonth = date.get_smonth() == mSelectedDate.get_smonth();
			
	    	// 특정일 폰트 색상, 
			if(date.get_kweek().equalsIgnoreCase("일") || date.get_holiday()==1) {
				mTextPaint.setColor(0xffdb0107); // 일요일 색상
			} else if(date.get_kweek().equalsIgnoreCase("토")) {
				mTextPaint.setColor(0xff458bb9); // 토요일 색상
			} else {
				mTextPaint.setColor(0xff333333);
			}
			
			// Days outside the selected month are drawn at alpha 51 of 255, about 20% opacity.
			if(sameMonth) {
				mTextPaint.setAlpha(255);
			} else {
				mTextPaint.setAlpha(51);
			}

				
			int ndw = cols_idx==6 ? normalDayWidth + extraDayWidth : normalDayWidth;
			int ndh = rows_idx == rows-1 ? nextNormalDayHeight + extraDayHeight : nextNormalDayHeight;
    				
			
			boolean todayTF = false;
			
			// Calendar.MONTH is zero-based, hence the +1 before comparing with the entry's month.
			if(date.get_syear() == now.get(Calendar.YEAR)) {
				if(date.get_smonth() == now.get(Calendar.MONTH)+1) {
					if(date.get_sday() == now.get(Calendar.DAY_OF_MONTH)) {
						todayTF = true;
					}
				}
			}
			
			boolean bSelected = false;
			// Selection is decided by PWEDateInfo.equals against mSelectedDate.
			if(date.equals(mSelectedDate)) {
				bSelected = true;
			} 
			
			// The selected cell is filled dark grey, and its text is switched to white further
			// down.
			if(bSelected) {		

                Paint selPainte = new Paint();
                selPainte.setAntiAlias(true);
                selPainte.setColor(0xff7c7c7c);
                canvas.drawRect(left, _top, left+ndw, _top+ndh, selPainte);
			}

			// Today gets a 4 px light grey border inset by 2 px; every other cell gets a thin grid
			// outline.
			if(todayTF) {
				canvas.drawRect(left+2, _top+2, left+ndw-2, _top+ndh-2, mBkgndSelectedLinePaint);
			} else {
	            canvas.drawRect(left, _top, left + ndw, _top + ndh, mBkgndLinePaint);
			}

			String lunarString = "";
			// A lunar label appears only on lunar days 1 and 15, with the "(윤)" suffix when the
			// leap flag is 1; on other days an empty string is drawn, which shows nothing.
			if(date.get_lday()==1 || date.get_lday()==15) {
				if(date.get_leap()==1) {
					lunarString = String.format("%d.%d(윤)", date.get_lmonth(), date.get_lday());
				} else {
					lunarString = String.format("%d.%d", date.get_lmonth(), date.get_lday());
				}
			}
			
			// Two-digit days shift 10 dp left and one-digit days 5 dp, so the number sits near the
			// cell's centre. With dp = 3 and ndw = 142, day 5 starts at 71 - 15 = 56.
			int textXdepth =  (int)(date.get_sday() > 9 ? -10.0f *dp : -5.0f * dp);
			
			int lunarTextXdepth = (int)(date.get_sday() > 9 ? ndw / 5 : ndw /5 - (4.0f * dp));
			
			
			int translatedXPos = ndw/2 + textXdepth;
			
			if(cols_idx == 6) {
				translatedXPos -= (int)(1 * dp);
			}
			
			// The date baseline ends up ndh / 5 + 1 dp + dateTextSize below the cell top.
			int translatedYPos = ndh/5 + (int)(1 * dp);
	        
			// The lunar paint is white here and is reset to grey in the other branch, so a
			// selected cell does not tint the cells after it.
			if(bSelected) {
				mTextPaint.setColor(Color.WHITE);
				mLunarTextPaint.setColor(Color.WHITE);
				
				// 일간정보 표시
				canvas.drawText(String.valueOf(date.get_sday()), left + translatedXPos, _top + translatedYPos + dateTextSize, mTextPaint);
				// 대체음력정보 표시
		        canvas.drawText(lunarString, left + translatedXPos + lunarTextXdepth, _top + lunarTextSize + 2.0f * dp, mLunarTextPaint);
			} else {
				canvas.drawText(String.valueOf(date.get_sday()), left + translatedXPos, _top + translatedYPos + dateTextSize, mTextPaint);
				mLunarTextPaint.setColor(Color.GRAY);
		        canvas.drawText(lunarString, left + translatedXPos + lunarTextXdepth, _top + lunarTextSize + 2.0f * dp, mLunarTextPaint);
			}
			
			i++;
		}
    }
    
	/**
	 * Fills the whole width by height area, so nothing from the earlier month shows through.
	 */
	void clearCanvas(Canvas canvas, int width, int height, int bkgndColor) {
    	if(width==0||height==0) { return; }
        Paint bkgndRect = new Paint();
        bkgndRect.setColor(bkgndColor);
		canvas.drawRect(0, 0, width, height, bkgndRect);
    }
		
	private void drawWeekOfDaysTitle(Canvas canvas, int width, int height) {
        Paint bkgndRect = new Paint();
        bkgndRect.setColor( 0xffe9e9e9 );
        bkgndRect.setStyle(Paint.Style.STROKE);
        
        Paint textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);	
		textPaint.setTextSize(titleTextSize);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		
		// 날짜 텍스트 그리기
		int sizeOneUnit = (int)width/7;
		int sizeExtra = width % 7 ;

		String[] weekOfDaysTmp = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
		String[] weekOfDays = weekOfDaysTmp;
		
		for(int i=0;i<7;i++) {
			
			int left = sizeOneUnit*i;
			// Starting at -1 puts the top edge of the outline one pixel above the bitmap.
			int _top = -1;
			
			if("SUN".equals(weekOfDays[i])) {
				textPaint.setColor(0xffdb0107);								
			} else if("SAT".equals(weekOfDays[i])) {
				textPaint.setColor(0xff458bb9);	
			} else {
				textPaint.setColor(Color.GRAY);	
			}
			
			canvas.drawRect(left, _top, left + (i == 6 ? sizeOneUnit + sizeExtra : sizeOneUnit), height, bkgndRect);
			// The name is centred in its column, and the Saturday column is centred over its wider
			// width.
			canvas.drawText(weekOfDays[i], left + (i == 6 ? (sizeOneUnit+sizeExtra)/2 : sizeOneUnit/2), titleTextSize + (int)(2.67 * dp), textPaint);
			
		}		
		

	}

	/**
	 * Stores the list reference without redrawing; call refresh to draw the new days.
	 */
	public List<PWEDateInfo> setDays(List<PWEDateInfo> aListDays) {
        mDays = aListDays;

        return aListDays;
	}

	public void setSelectedDate(PWEDateInfo selectedDate){
		mSelectedDate = selectedDate;
	}
	
	/**
	 * The argument is ignored, and the stored selection is returned.
	 */
	public PWEDateInfo getSelectedDate(PWEDateInfo selectedDate){
		return mSelectedDate;
	}
	
	/**
	 * With true, the height is recomputed and the bitmap is rebuilt before invalidating; with
	 * false, only the cached bitmap is redrawn.
	 */
	public void refresh(boolean updateBkgnd) {
		if(updateBkgnd) {
	    	int rows = mDays.size() > 35 ? 6 : 5;	        
	        if(rows==6) 
	        {
	        	mHeight = (int)(234 * dp) + titleHeight;
	        	// Both cases drop the bitmap, so it is recreated at the height of the new month.
	        	mBkgndBitmap = null;
	        } 
	        else 
	        {
	            mHeight = (int)(195 * dp) + titleHeight;
	            mBkgndBitmap = null;
	        }
	        
	        mHeight += (int)(2 * dp);
	        drawCalendarBackground(mDays);
	        invalidate();
		} else {
	        invalidate();
		}
		
	}
	
	public PWEDateInfo positionToDate(float x, float y) {
		
		float base = this.dp;
		
		// Rows are mapped here with a 39 dp height below the title, and columns by a seventh of the stored width.
		float cell_height = 39 * base;
		
		// Example with mWidth 1000, dp 3 and titleHeight 50: x = 500 gives 500 / 142 = 3 and y =
		// 200 gives 150 / 117 = 1, so the position is 1 * 7 + 3 = 10.
		int xrel = (int)(x / (mWidth / 7));
		int yrel = (int)((y - titleHeight) / cell_height);
		
		PWEDateInfo dateInfo;
		try {
			// A position past the end is clamped to the last entry. Any exception, such as get(-1)
			// on an empty list, yields a new empty PWEDateInfo.
			int selectedPos = Math.min(mDays.size() - 1, yrel * 7 + xrel);
			dateInfo = mDays.get(selectedPos);
		} catch (Exception e) {
			dateInfo = new PWEDateInfo();
		}
		
		return dateInfo;
	}
}
