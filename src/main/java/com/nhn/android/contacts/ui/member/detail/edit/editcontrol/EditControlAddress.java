/*
 * Manages the address section: each element holds a type spinner plus a post code field and an
 * address field, each field with its own clear button. The address type is kept as a tag on the
 * spinner view and mirrored by the spinner icon, and getAddressTypeOf reads it back with WORK as
 * the default. Clicking a spinner records it and its icon in shared fields, toggles the context
 * menu and installs a selection listener that updates that element's tag and icon. Callers add
 * elements with the ContextMenuAddress overloads and must call setTextWatcher on each new element
 * for its clear buttons to follow typing.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostalTypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuAddress;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 주소 섹션을 관리하는 컨트롤 클래스.
 * <p>
 * 추가, 삭제, 요소리스트 관리와 같은 Section관련 조작메서드 제공.
 *
 */
public class EditControlAddress extends BaseEditControl {
    /**
     * Spinner last clicked; the menu's selection listener uses it to find which element to update,
     * so only one spinner is served at a time.
     */
    private ViewGroup openedSpinner;
    /**
     * Icon of the last clicked or updated spinner; written both on click and by changeSpinnerIcon.
     */
    private ImageView openedSpinnerImageView;
    
	public EditControlAddress(Context context) {
		super(context);		
	}
	
