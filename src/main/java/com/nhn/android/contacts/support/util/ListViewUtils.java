/*
 * Helpers for a ListView in choice mode and for where its rows sit on screen. ListView positions
 * count header views first, so the check methods subtract the header count to turn a checked
 * position into an index in the caller's data list, and add it back when setting checks. The
 * visibility methods compare a position with the first and last visible positions and, for the two
 * edge rows, with the row's on-screen rectangle. setFullScreenChangeListener uses those tests to
 * decide when a full-screen changer reports over-scroll or declines a mode change.
 * setListViewHeightBasedOnChildren sets the list's height to the summed height of its first rows.
 */
package com.nhn.android.contacts.support.util;

import android.graphics.Rect;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.IndexBarState;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.main.FullScreenChanger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListViewUtils {
    private ListViewUtils() {
    }

    /**
     * ListView에서 체크된 탬을 반환한다.
     */
    public static <T> List<T> findCheckedItem(ListView listView, List<T> list) {
        // A null view or an empty data list yields an immutable empty list, so callers must not
        // add to the result.
        if (listView == null || CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        } else {
            return findCheckedItem(listView.getCheckedItemPositions(), 
                    listView.getHeaderViewsCount(), list);
        }
    }
    
    /**
     * Takes the raw checked-position array so it can run without a ListView, and the result
     * follows the array's key order. Example: entries {1:true, 3:false, 4:true}, one header, a
     * 3-item list: key 1 maps to index 0 and is kept, key 4 maps to index 3 and is dropped as out
     * of range, giving [list[0]].
     */
    public static <T> List<T> findCheckedItem(SparseBooleanArray checkedItemPositions, 
            int headerViewsCount, List<T> list) {
        
        List<T> selectedList;
        if (checkedItemPositions == null || checkedItemPositions.size() == 0) {
            selectedList = Collections.emptyList();
        } else {
            selectedList = new ArrayList<T>();
            int size = checkedItemPositions.size();
    
            for (int i = 0; i < size; ++i) {
                if (checkedItemPositions.valueAt(i)) {
                    // Positions that land on a header (negative) or past the data (a footer) are
                    // dropped by the range check below.
                    int fixedCheckedItemPosition = checkedItemPositions.keyAt(i) - headerViewsCount;
                    if (fixedCheckedItemPosition >= 0 && fixedCheckedItemPosition <= list.size() - 1) {
                        selectedList.add(list.get(fixedCheckedItemPosition));
                    }
                }
            }
        }
        return selectedList;
    }
    
    /**
     * Counts only entries whose value is true, since the array can also hold false entries for
     * rows that were unchecked; listView must not be null.
     */
    public static int getCheckedItemCount(ListView listView) {
        int checkedCount = 0;
        
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        if (checkedItemPositions != null) {
            int size = checkedItemPositions.size();
            for (int i = 0; i < size; ++i) {
                if (checkedItemPositions.valueAt(i)) {
                    ++checkedCount;
                }
            }
        }
        return checkedCount;
    }
    
    /**
     * Only rows that have an entry in the checked array with value false are returned, in key
     * order; rows with no entry in the array are not included.
     */
    public static <T> List<T> findUnCheckedItem(ListView listView, List<T> list) {
        List<T> unCheckedList;
        
        if (listView == null || CollectionUtils.isEmpty(list)) {
            unCheckedList = Collections.emptyList();
        } else {
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            
            if (checkedItemPositions == null || checkedItemPositions.size() == 0) {
                // With no check state at all, the caller's own list is returned as is, not a new
                // list.
                unCheckedList = list;
            } else {
                unCheckedList = new ArrayList<T>();
                int headerViewCount = listView.getHeaderViewsCount();
                int size = checkedItemPositions.size();
        
                for (int i = 0; i < size; ++i) {
                    if (!checkedItemPositions.valueAt(i)) {
                        int fixedCheckedItemPosition = checkedItemPositions.keyAt(i) - headerViewCount;
                        if (fixedCheckedItemPosition >= 0 && fixedCheckedItemPosition <= list.size() - 1) {
                            unCheckedList.add(list.get(fixedCheckedItemPosition));
                        }
                    }
                }
            }
        }
        
        return unCheckedList;
    }

    /**
     * 전달받은 items 중 checked상태로 만든다. 1회적용
     */
    public static <T> void checkItemFrom(ListView listview, List<T> origin, List<T> items) {
        // Only adds checks: rows already checked whose items are not in items stay checked.
        if (listview == null || CollectionUtils.isEmpty(origin) || CollectionUtils.isEmpty(items)) {
            return;
        }

        List<Integer> checkedPosition = new ArrayList<Integer>();

        for (T item : items) {
            // indexOf matches by equals and takes the first match, so equal items in origin all
            // map to the earliest position, and items not found are skipped.
            int position = origin.indexOf(item);
            if (position != -1) {
                checkedPosition.add(position);
            }
        }

        
        for (Integer position : checkedPosition) {
            // Adding the header count moves the data index onto its matching row instead of onto a
            // header.
            int itemPosition = position + listview.getHeaderViewsCount();
            listview.setItemChecked(itemPosition, true);
        }
        
    }
    
	/**
	 * A null or empty list is never reported as all checked.
	 */
	public static boolean isCheckedAll(ListView list) {
        int size = getItemCount(list);
        if (size == 0) {
            return false;
        } else {
            int checkedCount = getCheckedItemCount(list);
            return checkedCount == size;
        }
    }

    /**
     * Example: getCount of 12 with one header and one footer gives 10 data rows; null gives 0.
     */
    public static int getItemCount(ListView list) {
        if (list == null) {
            return 0;
        }
        int listItemSize = list.getCount();
        int headerSize = list.getHeaderViewsCount();
        int footerSize = list.getFooterViewsCount();

        return listItemSize - headerSize - footerSize;
    }
	
	/**
	 * Sets every data row, from position headerViewCount to headerViewCount + size - 1, to
	 * checkYN, so false clears them all.
	 */
	public static void checkAllItem(ListView list, boolean checkYN) {
        if (list == null) {
            return;
        }
        int size = getItemCount(list);
        if (size == 0) {
            return;
        }

        int headerViewCount = list.getHeaderViewsCount();
        
        // 더하지 않을 경우 첫번째 아이템이 헤더랑 겹쳐 뷰가 없어지는 이슈가 발생한다.
        for (int i = 0; i < size; ++i) {
            list.setItemChecked(i + headerViewCount, checkYN);
        }
    }
	
	/**
	 * Converts screen coordinates to list-local ones by subtracting the visible rectangle's
	 * top-left corner. Example: list visible from (0,200), touch at (50,260) asks
	 * pointToPosition(50,60). Points outside the visible rectangle return INVALID_POSITION without
	 * asking the list.
	 */
	public static int globalPointToPosition(ListView list, int x, int y) {
        Rect rect = new Rect();
        list.getGlobalVisibleRect(rect);
        if (rect.contains(x, y)) {
            return list.pointToPosition(x - rect.left, y - rect.top);
        }
        return AdapterView.INVALID_POSITION;
    }
	
	/**
	 * 현재 발견된 리스트뷰 아이템이 보이지 않는 패이지에 있는지 확인합니다.
	 * 
	 * @param position
	 * @return true - 보이는 범위 밖에 있는 경우. 
	 */
	public static boolean isListItemInHiddenPage(ListView listView, int position) {
		int firstVisibleItemPosition = listView.getFirstVisiblePosition();
		int lastVisibleItemPosition = listView.getLastVisiblePosition();
		
		// -1 is AdapterView.INVALID_POSITION; when the requested or visible positions are unknown,
		// the result is false, treating the row as not hidden.
		if (position == -1 || firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
			return false;
		}
		
        return (position < firstVisibleItemPosition || position > lastVisibleItemPosition);
	}
	
	/**
	 * True only when position 0 is the first visible row and the last position (count - 1, headers
	 * and footers included) is the last visible row, so every row fits in the window at once.
	 */
	public static boolean isOnePageListView(ListView listView) {
		int firstVisibleItemPosition = listView.getFirstVisiblePosition();  // 가장 위에 보이는 리스트 아이템의 Position
		int lastItemPosition = listView.getCount() - 1;						// 대상 리스트에서 가장 아래에 존재하는 리스트 아이템의 Position 
		int lastVisibleItemPosition = listView.getLastVisiblePosition(); 	// 가장 아래에 보이는 리스트 아이템의 Position
		
		boolean isFirstItemVisible = firstVisibleItemPosition == 0 && !isListItemInHiddenPage(listView, firstVisibleItemPosition);	// 가장 위에 보이는 리스트 아이템의 Position 하단으로 대상 리스트에 존재하는 리스트 아이템이 없다면 true
		boolean isLastItemVisible = lastVisibleItemPosition == lastItemPosition && !isListItemInHiddenPage(listView, lastItemPosition);	
		
		return isFirstItemVisible && isLastItemVisible;
	}
	
	/**
	 * 리스트뷰 아이템이 완전이 보여지는지 알려줍니다.<br>
	 * Active된 뷰의 눈에 보이는 height로 알아냅니다.
	 * 
	 * @param listView : 처리할 리스트 뷰
	 * @param position : 리스트 뷰의 position
	 * @return true - 요청한 position의 아이템이 윈도우 전체를 다 채우는 경우. false - 요청한 position의 아이템이 윈도우 전체를 다 채우지 않은 경우.
	 */
	public static boolean isListItemFullyVisible(ListView listView, int position) {
		// Rows strictly between the first and last visible rows are taken as fully visible without
		// measuring; only the two edge rows can be partly cut off.
		boolean isFullyVisible = true;
		int firstVisibleItem = listView.getFirstVisiblePosition();//리스트뷰의 top부터 찾은 보이는 포지션.
		int lastVisibleItem = listView.getLastVisiblePosition();//리스트뷰의 bottom부터 찾은 보이는 포지션.
		if (position == -1 || firstVisibleItem == -1 || lastVisibleItem == -1) {
			return false;
		}
		//요청한 포지션의 아이템이 top, bottom범위에 존재하지 않는 경우는 fully visible이 아니다.
		if (position < firstVisibleItem || position > lastVisibleItem) {
			isFullyVisible = false;
		} else if (position == firstVisibleItem || position == lastVisibleItem) {//윈도우에 존재하는 뷰들을 검색하여 계산한다.(fling scroll 대응.)
			//fling하게 전체 리스트가 스크롤 된 경우 보여지는 아이템은 top또는 bottom item만 찾으면 된다.
			View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (itemView == null) {
				//해당 아이템이 화면에 나타나지 않았다면 fully visible이 아닌 것이다.
				return false;
			} else {
				//리스트 아이템일수도 있기 때문에 실제로 보이는 높이와 개별 아이템의 높이를 비교해서 구한다.
				Rect bound = new Rect();
				itemView.getGlobalVisibleRect(bound);
				// The global visible rectangle is clipped by parents and the window. Example: a
				// 120px row with only 80px on screen gives a height of 80, which is less than 120,
				// so the result is false.
				if (bound.height() < itemView.getHeight()) {
					//보이는 높이가 작다면 fully가 아닌것이다.
					return false;
				}
			}
		}
		
		return isFullyVisible;
	}
	
	/**
     * HACK: 리스트를 ScrollView 안에 사용하면 adapter가 가지고 있는 아이템 갯수에 상관없이 ListView의 높이는
     * 고정되어 버린다. 따라서 이를 adapter가 가지고 있는 아이템 갯수에 맞춰 강제로 확장한다.
     * 
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxItemCountForShow) {
        // Without an adapter the layout is left unchanged.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The view must already have layout params, since they are edited in place and set back.
        layoutParams.height = measureTotalHeight(listView, maxItemCountForShow);
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Sums the measured heights of at most maxItemCountForShow adapter rows, then adds one divider
     * between each pair of rows and the list's top and bottom padding. Example: 3 rows of 100px,
     * divider 2, padding 10 top and 10 bottom gives 300 + 4 + 20 = 324. Each row is built fresh
     * with a null convertView.
     */
    private static int measureTotalHeight(ListView listView, int maxItemCountForShow) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        
        int count = Math.min(listAdapter.getCount(), maxItemCountForShow);
        
        // The list's current width is the upper bound, and a height spec of 0 is UNSPECIFIED, so
        // each row takes its natural height.
        int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int listBottomPadding = listView.getPaddingBottom();
        int listTopPadding = listView.getPaddingTop();

        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(wMeasureSpec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Math.max keeps the divider term at zero when there are no rows.
        return totalHeight + (listView.getDividerHeight() * Math.max(count - 1, 0)) + listBottomPadding + listTopPadding;
    }

	public static void setFullScreenChangeListener(final FullScreenChanger fullScreenChanger, final ListView listView) {
        final boolean isIndexableListView = listView instanceof IndexableListView;
		fullScreenChanger.setOnScreenChangeListener(new FullScreenChanger.OnScreenChangeListener() {

            @Override
            public boolean onScroll(boolean forward) {
                // While an IndexableListView's index bar is shown, the callback returns true at
                // once, with no over-scroll check.
                if (isIndexableListView && IndexBarState.STATE_SHOWN == ((IndexableListView) listView).getIndexScrollerState()) {
                    NLog.debug(FullScreenChanger.class.getSimpleName(), "Ignore onScroll due to IndexBar Scrolling");
                    return true;
                }

                // Only a forward scroll while full screen is on returns true, and it reports
                // over-scroll once the last row (footers included) is fully visible; any other
                // scroll returns false.
                if (forward && fullScreenChanger.isFullScreenOn()) {
                    boolean isOverScrolled = ListViewUtils.isListItemFullyVisible(listView, listView.getCount() - 1);
                    if (isOverScrolled) {
                        fullScreenChanger.notifyOverScroll();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onScreenWillChange(boolean willBeFullScreenOn) {
                // True only when switching to full screen while every row already fits on one
                // page.
                return willBeFullScreenOn && listView != null && ListViewUtils.isOnePageListView(listView);
            }

            @Override
            public void onScreenChanged(boolean isFullScreenOn) {
                // When over-scroll is on, the jump to the last row is posted to the view's message
                // queue, so it runs after this callback returns instead of during it.
                if (fullScreenChanger.isOverScrollOn()) {
                    listView.post(new Runnable() {
                        public void run() {
                            listView.setSelection(listView.getCount() - 1);
                        }
                    });
                }
            }
		});
	}
}
