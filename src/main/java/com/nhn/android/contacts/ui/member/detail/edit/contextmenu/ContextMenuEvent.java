/*
 * Event-type menu with birthday, anniversary and ect entries that hides the birthday entry when
 * another event already has that type. toggleVisibility records whether BIRTHDAY is in use and the
 * type of the entry being edited, then calls toggle. beforeShow reads those two fields, so a show
 * that does not go through toggleVisibility reuses the values from the previous call.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.view.View;

import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class ContextMenuEvent extends BaseContextMenuDialog {

    private boolean birthdayExist;
    private EventTypeCode oldTypeCode;

    public ContextMenuEvent(Activity context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.event_type_context_menu;
    }

    @Override
    protected void registerEventListener() {
        setClickListener(R.id.event_type_birthday);
        setClickListener(R.id.event_type_anniversary);
        setClickListener(R.id.event_type_ect);
    }

    public void toggleVisibility(EventTypeCode currentTypeCode, List<EventTypeCode> typesSelected) {

        // typesSelected must not be null; contains matches by EventTypeCode equality.
        birthdayExist = typesSelected.contains(EventTypeCode.BIRTHDAY);
        oldTypeCode = currentTypeCode;

        super.toggle();
    }

    @Override
    protected void beforeShow() {

        View view = findViewById(R.id.event_type_birthday);
        View divisionView = findViewById(R.id.birthday_division_line);

        // 생일 사이드 메뉴는 보일수도 보이지 않을수도 있다.
        // * 이미 생일이 있고, 현재 이벤트 타입이 생일이 아닌 경우 : 감추기
        // * 그 외의 경우 : 보이기

        if (birthdayExist && !oldTypeCode.equals(EventTypeCode.BIRTHDAY)) {
            // Example: types in use are [BIRTHDAY, ANNIVERSARY] and the anniversary entry is being
            // edited, so the birthday row and its divider are hidden. Editing the birthday entry
            // itself keeps them visible so it can stay a birthday.
            view.setVisibility(View.GONE);
            divisionView.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            divisionView.setVisibility(View.VISIBLE);
        }
    }
}