	public EditControlAddress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}		

	
	/**
	 * 요소에 주소타입코드를 설정한다.
	 * 아이콘도 설정한다.
	 * @param child
	 * @param addressTypeCode
	 */
	public void setAddressTypeCodeToElementWhichContain(View child, StructuredPostalTypeCode addressTypeCode) {
	    // Resolves the element from any nested view; a view outside the section falls back to the
	    // first element.
	    int indexOfEl = getIndexOfElementWhichContains(child);
        ViewGroup el = getElementAtIndex(indexOfEl);
        
        setAddressTypeCodeToElement(addressTypeCode, el);
	}
	
	public void setAddressTypeCodeToElement(StructuredPostalTypeCode addressTypeCode, ViewGroup el) {
        ViewGroup header = (ViewGroup) el.findViewById(R.id.spinner_address);
        
        // Stored as a view tag keyed by the string resource id, which is where getAddressTypeOf
        // reads it back.
        header.setTag(R.string.address_type,addressTypeCode);
        changeSpinnerIcon(addressTypeCode, el);
	}

    private void changeSpinnerIcon(StructuredPostalTypeCode addressTypeCode, ViewGroup el) {
        // Stores the icon view in the shared field before setting it. Any type other than WORK or
        // HOME, including null, gets the etc icon.
        openedSpinnerImageView = getSpinnerImageViewWhichContains(el);
        
        Drawable iconSelector;
        if (StructuredPostalTypeCode.WORK == addressTypeCode){
        	iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_office);
        } else if (StructuredPostalTypeCode.HOME == addressTypeCode){
        	iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_home);
        } else {
        	iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_etc);
        }
        openedSpinnerImageView.setImageDrawable(iconSelector);
    }
    
	public StructuredPostalTypeCode getAddressTypeOf(ViewGroup el) {
	    ViewGroup header = (ViewGroup) el.findViewById(R.id.spinner_address);
	    StructuredPostalTypeCode addressTypeCode = (StructuredPostalTypeCode)header.getTag(R.string.address_type);
	    // An element whose type was never set reads as WORK.
	    if (addressTypeCode == null) {
	    	addressTypeCode = StructuredPostalTypeCode.WORK;
	    }
		return addressTypeCode;
	}
	
	/**
	 * 요소를 추가한다.
	 * @return
	 */
    public ViewGroup addElement(final ContextMenuAddress contextMenuManager) {
        // The base addElement appends the element and wires its buttons first; the spinner menu is
        // attached afterwards.
        ViewGroup newElementLayout = super.addElement();
        setContextMenu(contextMenuManager, newElementLayout);
        return newElementLayout;
    }  
  
    public ViewGroup addElementWithAnimation(final ContextMenuAddress contextMenuManager) {
        ViewGroup newElementLayout = super.addElementWithAnimation();
        setContextMenu(contextMenuManager, newElementLayout);
        return newElementLayout;
    }  
    
    
    public void setTextWatcher(ViewGroup newElementLayout) {
		//우편번호 watcher 추가
        EditText postCodeEdit = getPostCodeEditTextOf(newElementLayout);
        View postCodeClearButton = newElementLayout.findViewById(R.id.clear_post_code_button);
        
        
        // Passes no delete button and marks the element as multi-field, so only the clear buttons
        // react. Watchers are added, not replaced, so calling this twice on one element makes each
        // field run two watchers.
        ClearTextWatcher postCodeAddTextWatcher = new ClearTextWatcher(this, postCodeClearButton, null, true);
        postCodeEdit.addTextChangedListener(postCodeAddTextWatcher);
        
        //주소 watcher 추가
        EditText addressEdit = getAddressEditTextOf(newElementLayout);
        View addressClearButton = newElementLayout.findViewById(R.id.clear_address_button);
        
        
        ClearTextWatcher addressAddTextWatcher = new ClearTextWatcher(this, addressClearButton, null, true);
        addressEdit.addTextChangedListener(addressAddTextWatcher);
	}
    

    
    @Override 
    public void removeElementWhichContain(View anyChild) {    	
    	super.removeElementWhichContain(anyChild);
    }
    
    private void setContextMenu(final ContextMenuAddress contextMenuManager, ViewGroup newElementLayout) {
        // With no menu manager the spinner gets no click handler, and the type can only be set in
        // code.
        if (contextMenuManager != null) {
            //주소 타입 스피너에 ContextMenu 설정
            final ViewGroup spinner = getSpinnerOfElement(newElementLayout);
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Recorded before the menu opens so onItemSelected knows which spinner the
                    // choice belongs to.
                    openedSpinner = (ViewGroup) v;
                    openedSpinnerImageView = getSpinnerImageViewWhichContains(v);
                    
                    contextMenuManager.toggle();
                    
                    // A new listener is set on every click, so the selection goes to the spinner
                    // clicked last.
                    contextMenuManager.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
						@Override
						public void onItemSelected(int resId) {
							StructuredPostalTypeCode addressTypeCode;
							// Any id other than the work and home items maps to OTHER.
							if (resId == R.id.address_type_work) {
								addressTypeCode = StructuredPostalTypeCode.WORK;
								Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_office);
								openedSpinnerImageView.setImageDrawable(iconSelector);								
							} else if (resId == R.id.address_type_home) {
								addressTypeCode = StructuredPostalTypeCode.HOME;
								Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_home);
								openedSpinnerImageView.setImageDrawable(iconSelector);
							} else {
								addressTypeCode = StructuredPostalTypeCode.OTHER;
								Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_etc);
								openedSpinnerImageView.setImageDrawable(iconSelector);
							}
							// openedSpinner lies inside an element, so the lookup finds that
							// element, stores the tag there and sets its icon once more through
							// changeSpinnerIcon.
							setAddressTypeCodeToElementWhichContain(openedSpinner, addressTypeCode);
						}
						
						@Override
						public void onHide() {							
						}
					});
                }
            });
        }
    }     
	
	@Override
	protected int getSectionLayout() {
		return R.layout.edit_contact_section;
	}

	@Override
	protected int getControlHolderID() {		
		return R.id.section_control_holder;
	}

	@Override
	protected int getElementLayout() {
		return R.layout.edit_contact_address_section_element;
	}

	@Override
	protected int getDeleteButtonLayoutID() {
		return R.id.delete_btn;
	}
	
	
	
	public ViewGroup getSpinnerOfElement(ViewGroup el) {
		return (ViewGroup) el.findViewById(R.id.spinner_address);
	}

	public ImageView getSpinnerImageViewWhichContains(View child) {
		ViewGroup el = getElementWhichContain(child);
		return (ImageView)el.findViewById(R.id.spinner_image);
	}
	
	public EditText getPostCodeEditTextOf(ViewGroup sectionElement) {
        return (EditText) sectionElement.findViewById(R.id.post_code_edittext);
    }
	
	public EditText getAddressEditTextOf(ViewGroup sectionElement) {
        return (EditText) sectionElement.findViewById(R.id.address_edittext);
    }
	
	   
    /**
     * 입력된 View를 포함한 Element가 지금 열려 있는 BaseControl의 마지막 Element인 경우 True.
     * 여러항목이 있거나, 한 항목인데 View가 빈값인 경우 False.
     * @param anyChild
     */
    @Override
    public boolean isOnlyRemainElementWhichContain(View anyChild) {
    	
    	// When the base check is false the section has several elements. The loop then returns
    	// false if any address field other than the passed view is empty, and true only when all
    	// of them hold text. For example, with two elements and the first address field passed, an
    	// empty second address gives false and any text there gives true.
    	if (!super.isOnlyRemainElementWhichContain(anyChild)) {
    		for(int i = 0; i < controlHolder.getChildCount(); i++) {
    			ViewGroup el = (ViewGroup)controlHolder.getChildAt(i);
    			EditText edit = getAddressEditTextOf(el);
    			if (edit != anyChild && edit.getText().length() < 1) {
    				return false;
    			}
    		}
        	return true;
    	}
    	return true;
    	
    }
	
	public EditText setFocusToElement(ViewGroup newElementLayout) {
		EditText editText = getAddressEditTextOf(newElementLayout);
		// The null check covers element layouts without an address field.
		if (editText != null) {			
			editText.requestFocus();
		}
		return editText;
	}
	
	public EditText setFocusToLastElement() {
		// Targets index count - 1, or 0 when the holder is empty.
		ViewGroup lastAddressElement = getElementAtIndex(this.controlHolder.getChildCount()==0?0 :this.controlHolder.getChildCount()-1);
		return setFocusToElement(lastAddressElement);
    }

    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        // Runs during base construction; in each element the post code pair is wired before the
        // address pair.
        List<ClearActionAndEditTextParam> result = new ArrayList<ClearActionAndEditTextParam>();
        
        ClearActionAndEditTextParam postCodeParam = new ClearActionAndEditTextParam(R.id.clear_post_code_button, R.id.post_code_edittext);
        ClearActionAndEditTextParam addressParam = new ClearActionAndEditTextParam(R.id.clear_address_button, R.id.address_edittext);
        
        
        result.add(postCodeParam);
        result.add(addressParam);
        
        return result;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }
    
    @Override
	protected void hideKeyboard(ViewGroup viewGroup) {
        // The view's context is cast to Activity, so the section must live in an Activity. Only a
        // field that has focus triggers the keyboard hide.
        View postCodeEt = viewGroup.findViewById(R.id.post_code_edittext);
        View addressEt = viewGroup.findViewById(R.id.address_edittext);
        
        if (postCodeEt.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), postCodeEt);
        }
        
        if (addressEt.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), addressEt);
        }
	}
	
}
