/*
 * Binds distribution-list members into list rows: getView inflates a new row or reuses a recycled
 * one with its view holder, fillData fills it with name, photo, colors, call button and divider
 * header, and setCallButtonAction attaches a click handler that plays a rotation animation before
 * handing the number to CallAnimationListener. Two pieces of adapter state shape every row.
 * firstWorksSharePosition picks the single row that shows the divider header.
 * needToShowShareContact picks the header text and whether WORKS_SHARE members get a call button.
 * clear resets the position but leaves the flag as it was.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.works.DlMember;
import com.nhn.android.contacts.functionalservice.works.DlMemberType;
import com.nhn.android.contacts.support.indexable.AbstractIndexableItemAdapter;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ListProfilePhotoLodingListener;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.member.CallAnimationListener;
import com.nhn.android.ncscontacts.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DlMemberItemAdapter extends AbstractIndexableItemAdapter<DlMember> {

    /**
     * Sentinel that no list position can equal, so while it is set no row shows the divider
     * header.
     */
    static final int INVALIDE_POSITION = -1;

    private boolean needToShowShareContact = false;
    /**
     * Index of the one row that shows the divider header; starts at the sentinel, so no header is
     * shown until a position is set.
     */
    private int firstWorksSharePosition = INVALIDE_POSITION;

    public DlMemberItemAdapter(Context context, int resourceId, List<DlMember> objects) {
        super(context, resourceId, objects, 0);
    }

    @Override
    public void clear() {
        super.clear();
        // Without this reset the header could stay on a stale index after the items are removed.
        firstWorksSharePosition = INVALIDE_POSITION;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DlMemberViewHolder viewHolder;

        // A null convertView means a new row is built and its holder stored as the tag; otherwise
        // the tag is cast back, which assumes every recycled row was built by this adapter.
        if (view == null) {
            view = inflateView();
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DlMemberViewHolder) view.getTag();
        }

        DlMember dlMember = getItem(position);

        fillData(position, viewHolder, dlMember);

        // The cast assumes the parent is a ListView; any other parent throws ClassCastException.
        ListView parentListView = (ListView) parent;

        // The listener is rebuilt on every bind so the captured position matches the member now
        // shown in a recycled row.
        setCallButtonAction(parentListView, position, viewHolder.callButton);

        return view;
    }

    private View inflateView() {
        LayoutInflater li = LayoutInflater.from(getContext());
        return li.inflate(resourceId, null);
    }

    /**
     * Public and static so other code inflating the same layout can build a holder; an id absent
     * from the layout leaves its field null.
     */
    public static DlMemberViewHolder createViewHolder(View view) {
        DlMemberViewHolder viewHolder = new DlMemberViewHolder();

        viewHolder.profilePhoto = (ImageView) view.findViewById(R.id.contacts_item_user_photo);
        viewHolder.mainData = (TextView) view.findViewById(R.id.contacts_item_main_data);
        viewHolder.anchorMainData2 = view.findViewById(R.id.contacts_item_anchor_dept);
        viewHolder.mainData2 = (TextView) view.findViewById(R.id.contacts_item_main_data2);
        viewHolder.anchorSubData = view.findViewById(R.id.contacts_item_anchor_sub);
        viewHolder.subData = (TextView) view.findViewById(R.id.contacts_item_sub_data);
        viewHolder.callButton = view.findViewById(R.id.contacts_item_direct_call);
        viewHolder.divideHeader = view.findViewById(R.id.works_divide_header);
        viewHolder.divideHeaderText = (TextView) view.findViewById(R.id.works_divide_header_text);

        return viewHolder;
    }

    private void fillData(int position, DlMemberViewHolder viewHolder, DlMember dlMember) {

        // The holder keeps the member's identity fields so code holding only the row view can read
        // them back from its tag.
        viewHolder.id = dlMember.getId();
        viewHolder.domainId = dlMember.getDomainId();
        viewHolder.displayName = dlMember.getName();
        viewHolder.thumbnailUrl = dlMember.getPhotoUrl();
        viewHolder.dlMemberType = dlMember.getType();

        viewHolder.mainData.setText(dlMember.getName());

        // Visibility is reset on every bind because a recycled row may carry the sub-data layout
        // from an earlier use.
        showMainData2View(viewHolder);

        viewHolder.mainData2.setText(dlMember.getMainData2());

        // A recycled ImageView may still be loading the previous member's photo; cancelling it
        // stops a late image from landing on this row.
        ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager) viewHolder.profilePhoto.getTag();
        if (preCancelManager != null) {
            preCancelManager.cancel();
        }

        ImageLoadingCancelManager cancelManager = new ImageLoadingCancelManager();
        viewHolder.profilePhoto.setTag(cancelManager);

        cancelManager.setUniqueId(dlMember.getId());

        // A blank URL (null, empty or whitespace) gives a generated photo from the displayed name
        // and id; otherwise the image loads asynchronously with this ImageView registered as the
        // cancel target.
        if (StringUtils.isBlank(dlMember.getPhotoUrl())) {
            ProfilePhotoHelper.showAutoGeneratedPhotoForList(getContext(), viewHolder.profilePhoto,
                    viewHolder.mainData.getText(), dlMember.getId());
        } else {
            cancelManager.setCancelTarget(viewHolder.profilePhoto);
            imageLoader.displayImage(dlMember.getPhotoUrl(),
                    viewHolder.profilePhoto, ProfilePhotoHelper.getDisplayImageOptionsOfList(),
                    new ListProfilePhotoLodingListener(getContext(), viewHolder.mainData.getText(), dlMember.getId()));
        }

        int mainColorStateListId;
        int subColorStateListId;
        // Executives get the highlight selector on both lines; other members get the main color on
        // the name and gray on the second line.
        if (dlMember.isExecutive()) {
            mainColorStateListId = R.drawable.selector_listitem_text_highlight_color;
            subColorStateListId = R.drawable.selector_listitem_text_highlight_color;
        } else {
            mainColorStateListId = R.drawable.selector_listitem_text_main_color;
            subColorStateListId = R.drawable.selector_listitem_text_gray_color;
        }
        Resources resources = getContext().getResources();

        ColorStateList mainColorStateList = resources.getColorStateList(mainColorStateListId);
        ColorStateList subColorStateList = resources.getColorStateList(subColorStateListId);

        viewHolder.mainData.setTextColor(mainColorStateList);
        viewHolder.mainData2.setTextColor(subColorStateList);

        showOrHideCallButton(viewHolder, dlMember);

        // Only the row whose position equals firstWorksSharePosition shows the header; if it is 5,
        // row 5 shows it and every other row hides it, which also clears a header left on a
        // recycled row.
        if (position == firstWorksSharePosition) {
            setDivideHeaderTitle(viewHolder.divideHeaderText);
            viewHolder.divideHeader.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divideHeader.setVisibility(View.GONE);
        }
    }

    /**
     * The button is hidden when the telephone is null or empty, or when the member is WORKS_SHARE
     * while share contacts are hidden; a WORKS_SHARE member with a number and the flag true keeps
     * it.
     */
    private void showOrHideCallButton(DlMemberViewHolder viewHolder, DlMember dlMember) {

        int visibility = View.VISIBLE;

        if (StringUtils.isEmpty(dlMember.getTelephone())) {
            visibility = View.GONE;

        } else if (isShareContactAndNotShowingShareContact(viewHolder.dlMemberType)) {
            visibility = View.GONE;
        }

        viewHolder.callButton.setVisibility(visibility);
    }

    private boolean isShareContactAndNotShowingShareContact(DlMemberType dlMemberType) {
        // True only for WORKS_SHARE members while needToShowShareContact is false.
        return (dlMemberType == DlMemberType.WORKS_SHARE) && !needToShowShareContact;
    }

    private void setDivideHeaderTitle(TextView divideHeaderText) {
        // The header text follows the same flag that decides call-button visibility for share
        // members.
        if (needToShowShareContact) {
            divideHeaderText.setText(R.string.works_share_contact_info);

        } else {
            divideHeaderText.setText(R.string.outside_mail);

        }
    }

    private void showMainData2View(DlMemberViewHolder viewHolder) {
        viewHolder.anchorMainData2.setVisibility(View.VISIBLE);
        viewHolder.mainData2.setVisibility(View.VISIBLE);
        viewHolder.anchorSubData.setVisibility(View.GONE);
        viewHolder.subData.setVisibility(View.GONE);
    }

    protected void setCallButtonAction(ListView listView, final int position, final View callButton) {

        View.OnClickListener callButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is logged before the animation check, so taps ignored during an
                // animation are still counted.
                NClickHelper.send(AreaCode.WORKS, ClickCode.CALL);

                // isCallable is a static flag shared across all rows, so while one call animation
                // runs, taps on any row are ignored.
                if (!CallAnimationListener.isCallable) {
                    NLog.debug(CallAnimationListener.class.getSimpleName(), "Animating! Ignore the click!!");
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_phone_call);

                    // The member is read at click time by position, so the number comes from
                    // whatever item holds that position when tapped.
                    DlMember dlMember = getItem(position);
                    String phoneNumber = dlMember.getTelephone();
                    CallAnimationListener callAnimationListener = new CallAnimationListener(getContext(), phoneNumber);
                    // The listener is attached before the animation starts so it receives the
                    // animation's events.
                    animation.setAnimationListener(callAnimationListener);

                    callButton.startAnimation(animation);
                }
            }
        };
        callButton.setOnClickListener(callButtonClickListener);
    }

    public int getFirstWorksSharePosition() {
        return firstWorksSharePosition;
    }

    /**
     * Only stores the index; rows already drawn keep their header state until they are bound
     * again.
     */
    public void setFirstWorksSharePosition(int firstWorksSharePosition) {
        this.firstWorksSharePosition = firstWorksSharePosition;
    }

    /**
     * Only stores the flag; already drawn rows keep their header text and button visibility until
     * rebound.
     */
    public void setNeedToShowShareContact(boolean needToShowShareContact) {
        this.needToShowShareContact = needToShowShareContact;
    }

    /**
     * Row cache filled once per inflated view and stored as its tag; member fields are overwritten
     * on every bind.
     */
    public static class DlMemberViewHolder {
        public long id;
        public long domainId;
        public String displayName;
        public String thumbnailUrl;
        public DlMemberType dlMemberType;
        public ImageView profilePhoto;
        public TextView mainData;
        public View anchorMainData2;
        public TextView mainData2;
        public TextView subData;
        public View anchorSubData;
        public View callButton;
        public View divideHeader;
        public TextView divideHeaderText;
    }
}
