/*
 * Renders a month calendar grid into an off-screen bitmap and copies that bitmap to the screen in
 * onDraw. drawCalendar fills the background, draws a seven-column weekday header, then calls
 * drawDays to lay the days out in 39dp rows. The days come from dayList and the highlight from
 * selectedDate, so both setters must run before the first draw. onDraw and updateHeight choose 5
 * or 6 rows from the list size (more than 35 entries means 6) and size viewHeight to match.
 * getDayAt maps a touch point back onto the same grid.
 */
package com.nhn.android.contacts.ui.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.addressbookbackup.R;

import java.util.Calendar;
import java.util.List;

public class CalendarMonthViewWidget extends View {

	private int viewWidth;
	private int viewHeight;
	
	Bitmap cacheBitmap;
	Canvas cacheCanvas;
	
	private static final int WEEK_START_SUNDAY = 0;
	private static final int WEEK_START_MONDAY = 1;
	
	Paint borderPaint;
	Paint selectedBorderPaint;
	
	Paint dayTextPaint;
	
	Paint subTextPaint;
	
	CalendarDay selectedDate; 
	
	private List<CalendarDay> dayList;

    /**
     * Pixels per dp, read from a dimension resource. Every size below is a dp value multiplied by
     * this.
     */
    private float density = getResources().getDimension(R.dimen.dp);

    int headerHeight = (int) (16.67 * density);
    int headerTextSize = (int) (9.67*density);
    int dayTextSize = (int) (18*density);
    int subTextSize = (int) (8*density);
    
