/*
 * Shows or hides an element's clear button as one EditText's text goes between empty and
 * non-empty. For single-field elements it does the same for the delete button.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

/**
 * 섹션이 하나인 항목이면 삭제 버튼과 초기화 버튼을 제어해준다.
 */
public class ClearTextWatcher implements TextWatcher {
    private final View clearButton;
    private final BaseEditControl control;
    private final View deleteButton;
    /**
     * When true, only the clear button follows the text and the delete button is left alone.
     */
    private final boolean isMutilpleEditTextElement;

    public ClearTextWatcher(BaseEditControl control, View clearButton, View deleteButton,
            boolean isMutilpleEditTextElement) {
        this.control = control;
        this.clearButton = clearButton;
        this.deleteButton = deleteButton;
        this.isMutilpleEditTextElement = isMutilpleEditTextElement;
    }

    @Override
    public void afterTextChanged(Editable str) {
    }

    @Override
    public void beforeTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
    }

    /**
     * 입력된 텍스트가 비어있으면 초기화 및 삭제 버튼을 숨긴다.
     */
    @Override
    public void onTextChanged(CharSequence str, int begin, int before, int count) {
        // Uses isNotEmpty, so text of spaces only shows the clear button here, whereas the focus
        // listener in BaseEditControl requires non-blank text. Show and hide skip views already in
        // that state and ignore null buttons.
        if (StringUtils.isNotEmpty(str)) {
            control.showClearButton(clearButton);
            if(!isMutilpleEditTextElement){
            	control.showDeleteButton(deleteButton);
            }
        } else {
            control.hideClearButton(clearButton);
            if(!isMutilpleEditTextElement){
            	control.hideDeleteButton(deleteButton);
            }
        }
        
    }
}
