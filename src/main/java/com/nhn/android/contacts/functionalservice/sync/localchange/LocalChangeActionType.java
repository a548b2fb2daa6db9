/*
 * Two enums whose constants each carry a fixed string code, read through getCode: one set for
 * merge actions and one for delete actions.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

public class LocalChangeActionType {

	public enum Merge {

		DUPLICATE("0"),
		NORMAL("1");

		private String code;

		private Merge(String code) {
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}
	}

	public enum Delete {

		NORMAL("0"),
		USELESS("1");

		private String code;

		private Delete(String code) {
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}
	}
}
