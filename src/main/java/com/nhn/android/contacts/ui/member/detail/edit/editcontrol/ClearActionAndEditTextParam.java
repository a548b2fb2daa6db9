/*
 * Pairs a clear button's view id with the id of the EditText it empties. BaseEditControl reads
 * these pairs when it wires each new element.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

public class ClearActionAndEditTextParam {
	/**
	 * Both ids are looked up inside a single element layout, not the whole screen.
	 */
	private int clearButtonLayoutId;
	private int editTextLayoutId;
	
	
	public int getClearButtonLayoutId() {
		return clearButtonLayoutId;
	}


	public void setClearButtonLayoutId(int clearButtonLayoutId) {
		this.clearButtonLayoutId = clearButtonLayoutId;
	}


	public int getEditTextLayoutId() {
		return editTextLayoutId;
	}


	public void setEditTextLayoutId(int edittextLayoutId) {
		this.editTextLayoutId = edittextLayoutId;
	}


	/**
	 * 
	 * @param senderResId X 버튼 리소스 아이디 
	 * @param recieverResId 에디트 텍스트 리소스 아이디
	 */
	public ClearActionAndEditTextParam(int senderResId, int recieverResId) {
		this.clearButtonLayoutId = senderResId;
		this.editTextLayoutId = recieverResId;
	}
	
	
}
