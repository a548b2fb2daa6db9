/*
 * Binds each SimpleIdData to a list row that shows the id's first segment, an only-login-id
 * marker, a delete button and a check icon. getView reuses or inflates the row, then tags the row
 * "login|<position>" and the delete button "del|<position>", so the two listeners passed to the
 * constructor can tell which item and which action was clicked. Enabled state, check icon and text
 * color depend on managing mode, the selection flag and whether the account is logged in. The
 * delete button shows only for ids that NidAccountManager reports as shared.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.R;

import java.util.ArrayList;

public class SimpleIdAdapter extends ArrayAdapter<SimpleIdData> {
    private static final String TAG = SimpleIdAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * In managing mode with isSelectionAllowed false, rows of logged-in accounts are disabled;
     * isSelectionAllowed comes from the constructor's isForEditing argument.
     */
    private boolean isManagingMode;
    private boolean isSelectionAllowed = false;
    private View.OnClickListener itemClickListener;
    private boolean isSimpleLoginShown;
    private View.OnClickListener deleteClickListener;
    
    public SimpleIdAdapter(Context context, ArrayList<SimpleIdData> data, boolean isManagingMode, boolean isForEditing,
                           boolean isSimpleLoginShown, View.OnClickListener itemClickListener,
                           View.OnClickListener deleteClickListener) {
        // Passing 0 as the layout resource does no harm, because this getView inflates its own row
        // layout whenever no row is recycled.
        super(context, 0, data);

        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isManagingMode = isManagingMode;
        this.isSelectionAllowed = isForEditing;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
        this.isSimpleLoginShown = isSimpleLoginShown;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read once per bind to choose the getColor overload below.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        View row = convertView;

        if (row == null) {
            row = inflater.inflate(R.layout.nloginresource_listview_row_simple_id, parent, false);
        }

        SimpleIdData user = getItem(position);
        row.setTag("login|"+position);

        // In managing mode without selection, a logged-in row is disabled; note that a recycled
        // row keeps whatever listener an earlier bind left on it.
        if (isManagingMode && !isSelectionAllowed && user.isLoggedIn) {
            row.setEnabled(false);
        }
        else {
            row.setEnabled(true);
            row.setOnClickListener(itemClickListener);
        }

        if (user != null) {
            ImageView check = (ImageView)row.findViewById(R.id.nloginglobal_simple_id_managing_check_icon);
            TextView text = (TextView)row.findViewById(R.id.nloginglobal_simple_id_managing_tv_field);
            ImageButton delete = (ImageButton)row.findViewById(R.id.nloginglobal_simple_id_managing_btn_delete);
            RelativeLayout onlyLoginId = (RelativeLayout)row.findViewById(R.id.nloginresource_simple_id_managing_is_onlyloginid);

            String contentDescription = null;

            // The delete listener is shared by every row, so the "del|" prefix plus the position
            // is what identifies the item.
            delete.setTag("del|" + position);
            delete.setOnClickListener(deleteClickListener);
            contentDescription = String.format(context.getResources().getString(R.string.nloginresource_description_textview_delete_id), user.idPrefix);
            delete.setContentDescription(contentDescription);
            // 공유계정이 아닌 경우 삭제 버튼 숨김
            if (!NidAccountManager.isSharedLoginId(user.idPrefix))
                delete.setVisibility(View.GONE);
            else
                delete.setVisibility(View.VISIBLE);


            // Zero is only a placeholder; each try or its catch assigns a real color.
            int textColor = 0;
            int textColorForSimpleLogin = 0;

            text.setText(user.idPrefix);
            contentDescription = String.format(context.getResources().getString(R.string.nloginresource_description_textview_simple_login), user.idPrefix);
            text.setContentDescription(contentDescription);
            // The marker's visibility is set from isOnlyLoginId on every bind, so a recycled row
            // never keeps a stale marker.
            onlyLoginId.setVisibility(user.isOnlyLoginId ? View.VISIBLE : View.GONE);


            try {
                // Resources.getColor(int, Theme) exists from API 23 (M). Older devices use the
                // one-argument form, and the catch retries that form if the newer call throws.
                textColor = currentVersion < Build.VERSION_CODES.M ? context.getResources().getColor(R.color.simple_id_list) : context.getResources().getColor(R.color.simple_id_list, null);
            }
            catch (Exception e){
                textColor = context.getResources().getColor(R.color.simple_id_list);
            }

            try {
                textColorForSimpleLogin = currentVersion < Build.VERSION_CODES.M ? context.getResources().getColor(R.color.simple_id_list_logged) : context.getResources().getColor(R.color.simple_id_list_logged, null);
            }
            catch (Exception e){
                textColorForSimpleLogin = context.getResources().getColor(R.color.simple_id_list_logged);
            }

            // INVISIBLE rather than GONE keeps the check icon's space, so ids stay aligned whether
            // or not the icon shows.
            if (isManagingMode && user.isLoggedIn) {
                check.setVisibility(View.VISIBLE);
                text.setTextColor(textColorForSimpleLogin);
            }
            else {
                check.setVisibility(View.INVISIBLE);
                text.setTextColor(textColor);
            }
        }

        return row;
    }
}
