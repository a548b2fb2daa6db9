package com.naver.android.fido;

import com.nhn.android.login.proguard.ProgressMessage;

/**
 * FIDO 단말등록(Register)만 수행하는 액티비티.
 */
public class NaverFidoRegisterActivity extends NaverFidoBaseRunOnceActivity {

	@Override
	protected void runOnlyOnce2() {
		// The base class's steps run before the register task is started.
		super.runOnlyOnce2();
		// The server's uafRequest goes to the client as REG (or INIT_REG after a Dereg answer);
		// the base class confirms the client's reply with the server.
		new InitRegisterTask(context, ProgressMessage.PROGRESS_INIT_REG.getMessage(context)).execute();
	}
}
