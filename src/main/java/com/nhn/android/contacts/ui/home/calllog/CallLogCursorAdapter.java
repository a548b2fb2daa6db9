/*
 * Adapter for the call-log list that inflates one row layout per new view and leaves all row
 * content to CallLogPresenter. newView inflates a row and stores a ViewHolder on it as the view's
 * tag, so the row's subviews are looked up once per inflated view rather than on every bind.
 * bindView passes each row and its cursor to the presenter. The adapter starts with no cursor;
 * data appears only after a cursor is swapped in.
 */
package com.nhn.android.contacts.ui.home.calllog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.nhn.android.ncscontacts.R;

import java.util.concurrent.Future;

public class CallLogCursorAdapter extends CursorAdapter {

    private final LayoutInflater layoutInflater;
    private final CallLogPresenter presenter;

    public CallLogCursorAdapter(final Context context, final CallLogPresenter presenter) {
        // Null cursor and flags 0: nothing is shown until swapCursor is called, and the adapter
        // registers no automatic requery.
        super(context, null, 0);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.presenter = presenter;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final View view = inflateItemView(cursor, parent);
        // The holder is kept as the tag so a recycled row handed back to bindView still carries
        // its looked-up subviews.
        view.setTag(new ViewHolder(view));
        return view;
    }

    private View inflateItemView(final Cursor cursor, final ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; the parent only supplies
        // layout params.
        return layoutInflater.inflate(R.layout.call_logs_item, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // The cursor arrives already positioned on this row's record.
        presenter.bindingListItem(view, cursor);
    }

    public static class ViewHolder {

        @InjectView(R.id.call_log_profile_image)
        public ImageView profileImage;
        @InjectView(R.id.call_log_view_check)
        public ImageView checkImage;
        @InjectView(R.id.call_log_type)
        public ImageView callLogTypeImage;

        @InjectView(R.id.call_log_main_text)
        public TextView mainText;
        @InjectView(R.id.call_log_date_text)
        public TextView callDateText;

        @InjectView(R.id.call_log_calling)
        public ImageView callButton;

        @InjectView(R.id.call_log_sub_text) @Optional
        public TextView subText;

        @InjectView(R.id.call_log_question_image) @Optional
        public ImageView questionImage;

        @InjectView(R.id.call_log_starred_image) @Optional
        public ImageView starredImage;

        /**
         * key, displayTask and findTask are not set by this adapter; the constructor leaves them
         * null for code that binds rows.
         */
        public String key;
        public Future displayTask;
        public Future findTask;

        public ViewHolder(View view) {
            // Fills every annotated field from the row view; the three @Optional ones may remain
            // null.
            ButterKnife.inject(this, view);
        }
    }
}
