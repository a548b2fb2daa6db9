/*
 * Shows a yes/no dialog warning that sending error data may incur data charges. The text is chosen
 * by the default locale's language code, and the byte count is inserted in place of "%". The
 * finished strings are handed to `DialogUtil.show` as a system alert.
 */
package com.navercorp.seshat.androidagent.internal.util;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Locale;

public class DataDialogUtil extends DialogUtil {
    public static void show(Context context, long uncompressedSizeInBytes, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        String title = "Error Reporting";
        String message = "You may be charged for % depending on your data plan. Do you want to continue?";
        String yes = "Yes";
        String no = "No";

        String language = Locale.getDefault().getLanguage();
        // Only the Korean branch replaces the title and the button labels. The other branches
        // replace just the message and keep the English title and buttons.
        if (language.equals(new Locale("ko").getLanguage())) {
            title = "오류보고";
            message = "오류 전송 중 데이터 통화료가 발생할 수 있습니다(%바이트). 데이터를 전송하시겠습니까?";
            yes = "예";
            no = "아니오";
        }else if(language.equals(new Locale("zh_TW").getLanguage())) {
            message = "傳送錯誤時可能會產生費用(% bytes)，還要繼續嗎？";
        }else if(language.equals(new Locale("zh_CN").getLanguage())) {
            message = "传送错误时可能会产生费用(% bytes)，还要继续吗？";
        }else if(language.equals(new Locale("ja").getLanguage())) {
            message = "エラー送信時には別途料金が発生する場合があります(% bytes)。エラー報告を送信しますか？　";
        }

        // Replaces every "%" with the byte count, so a size of 2048 turns "(% bytes)" into "(2048
        // bytes)".
        message = message.replace("%", String.valueOf(uncompressedSizeInBytes));
        show(context, title, message, yes, no, yesListener, noListener, true);
    }
}
