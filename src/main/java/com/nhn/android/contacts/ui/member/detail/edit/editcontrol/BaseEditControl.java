/*
 * Builds one section of the contact edit screen as a vertical list of repeatable elements inside a
 * holder view. Subclasses supply the layout ids and keyboard handling through the abstract
 * getters. Construction inflates the section layout and caches the holder, the clear-button pairs
 * and the fade animations. addElement then inflates one element, wires its clear and delete
 * buttons and appends it. Elements are the direct children of the holder and are found from any
 * nested view by a recursive identity search, so their indices and positions are recomputed from
 * the current child order. Each add or remove reruns the border pass, and button clicks and focus
 * changes go to the single registered listener.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 편집 모드 컨트롤 베이스 클래스.
 * <p>
 * 각 섹션 컨트롤은 이 클래스를 확장하여 만든다.
 */
public abstract class BaseEditControl extends LinearLayout {
	/**
	 * Kept from init so that later addElement calls can inflate elements with it.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Parent of every element; all counts, indices and position checks in this class read its
	 * children.
	 */
	protected ViewGroup controlHolder = null;
	protected EditControlEventListener listener = null;
	/**
	 * Fade animations are loaded once in init and reused by every show, hide, add and remove on
	 * any view.
	 */
	private Animation in;
	private Animation out;
	private static final int ANI_ADD = R.anim.fast_fade_in;
	private static final int ANI_REMOVE = R.anim.fast_fade_out;
    /**
     * Clear-button and EditText id pairs are taken once from the subclass in init; each new
     * element gets one focus and click wiring per pair.
     */
    private List<ClearActionAndEditTextParam> clearRelateParams;
	
   
    public enum Mode {
        NORMAL, SELECT
    }

    public BaseEditControl(Context context) {
        super(context);
        init(context);
    }

    public BaseEditControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 레이아웃을 초기화한다.
     * 
     * @param context
     */
    protected void init(Context context) {
        // Runs from both constructors, so the subclass overrides called here run before subclass
        // field initializers and must not rely on subclass fields. The section layout must be
        // inflated into this view before the holder id can be found, and the pair list must be set
        // before any addElement call.
        inflater = LayoutInflater.from(context);
        inflater.inflate(getSectionLayout(), this, true);
        controlHolder = (ViewGroup) findViewById(getControlHolderID());
        clearRelateParams = getClearAndEditTextList();

        in = AnimationUtils.loadAnimation(context, ANI_ADD);
        out = AnimationUtils.loadAnimation(context, ANI_REMOVE);
    }

    /**
     * 섹션이 보이게 한다.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 섹션의 항목을 추가한다.
     * 
     * @return 추가된 항목
     */
    public ViewGroup addElement() {
        // 항목에 해당하는 레이아웃을 추가한다.
        ViewGroup elementLayout = (ViewGroup) inflater.inflate(getElementLayout(), controlHolder, false);
        setClearButton(elementLayout);
        setDeleteButton(elementLayout);
        // The holder is checked before addView, so only an element added to an empty holder, which
        // becomes the first, has its divider hidden.
        hideHorizontalLineViewIfNotFirstElement(elementLayout);
        controlHolder.addView(elementLayout);
        // Borders are recomputed for all elements because adding one changes which element is
        // last.
        adjustBorder();
        return elementLayout;
    }
    