    public CalendarMonthViewWidget(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Draws the header cells with paints built on each call. Text sits centred in each cell, and
     * weekend names take the same red and blue that drawDays uses for weekend dates.
     */
    private void drawWeekHeader(final Canvas canvas, final int width, final int headerHeight) {
        Paint headerBorderPaint = new Paint();
        headerBorderPaint.setColor(0xFFE9E9E9);
        headerBorderPaint.setStyle(Style.STROKE);

        Paint headerTextPaint = new Paint();
        headerTextPaint.setTextAlign(Align.CENTER);
        headerTextPaint.setAntiAlias(true);
        headerTextPaint.setTextSize(headerTextSize);
        headerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // 7개 요일 그리는 부분
        int cellWidth = width / 7;

        // The pixels left over after integer division widen the last column. For width 1000, cells
        // are 142 wide, remain is 6, and SAT spans 148.
        int remain = width % 7;
        String[] weekDays = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

        for (int i = 0; i < 7; i++) {
            int x = cellWidth * i;

            if ("SUN".equals(weekDays[i])) // 일요일의 경우
            {
                headerTextPaint.setColor(0xFFDB0107);
            }
            else if ("SAT".equals(weekDays[i])) // 토요일의 경우
            {
                headerTextPaint.setColor(0xFF458BB9);
            }
            else {
                headerTextPaint.setColor(Color.GRAY);
            }

            int w = (i == 6) ? cellWidth + remain : cellWidth;
            
            // Starting at y = -1 puts the top edge of the stroke just above the canvas, so only
            // the sides and bottom of each cell show.
            canvas.drawRect(x, -1, x + w, headerHeight, headerBorderPaint);
            // With Align.CENTER, x is the centre of the cell. The baseline sits at the text size
            // plus 2.67dp.
            canvas.drawText(weekDays[i], x + w / 2, headerTextSize+(int)(density*2.67), headerTextPaint);
        }
    }

    void fillBackground(Canvas canvas, int width, int height, int color) {
        // Zero-sized input is ignored.
        if (width == 0 || height == 0) return;
        
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(color);
        canvas.drawRect(0, 0, width, height, backgroundPaint);
    }
	
	public void drawCalendar(int width, int height, List<CalendarDay> days) {
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn until the size
        // is known.
        if (width == 0 || height == 0) return;
		// The bitmap is created only once, at the size of the first call. Later calls redraw into
		// it at that size until something sets cacheBitmap back to null.
		if(cacheBitmap == null) {
	        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    cacheCanvas = new Canvas(cacheBitmap);
		}
		if(cacheCanvas == null) cacheCanvas = new Canvas(cacheBitmap);
		
		// The bitmap's own size is used here, so a reused bitmap taller than height is still
		// cleared in full.
		fillBackground(cacheCanvas, cacheBitmap.getWidth(), cacheBitmap.getHeight(), Color.WHITE);
		
		drawWeekHeader(cacheCanvas, width, headerHeight);
		drawDays(cacheCanvas, headerHeight, width, height - headerHeight, days);
	}
	
	/**
	 * Uses the size last computed by onDraw or updateHeight. Before that both values are 0, and
	 * drawCalendar returns without drawing.
	 */
	public void redrawCalendar(List<CalendarDay> days) {
	    drawCalendar(viewWidth, viewHeight, days);
	}
	
	/**
	 * Paints are created lazily and kept in fields. Each day's colour and alpha are set again on
	 * every iteration, because the paints are shared across cells.
	 */
	void drawDays(Canvas canvas, int originY, int width, int height, List<CalendarDay> dayList)
	{
		if(borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setStrokeWidth(0);
			borderPaint.setStyle(Style.STROKE);
			borderPaint.setColor(0xFFE9E9E9);
		}

		if(selectedBorderPaint == null) {
			selectedBorderPaint = new Paint();
			selectedBorderPaint.setStyle(Style.STROKE);
			selectedBorderPaint.setColor(Color.LTGRAY);
			selectedBorderPaint.setStrokeWidth(4);
		}

		if(dayTextPaint == null)
		{
			dayTextPaint = new Paint();
			dayTextPaint.setTextSize(dayTextSize);
	        dayTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
	        dayTextPaint.setAntiAlias(true);
		}
		
		if(subTextPaint == null) {
		    subTextPaint = new Paint();
		    subTextPaint.setTextSize(subTextSize);
		    subTextPaint.setAntiAlias(true);
		    subTextPaint.setTextAlign(Align.CENTER);
		}
		
		Calendar calendar = Calendar.getInstance();
		
		int cellWidth = width / 7;
		int remain = width % 7;
		
		int totalCellCount = (dayList.size() > 35) ? 6:5;

		// Row height is fixed at 39dp and does not depend on the height argument. Five rows are
		// 195dp and six are 234dp, which matches the heights used in onDraw.
		int cellHeight = (int)(39*density);
		
		int idx = 0;
		for(CalendarDay day : dayList) {
			// The list is read row by row in order. Index 9 lands in row 1, column 2.
			int row = idx / 7;
			int col = idx % 7;
			
			int x = cellWidth * col;
			int y = (cellHeight * row) + originY;
			
			boolean isInMonth = false;
			// Only the month is compared, so days from the previous or next month get the faded
			// alpha below.
			if(day.getMonth() == selectedDate.getMonth()) {
				isInMonth = true;
			}

			// Sunday-named days and holidayType 1 are drawn red, Saturday-named days blue, and all
			// others dark grey.
			if(day.getWeekName().equalsIgnoreCase("일") || day.getHolidayType() == 1) {
				dayTextPaint.setColor(0xFFDB0107);
			}
			else if(day.getWeekName().equalsIgnoreCase("토")) {
				dayTextPaint.setColor(0xFF458BB9);
			}
			else {
				dayTextPaint.setColor(0xFF333333);
			}
			
			if(isInMonth) {
				dayTextPaint.setAlpha(255);
			}
			else {
				dayTextPaint.setAlpha(0x33);
			}
			
			int w = (col == 6) ? cellWidth + remain : cellWidth;
			int h = (row == totalCellCount - 1) ? cellHeight + 0 : cellHeight;
			
			// Calendar.MONTH counts from 0, so it is shifted by 1 to compare with day.getMonth().
			boolean isToday = day.getYear() == calendar.get(Calendar.YEAR) &&
							  day.getMonth() == calendar.get(Calendar.MONTH) + 1 &&
							  day.getDay() == calendar.get(Calendar.DAY_OF_MONTH);
			
			boolean isSameSelectedDate = day.isSameDay(selectedDate);
			
			
			
			// The filled background comes first so that the border and text are drawn on top of
			// it.
			if(isSameSelectedDate) {
				Paint p = new Paint();
				p.setAntiAlias(true);
				p.setColor(0xFF7C7C7C);
				
				canvas.drawRect(x, y, x + w, y + h, p);
			}

			if(isToday) {
			    // With a 4px stroke centred on the path, the 2px inset keeps the thick border of
			    // today's cell inside the cell.
			    canvas.drawRect(x + 2, y + 2, x + w - 2, y + h - 2, selectedBorderPaint);
			}
			else {
				canvas.drawRect(x, y, x + w, y + h, borderPaint);
			}
			String lunarText = "";
			// Lunar text appears only on lunar day 1 or 15, as "day.month". When getLunarLeap() is
			// 1, a marker suffix is added.
			if(day.getLunarDay() == 1 || day.getLunarDay() == 15) {
				if(day.getLunarLeap() == 1) {
					lunarText = String.format("%d.%d(윤)", day.getLunarDay(), day.getLunarMonth());
				}
				else {
					lunarText = String.format("%d.%d", day.getLunarDay(), day.getLunarMonth());
				}
			}

			// Two-digit dates shift further left so they look centred. At density 2, w 142 and day
			// 12, dayPadding is -20, dayOffsetX is 51 and lunarPadding is 28.
			float xPadding = (day.getDay() > 9) ? -10 : -5;
			
			int dayPadding = (int)(xPadding * density);
			int lunarPadding = (int)((day.getDay() > 9) ? w/5 : (w/5 - (4 * density)));
			int dayOffsetX = (w/2) + dayPadding;
			if(col == 6) dayOffsetX -= (int)(1*density);
			
			// The date baseline sits dayOffsetY plus dayTextSize below the top of the cell. The
			// lunar text baseline sits subTextSize plus 2dp below it.
			int dayOffsetY = (cellHeight/5) + (int)(density*1);
			
			String dayStr = String.valueOf(day.getDay());
			
			if(isSameSelectedDate) {
				dayTextPaint.setColor(Color.WHITE);
				subTextPaint.setColor(Color.WHITE);
				canvas.drawText(dayStr, x+dayOffsetX, y+dayOffsetY+dayTextSize, dayTextPaint);
				canvas.drawText(lunarText, x+dayOffsetX+lunarPadding, y + subTextSize+(2*density), subTextPaint);
			}
			else {
				canvas.drawText(dayStr, x+dayOffsetX, y+dayOffsetY+dayTextSize, dayTextPaint);
				subTextPaint.setColor(Color.GRAY);
				canvas.drawText(lunarText, x+dayOffsetX+lunarPadding, y + subTextSize+(2*density), subTextPaint);
			}
			

			idx++;
		}
	}
	
	/**
	 * Maps a touch point to an entry, using rows 39dp tall below the header. The index is
	 * capped at the last entry. Any exception returns a new CalendarDay instead of null.
	 */
	public CalendarDay getDayAt(float x, float y) {
		// A touch inside the header gives a fraction between -1 and 0, which the int cast turns
		// into row 0.
		float unitWidth = (int)(39*density);
		int column = (int)(x/(viewWidth/7));
		int row = (int)((y - headerHeight)/(unitWidth));
		
		try {
			// A negative index, or an empty list, makes get throw, and the catch below handles
			// that.
			int idx = Math.min(dayList.size()-1, row*7 + column);
			return dayList.get(idx);
		}
		catch(Exception e) {
			return new CalendarDay();
		}
	}
	
	/**
	 * When bRedraw is true, the height is recomputed from the row count and the cache is redrawn.
	 * The view is invalidated either way.
	 */
	public void updateHeight(boolean bRedraw) {
	    if(bRedraw) {
		    int totalCellCount = (dayList.size() > 35) ? 6:5;
		    if(totalCellCount == 6) {
		    	this.viewHeight = (int)(234 * density) + headerHeight;
		    	
		    	// 캐시 이미지 없애기
		    	cacheBitmap = null;
		    }
		    else {
		    	this.viewHeight = (int)(195 * density) + headerHeight;
		    }
		    
		    // Adds 2dp below the grid.
		    viewHeight += (int)(2 * density);
		    
		    redrawCalendar(dayList);
	    }
	    
	    invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
	    int totalCellCount = (dayList.size() > 35) ? 6:5;
		// On the first draw with a known width, this sets viewWidth and viewHeight and fills the
		// cache.
		if(getWidth() != 0 && cacheBitmap == null)
		{
			this.viewWidth = getWidth();
			if(totalCellCount == 6) {
				this.viewHeight = (int)(234 * density)+ headerHeight;
		    }
			else {
			    this.viewHeight = (int)(195 * density) + headerHeight;
			}
			viewHeight += (int)(2 * density);
			drawCalendar(getWidth(), viewHeight, dayList);
		}
		
		if(cacheBitmap != null) {
		    Paint base = new Paint();
		    base.setColor(Color.WHITE);
		    
		    
		    // The height is recomputed on every draw, so viewHeight follows the current list size
		    // even when the cache is not redrawn.
		    if(totalCellCount == 6) {
				this.viewHeight = (int)(234 * density)+ headerHeight;
		    }
			else {
			    this.viewHeight = (int)(195 * density) + headerHeight;
			}
			viewHeight += (int)(2 * density);
		    canvas.drawRect(0, 0, viewWidth, 200, base);
	        
			canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
		}
	}

	/**
	 * Must be set before onDraw, updateHeight or getDayAt, because each of them reads
	 * dayList.size().
	 */
	public void setDayList(List<CalendarDay> dayList) {
		this.dayList = dayList;
	}

	/**
	 * drawDays reads selectedDate's month for every cell, so this must be set before drawing.
	 */
	public void setSelectedDate(CalendarDay selectedDate) {
		this.selectedDate = selectedDate;
	}
}
