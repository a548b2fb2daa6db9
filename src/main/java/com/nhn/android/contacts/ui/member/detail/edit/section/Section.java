/*
 * Defines what each contact-card section on the edit screen provides. A section is filled from a
 * list of contact data, grows or shrinks by element views (optionally animated), and reports focus
 * and empty or last elements. It hands its edited data back, switches between detail and edit
 * modes, and can be reset or hidden. Nested types give the two modes, callbacks for focus, long
 * clicks and primary-entry choice on phone and email lists, and two empty marker interfaces.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;

import java.util.List;

public interface Section<E extends AbstractContactData> {

    void setSection(List<? extends AbstractContactData> sectionData);

    ViewGroup addElement(E entry);

    ViewGroup addEmptyElement();

    ViewGroup addEmptyElementWithAnimation();

    void removeElement(ViewGroup element);

    /**
     * The parameter is the element view to remove, despite its name.
     */
    void removeElementWithAnimation(ViewGroup id);

    void removeAllElement();

    boolean isFocused();

    ViewGroup getElementFocused();

    boolean isEmptyElement(ViewGroup element);

    boolean isLastElement(ViewGroup element);

    void setFocusedListener(FocusedViewChangedListener listener);

    List<? extends AbstractContactData> getAbstractContactData();

    void changeMode(Mode mode);

    void resetSection(List<? extends AbstractContactData> abstractContactDatas);

    /**
     * The implementations shown store the listener and return the same instance.
     */
    LongClickListener setLongClickListener(LongClickListener listener);

    void hide();

    void show();

    static enum Mode {
        DETAIL,
        EDIT;
    }

    static interface FocusedViewChangedListener {

        void onGetFocus(Section<? extends AbstractContactData> section, ViewGroup viewWhichGotFocus);

        void onLostFocus(Section<? extends AbstractContactData> section, ViewGroup viewWhichLostFocus);

    }

    public interface PrimaryCheckListener {
        /**
         * The position is the index of the tapped entry within the list of the given data type.
         */
        public void onClick(final int position, final PrimaryCheckable.AbstractContactDataType viewType);
    }

    public interface PrimaryCheckable {
        public void setPrimaryChekableListener(PrimaryCheckListener primaryCheckListener);
        public enum AbstractContactDataType {
            PHONE, EMAIL
        }

    }

    // 명함 섹션 중, 강제 편집 대상.
    public interface CompulsoryEditSection {
    }

    // 명함공유 화면에 항상 편집 영역으로 출력되어야 하는 섹션.
    public interface CompulsoryEditSectionForShareContact {

    }

    public static interface LongClickListener {
        /**
         * Callers pass the entry's text as the value; scrap links pass their URL with a null type
         * code.
         */
        public void onLongClick(View v, RepresentTypeCode representTypeCode, String value);
    }
}