    /**
     * Sets each element's borders by position. A single element shows both borders, the first only
     * its top, the last only its bottom, and a middle one neither; with three elements that is top
     * only, none, then bottom only.
     */
    private void adjustBorder() {
    	
    	List<ViewGroup> elementLayouts = getElements();
    	
    	for (ViewGroup each : elementLayouts) {
    		
    		View topBorder = each.findViewById(R.id.border_top);
    		View buttomBorder =  each.findViewById(R.id.border_bottom);
    		// The loop stops at the first element that lacks either border view, and the remaining
    		// elements are left unchanged.
    		if (topBorder == null || buttomBorder == null ) break;
    		
    		// The single case is tested first because a lone element is both first and last and
    		// would otherwise take the first-element branch.
    		if (isSingleElement(each)) {
    			topBorder.setVisibility(View.VISIBLE);
    			buttomBorder.setVisibility(View.VISIBLE);
    		} else if (isFirstElement(each)){
    			topBorder.setVisibility(View.VISIBLE);
    			buttomBorder.setVisibility(View.INVISIBLE);
    		} else if (isLastElement(each)) {
    			topBorder.setVisibility(View.INVISIBLE);
    			buttomBorder.setVisibility(View.VISIBLE);
    		} else if (isMiddleElement(each)) {
    			topBorder.setVisibility(View.INVISIBLE);
    			buttomBorder.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    
    /**
     * Compares by identity with index 0 of a fresh snapshot of the holder's children.
     */
    public boolean isFirstElement(ViewGroup child) {
        List<ViewGroup> elementLayouts = getElements();
        return CollectionUtils.isNotEmpty(elementLayouts) && elementLayouts.get(0) == child;
        
    }
    
    /**
     * Goes through the index lookup, which falls back to 0 when no element contains the view. A
     * view outside the holder therefore counts as last only when at most one element exists.
     */
    public boolean isLastElement(ViewGroup child) {
		return isInLastElement(child);
    	
    }
    
    /**
     * Middle means neither first nor last, so with one element this is false.
     */
    public boolean isMiddleElement(ViewGroup child) {
    	return !isFirstElement(child) && !isLastElement(child);
    }
    
    public boolean isSingleElement(ViewGroup child) {
    	return isFirstElement(child) && isLastElement(child);
    }
    
    
    /**
     * Fades in the new element after addElement has already appended it and set the borders.
     */
    public ViewGroup addElementWithAnimation() {
    	ViewGroup element = addElement();
    	element.startAnimation(in);
    	adjustBorder();
    	return element;
    }

    /**
     * 항목 삭제 버튼의 리스너를 설정한다.
     * 
     * @param elementLayout
     */
    private void setDeleteButton(ViewGroup elementLayout) {
        // Elements without a delete button are left unwired. The click is only forwarded, so
        // removing the element is up to the listener.
        ImageButton deleteButton = getDeleteButtonInElement(elementLayout);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDeleteButton(v);
                    }
                }
            });
        }
    }

    /**
     * 첫 번째 항목이면 수평선을 숨긴다.
     * 
     * @param sectionElement
     */
    private void hideHorizontalLineViewIfNotFirstElement(ViewGroup sectionElement) {
        if (isEmptyElement()) {
            hideHorizontalLineViewInElement(sectionElement);
        }
    }
    
    /**
     * 항목 초기화 버튼의 리스너를 설정한다.
     * 
     * @param elementLayout
     */
    private void setClearButton(final ViewGroup elementLayout) {
    	// Without pairs from the subclass, no focus or clear wiring is done.
    	if (!haveClearActions()) {
    		return;
    	} 
        for(final ClearActionAndEditTextParam param : clearRelateParams) {
        	// Both ids are looked up inside this element only, so each element gets its own
        	// listeners. A pair whose clear button is absent from the layout is skipped.
        	final EditText edittext = (EditText) elementLayout.findViewById(param.getEditTextLayoutId());
        	final View clearButton = elementLayout.findViewById(param.getClearButtonLayoutId());
        	
        	if (clearButtonIsNotExist(clearButton)) {
        		continue;
        	}
        	
        	// Replaces any earlier focus listener on the EditText and forwards the change to the
        	// section listener first. It shows the clear button only on gaining focus with
        	// non-blank text and hides it on losing focus; focusing a field that holds only spaces
        	// keeps the button hidden.
        	edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                
                if (listener != null) {
                    listener.onFocusOfEditTextChanged(view, hasFocus);
                }      
                
                if (hasFocus) {
                    if (StringUtils.isNotBlank(edittext.getText())) {
                    	showClearButton(clearButton);
                    }
                } else {
                	hideClearButton(clearButton);
                }
            }
        	});
        	
        	
        	// Starts hidden, so the button appears only once the field is focused with text or
        	// typed into.
        	hideClearButton(clearButton);        	
        	clearButton.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Emptying the text also fires any attached ClearTextWatcher, which hides the
        			// button as well. Focus is requested so the user can retype straight away.
        			clearEditText(edittext, v);
        			hideClearButton(v);
        		}
        	});
      }
      
    }

    private boolean haveClearActions() {
    	return CollectionUtils.isNotEmpty(clearRelateParams);
	}

	private boolean clearButtonIsNotExist(final View clearButton) {
		return clearButton == null;
	}
    
    private void clearEditText(EditText editText, View hideableView) {
        editText.setText("");
        editText.requestFocus();
    }
    


    /**
     * 항목의 수평선을 숨긴다.
     * 
     * @param sectionElement
     */
    private void hideHorizontalLineViewInElement(ViewGroup sectionElement) {
        View horizontalLine = sectionElement.findViewById(getHorizontalDividerLayoutID());
        if (horizontalLine != null) {
            horizontalLine.setVisibility(View.GONE);
        }
    }

    /**
     * True only before the first element is added or after all elements are removed.
     */
    private boolean isEmptyElement() {
        return controlHolder.getChildCount() < 1;
    }

    public void removeElementWithAnimationWhichContains(View anyChild) {

        ViewGroup elementWillBeRemoved = getElementWhichContain(anyChild);
        // Starts the fade-out on the containing element, then removes it through the same path as
        // removeElementWhichContain.
        elementWillBeRemoved.startAnimation(out);
        removeElement(elementWillBeRemoved);

    }

    /**
     * 해당 View를 포함하고 있는 Element
     * 
     * @param child
     * @return
     */
    public ViewGroup getElementWhichContain(View child) {

        // Falls back to index 0 when no element contains the view, so an unrelated view resolves
        // to the first element.
        int indexOfEl = getIndexOfElementWhichContains(child);
        ViewGroup willRemovedControlWrapper = getElementAtIndex(indexOfEl);
        return willRemovedControlWrapper;

    }

    /**
     * 입력된 View를 포함한 Element가 지금 열려 있는 BaseControl의 유일한 Element인 경우 True. 여러항목이 있으면
     * False.
     * 
     * @param child
     */
    public boolean isOnlyRemainElementWhichContain(View child) {

        // With zero or one element, the index lookup can only yield 0. This therefore returns true
        // exactly when the holder has at most one child, and false with two or more whatever view
        // is passed.
        if (!haveManyElement()) {
            // 여러항목이 있으면 false
            int indexOfEl = getIndexOfElementWhichContains(child);
            if (indexOfEl == 0) {
                return true;
            }
        }
        return false;

    }

    public void removeElementWhichContain(View anyChild) {

        ViewGroup elementWillBeRemoved = getElementWhichContain(anyChild);

        removeElement(elementWillBeRemoved);

    }

    private void removeElement(ViewGroup elementWillBeRemoved) {
        // The keyboard is hidden while the element is still attached, before removeView.
        // Afterwards the new first element loses its divider and the borders are redone for the
        // shorter list.
        hideKeyboard(elementWillBeRemoved);

        controlHolder.removeView(elementWillBeRemoved);
        removeHorizontalLineInFirstElement();
        
        adjustBorder();
    }
    

    /**
     * Called by removeElement while the element is still attached, so a subclass can drop the
     * keyboard from whichever of its fields has focus.
     */
    protected abstract void hideKeyboard(ViewGroup viewGroup);

    /**
     * 제일 상단 Element의 라인을 없앤다.
     */
    private void removeHorizontalLineInFirstElement() {
        // getChildAt returns null once the last element is gone, and the null check covers that
        // case.
        ViewGroup el = (ViewGroup) controlHolder.getChildAt(0);
        if (el != null) {
        	hideHorizontalLineViewInElement(el);
        }
    }

    /**
     * 지금 보고 있는 컨트롤에 2개 이상의 항목이 있는지 여부를 얻는다.
     * 
     * @return
     */
    public boolean haveManyElement() {
        return controlHolder.getChildCount() > 1;
    }

    /**
     * 첫 번째 항목의 삭제 버튼 보이기를 설정한다.
     * 
     * @param visibility
     */
    public void setVisibilityOfDeleteButtonInFirstElement(int visibility) {
        // Always targets the child at index 0 of the holder.
        ViewGroup el = (ViewGroup) controlHolder.getChildAt(0);
        ImageButton delbtn = getDeleteButtonInElement(el);
        if (delbtn != null) {
            delbtn.setVisibility(visibility);
        }
    }

    /**
     * 해당 View를 포함하고 있는 Element의 삭제 버튼 보이기를 설정한다.
     * 
     * @param child
     * @param visibility
     */
    public void setVisibilityOfDeleteButtonWhichContains(View child, int visibility) {
        // Elements를 찾는다.
        ViewGroup el = getElementWhichContain(child);

        // 삭제 버튼 보이기를 설정한다.
        ImageButton delbtn = getDeleteButtonInElement(el);
        if (delbtn != null) {
            delbtn.setVisibility(visibility);
        }
    }

    /**
     * 요소 안의 삭제 버튼을 얻는다. 없을 수도 있다.
     * 
     * @param el
     * @return
     */
    public ImageButton getDeleteButtonInElement(ViewGroup el) {
        // Returns null when the element layout has no view with the subclass's delete id; callers
        // check for null.
        return (ImageButton) el.findViewById(getDeleteButtonLayoutID());
    }

    /**
     * EventListener을 등록한다.
     * 
     * @param listener
     */
    public void setEditControlEventListener(EditControlEventListener listener) {
        this.listener = listener;
    }

    /**
     * 요소의 개수를 얻는다.
     * 
     * @return
     */
    public int getCountOfElement() {
        return controlHolder.getChildCount();
    }

    /**
     * 해당 View를 포함한 Element의 Index를 반환한다.
     * 
     * @param child
     * @return
     */
    public int getIndexOfElementWhichContains(View child) {

        // Searches the holder's children in order and returns the first match. When none matches
        // it returns 0, so callers cannot tell the first element from a miss.
        int indexOfEl = 0;
        for (int i = 0; i < controlHolder.getChildCount(); i++) {
            View potentialElement = controlHolder.getChildAt(i);
            if (isContains(potentialElement, child)) {
                indexOfEl = i;
                break;
            }
        }
        return indexOfEl;
    }

    /**
     * Depth-first identity search: true when the candidate is the view itself or has it as a
     * descendant at any depth.
     */
    private boolean isContains(Object potentialParent, View anyChild) {
        if (potentialParent == anyChild) {
            return true;
        }
        if (potentialParent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) potentialParent;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (isContains(vg.getChildAt(i), anyChild)) {
                    return true;
                }
            }
            return false;
        } else {
            if (potentialParent == anyChild) {
                return true;
            }
        }
        return false;
    }

    /**
     * 항목 상자를 얻는다.
     * 
     * @param index
     */
    public ViewGroup getElementAtIndex(int index) {
        return (ViewGroup) controlHolder.getChildAt(index);
    }

    public List<ViewGroup> getElements() {
    	// Builds a new list on each call, so later adds or removes do not change a list already
    	// returned.
    	List<ViewGroup> elements = new ArrayList<ViewGroup>();
    	for (int i = 0; i < getCountOfElement(); i++) {
    		elements.add(getElementAtIndex(i));
    	}
    	
    	return elements;
    }
    
    /**
     * 추가된 요소가 있는지 검사한다.
     * 
     * @return
     */
    public boolean hasElement() {
        return controlHolder.getChildCount() > 0;
    }

    /**
     * 요소가 아무것도 없는지 검사한다.
     * 
     * @return
     */
    public boolean emptyElement() {
        return controlHolder.getChildCount() == 0;
    }

    /**
     * 해당 View를 포함한 Element가 마지막 Element이면 True, 아니면 false
     * 
     * @param anyChild
     * @return
     */
    public boolean isInLastElement(View anyChild) {
        int indexOfEl = getIndexOfElementWhichContains(anyChild);
        // With no children the target index is 0, which matches the fallback index, so an empty
        // section reports true. With three elements, a view inside index 2 gives 2 == 3 - 1.
        return indexOfEl == (getCountOfElement() == 0 ? 0 : getCountOfElement() - 1);
    }

    /**
     * 원하는 View를 visible상태로 만든다.
     * 
     * @param clearButton
     * @see android.view.View#setVisibility(int)
     */
    public void showClearButton(View clearButton) {
    	// Animates only when the button is not already visible, so repeated text changes do not
    	// restart the fade-in; null is ignored.
    	if (viewIsNotVisible(clearButton)) {
    		showWithAnimation(clearButton);
    		
    	}
    }
    
    public void showDeleteButton(View deleteButton) {
		if (viewIsNotVisible(deleteButton)) {
			showWithAnimation(deleteButton);
		}
	}

    /**
     * 원하는 View를 invisible상태로 만든다. (배경은 차지하고 보이지 않음)
     * 
     * @param clearButton
     * @see android.view.View#setVisibility(int)
     */
    public void hideClearButton(View clearButton) {
    	// Hiding uses INVISIBLE, so the button keeps its space and the row does not shift.
    	if (viewIsVisible(clearButton)) {
    		hideWithAnimation(clearButton);
    	}
    }
    
    
    public void hideDeleteButton(View deleteButton) {
		if (viewIsVisible(deleteButton)) {
			hideWithAnimation(deleteButton);
		}
	}
	
	private boolean viewIsNotVisible(View view) {
		return view != null &&  view.getVisibility() != View.VISIBLE;
	}
	
	private boolean viewIsVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
	
	
	private void showWithAnimation(View child) {
		if (child != null) {
			child.startAnimation(in);
	        child.setVisibility(View.VISIBLE);        	
		}
	}
	
	private void hideWithAnimation(View child) {
		if (child != null) {
			child.startAnimation(out);
      		child.setVisibility(View.INVISIBLE);
		}
	}
	
	public void removeAllElements() {
		// Clears the holder directly without rerunning the border or divider passes.
		controlHolder.removeAllViews();
	}
    
    /**
     * Section layout inflated into this view in init; it must contain the holder id returned
     * below.
     */
    protected abstract int getSectionLayout();

    protected abstract int getControlHolderID();

    /**
     * element 레이아웃 XML
     * 
     * @return
     */
    protected abstract int getElementLayout();
    
    /**
     * Called once from init during construction, so the list is built before subclass fields are
     * set.
     */
    protected abstract List<ClearActionAndEditTextParam> getClearAndEditTextList();

    /**
     * 삭제 버튼 ID
     * 
     * @return
     */
    protected abstract int getDeleteButtonLayoutID();

    /**
     * 수평 구분선 ID
     * 
     * @return
     */
    protected abstract int getHorizontalDividerLayoutID();

    /**
     * 삭제 버튼 클릭 리스너 콜백 인터페이스
     * 
     */
    public static interface EditControlEventListener {

        /**
         * 삭제 버튼 클릭 시 호출
         */
        public void onClickDeleteButton(View v);

        /**
         * 에디트텍스트 포커스 변경 시 호출
         * 
         * @param v
         * @param hasFocus
         */
        public void onFocusOfEditTextChanged(View v, boolean hasFocus);
    }
    
  
    public boolean isShareContact(){
    	// Delegates to ContactsType.isShareDetail and keeps no state here.
    	return ContactsType.isShareDetail();
    }    
}
