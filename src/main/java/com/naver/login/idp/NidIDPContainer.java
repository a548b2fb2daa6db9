/*
 * Shows up to four login-provider buttons and starts a provider login when one is tapped.
 * bindViews inflates the layout into this view and caches each slot's layout, title and image
 * views in parallel arrays; updateButtons then reveals the first NidIDPDefine.idpCount slots and
 * styles each from NidIDPDefine.idpTypes. onClick maps the tapped slot back to its type for
 * startIdpLogin, while the more button toggles the second container, tracked in expanded. The
 * views exist only once bindViews has run, so it must precede updateButtons.
 */
package com.naver.login.idp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;

public class NidIDPContainer extends LinearLayout implements View.OnClickListener {

    private static final String TAG = NidIDPContainer.class.getSimpleName();

    private Context mContext;
    /**
     * Index i in these three arrays is the same slot and matches index i of NidIDPDefine.idpTypes;
     * the length of 4 caps idpCount.
     */
    private RelativeLayout[] idpLayouts = new RelativeLayout[4];
    private TextView[] idpTitles = new TextView[4];
    private ImageView[] idpImages = new ImageView[4];

    private LinearLayout moreLayout;
    private ImageView arrowImage;
    private LinearLayout secondContainer;

    /**
     * Whether the second container is showing; flipped by each tap on the more button.
     */
    private boolean expanded = false;

    public NidIDPContainer(Context context) {
        super(context);
        bindViews(context);
        updateButtons();
    }

    public NidIDPContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);

        // Unlike the one-argument constructor, this one shows and wires the more button, and only
        // when more than two providers are configured; with two or fewer it keeps its layout
        // visibility.
        if (NidIDPDefine.idpCount > 2) {
            moreLayout.setVisibility(VISIBLE);
            moreLayout.setClickable(true);
            moreLayout.setOnClickListener(this);
        }
        updateButtons();
    }

    /**
     * Slots at index idpCount and above are not touched, so they keep the visibility the layout
     * gives them; an idpCount above 4 would index past the arrays.
     */
    private void updateButtons() {

        // 최대 4개까지 지원
        for (int i = 0; i<NidIDPDefine.idpCount; i++) {
            // 기본적으로 보이도록 처리
            idpLayouts[i].setVisibility(VISIBLE);
            idpLayouts[i].setClickable(true);
            idpLayouts[i].setOnClickListener(this);

            // Type 1 styles the slot for Facebook and 2 for LINE; any other type leaves the
            // inflated defaults, yet the slot is still visible and clickable.
            switch (NidIDPDefine.idpTypes[i]) {
                case 1:
                    idpLayouts[i].setBackgroundResource(R.drawable.nloginresource_btn_facebook_bg);
                    idpImages[i].setImageResource(R.drawable.nloginresource_img_facebook_2x);
                    idpTitles[i].setText(R.string.nid_idp_name_facebook);
                    break;

                case 2:
                    idpLayouts[i].setBackgroundResource(R.drawable.nloginresource_btn_line_bg);
                    idpImages[i].setImageResource(R.drawable.nloginresource_img_line_2x);
                    idpTitles[i].setText(R.string.nid_idp_name_line);
                    break;
            }
        }
    }

    private void startIdpLogin(int idpType) {

        // 현재 최대 추가 가능한 계정 갯수를 넘었는지 체크
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(mContext)) {
            String confirmMsg = String.format(mContext.getString(R.string.nloginglobal_simple_add_id_limited_max_num), 3);
            NLoginTabletDialog.showConfirmDlgNoTitleOneBtn(mContext, confirmMsg);
            return;
        }

        // Both known types launch the token activity with request code 600 and need mContext to be
        // an Activity, or the cast throws; an unknown type does nothing.
        switch (idpType) {
            case 2:
                NLoginGlobalUIManager.startGetTokenActivityForResult((Activity)mContext, IdpType.LINE, 600);
                break;

            case 1:
                NLoginGlobalUIManager.startGetTokenActivityForResult((Activity)mContext, IdpType.FACEBOOK, 600);
                break;

            default:
                return;
        }
    }

    private void bindViews(Context context) {

        // Kept for startIdpLogin, which casts it to an Activity.
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes root the container itself, so every findViewById below
        // searches the freshly inflated children.
        View root = layoutInflater.inflate(R.layout.nid_view_idp_container, this, true);

        moreLayout = root.findViewById(R.id.nloginresource_bt_snslogin_more);

        arrowImage = root.findViewById(R.id.nloginresource_bt_snslogin_arrow);
        secondContainer = root.findViewById(R.id.nloginresource_idp_second_container);

        // layout
        idpLayouts[0] = root.findViewById(R.id.nloginresource_idp_first_layout);
        idpLayouts[1] = root.findViewById(R.id.nloginresource_idp_second_layout);
        idpLayouts[2] = root.findViewById(R.id.nloginresource_idp_third_layout);
        idpLayouts[3] = root.findViewById(R.id.nloginresource_idp_fourth_layout);

        // title
        idpTitles[0] = root.findViewById(R.id.nloginresource_idp_first_title);
        idpTitles[1] = root.findViewById(R.id.nloginresource_idp_second_title);
        idpTitles[2] = root.findViewById(R.id.nloginresource_idp_third_title);
        idpTitles[3] = root.findViewById(R.id.nloginresource_idp_fourth_title);

        // image
        idpImages[0] = root.findViewById(R.id.nloginresource_idp_first_image);
        idpImages[1] = root.findViewById(R.id.nloginresource_idp_second_image);
        idpImages[2] = root.findViewById(R.id.nloginresource_idp_third_image);
        idpImages[3] = root.findViewById(R.id.nloginresource_idp_fourth_image);
    }

    @Override
    public void onClick(View v) {

        // Compared by reference against the cached slot views; for example, a tap on the third
        // slot calls startIdpLogin with idpTypes[2].
        if (v == idpLayouts[0]) {
            startIdpLogin(NidIDPDefine.idpTypes[0]);

        } else if (v == idpLayouts[1]) {
            startIdpLogin(NidIDPDefine.idpTypes[1]);

        } else if (v == idpLayouts[2]) {
            startIdpLogin(NidIDPDefine.idpTypes[2]);

        } else if (v == idpLayouts[3]) {
            startIdpLogin(NidIDPDefine.idpTypes[3]);

        } else {

            if (v == moreLayout) {

                // Taps alternate: the first shows the second container and selects the arrow, the
                // next hides it with INVISIBLE, so it still takes up its space, and clears the
                // selection.
                if (!expanded) {
                    expanded = true;
                    secondContainer.setVisibility(View.VISIBLE);
                    arrowImage.setSelected(true);

                } else {
                    expanded = false;
                    secondContainer.setVisibility(View.INVISIBLE);
                    arrowImage.setSelected(false);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, making the container itself clickable so it consumes taps that
        // miss its buttons.
        setClickable(true);
    }
}
