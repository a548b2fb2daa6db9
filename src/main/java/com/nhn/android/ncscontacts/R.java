package com.nhn.android.ncscontacts;

public final class R {
    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#backgroundLineColor}
         * attribute's value can be found in the {@link #CircleProgressBar} array.
         *
         * @attr name com.nhn.android.ncscontacts:backgroundLineColor
         */
        public static final int CircleProgressBar_backgroundLineColor = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#progressLineColor}
         * attribute's value can be found in the {@link #CircleProgressBar} array.
         *
         * @attr name com.nhn.android.ncscontacts:progressLineColor
         */
        public static final int CircleProgressBar_progressLineColor = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#lineWidth}
         * attribute's value can be found in the {@link #CircleProgressBar} array.
         *
         * @attr name com.nhn.android.ncscontacts:lineWidth
         */
        public static final int CircleProgressBar_lineWidth = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#thumbWidth}
         * attribute's value can be found in the {@link #CircleProgressBar} array.
         *
         * @attr name com.nhn.android.ncscontacts:thumbWidth
         */
        public static final int CircleProgressBar_thumbWidth = 3;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#foreground}
         * attribute's value can be found in the {@link #ForegroundViewGroup} array.
         *
         * @attr name android:foreground
         */
        public static final int ForegroundViewGroup_android_foreground = 0;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#foregroundGravity}
         * attribute's value can be found in the {@link #ForegroundViewGroup} array.
         *
         * @attr name android:foregroundGravity
         */
        public static final int ForegroundViewGroup_android_foregroundGravity = 1;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#foregroundInsidePadding}
         * attribute's value can be found in the {@link #ForegroundViewGroup} array.
         *
         * @attr name android:foregroundInsidePadding
         */
        public static final int ForegroundViewGroup_android_foregroundInsidePadding = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#text}
         * attribute's value can be found in the {@link #NLoginGlobalCheckBoxView} array.
         *
         * @attr name com.nhn.android.ncscontacts:text
         */
        public static final int NLoginGlobalCheckBoxView_text = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#hint}
         * attribute's value can be found in the {@link #NLoginGlobalEditView} array.
         *
         * @attr name com.nhn.android.ncscontacts:hint
         */
        public static final int NLoginGlobalEditView_hint = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#is_password}
         * attribute's value can be found in the {@link #NLoginGlobalEditView} array.
         *
         * @attr name com.nhn.android.ncscontacts:is_password
         */
        public static final int NLoginGlobalEditView_is_password = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#max_length}
         * attribute's value can be found in the {@link #NLoginGlobalEditView} array.
         *
         * @attr name com.nhn.android.ncscontacts:max_length
         */
        public static final int NLoginGlobalEditView_max_length = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#keyboard}
         * attribute's value can be found in the {@link #NLoginGlobalEditView} array.
         *
         * @attr name com.nhn.android.ncscontacts:keyboard
         */
        public static final int NLoginGlobalEditView_keyboard = 3;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#is_show_forgot}
         * attribute's value can be found in the {@link #NLoginGlobalFoundAndJoinView} array.
         *
         * @attr name com.nhn.android.ncscontacts:is_show_forgot
         */
        public static final int NLoginGlobalFoundAndJoinView_is_show_forgot = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#maxWidth}
         * attribute's value can be found in the {@link #NLoginResourceMaxWidthLinearLayout} array.
         *
         * @attr name com.nhn.android.ncscontacts:maxWidth
         */
        public static final int NLoginResourceMaxWidthLinearLayout_maxWidth = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#padding_top}
         * attribute's value can be found in the {@link #NLoginResourceSignInErrorView} array.
         *
         * @attr name com.nhn.android.ncscontacts:padding_top
         */
        public static final int NLoginResourceSignInErrorView_padding_top = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#padding_bottom}
         * attribute's value can be found in the {@link #NLoginResourceSignInErrorView} array.
         *
         * @attr name com.nhn.android.ncscontacts:padding_bottom
         */
        public static final int NLoginResourceSignInErrorView_padding_bottom = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsIndicatorColor}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsIndicatorColor
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsUnderlineColor}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsUnderlineColor
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsDividerColor}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsDividerColor
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsIndicatorHeight}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsIndicatorHeight
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsUnderlineHeight}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsUnderlineHeight
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsDividerPadding}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsDividerPadding
         */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsTabPaddingLeftRight}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsTabPaddingLeftRight
         */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsScrollOffset}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsScrollOffset
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsTabBackground}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsTabBackground
         */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsShouldExpand}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsShouldExpand
         */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#pstsTextAllCaps}
         * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         *
         * @attr name com.nhn.android.ncscontacts:pstsTextAllCaps
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#grabber}
         * attribute's value can be found in the {@link #TouchListView} array.
         *
         * @attr name com.nhn.android.ncscontacts:grabber
         */
        public static final int TouchListView_grabber = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#dragndrop_background}
         * attribute's value can be found in the {@link #TouchListView} array.
         *
         * @attr name com.nhn.android.ncscontacts:dragndrop_background
         */
        public static final int TouchListView_dragndrop_background = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#sortingSpacer}
         * attribute's value can be found in the {@link #TouchListView} array.
         *
         * @attr name com.nhn.android.ncscontacts:sortingSpacer
         */
        public static final int TouchListView_sortingSpacer = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#sortingSpacerFooter}
         * attribute's value can be found in the {@link #TouchListView} array.
         *
         * @attr name com.nhn.android.ncscontacts:sortingSpacerFooter
         */
        public static final int TouchListView_sortingSpacerFooter = 3;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#remove_mode}
         * attribute's value can be found in the {@link #TouchListView} array.
         *
         * @attr name com.nhn.android.ncscontacts:remove_mode
         */
        public static final int TouchListView_remove_mode = 4;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#collapsible}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:collapsible
         */
        public static final int TreeViewList_collapsible = 0;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#src_expanded}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:src_expanded
         */
        public static final int TreeViewList_src_expanded = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#src_collapsed}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:src_collapsed
         */
        public static final int TreeViewList_src_collapsed = 2;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#indent_width}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:indent_width
         */
        public static final int TreeViewList_indent_width = 3;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#handle_trackball_press}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:handle_trackball_press
         */
        public static final int TreeViewList_handle_trackball_press = 4;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#indicator_gravity}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:indicator_gravity
         */
        public static final int TreeViewList_indicator_gravity = 5;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#indicator_background}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:indicator_background
         */
        public static final int TreeViewList_indicator_background = 6;

        /**
         * <p>This symbol is the offset where the {@link com.nhn.android.ncscontacts.R.attr#row_background}
         * attribute's value can be found in the {@link #TreeViewList} array.
         *
         * @attr name com.nhn.android.ncscontacts:row_background
         */
        public static final int TreeViewList_row_background = 7;

        /**
         * Attributes that can be used with a CircleProgressBar.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleProgressBar_backgroundLineColor com.nhn.android.ncscontacts:backgroundLineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleProgressBar_lineWidth com.nhn.android.ncscontacts:lineWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleProgressBar_progressLineColor com.nhn.android.ncscontacts:progressLineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleProgressBar_thumbWidth com.nhn.android.ncscontacts:thumbWidth}</code></td><td></td></tr>
         * </table>
         * @see #CircleProgressBar_backgroundLineColor
         * @see #CircleProgressBar_lineWidth
         * @see #CircleProgressBar_progressLineColor
         * @see #CircleProgressBar_thumbWidth
         */
        public static final int[] CircleProgressBar = {
            2130771968, 2130771969, 2130771970, 2130771971
        };

        /**
         * Attributes that can be used with a ForegroundViewGroup.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ForegroundViewGroup_android_foreground android:foreground}</code></td><td></td></tr>
         * <tr><td><code>{@link #ForegroundViewGroup_android_foregroundGravity android:foregroundGravity}</code></td><td></td></tr>
         * <tr><td><code>{@link #ForegroundViewGroup_android_foregroundInsidePadding android:foregroundInsidePadding}</code></td><td></td></tr>
         * </table>
         * @see #ForegroundViewGroup_android_foreground
         * @see #ForegroundViewGroup_android_foregroundGravity
         * @see #ForegroundViewGroup_android_foregroundInsidePadding
         */
        public static final int[] ForegroundViewGroup = {
            16843017, 16843264, 18219078
        };

        /**
         * Attributes that can be used with a NLoginGlobalCheckBoxView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NLoginGlobalCheckBoxView_text com.nhn.android.ncscontacts:text}</code></td><td></td></tr>
         * </table>
         * @see #NLoginGlobalCheckBoxView_text
         */
        public static final int[] NLoginGlobalCheckBoxView = {
            2130771972
        };

        /**
         * Attributes that can be used with a NLoginGlobalEditView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NLoginGlobalEditView_hint com.nhn.android.ncscontacts:hint}</code></td><td></td></tr>
         * <tr><td><code>{@link #NLoginGlobalEditView_is_password com.nhn.android.ncscontacts:is_password}</code></td><td></td></tr>
         * <tr><td><code>{@link #NLoginGlobalEditView_keyboard com.nhn.android.ncscontacts:keyboard}</code></td><td></td></tr>
         * <tr><td><code>{@link #NLoginGlobalEditView_max_length com.nhn.android.ncscontacts:max_length}</code></td><td></td></tr>
         * </table>
         * @see #NLoginGlobalEditView_hint
         * @see #NLoginGlobalEditView_is_password
         * @see #NLoginGlobalEditView_keyboard
         * @see #NLoginGlobalEditView_max_length
         */
        public static final int[] NLoginGlobalEditView = {
            2130771973, 2130771974, 2130771975, 2130771976
        };

        /**
         * Attributes that can be used with a NLoginGlobalFoundAndJoinView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NLoginGlobalFoundAndJoinView_is_show_forgot com.nhn.android.ncscontacts:is_show_forgot}</code></td><td></td></tr>
         * </table>
         * @see #NLoginGlobalFoundAndJoinView_is_show_forgot
         */
        public static final int[] NLoginGlobalFoundAndJoinView = {
            2130771977
        };

        /**
         * Attributes that can be used with a NLoginResourceMaxWidthLinearLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NLoginResourceMaxWidthLinearLayout_maxWidth com.nhn.android.ncscontacts:maxWidth}</code></td><td></td></tr>
         * </table>
         * @see #NLoginResourceMaxWidthLinearLayout_maxWidth
         */
        public static final int[] NLoginResourceMaxWidthLinearLayout = {
            2130771978
        };

        /**
         * Attributes that can be used with a NLoginResourceSignInErrorView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #NLoginResourceSignInErrorView_padding_bottom com.nhn.android.ncscontacts:padding_bottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #NLoginResourceSignInErrorView_padding_top com.nhn.android.ncscontacts:padding_top}</code></td><td></td></tr>
         * </table>
         * @see #NLoginResourceSignInErrorView_padding_bottom
         * @see #NLoginResourceSignInErrorView_padding_top
         */
        public static final int[] NLoginResourceSignInErrorView = {
            2130771979, 2130771980
        };

        /**
         * Attributes that can be used with a PagerSlidingTabStrip.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerColor com.nhn.android.ncscontacts:pstsDividerColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerPadding com.nhn.android.ncscontacts:pstsDividerPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorColor com.nhn.android.ncscontacts:pstsIndicatorColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorHeight com.nhn.android.ncscontacts:pstsIndicatorHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsScrollOffset com.nhn.android.ncscontacts:pstsScrollOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsShouldExpand com.nhn.android.ncscontacts:pstsShouldExpand}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabBackground com.nhn.android.ncscontacts:pstsTabBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight com.nhn.android.ncscontacts:pstsTabPaddingLeftRight}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTextAllCaps com.nhn.android.ncscontacts:pstsTextAllCaps}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineColor com.nhn.android.ncscontacts:pstsUnderlineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineHeight com.nhn.android.ncscontacts:pstsUnderlineHeight}</code></td><td></td></tr>
         * </table>
         * @see #PagerSlidingTabStrip_pstsDividerColor
         * @see #PagerSlidingTabStrip_pstsDividerPadding
         * @see #PagerSlidingTabStrip_pstsIndicatorColor
         * @see #PagerSlidingTabStrip_pstsIndicatorHeight
         * @see #PagerSlidingTabStrip_pstsScrollOffset
         * @see #PagerSlidingTabStrip_pstsShouldExpand
         * @see #PagerSlidingTabStrip_pstsTabBackground
         * @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
         * @see #PagerSlidingTabStrip_pstsTextAllCaps
         * @see #PagerSlidingTabStrip_pstsUnderlineColor
         * @see #PagerSlidingTabStrip_pstsUnderlineHeight
         */
        public static final int[] PagerSlidingTabStrip = {
            2130771981, 2130771982, 2130771983, 2130771984,
            2130771985, 2130771986, 2130771987, 2130771988,
            2130771989, 2130771990, 2130771991
        };

        /**
         * Attributes that can be used with a TouchListView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TouchListView_dragndrop_background com.nhn.android.ncscontacts:dragndrop_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #TouchListView_grabber com.nhn.android.ncscontacts:grabber}</code></td><td></td></tr>
         * <tr><td><code>{@link #TouchListView_remove_mode com.nhn.android.ncscontacts:remove_mode}</code></td><td></td></tr>
         * <tr><td><code>{@link #TouchListView_sortingSpacer com.nhn.android.ncscontacts:sortingSpacer}</code></td><td></td></tr>
         * <tr><td><code>{@link #TouchListView_sortingSpacerFooter com.nhn.android.ncscontacts:sortingSpacerFooter}</code></td><td></td></tr>
         * </table>
         * @see #TouchListView_dragndrop_background
         * @see #TouchListView_grabber
         * @see #TouchListView_remove_mode
         * @see #TouchListView_sortingSpacer
         * @see #TouchListView_sortingSpacerFooter
         */
        public static final int[] TouchListView = {
            2130771992, 2130771993, 2130771994, 2130771995,
            2130771996
        };

        /**
         * Attributes that can be used with a TreeViewList.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #TreeViewList_collapsible com.nhn.android.ncscontacts:collapsible}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_handle_trackball_press com.nhn.android.ncscontacts:handle_trackball_press}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_indent_width com.nhn.android.ncscontacts:indent_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_indicator_background com.nhn.android.ncscontacts:indicator_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_indicator_gravity com.nhn.android.ncscontacts:indicator_gravity}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_row_background com.nhn.android.ncscontacts:row_background}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_src_collapsed com.nhn.android.ncscontacts:src_collapsed}</code></td><td></td></tr>
         * <tr><td><code>{@link #TreeViewList_src_expanded com.nhn.android.ncscontacts:src_expanded}</code></td><td></td></tr>
         * </table>
         * @see #TreeViewList_collapsible
         * @see #TreeViewList_handle_trackball_press
         * @see #TreeViewList_indent_width
         * @see #TreeViewList_indicator_background
         * @see #TreeViewList_indicator_gravity
         * @see #TreeViewList_row_background
         * @see #TreeViewList_src_collapsed
         * @see #TreeViewList_src_expanded
         */
        public static final int[] TreeViewList = {
            2130771997, 2130771998, 2130771999, 2130772000,
            2130772001, 2130772002, 2130772003, 2130772004
        };
    }

    public static final class xml {
        public static final int authenticator=2131099648;
        /**  Contact 필드 정의  */
        public static final int custom_contact=2131099649;
        public static final int nloginglobal_authenticator=2131099650;
        public static final int sync_adapter=2131099651;
        public static final int welogin_authenticator=2131099652;
        /** widget info */
        public static final int widget_info=2131099653;
    }

    public static final class style {
        public static final int AppBaseTheme=2131361793;
        public static final int ActionButtonOverFlow=2131361795;
        public static final int ActionButtonStyle=2131361796;
        /** Action Mode를 close 하는 button (x) */
        public static final int ActionModeCloseButton=2131361797;
        /** Action Mode theme */
        public static final int ActionModeStyle=2131361798;
        public static final int ActionModeTextStyle=2131361799;
        public static final int AppTheme=2131361800;
        public static final int ContactsActionBar=2131361801;
        public static final int ContactsHoloTheme=2131361802;
        /** launch Activity theme */
        public static final int Theme_launch=2131361803;
        public static final int account_layer_item_header=2131361804;
        public static final int actionbar_custom_view=2131361805;
        public static final int alert_dialog_theme=2131361806;
        public static final int background_gray_EA=2131361807;
        public static final int background_translucent=2131361808;
        public static final int background_white=2131361809;
        public static final int banner_image=2131361810;
        public static final int banner_layout=2131361811;
        public static final int banner_text=2131361812;
        public static final int button_layout_no_border=2131361813;
        public static final int clear_button=2131361814;
        public static final int contact_by_child_text=2131361815;
        public static final int contact_by_parent_text=2131361816;
        public static final int contact_detail_add_element_text_button=2131361817;
        public static final int contact_detail_element=2131361818;
        public static final int contact_detail_element_representative=2131361819;
        public static final int contact_detail_icon=2131361820;
        public static final int contact_detail_info_textview=2131361821;
        public static final int contact_detail_primary_icon=2131361822;
        public static final int contact_detail_text_btn_shadow_normal=2131361823;
        public static final int contact_detail_titlebar_text_button=2131361824;
        public static final int contact_highlighted_text=2131361825;
        public static final int contact_list_contact_highlighted_name=2131361826;
        public static final int contact_list_contact_name=2131361827;
        public static final int contact_list_contact_number=2131361828;
        public static final int contact_list_group_name=2131361829;
        /** contextmenu style */
        public static final int contextmenu_base=2131361830;
        public static final int contextmenu_bottom_item=2131361831;
        public static final int contextmenu_item=2131361832;
        public static final int contextmenu_line=2131361833;
        public static final int contextmenu_title=2131361834;
        public static final int duplicate_clean_list_highlighted_name=2131361835;
        public static final int edit_contact_element_autocomplete_edittext=2131361836;
        public static final int edit_contact_element_edittext=2131361837;
        public static final int edit_contact_name_autocomplete_edittext=2131361838;
        public static final int edit_contact_section_border_bottom=2131361839;
        public static final int edit_contact_section_border_top=2131361840;
        public static final int edit_contact_section_element=2131361841;
        public static final int edit_contact_section_element_delete_btn=2131361842;
        public static final int edit_contact_section_title=2131361843;
        public static final int edit_contacts_section=2131361844;
        public static final int edit_contacts_section_holder=2131361845;
        public static final int gray_prev_button_text=2131361846;
        public static final int group_list_group_name=2131361847;
        public static final int horizontal_spacer=2131361848;
        public static final int launch_actionbar=2131361849;
        public static final int more_menu_bottom=2131361850;
        public static final int more_menu_text=2131361851;
        public static final int more_menu_top=2131361852;
        public static final int more_menu_vertical_base=2131361853;
        public static final int more_menu_vertical_division_line=2131361854;
        public static final int more_menu_vertical_middle=2131361855;
        public static final int naveroauthlogin_font_style_login_desc=2131361856;
        public static final int next_button_text=2131361857;
        public static final int nloginglobal_signin_font_style_checked=2131361858;
        public static final int nloginglobal_signin_font_style_unchecked=2131361859;
        public static final int nloginglobal_signin_font_style_unchecked_disabled=2131361860;
        /** EditView  */
        public static final int nloginresource_common_editview_style_txtfield=2131361794;
        public static final int nloginresource_common_font_style_footer=2131361861;
        public static final int nloginresource_common_font_style_footer_naver=2131361862;
        public static final int nloginresource_common_font_style_keyboard=2131361863;
        public static final int nloginresource_font_style_btn_40_white=2131361864;
        public static final int nloginresource_font_style_content_title=2131361865;
        public static final int nloginresource_otn_font_style_content_number_box=2131361866;
        public static final int nloginresource_otn_font_style_content_time=2131361867;
        public static final int nloginresource_signin_font_style_bottom_errormsg=2131361868;
        /**  Found ID  Join Style  */
        public static final int nloginresource_signin_font_style_findandjoin_text=2131361792;
        public static final int nloginresource_signin_info_font_style_content_id_add_simple=2131361869;
        public static final int nloginresource_simple_id_font_style_simple_id_desc=2131361870;
        public static final int passcode_keypad_btn=2131361871;
        public static final int pdp_gocalendar_button=2131361872;
        public static final int pdp_lmd_textview=2131361873;
        public static final int pdp_minus_button=2131361874;
        public static final int pdp_ok_button=2131361875;
        public static final int pdp_plus_button=2131361876;
        public static final int pdp_symd_textview=2131361877;
        public static final int pdp_today_button=2131361878;
        public static final int pdp_today_textview=2131361879;
        public static final int pdp_ymd_edittext=2131361880;
        public static final int preference_sub_titlebar_text_button=2131361881;
        public static final int preference_text_title=2131361882;
        public static final int prev_button_text=2131361883;
        public static final int profile_name_text=2131361884;
        public static final int pwe_alert_dialog_base=2131361885;
        public static final int pwe_alert_dialog_button_text=2131361886;
        public static final int pwe_alert_dialog_button_text_vertical=2131361887;
        public static final int pwe_alert_dialog_comment=2131361888;
        public static final int pwe_alert_dialog_theme=2131361889;
        public static final int pwe_alert_dialog_title=2131361890;
        public static final int pwe_dialog_title_progress=2131361891;
        public static final int pwe_input_dialog_base=2131361892;
        public static final int pwe_input_dialog_button_text=2131361893;
        public static final int pwe_input_dialog_comment=2131361894;
        public static final int pwe_input_dialog_edit_text=2131361895;
        public static final int pwe_input_dialog_sub_comment=2131361896;
        public static final int pwe_input_dialog_theme=2131361897;
        public static final int pwe_input_dialog_title=2131361898;
        public static final int pwe_navigation_bar_image=2131361899;
        public static final int pwe_navigation_bar_layout=2131361900;
        public static final int pwe_navigation_bar_text=2131361901;
        public static final int quick_section_horizontal_spacer=2131361902;
        public static final int search_button=2131361903;
        public static final int search_highlighted_text=2131361904;
        public static final int section_title=2131361905;
        public static final int setting_button=2131361906;
        public static final int setting_clean_section_more_icon=2131361907;
        public static final int setting_item_area=2131361908;
        public static final int setting_item_area_base=2131361909;
        public static final int setting_item_area_fixed_bkgrnd=2131361910;
        public static final int setting_item_line=2131361911;
        public static final int setting_license_prev_button=2131361912;
        public static final int setting_more_icon=2131361913;
        public static final int setting_new_notification_icon=2131361914;
        public static final int setting_recommend_item=2131361915;
        public static final int setting_recommend_item_area=2131361916;
        public static final int setting_root_text_item=2131361917;
        public static final int setting_root_text_item_base=2131361918;
        public static final int setting_root_text_item_fixed_color=2131361919;
        public static final int setting_section_area=2131361920;
        public static final int setting_space=2131361921;
        public static final int setting_sub_checked=2131361922;
        public static final int setting_sub_root_text_item=2131361923;
        public static final int setting_text_comment=2131361924;
        public static final int setting_text_comment_base=2131361925;
        public static final int setting_text_comment_fixed_color=2131361926;
        public static final int setting_text_item=2131361927;
        public static final int shortcut_contact_detail_element=2131361928;
        public static final int shortcut_contact_detail_icon=2131361929;
        public static final int shortcut_contact_detail_info_textview=2131361930;
        public static final int spinner_area=2131361931;
        public static final int spinner_area_of_mutiple_field=2131361932;
        public static final int spinner_expand_icon=2131361933;
        public static final int spinner_image=2131361934;
        public static final int style_account_info_dialog_account_name=2131361935;
        /** account info dialog icon image style */
        public static final int style_account_info_dialog_icon=2131361936;
        /** account info dialog margin style */
        public static final int style_account_info_dialog_left_margin=2131361937;
        public static final int style_backup_titlebar_prev=2131361938;
        /** badge layout style */
        public static final int style_badge=2131361939;
        public static final int style_circular_profile_view_photo=2131361940;
        public static final int style_dialpad_alphabet=2131361941;
        /** dialpad virtual 버튼 style */
        public static final int style_dialpad_button=2131361942;
        public static final int style_dialpad_horizontal_divider=2131361943;
        /** dialpad edittext 밑 초성 style */
        public static final int style_dialpad_initial=2131361944;
        public static final int style_dialpad_vertical_divider=2131361945;
        public static final int style_drawer_contact_count=2131361946;
        public static final int style_drawer_group=2131361947;
        public static final int style_drawer_group_name=2131361948;
        /** 초기 설정 화면 다음 버튼 style */
        public static final int style_initial_setup_next_button=2131361949;
        /** inicial 이용약관 style */
        public static final int style_initial_setup_terms_contents=2131361950;
        /** 초기 설정 화면 title style */
        public static final int style_initial_setup_title=2131361951;
        /** title 구분선 */
        public static final int style_initial_setup_title_divider=2131361952;
        public static final int style_myprofile_id=2131361953;
        /** new badge layout style */
        public static final int style_new_badge=2131361954;
        public static final int style_setting_base_description=2131361955;
        /** textbox 를 지닌 toggle button 형식 */
        public static final int style_setting_text_togglebutton=2131361956;
        /** toggle button 형식 */
        public static final int style_setting_togglebutton=2131361957;
        public static final int style_terms_confirm_contents_text=2131361958;
        public static final int style_terms_confirm_layout=2131361959;
        /** toggle button 밑 내용 text */
        public static final int style_terms_confirm_text=2131361960;
        /** terms confirm 화면 list item 별 title에 붙어있는 toggle button style */
        public static final int style_terms_confirm_togglebutton=2131361961;
        public static final int style_titlebar_add=2131361962;
        public static final int style_titlebar_close=2131361963;
        public static final int style_titlebar_edit=2131361964;
        /** 초기 설정, 백업 화면 상단 바 prev 버튼 style */
        public static final int style_titlebar_prev=2131361965;
        public static final int style_titlebar_sliding_drawer=2131361966;
        public static final int style_togglebutton=2131361967;
        public static final int style_tutorial_bubble_text=2131361968;
        public static final int style_tutorial_close_button=2131361969;
        public static final int style_walkthrough=2131361970;
        public static final int style_works_list_divide_header_bottom_line=2131361971;
        public static final int style_works_list_divide_header_layout=2131361972;
        public static final int style_works_list_divide_header_textview=2131361973;
        public static final int text_button=2131361974;
        public static final int text_button_black=2131361975;
        public static final int text_button_in_green_toolbar=2131361976;
        /** shadow for text button */
        public static final int text_shadow_normal=2131361977;
        public static final int text_shadow_pressed=2131361978;
        public static final int titlebar=2131361979;
        public static final int titlebar_divider=2131361980;
        /** green color의 titlebar_divider */
        public static final int titlebar_divider_green=2131361981;
        public static final int titlebar_image_button=2131361982;
        public static final int titlebar_title=2131361983;
        public static final int toolbar=2131361984;
        public static final int toolbar_button=2131361985;
        /** style for alertdialog / progressdialog in toolbar */
        public static final int toolbar_dialog_style=2131361986;
        public static final int toolbar_divider=2131361987;
        public static final int toolbar_edit_button=2131361988;
        public static final int trash_text_button_sub_text=2131361989;
        public static final int treeViewListStyle=2131361990;
        public static final int welogin_button=2131361991;
        public static final int welogin_edittext=2131361992;
        public static final int welogin_info_item_line=2131361993;
        public static final int welogin_titlebar_divider=2131361994;
    }

    public static final class string {
        public static final int account_authority=2131231417;
        public static final int account_select_dialog_copy_account_comment=2131230743;
        public static final int account_select_dialog_copy_comment=2131230744;
        public static final int account_select_dialog_edit_comment=2131230745;
        public static final int account_select_dialog_title=2131230746;
        public static final int account_type=2131231418;
        public static final int actionbar_add_contact=2131230747;
        public static final int actionbar_search_contact=2131230748;
        public static final int add_account=2131230749;
        public static final int add_contact_cancel_msg=2131230750;
        public static final int add_contact_cancel_title=2131230751;
        public static final int add_contact_save_msg=2131230752;
        public static final int add_contact_save_title=2131230753;
        public static final int add_contact_to_existing_contact=2131230754;
        public static final int add_contact_to_new_contact=2131230755;
        public static final int add_favorite=2131230756;
        public static final int add_new_address=2131230757;
        public static final int add_new_image=2131230758;
        public static final int add_new_organization=2131230759;
        public static final int add_type=2131230760;
        public static final int address=2131230761;
        public static final int address_type=2131230762;
        public static final int addressbook=2131230763;
        public static final int agree=2131230764;
        public static final int alert_in_full_sync=2131230765;
        public static final int alert_msg_agree_location_info=2131230766;
        public static final int alert_msg_no_phone_number=2131230767;
        public static final int all_groups=2131230768;
        public static final int anniversary=2131230769;
        public static final int app_install_alert_message=2131230770;
        public static final int app_install_alert_title=2131230771;
        public static final int app_name=2131231419;
        public static final int app_update=2131230772;
        public static final int app_url_scheme=2131231420;
        public static final int ask_whether_cancel_previous_membership=2131230773;
        public static final int back_btn_mgs=2131230774;
        public static final int backup_auto_sync_confirm_button=2131230775;
        public static final int backup_auto_sync_confirm_message=2131230776;
        public static final int backup_auto_sync_confirm_title=2131230777;
        public static final int backup_download_complete=2131230778;
        public static final int backup_download_complete_description=2131230779;
        public static final int backup_download_complete_description_no_change=2131230780;
        public static final int backup_download_complete_description_only_inserted=2131230781;
        public static final int backup_download_complete_description_only_updated=2131230782;
        public static final int backup_download_description=2131230783;
        public static final int backup_download_progress_description=2131230784;
        public static final int backup_download_title=2131230785;
        public static final int backup_error_export_network=2131230786;
        public static final int backup_error_export_restrict_contacts=2131230787;
        public static final int backup_error_export_restrict_groups=2131230788;
        public static final int backup_error_export_server_ros=2131230789;
        public static final int backup_error_import_network=2131230790;
        public static final int backup_error_network=2131230791;
        public static final int backup_error_server=2131230792;
        public static final int backup_error_server_general=2131230793;
        public static final int backup_import=2131230794;
        public static final int backup_in_progress=2131230795;
        public static final int backup_local_contacts=2131230796;
        public static final int backup_no_contacts_for_downloading=2131230797;
        public static final int backup_no_contacts_for_uploading=2131230798;
        public static final int backup_no_history=2131230799;
        public static final int backup_sync_confirm_alert_message=2131230800;
        public static final int backup_sync_loading_description=2131230801;
        public static final int backup_sync_off_confirm_alert_message=2131230802;
        public static final int backup_sync_recent_date=2131230803;
        public static final int backup_sync_toast_message=2131230804;
        /** backup 화면 타이틀 */
        public static final int backup_title_bar=2131230805;
        public static final int backup_upload=2131230806;
        public static final int backup_upload_combining_complete_description=2131230807;
        public static final int backup_upload_combining_complete_description_no_changed=2131230808;
        public static final int backup_upload_combining_complete_description_only_inserted=2131230809;
        public static final int backup_upload_combining_complete_description_only_updated=2131230810;
        public static final int backup_upload_combining_progress_description=2131230811;
        public static final int backup_upload_complete=2131230812;
        public static final int backup_upload_mode_select_combining_button=2131230813;
        public static final int backup_upload_mode_select_combining_description=2131230814;
        public static final int backup_upload_mode_select_newly_organizing_button=2131230815;
        public static final int backup_upload_mode_select_newly_organizing_description=2131230816;
        public static final int backup_upload_mode_select_title=2131230817;
        public static final int backup_upload_newly_organizing_complete_description=2131230818;
        public static final int backup_upload_newly_organizing_progress_description=2131230819;
        /**      설치 유도 관련 string    */
        public static final int banner_alert_install=2131231421;
        public static final int banner_alert_later=2131231422;
        public static final int banner_alert_message=2131231423;
        /** 버전업 message */
        public static final int banner_alert_old_version=2131231424;
        public static final int banner_alert_title=2131231425;
        /** 캘린더 app name */
        public static final int banner_calendar_app_name=2131231426;
        /** 캘린더 설치 광고부 url */
        public static final int banner_calendar_installurl=2131231427;
        /** 캘린더 package name */
        public static final int banner_calendar_packagename=2131231428;
        /** 캘린더 광고부문구 */
        public static final int banner_calendar_text=2131231429;
        /** 캘린더 app url scheme */
        public static final int banner_calendar_url_scheme=2131231430;
        public static final int banner_contact_app_name=2131231431;
        public static final int banner_contact_installurl=2131231432;
        public static final int banner_contact_packagename=2131231433;
        public static final int banner_contact_text=2131231434;
        /** 연락처 url scheme */
        public static final int banner_contact_url_scheme=2131231435;
        /** 메일 app name */
        public static final int banner_mail_app_name=2131231436;
        /** 메일 설치 광고부 url */
        public static final int banner_mail_installurl=2131231437;
        /** 메일 package name */
        public static final int banner_mail_packagename=2131231438;
        /** 메일 광고부문구 */
        public static final int banner_mail_text=2131231439;
        /** 메일 app url scheme */
        public static final int banner_mail_url_scheme=2131231440;
        /** 메모 app name */
        public static final int banner_memo_app_name=2131231441;
        /** 메모 설치 광고부 url */
        public static final int banner_memo_installurl=2131231442;
        /** 메모 package name */
        public static final int banner_memo_packagename=2131231443;
        /** 메모 광고부문구 */
        public static final int banner_memo_text=2131231444;
        /** 메모 app url scheme */
        public static final int banner_memo_url_scheme=2131231445;
        public static final int banner_naver_app_name=2131231446;
        public static final int banner_naver_installurl=2131231447;
        public static final int trash_dialog_need_full_sync_msg=0x7f0801f1;
        public static final int trash_dialog_title=0x7f0801f2;
        public static final int trash_no_contact=0x7f0801f3;
        public static final int trash_part_sync_fail_msg=0x7f0801f4;
        public static final int trash_restore_fail_msg=0x7f0801f5;
        public static final int trash_start=0x7f0801f6;
        public static final int trash_title=0x7f0801f7;
        public static final int tutorial_drawer_send_and_receive=0x7f0801f8;
        public static final int tutorial_dummy_contact_name=0x7f0801f9;
        public static final int tutorial_dummy_contact_name_2=0x7f0801fa;
        public static final int tutorial_dummy_contact_name_3=0x7f0801fb;
        public static final int tutorial_dummy_contact_name_4=0x7f0801fc;
        public static final int tutorial_dummy_contact_name_5=0x7f0801fd;
        public static final int tutorial_dummy_contact_name_6=0x7f0801fe;
        public static final int tutorial_dummy_contact_name_7=0x7f0801ff;
        public static final int tutorial_dummy_contact_name_8=0x7f080200;
        public static final int tutorial_dummy_contact_phone_number=0x7f080201;
        public static final int tutorial_quick_calls_call=0x7f080202;
        public static final int tutorial_quick_calls_close_edit_mode=0x7f080203;
        public static final int tutorial_quick_calls_contact_detail=0x7f080204;
        public static final int tutorial_quick_calls_edit_mode=0x7f080205;
        public static final int twitter=0x7f080206;
        public static final int two_line_empty_string=0x7f08038d;
        public static final int undo_starred_msg=0x7f080207;
        public static final int unknown_number=0x7f080208;
        public static final int update_data_content=0x7f080209;
        public static final int update_data_wait=0x7f08020a;
        public static final int url_prefix=0x7f08038e;
        public static final int virtual_account_starred_name=0x7f08020b;
        public static final int walkthrough_backup_contents=0x7f08020c;
        public static final int walkthrough_calling_contents=0x7f08020d;
        public static final int walkthrough_search_contents=0x7f08020e;
        public static final int walkthrough_shortcut_contents=0x7f08020f;
        public static final int walkthrough_start_app=0x7f080210;
        public static final int warning_internal_email=0x7f080211;
        public static final int warning_local_contact_max_limit=0x7f080212;
        public static final int warning_message_google_account=0x7f080213;
        public static final int warning_message_id_change=0x7f080214;
        public static final int warning_server_contact_max_limit=0x7f080215;
        public static final int we_account_type=0x7f08038f;
        public static final int website=0x7f080216;
        public static final int website_type=0x7f080217;
        public static final int welogin_account_change_notification_message=0x7f080218;
        public static final int welogin_app_name=0x7f080390;
        public static final int welogin_error_message_account_locked=0x7f080219;
        public static final int welogin_error_message_confirm_id_and_password=0x7f08021a;
        public static final int welogin_error_message_domain_status_wait=0x7f08021b;
        public static final int welogin_error_message_login_failed_internal_error=0x7f0802b7;
        public static final int welogin_error_message_login_failed_server_error=0x7f0802b8;
        public static final int welogin_error_message_mobile_access_denied=0x7f08021c;
        public static final int welogin_error_message_no_service_auth=0x7f08021d;
        public static final int welogin_error_message_password_expired=0x7f08021e;
        public static final int welogin_error_message_temporary_blocked=0x7f08021f;
        public static final int welogin_info_title=0x7f080220;
        public static final int welogin_login=0x7f080221;
        public static final int welogin_login_id=0x7f080222;
        public static final int welogin_logout=0x7f080223;
        public static final int welogin_ncs_account_type=0x7f080391;
        public static final int welogin_network_notconnect_description=0x7f080224;
        public static final int welogin_securitynotice=0x7f080225;
        public static final int welogin_title_id_hint_ncs=0x7f080226;
        public static final int welogin_title_id_hint_works=0x7f080227;
        public static final int welogin_title_pwd_hint=0x7f080228;
        public static final int welogin_works_account_type=0x7f080392;
        public static final int widget_action_email=0x7f080229;
        public static final int widget_action_quick=0x7f08022a;
        public static final int widget_action_sms=0x7f08022b;
        public static final int widget_config_subtitle=0x7f08022c;
        public static final int widget_config_title=0x7f08022d;
        public static final int widget_deleted_contact=0x7f08022e;
        public static final int widget_setting_subtitle=0x7f08022f;
        public static final int widget_setting_title=0x7f080230;
        public static final int widget_task_affinity=0x7f080393;
        public static final int works_detail_contact_load_fail=0x7f080231;
        public static final int works_detail_share=0x7f080232;
        public static final int works_empty_rootfolder=0x7f080233;
        public static final int works_group_list_network_not_connected=0x7f080234;
        public static final int works_group_title=0x7f080235;
        public static final int works_job_duties=0x7f080236;
        public static final int works_job_place=0x7f080237;
        public static final int works_mailing_group=0x7f080238;
        public static final int works_mailing_group_select=0x7f080239;
        public static final int works_my_belongto_mailing_group=0x7f08023a;
        public static final int works_no_dl_list=0x7f08023b;
        public static final int works_share_contact=0x7f08023c;
        public static final int works_share_contact_detail=0x7f08023d;
        public static final int works_share_contact_info=0x7f08023e;
        public static final int works_share_contacts_count_max_over=0x7f08023f;
        public static final int works_share_group=0x7f080240;
        public static final int works_subfolder_contacts=0x7f080241;
        public static final int write_message=0x7f080242;
        public static final int yes=0x7f080243;
        public static final int yesterday=0x7f080244;
    }

    public static final class raw {
        public static final int bg_backup=0x7f070000;
        public static final int license=0x7f070001;
    }

    public static final class mipmap {
        public static final int contacts_ic_launcher=0x7f030000;
    }

    public static final class menu {
        public static final int actionbar_home_menu=0x7f0d0000;
        public static final int actionmode_call_logs_menu=0x7f0d0001;
        public static final int actionmode_quick_calls_menu=0x7f0d0002;
    }

    public static final class layout {
        public static final int account_info_cell=0x7f040000;
        public static final int account_info_works_share_cell=0x7f040001;
        public static final int account_list_popup=0x7f040002;
        public static final int actionbar_home_view=0x7f040003;
        public static final int actionbar_launch_view=0x7f040004;
        public static final int add_contact_context_menu=0x7f040005;
        public static final int add_type_context_menu=0x7f040006;
        public static final int add_type_context_menu_for_share_contact=0x7f040007;
        public static final int address_type_context_menu=0x7f040008;
        public static final int autocompletetextview_element=0x7f040009;
        public static final int blinder=0x7f04000a;
        public static final int call_logs_item=0x7f04000b;
        public static final int circular_profile_view=0x7f04000c;
        public static final int common_backup_progressbar=0x7f04000d;
        public static final int contact_by_child_item=0x7f04000e;
        public static final int contact_by_message=0x7f04000f;
        public static final int contact_by_parent_represent_item=0x7f040010;
        public static final int contact_by_titlebar=0x7f040011;
        public static final int contact_by_toolbar=0x7f040012;
        public static final int contact_card_line_divider=0x7f040013;
        public static final int contact_detail_address_section_element=0x7f040014;
        public static final int contact_detail_element_horizontal_divider=0x7f040015;
        public static final int contact_detail_element_vertical_divider=0x7f040016;
        public static final int contact_detail_email_section_element=0x7f040017;
        public static final int contact_detail_event_section_element=0x7f040018;
        public static final int contact_detail_group_section_element=0x7f040019;
        public static final int contact_detail_location_map_section_element=0x7f04001a;
        public static final int contact_detail_mail_longclick_context_menu=0x7f04001b;
        public static final int contact_detail_memo_section_element=0x7f04001c;
        public static final int contact_detail_messenger_section_element=0x7f04001d;
        public static final int contact_detail_name_section=0x7f04001e;
        public static final int contact_detail_naver_id_section_element=0x7f04001f;
        public static final int contact_detail_phone_longclick_context_menu=0x7f040020;
        public static final int contact_detail_phone_section_element=0x7f040021;
        public static final int contact_detail_picture_section_element=0x7f040022;
        public static final int contact_detail_section_default_element=0x7f040023;
        public static final int contact_detail_toolbar=0x7f040024;
        public static final int contact_detail_works_section_element=0x7f040025;
        public static final int contact_picker=0x7f040026;
        public static final int contacts_detail_section=0x7f040027;
        public static final int contacts_list_item=0x7f040028;
        public static final int contacts_list_item_with_section_header=0x7f040029;
        public static final int contacts_list_more_menu=0x7f04002a;
        public static final int contacts_list_searchbox=0x7f04002b;
        public static final int contacts_terms=0x7f04002c;
        public static final int context_menu_copy=0x7f04002d;
        public static final int date_solar_type_context_menu=0x7f04002e;
        public static final int double_division_line=0x7f04002f;
        public static final int drawer_group_manage_footer=0x7f040030;
        public static final int drawer_home_header=0x7f040031;
        public static final int drawer_myprofile=0x7f040032;
        public static final int drawer_tree_base_layout=0x7f040033;
        public static final int duplicates_clean_list=0x7f040034;
        public static final int duplicates_clean_list_child_item=0x7f040035;
        public static final int duplicates_clean_list_group_item=0x7f040036;
        public static final int duplicates_clean_list_titlebar=0x7f040037;
        public static final int duplicates_clean_list_toolbar=0x7f040038;
        public static final int edit_contact=0x7f040039;
        public static final int edit_contact_address_section_element=0x7f04003a;
        public static final int edit_contact_email_section_element=0x7f04003b;
        public static final int edit_contact_event_section_element=0x7f04003c;
        public static final int edit_contact_for_share_contact=0x7f04003d;
        public static final int edit_contact_group_section_element=0x7f04003e;
        public static final int edit_contact_memo_section_element=0x7f04003f;
        public static final int edit_contact_messenger_section_element=0x7f040040;
        public static final int edit_contact_name_section=0x7f040041;
        public static final int edit_contact_naver_id_section_element=0x7f040042;
        public static final int edit_contact_organization_section_element=0x7f040043;
        public static final int edit_contact_phone_section_element=0x7f040044;
        public static final int edit_contact_picture_section_element=0x7f040045;
        public static final int edit_contact_section=0x7f040046;
        public static final int edit_contact_titlebar=0x7f040047;
        public static final int edit_contact_website_section_element=0x7f040048;
        public static final int event_type_context_menu=0x7f040049;
        public static final int fragment_backup=0x7f04004a;
        public static final int fragment_backup_auto_sync_confirm_dialog=0x7f04004b;
        public static final int fragment_backup_download=0x7f04004c;
        public static final int fragment_backup_upload=0x7f04004d;
        public static final int fragment_call_log=0x7f04004e;
        public static final int fragment_category=0x7f04004f;
        public static final int fragment_contacts_drawer=0x7f040050;
        public static final int fragment_contacts_home=0x7f040051;
        public static final int fragment_contacts_home_blinder=0x7f040052;
        public static final int fragment_contacts_list=0x7f040053;
        public static final int fragment_contacts_main=0x7f040054;
        public static final int fragment_dialpad_button=0x7f040055;
        public static final int fragment_drawer_list=0x7f040056;
        public static final int fragment_favorite=0x7f040057;
        public static final int fragment_keypad=0x7f040058;
        public static final int fragment_photo_view=0x7f040059;
        public static final int fragment_quick_calls=0x7f04005a;
        public static final int fragment_setting_customer_service=0x7f04005b;
        public static final int fragment_setting_default_account=0x7f04005c;
        public static final int fragment_setting_license=0x7f04005d;
        public static final int fragment_setting_location_search=0x7f04005e;
        public static final int fragment_setting_main=0x7f04005f;
        public static final int fragment_setting_main_content=0x7f040060;
        public static final int fragment_setting_resync=0x7f040061;
        public static final int fragment_setting_software_info=0x7f040062;
        public static final int fragment_setting_sync_mode=0x7f040063;
        public static final int fragment_setting_terms=0x7f040064;
        public static final int fragment_tutorial_drawer=0x7f040065;
        public static final int fragment_tutorial_quick_calls=0x7f040066;
        public static final int fragment_upload_mode_dialog=0x7f040067;
        public static final int fragment_useless_brief=0x7f040068;
        public static final int fragment_useless_contacts=0x7f040069;
        public static final int group_management_activity=0x7f04006a;
        public static final int group_management_list_item=0x7f04006b;
        public static final int group_selection_list_item=0x7f04006c;
        public static final int group_selection_view=0x7f04006d;
        public static final int group_titlebar=0x7f04006e;
        public static final int group_toolbar_select=0x7f04006f;
        public static final int group_toolbar_select_membership=0x7f040070;
        public static final int js_dialog_prompt=0x7f040071;
        public static final int keypad_search_result_item=0x7f040072;
        public static final int list_loading_footer=0x7f040073;
        public static final int messenger_type_context_menu=0x7f040074;
        public static final int minibrowser_video_loading_progress=0x7f040075;
        public static final int naver_contacts_main=0x7f040076;
        public static final int naver_notice_archive_activity=0x7f040077;
        public static final int naver_notice_archive_list_item=0x7f040078;
        public static final int naver_notice_event_toolbar=0x7f040079;
        public static final int naver_notice_minibrowser_toolbar2=0x7f04007a;
        public static final int naver_notice_top_green_bar=0x7f04007b;
        public static final int naver_notice_top_option_common=0x7f04007c;
        public static final int naver_notice_webview_layout=0x7f04007d;
        public static final int naver_notice_webview_layout2=0x7f04007e;
        public static final int naver_notice_webview_page=0x7f04007f;
        public static final int navernoticeweb=0x7f040080;
        public static final int network_fail_layout=0x7f040081;
        public static final int network_fail_layout_contents=0x7f040082;
        public static final int network_fail_layout_for_full_size=0x7f040083;
        public static final int network_loading_view_layout=0x7f040084;
        public static final int nloginglobal_browser_view=0x7f040085;
        public static final int nloginresource_activity_otnlogin_help=0x7f040086;
        public static final int nloginresource_activity_otnlogin_num_view=0x7f040087;
        public static final int nloginresource_activity_otp_help=0x7f040088;
        public static final int nloginresource_activity_otp_view=0x7f040089;
        public static final int nloginresource_activity_signin_info=0x7f04008a;
        public static final int nloginresource_activity_simple_id_add=0x7f04008b;
        public static final int nloginresource_activity_simple_signin=0x7f04008c;
        public static final int nloginresource_commonlayout_simple_id_list=0x7f04008d;
        public static final int nloginresource_commonlayout_title=0x7f04008e;
        public static final int nloginresource_commonlayout_title_with_close_btn=0x7f04008f;
        public static final int nloginresource_dialog_logout=0x7f040090;
        public static final int nloginresource_listview_row_simple_id=0x7f040091;
        public static final int nloginresource_view_btn_login_otherid=0x7f040092;
        public static final int nloginresource_view_checkbox_with_textview=0x7f040093;
        public static final int nloginresource_view_copyright=0x7f040094;
        public static final int nloginresource_view_editview=0x7f040095;
        public static final int nloginresource_view_found_and_join=0x7f040096;
        public static final int nloginresource_view_keyboard=0x7f040097;
        public static final int nloginresource_view_sign_in_error=0x7f040098;
        public static final int nloginresource_view_simpleid_description=0x7f040099;
        public static final int pdp_calendar_dialog=0x7f04009a;
        public static final int pdp_number_picker=0x7f04009b;
        public static final int pdp_simple_dialog=0x7f04009c;
        public static final int permissions=0x7f04009d;
        public static final int phone_type_context_menu=0x7f04009e;
        public static final int photo_select_menu=0x7f04009f;
        public static final int photo_view=0x7f0400a0;
        public static final int photo_view_titlebar=0x7f0400a1;
        public static final int photo_view_toolbar=0x7f0400a2;
        public static final int pwe_alert_dialog=0x7f0400a3;
        public static final int pwe_alert_dialog_button_vertical_template=0x7f0400a4;
        public static final int pwe_app_banner_bar=0x7f0400a5;
        public static final int pwe_input_dialog=0x7f0400a6;
        public static final int pwe_navigation_bar=0x7f0400a7;
        public static final int pwe_passcode_input_view=0x7f0400a8;
        public static final int pwe_passcode_inputbox=0x7f0400a9;
        public static final int pwe_passcode_keypad=0x7f0400aa;
        public static final int pwe_passcode_preference_view=0x7f0400ab;
        public static final int pwe_sms_composer=0x7f0400ac;
        public static final int pwe_splash=0x7f0400ad;
        public static final int quick_calls_grid_view=0x7f0400ae;
        public static final int quick_calls_grid_view_footer=0x7f0400af;
        public static final int reform_contacts_fragment=0x7f0400b0;
        public static final int search_list=0x7f0400b1;
        public static final int search_result_empty=0x7f0400b2;
        public static final int search_result_footer=0x7f0400b3;
        public static final int search_result_header=0x7f0400b4;
        public static final int search_result_item=0x7f0400b5;
        public static final int search_searchbox=0x7f0400b6;
        public static final int search_select_titlebar=0x7f0400b7;
        public static final int select_account_contents_fragment=0x7f0400b8;
        public static final int select_account_fragment=0x7f0400b9;
        public static final int select_merge_category_list_item=0x7f0400ba;
        public static final int select_merge_list_fragment=0x7f0400bb;
        public static final int select_merge_list_header=0x7f0400bc;
        public static final int select_merge_list_item=0x7f0400bd;
        public static final int select_merge_titlebar=0x7f0400be;
        public static final int select_single_contact_layout=0x7f0400bf;
        public static final int setting_account_list_footer=0x7f0400c0;
        public static final int setting_title=0x7f0400c1;
        public static final int shortcut=0x7f0400c2;
        public static final int shortcut_element_default=0x7f0400c3;
        public static final int shortcut_element_phone_mobile=0x7f0400c4;
        public static final int splash=0x7f0400c5;
        public static final int starred_add_contacts_titlebar=0x7f0400c6;
        public static final int starred_contacts_add_main=0x7f0400c7;
        public static final int starred_contacts_item=0x7f0400c8;
        public static final int starred_contacts_main=0x7f0400c9;
        public static final int starred_contacts_titlebar=0x7f0400ca;
        public static final int terms_fragment=0x7f0400cb;
        public static final int titlebar_backup=0x7f0400cc;
        public static final int titlebar_backup_with_back_button=0x7f0400cd;
        public static final int titlebar_behind_actionbar=0x7f0400ce;
        public static final int titlebar_contacts_edit=0x7f0400cf;
        public static final int titlebar_contacts_list=0x7f0400d0;
        public static final int titlebar_works_dl=0x7f0400d1;
        public static final int titlebar_works_dl_groupmail=0x7f0400d2;
        public static final int titlebar_works_dl_member=0x7f0400d3;
        public static final int toolbar_contacts_edit=0x7f0400d4;
        public static final int toolbar_contacts_list=0x7f0400d5;
        public static final int toolbar_contacts_list_for_we=0x7f0400d6;
        public static final int toolbar_contacts_list_mode=0x7f0400d7;
        public static final int toolbar_network_fail=0x7f0400d8;
        public static final int toolbar_works_dl=0x7f0400d9;
        public static final int toolbar_works_dlgroupmail=0x7f0400da;
        public static final int toolbar_works_list=0x7f0400db;
        public static final int trash=0x7f0400dc;
        public static final int trash_footer=0x7f0400dd;
        public static final int trash_result_empty=0x7f0400de;
        public static final int trash_titlebar=0x7f0400df;
        public static final int trash_toolbar=0x7f0400e0;
        public static final int tree_list_item_wrapper=0x7f0400e1;
        public static final int tutorial_action_mode_close_dialog_layout=0x7f0400e2;
        public static final int tutorial_circular_profile_view=0x7f0400e3;
        public static final int walkthrough_pager_view=0x7f0400e4;
        public static final int walkthrouhg_fragment=0x7f0400e5;
        public static final int website_type_context_menu=0x7f0400e6;
        public static final int welogin_info=0x7f0400e7;
        public static final int welogin_info_title=0x7f0400e8;
        public static final int welogin_main=0x7f0400e9;
        public static final int wheel_text=0x7f0400ea;
        public static final int widget_configuration_element=0x7f0400eb;
        public static final int widget_configuration_popup=0x7f0400ec;
        public static final int widget_info_cell=0x7f0400ed;
        public static final int widget_setting_layout=0x7f0400ee;
        public static final int works_custom_section=0x7f0400ef;
        public static final int works_detail_toolbar=0x7f0400f0;
        public static final int works_dl_fragment=0x7f0400f1;
        public static final int works_dl_list_item=0x7f0400f2;
        public static final int works_dl_member_fragment=0x7f0400f3;
        public static final int works_list_item_with_section_header=0x7f0400f4;
        public static final int works_option_header=0x7f0400f5;
    }

    public static final class id {
        public static final int account_info_contact_count=0x7f0e0014;
        public static final int account_info_icon=0x7f0e0012;
        public static final int account_info_layout=0x7f0e0011;
        public static final int account_info_name=0x7f0e0013;
        public static final int account_info_show_checkbox=0x7f0e0016;
        public static final int account_info_user_id=0x7f0e0015;
        public static final int account_list_container=0x7f0e001a;
        public static final int account_list_footer=0x7f0e001b;
        public static final int account_list_footer_comment=0x7f0e001d;
        public static final int account_list_footer_exclamation=0x7f0e001c;
        public static final int account_list_header_comment=0x7f0e0018;
        public static final int account_list_header_title=0x7f0e0017;
        public static final int account_list_scroll=0x7f0e0019;
        public static final int account_listview=0x7f0e01e0;
        public static final int account_picker_contents_layout=0x7f0e0356;
        public static final int account_picker_divder=0x7f0e035d;
        public static final int account_picker_icon=0x7f0e0357;
        public static final int account_picker_title=0x7f0e035c;
        public static final int actionbar_edit_delete_all_button=0x7f0e0423;
        public static final int actionbar_edit_delete_button=0x7f0e0422;
        public static final int actionbar_home_root_layout=0x7f0e001e;
        public static final int actionbar_launch_title=0x7f0e0020;
        public static final int add_address_button=0x7f0e0124;
        public static final int add_contact_imageview=0x7f0e0163;
        public static final int add_contact_menu_to_existing_contact_button=0x7f0e0024;
        public static final int add_contact_menu_to_new_contact_button=0x7f0e0023;
        public static final int add_field_button_area_edit=0x7f0e0143;
        public static final int add_organization_button=0x7f0e0116;
        public static final int add_picture_button=0x7f0e013c;
        public static final int add_type_address=0x7f0e0031;
        public static final int add_type_address_button=0x7f0e0032;
        public static final int add_type_company=0x7f0e002d;
        public static final int add_type_company_button=0x7f0e002e;
        public static final int add_type_contact_image=0x7f0e0039;
        public static final int add_type_contact_image_button=0x7f0e003a;
        public static final int add_type_email=0x7f0e0029;
        public static final int add_type_email_button=0x7f0e002a;
        public static final int add_type_event=0x7f0e002b;
        public static final int add_type_event_button=0x7f0e002c;
        public static final int add_type_group=0x7f0e002f;
        public static final int add_type_group_button=0x7f0e0030;
        public static final int add_type_memo=0x7f0e0037;
        public static final int add_type_memo_button=0x7f0e0038;
        public static final int add_type_messenger=2131623989;
        public static final int add_type_messenger_button=2131623990;
        public static final int add_type_naver_id=2131623975;
        public static final int add_type_naver_id_button=2131623976;
        public static final int add_type_no_more=2131623995;
        public static final int add_type_phone=2131623973;
        public static final int add_type_phone_button=2131623974;
        public static final int add_type_website=2131623987;
        public static final int add_type_website_button=2131623988;
        public static final int address_edittext=2131624267;
        public static final int address_section=2131624223;
        public static final int address_type_ect=2131623998;
        public static final int address_type_home=2131623997;
        public static final int address_type_work=2131623996;
        public static final int alert_dialogex=2131624721;
        public static final int alert_dialogex_button=2131624728;
        public static final int alert_dialogex_line=2131624727;
        public static final int alert_dialogex_title=2131624722;
        public static final int alertex_comment=2131624726;
        public static final int alertex_loading=2131624725;
        public static final int alertex_negative_button=2131624731;
        public static final int alertex_neutral_button=2131624730;
        public static final int alertex_positive_button=2131624729;
        public static final int alertex_title_icon=2131624723;
        public static final int alertex_title_text=2131624724;
        public static final int autocomplete_textview=2131624269;
        public static final int autocomplete_textview_firstname=2131624281;
        public static final int autocomplete_textview_lastname=2131624280;
        public static final int backup_auto_loading_background=2131624321;
        public static final int backup_auto_sync_button_layout=2131624325;
        public static final int backup_auto_sync_confirm_button=2131624338;
        public static final int backup_auto_sync_confirm_close_button=2131624335;
        public static final int backup_auto_sync_confirm_icon=2131624334;
        public static final int backup_auto_sync_confirm_message=2131624337;
        public static final int backup_auto_sync_confirm_title=2131624336;
        public static final int backup_auto_sync_date_text=2131624327;
        public static final int backup_auto_sync_loading_text=2131624323;
        public static final int backup_auto_sync_loading_text_spacer=2131624324;
        public static final int backup_auto_sync_mode_button=2131624332;
        public static final int backup_auto_sync_progress=2131624322;
        public static final int backup_auto_sync_state_layout=2131624320;
        public static final int backup_buttons_layout=2131624307;
        public static final int backup_center_divider=2131624309;
        public static final int backup_device_image=2131624328;
        public static final int backup_device_image_in_auto_sync=2131624329;
        public static final int backup_device_layout=2131624308;
        public static final int backup_dowload_text=2131624317;
        public static final int backup_download_button=2131624315;
        public static final int backup_download_complete_button=2131624349;
        public static final int backup_download_date_text=2131624318;
        public static final int backup_download_desc_text=2131624346;
        public static final int backup_download_desc_text_spacer=2131624347;
        public static final int backup_download_progress_bar=2131624340;
        public static final int backup_download_progress_count_text=2131624343;
        public static final int backup_download_progress_count_text_layout=2131624342;
        public static final int backup_download_progress_state_text=2131624345;
        public static final int backup_download_start_button=2131624348;
        public static final int backup_download_state_image=2131624341;
        public static final int backup_download_text_layout=2131624316;
        public static final int backup_download_time_text=2131624319;
        public static final int backup_download_titlebar=2131624339;
        public static final int backup_download_total_count_text=2131624344;
        public static final int backup_icon=2131624481;
        public static final int backup_phone_contacts_count_text=2131624331;
        public static final int backup_phone_contacts_text=2131624330;
        public static final int backup_server_contacts_count_text=2131624306;
        public static final int backup_server_image=2131624305;
        public static final int backup_start_part_sync_button=2131624326;
        public static final int backup_titlebar=2131624304;
        public static final int backup_upload_button=2131624311;
        public static final int backup_upload_complete_button=2131624359;
        public static final int backup_upload_date_text=2131624313;
        public static final int backup_upload_desc_text=2131624357;
        public static final int backup_upload_desc_text_spacer=2131624358;
        public static final int backup_upload_progress_bar=2131624351;
        public static final int backup_upload_progress_count_text=2131624354;
        public static final int backup_upload_progress_count_text_layout=2131624353;
        public static final int backup_upload_progress_state_text=2131624356;
        public static final int backup_upload_state_image=2131624352;
        public static final int backup_upload_text=2131624312;
        public static final int backup_upload_text_layout=2131624310;
        public static final int backup_upload_time_text=2131624314;
        public static final int backup_upload_titlebar=2131624350;
        public static final int backup_upload_total_count_text=2131624355;
        public static final int banner_calendar_app_layout=2131624736;
        public static final int banner_contact_app_layout=2131624735;
        public static final int banner_mail_app_layout=2131624734;
        public static final int banner_memo_app_layout=2131624737;
        public static final int banner_naver_app_button=2131624733;
        public static final int banner_ndrive_app_layout=2131624738;
        public static final int birthday_division_line=2131624301;
        public static final int blinder=2131623999;
        public static final int blinder_longing=2131624000;
        public static final int blinder_notice_msg=2131624001;
        public static final int border_bottom=2131624042;
        public static final int border_top=2131624041;
        public static final int bottom=2131623941;
        public static final int btn_cancel=2131624690;
        public static final int btn_direct=2131624684;
        public static final int btn_grid=2131624694;
        public static final int btn_ok=2131624689;
        public static final int buttonPanel=2131624699;
        public static final int buttonSend=2131624770;
        public static final int button_divder=2131624702;
        public static final int button_layout=2131624703;
        public static final int call_log_calling=2131624013;
        public static final int call_log_date_text=2131624012;
        public static final int call_log_date_text_anchor=2131624011;
        public static final int call_log_list=2131624360;
        public static final int call_log_main_text=2131624008;
        public static final int call_log_profile_image=2131624003;
        public static final int call_log_question_image=2131624006;
        public static final int call_log_starred_image=2131624005;
        public static final int call_log_sub_text=2131624010;
        public static final int call_log_sub_text_anchor=2131624009;
        public static final int call_log_type=2131624007;
        public static final int call_log_view_check=2131624004;
        public static final int call_view=2131624406;
        public static final int camera=2131624175;
        public static final int category_content_layout=2131624364;
        public static final int category_description_layout=2131624366;
        public static final int category_download_start_button=2131624365;
        public static final int category_download_start_button_number=2131624370;
        public static final int category_download_start_button_text=2131624369;
        public static final int category_item_check_image=2131624801;
        public static final int category_item_desc=2131624803;
        public static final int category_item_right_arrow=2131624804;
        public static final int category_item_title=2131624802;
        public static final int category_list=2131624368;
        public static final int category_list_divider_view=2131624367;
        public static final int category_titlebar=2131624362;
        public static final int center=2131623942;
        public static final int center_horizontal=2131623943;
        public static final int center_vertical=2131623944;
        public static final int chkbtn_leap=2131624698;
        public static final int chkbtn_solar=2131624688;
        public static final int choose_pic_button=2131624712;
        public static final int clear_address_button=2131624268;
        public static final int clear_button=2131624270;
        public static final int clear_department_button=2131624287;
        public static final int clear_org_button=2131624285;
        public static final int clear_post_code_button=2131624266;
        public static final int clear_title_button=2131624289;
        public static final int clip_horizontal=2131623945;
        public static final int clip_vertical=2131623946;
        public static final int close_button=2131624033;
        public static final int contact_by_data_empty_message_layout=2131624027;
        public static final int contact_by_item=2131624022;
        public static final int contact_by_item_user_photo=2131624029;
        public static final int contact_by_title_checkbox=2131624035;
        public static final int contact_check=2131624808;
        public static final int contact_detail_element_checkbox=2131624040;
        public static final int contact_detail_longclick_copy=2131624049;
        public static final int contact_detail_longclick_mail_setprimary=2131624047;
        public static final int contact_detail_longclick_mail_title=2131624046;
        public static final int contact_detail_longclick_mail_tomail=2131624048;
        public static final int contact_detail_longclick_phone_call=2131624062;
        public static final int contact_detail_longclick_phone_setprimary=2131624061;
        public static final int contact_detail_longclick_phone_title=2131624060;
        public static final int contact_detail_longclick_phone_tosms=2131624063;
        public static final int contact_detail_longclick_send=2131624051;
        public static final int contact_detail_main_layout=2131624168;
        public static final int contact_detail_toolbar=2131624068;
        public static final int contact_detail_tutorial_blocking_click_view=2131624261;
        public static final int contact_list_title_layout=2131624861;
        public static final int contacts_cache_loading=2131624863;
        public static final int contacts_edit_titlebar=2131624292;
        public static final int contacts_item_address=2131624092;
        public static final int contacts_item_anchor_addr=2131624087;
        public static final int contacts_item_anchor_dept=2131624086;
        public static final int contacts_item_anchor_main=2131624030;
        public static final int contacts_item_anchor_sub=2131624031;
        public static final int contacts_item_checkbox=2131624025;
        public static final int contacts_item_direct_call=2131624093;
        public static final int contacts_item_domain_name=2131624091;
        public static final int contacts_item_icon=2131624023;
        public static final int contacts_item_main_data=2131624088;
        public static final int contacts_item_main_data2=2131624089;
        public static final int contacts_item_main_textview=2131624032;
        public static final int contacts_item_section_header=2131624028;
        public static final int contacts_item_star=2131624083;
        public static final int contacts_item_sub_data=2131624090;
        public static final int contacts_item_sub_textview=2131624024;
        public static final int contacts_item_user_photo=2131624082;
        public static final int contacts_item_user_photo_dimmed=2131624807;
        public static final int contacts_list=2131624381;
        public static final int contacts_list_contact_count_text=2131624862;
        public static final int contacts_list_group_area=2131624859;
        public static final int contacts_list_group_name_text=2131624789;
        public static final int contacts_list_item=2131624081;
        public static final int contacts_list_profile_layout=2131624084;
        public static final int contacts_list_search_keyword=2131624107;
        public static final int contacts_list_searchbox=2131624106;
        public static final int content=2131624408;
        public static final int content_layout=2131624380;
        public static final int context_menu_copy_copy_button=2131624113;
        public static final int context_menu_copy_division_line=2131624112;
        public static final int context_menu_copy_representative_button=2131624111;
        public static final int context_menu_copy_title=2131624110;
        public static final int context_menu_title=2131623970;
        public static final int contextmenu_bottom_line=2131624050;
        public static final int control_holder=2131624185;
        public static final int data_list=2131624026;
        public static final int date_picker_grid_type_layer=2131624677;
        public static final int date_picker_grid_type_popup_layer=2131624678;
        public static final int date_picker_month_info=2131624681;
        public static final int date_type=2131624045;
        public static final int date_type_label=2131624273;
        public static final int day=2131624697;
        public static final int decrement=2131624693;
        public static final int delete_btn=2131624262;
        public static final int delete_button=2131624499;
        public static final int delete_pic_button=2131624714;
        public static final int detail_address_control=2131624225;
        public static final int detail_element_imageview=2131624038;
        public static final int detail_element_label=2131624039;
        public static final int detail_element_textview=2131624071;
        public static final int detail_element_type_textview=2131624052;
        public static final int detail_email_control=2131624201;
        public static final int detail_event_control=2131624206;
        public static final int detail_group_control=2131624217;
        public static final int detail_location_map_control=2131624222;
        public static final int detail_memo_control=2131624241;
        public static final int detail_messenger_control=2131624236;
        public static final int detail_naver_id_control=2131624196;
        public static final int detail_organization_control=2131624211;
        public static final int detail_phone_control=2131624191;
        public static final int detail_picture_control=2131624249;
        public static final int detail_scraplink_control=2131624246;
        public static final int detail_website_control=2131624231;
        public static final int detail_works_control=2131624970;
        public static final int detail_works_job_duties_control=2131624258;
        public static final int detail_works_job_place_control=2131624255;
        public static final int detail_works_organization_control=2131624188;
        public static final int dialpad_digit=2131624386;
        public static final int dialpad_digits_table=2131624401;
        public static final int dialpad_key=2131624385;
        public static final int divider=2131624058;
        public static final int dl_content_layout=2131624976;
        public static final int dl_empty_header=2131624979;
        public static final int dl_empty_view=2131624978;
        public static final int dl_item_checkbox=2131624986;
        public static final int dl_item_count=2131624983;
        public static final int dl_item_email=2131624984;
        public static final int dl_item_name=2131624982;
        public static final int dl_item_right_arrow=2131624985;
        public static final int dl_item_viewgroup=2131624981;
        public static final int double_line=2131624827;
        public static final int drawer_backup_restore_layout=2131624123;
        public static final int drawer_bottom=2131624388;
        public static final int drawer_contact_count=2131624143;
        public static final int drawer_container=2131624389;
        public static final int drawer_frame=2131624371;
        public static final int drawer_group=2131624137;
        public static final int drawer_group_add=2131624116;
        public static final int drawer_group_add_icon=2131624117;
        public static final int drawer_group_edit=2131624118;
        public static final int drawer_group_edit_icon=2131624119;
        public static final int drawer_group_name=2131624142;
        public static final int drawer_header=2131624135;
        public static final int drawer_header_title=2131624136;
        public static final int drawer_home_image=2131624121;
        public static final int drawer_home_layout=2131624120;
        public static final int drawer_home_text=2131624122;
        public static final int drawer_list_layout=2131624387;
        public static final int drawer_restore_image=2131624124;
        public static final int drawer_restore_text=2131624125;
        public static final int drawer_sync_status_image=2131624126;
        public static final int duplicate_childitem_checkbox=2131624155;
        public static final int duplicate_childitem_checkbox_layout=2131624153;
        public static final int duplicate_childitem_selected_mark_off=2131624149;
        public static final int duplicate_childitem_selected_mark_on=2131624150;
        public static final int duplicate_childitem_user_data=2131624154;
        public static final int duplicate_childitem_user_name=2131624152;
        public static final int duplicate_childitem_user_photo=2131624151;
        public static final int duplicate_groupitem_checkbox=2131624162;
        public static final int duplicate_groupitem_checkbox_layout=2131624161;
        public static final int duplicate_groupitem_child_count=2131624159;
        public static final int duplicate_groupitem_contact_data=2131624160;
        public static final int duplicate_groupitem_contact_name=2131624158;
        public static final int duplicate_groupitem_name_layout=2131624157;
        public static final int duplicate_groupitem_user_photo=2131624156;
        public static final int duplicates_clean_empty_message_layout=2131624147;
        public static final int duplicates_clean_go_back=2131624148;
        public static final int duplicates_clean_list=2131624146;
        public static final int duplicates_clean_list_layout=2131624144;
        public static final int duplicates_clean_notice=2131624145;
        public static final int duplication_count_badge=2131624098;
        public static final int editTextMessage=2131624771;
        public static final int edit_add_field_button=2131624260;
        public static final int edit_address_control=2131624227;
        public static final int edit_contact_imageview=2131624290;
        public static final int edit_contact_titlebar=2131624169;
        public static final int edit_contact_titlebar_close_button=2131624294;
        public static final int edit_contact_titlebar_divider=2131624170;
        public static final int edit_contact_titlebar_edit_button=2131624297;
        public static final int edit_contact_titlebar_left_button=2131624293;
        public static final int edit_contact_titlebar_save_button=2131624296;
        public static final int edit_contact_titleview=2131624298;
        public static final int edit_contacts_titlebar_prev_button=2131624295;
        public static final int edit_control_scrollview=2131624171;
        public static final int edit_email_control=2131624203;
        public static final int edit_event_control=2131624208;
        public static final int edit_group_control=2131624219;
        public static final int edit_memo_control=2131624243;
        public static final int edit_messenger_control=2131624238;
        public static final int edit_naver_id_control=2131624198;
        public static final int edit_nickname=2131624282;
        public static final int edit_organization_control=2131624213;
        public static final int edit_phone_control=2131624193;
        public static final int edit_picture_control=2131624251;
        public static final int edit_website_control=2131624233;
        public static final int edittext=2131624274;
        public static final int edittext_department=2131624286;
        public static final int edittext_org=2131624284;
        public static final int edittext_title=2131624288;
        public static final int email_section=2131624199;
        public static final int email_section_element_holder=2131624828;
        public static final int empty=2131624361;
        public static final int empty_add_button=2131624392;
        public static final int empty_group_text=2131624382;
        public static final int event_section=2131624204;
        public static final int event_type_anniversary=2131624302;
        public static final int event_type_birthday=2131624300;
        public static final int event_type_ect=2131624303;
        public static final int expand_icon=2131624279;
        public static final int fail_element_imageview=2131624067;
        public static final int favorite_list=2131624391;
        public static final int fill=2131623947;
        public static final int fill_horizontal=2131623948;
        public static final int fill_vertical=2131623949;
        public static final int fling=2131623936;
        public static final int footer_loading_progress_bar=2131624542;
        public static final int footer_text=2131624815;
        public static final int group_list=2131624502;
        public static final int group_main_layout=2131624519;
        public static final int group_name_asc_button=2131624509;
        public static final int group_name_desc_button=2131624510;
        public static final int group_popup_button=2131624275;
        public static final int group_section=2131624215;
        public static final int group_titlebar=2131624500;
        public static final int group_titlebar_edit_done=2131624520;
        public static final int group_titlebar_new_button=2131624522;
        public static final int group_titlebar_title_text=2131624521;
        public static final int group_toolbar_edit=2131624503;
        public static final int group_toolbar_select=2131624523;
        public static final int group_toolbar_select_membership=2131624525;
        public static final int group_toolbar_select_membership_check_move=2131624528;
        public static final int group_toolbar_select_membership_done=2131624530;
        public static final int group_toolbar_select_membership_guide=2131624529;
        public static final int group_toolbar_select_membership_layout=2131624526;
        public static final int group_toolbar_select_membership_text=2131624527;
        public static final int group_toolbar_select_ok=2131624524;
        public static final int grouplist_item_checkbox=2131624518;
        public static final int grouplist_item_delete_button=2131624512;
        public static final int grouplist_item_group_name=2131624514;
        public static final int grouplist_item_header_divider=2131624513;
        public static final int grouplist_item_layout=2131624511;
        public static final int grouplist_item_member_count=2131624515;
        public static final int grouplist_item_rename_mark=2131624516;
        public static final int grouplist_item_tail_divider=2131624517;
        public static final int grouplist_item_sort_anchor=2131624504;
        public static final int grouplist_sorting_spacer=2131624505;
        public static final int grouplist_sorting_spacer_footer=2131624506;
        public static final int home_fragment_frame=2131624377;
        public static final int home_progressbar=2131624373;
        public static final int home_titlebar_divider=2131623969;
        public static final int home_titlebar_layout=2131624372;
        public static final int horizontal_divider=2131624043;
        public static final int image_viewer=2131624409;
        public static final int image_viewer_fail=2131624410;
        public static final int increment=2131624691;
        public static final int inputdlg_btn_layout=2131624744;
        public static final int inputdlg_comment=2131624741;
        public static final int inputdlg_negative_button=2131624747;
        public static final int inputdlg_neutral_button=2131624746;
        public static final int inputdlg_positive_button=2131624745;
        public static final int inputdlg_sub_comment=2131624743;
        public static final int inputdlg_text_edit=2131624742;
        public static final int inputdlg_title_icon=2131624739;
        public static final int inputdlg_title_text=2131624740;
        public static final int keypad_add_contact=2131624397;
        public static final int keypad_call_layout=2131624399;
        public static final int keypad_close=2131624395;
        public static final int keypad_contact_list=2131624398;
        public static final int keypad_delete=2131624407;
        public static final int keypad_display_layout=2131624394;
        public static final int keypad_display_text=2131624396;
        public static final int keypad_no_result_bottom_view=2131624402;
        public static final int keypad_no_result_text=2131624400;
        public static final int keypad_root_layout=2131624393;
        public static final int keypad_search_result_account_name=2131624540;
        public static final int keypad_search_result_calling=2131624535;
        public static final int keypad_search_result_display_name=2131624536;
        public static final int keypad_search_result_phone_number=2131624538;
        public static final int keypad_search_result_position_dept=2131624537;
        public static final int keypad_search_result_profile_image=2131624533;
        public static final int keypad_search_result_star_image=2131624534;
        public static final int keypad_search_result_separator=2131624539;
        public static final int keypad_toggle_dialpad=2131624403;
        public static final int keypad_toggle_dialpad_close=2131624404;
        public static final int keypad_toggle_dialpad_open=2131624405;
        public static final int last_division_line=2131624713;
        public static final int layout_contacts_toolbar=2131624036;
        public static final int left=2131623950;
        public static final int license_viewer=2131624418;
        public static final int line_above_next_button=2131624799;
		public final static int list_loading_footer = 2131624541;
		public final static int load_more_button = 2131624911;
		public final static int load_more_msg = 2131624912;
		public final static int loading = 2131624913;
		public final static int loading_element_imageview = 2131624066;
		public final static int loading_progress_bar = 2131624582;
		public final static int loaing_indicator = 2131624581;
		public final static int loaing_indicator_parent = 2131624507;
		public final static int location_map_section = 2131624220;
		public final static int location_map_title = 2131624221;
		public final static int login_layout = 2131624949;
		public final static int lunar = 2131624115;
		public final static int main_contacts_list = 2131624775;
		public final static int main_frame = 2131624333;
		public final static int main_front_frame = 2131624108;
		public final static int member_count_text = 2131624543;
		public final static int memo_section = 2131624239;
		public final static int menu_add_favorite_button = 2131624993;
		public final static int menu_new_contact_button = 2131624992;
		public final static int menu_search_button = 2131624991;
		public final static int merge_text = 2131624805;
		public final static int message = 2131624531;
		public final static int messenger_section = 2131624234;
		public final static int messenger_type_custom = 2131624548;
		public final static int messenger_type_etc = 2131624547;
		public final static int messenger_type_facebook = 2131624545;
		public final static int messenger_type_line = 2131624544;
		public final static int messenger_type_twitter = 2131624546;
		public final static int month = 2131624696;
		public final static int month_view_ondraw = 2131624686;
		public final static int more_menu_arrange_area = 2131624095;
		public final static int more_menu_background = 2131624094;
		public final static int more_menu_duplicate_button = 2131624096;
		public final static int more_menu_duplicate_icon = 2131624097;
		public final static int more_menu_group_area = 2131624103;
		public final static int more_menu_group_mail = 2131624105;
		public final static int more_menu_group_message = 2131624104;
		public final static int more_menu_unnecessary_button = 2131624099;
		public final static int more_menu_unnecessary_icon = 2131624100;
		public final static int more_menu_unnecessary_text = 2131624101;
		public final static int myprofile_info = 2131624127;
		public final static int myprofile_name = 2131624130;
		public final static int myprofile_naver_button = 2131624128;
		public final static int myprofile_setting_button = 2131624133;
		public final static int myprofile_setting_new = 2131624134;
		public final static int myprofile_sub_data = 2131624131;
		public final static int myprofile_sub_data2 = 2131624132;
		public final static int myprofile_thumbnail = 2131624129;
		public final static int name_label = 2131624054;
		public final static int name_section_detail = 2131624176;
		public final static int name_section_edit = 2131624177;
		public final static int naver_id_section = 2131624194;
		public final static int naver_notice_body_area = 2131624560;
		public final static int naver_notice_body_button = 2131624562;
		public final static int naver_notice_body_text = 2131624561;
		public final static int naver_notice_card = 2131624554;
		public final static int naver_notice_date = 2131624559;
		public final static int naver_notice_empty_msg = 2131624553;
		public final static int naver_notice_listview = 2131624552;
		public final static int naver_notice_show_button = 2131624556;
		public final static int naver_notice_title = 2131624558;
		public final static int naver_notice_title_area = 2131624550;
		public final static int naver_notice_title_back_button = 2131624551;
		public final static int naver_notice_title_card = 2131624555;
		public final static int naver_notice_type = 2131624557;
		public final static int navernotice_webview = 2131624576;
		public final static int navernotice_webview_eventlayout = 2131624563;
		public final static int naveroauthlogin_layout_login_desc = 2131624623;
		public final static int naveroauthlogin_textview_login_desc = 2131624624;
		public final static int network_fail = 2131624508;
		public final static int network_fail_message_text = 2131624577;
		public final static int network_fail_text = 2131624897;
		public final static int next_month_btn = 2131624682;
		public final static int nickname_label = 2131624055;
		public final static int nloginglobal_add_id_desc = 2131624625;
		public final static int nloginglobal_dialog_logout_check_remove_all_id = 2131624643;
		public final static int nloginglobal_dialog_logout_check_remove_id = 2131624642;
		public final static int nloginglobal_dialog_logout_ok = 2131624644;
		public final static int nloginglobal_normal_signin_bt_signin = 2131624630;
		public final static int nloginglobal_normal_signin_error_msg = 2131624629;
		public final static int nloginglobal_normal_signin_error_msg_noid = 2131624627;
		public final static int nloginglobal_normal_signin_textview_id = 2131624626;
		public final static int nloginglobal_normal_signin_textview_pw = 2131624628;
		public final static int nloginglobal_otn_progress = 2131624601;
		public final static int nloginglobal_otn_view_btn_help = 2131624598;
		public final static int nloginglobal_otn_view_tv_content_1 = 2131624599;
		public final static int nloginglobal_otn_view_tv_content_2 = 2131624600;
		public final static int nloginglobal_otn_view_tv_expired_time = 2131624602;
		public final static int nloginglobal_otn_view_tv_id = 2131624603;
		public final static int nloginglobal_otnloginhelppage_btn_close = 2131624640;
		public final static int nloginglobal_otnloginhelppage_btn_dontshowcheck = 2131624596;
		public final static int nloginglobal_otnloginhelppage_help_img = 2131624591;
		public final static int nloginglobal_otp_progress = 2131624611;
		public final static int nloginglobal_otp_setting_description_tv = 2131624604;
		public final static int nloginglobal_otp_view_btn_help = 2131624608;
		public final static int nloginglobal_otp_view_tv_content_1 = 2131624609;
		public final static int nloginglobal_otp_view_tv_content_2 = 2131624610;
		public final static int nloginglobal_otp_view_tv_device_id = 2131624613;
		public final static int nloginglobal_otp_view_tv_expired_time = 2131624612;
		public final static int nloginglobal_otphelppage_btn_dontshowcheck = 2131624605;
		public final static int nloginglobal_signin_info_add_id_icon_plus = 2131624651;
		public final static int nloginglobal_signin_info_btn_otn = 2131624617;
		public final static int nloginglobal_signin_info_btn_signout = 2131624616;
		public final static int nloginglobal_signin_info_tv_add_to_simple_id = 2131624652;
		public final static int nloginglobal_simple_id_managing_btn_add_id = 2131624650;
		public final static int nloginglobal_simple_id_managing_btn_delete = 2131624649;
		public final static int nloginglobal_simple_id_managing_check_icon = 2131624646;
		public final static int nloginglobal_simple_id_managing_list = 2131624636;
		public final static int nloginglobal_simple_id_managing_list_ok = 2131624633;
		public final static int nloginglobal_simple_id_managing_tv_field = 2131624647;
		public final static int nloginglobal_simple_signin_other_id_login = 2131624631;
		public final static int nloginglobal_simple_signin_tv_signin_desc = 2131624635;
		public final static int nloginglobal_simpleid_description_view_layout_desc1 = 2131624592;
		public final static int nloginglobal_simpleid_description_view_layout_desc2 = 2131624594;
		public final static int nloginglobal_simpleid_description_view_tv_desc1 = 2131624593;
		public final static int nloginglobal_simpleid_description_view_tv_desc2 = 2131624595;
		public final static int nloginglobal_view_checkbox_checkbox = 2131624654;
		public final static int nloginglobal_view_checkbox_textview = 2131624655;
		public final static int nloginglobal_view_checkbox_with_textview = 2131624653;
		public final static int nloginglobal_view_found_and_join = 2131624632;
		public final static int nloginresource_accountsetting_layout = 2131624657;
		public final static int nloginresource_bt_help_groupid = 2131624671;
		public final static int nloginresource_common_dpi_checker = 2131624638;
		public final static int nloginresource_commonlayout_title = 2131624637;
		public final static int nloginresource_editview_clear_btn = 2131624660;
		public final static int nloginresource_footer_bt_help = 2131624659;
		public final static int nloginresource_footer_bt_myinfo = 2131624658;
		public final static int nloginresource_footer_copyright_view = 2131624621;
		public final static int nloginresource_keyboard_bt_arrow = 2131624668;
		public final static int nloginresource_keyboard_bt_open = 2131624666;
		public final static int nloginresource_keyboard_bt_switch = 2131624669;
		public final static int nloginresource_keyboard_img_keyboard_ko = 2131624673;
		public final static int nloginresource_keyboard_img_keyboard_sp = 2131624672;
		public final static int nloginresource_keyboard_tv_open = 2131624667;
		public final static int nloginresource_keyboard_tv_switch = 2131624670;
		public final static int nloginresource_layout_snackbar_otp_permission = 2131624606;
		public final static int nloginresource_logoutpopup_tv_msg_with_id = 2131624641;
		public final static int nloginresource_otn_view_title = 2131624597;
		public final static int nloginresource_otp_view_title = 2131624607;
		public final static int nloginresource_signin_bt_id_found = 2131624662;
		public final static int nloginresource_signin_bt_pw_found = 2131624663;
		public final static int nloginresource_signin_bt_signup = 2131624664;
		public final static int nloginresource_signininfo_scrollview = 2131624614;
		public final static int nloginresource_simple_id_btn_done = 2131624639;
		public final static int nloginresource_simple_id_managing_is_onlyloginid = 2131624648;
		public final static int nloginresource_simple_signin_margin_view = 2131624634;
		public final static int nloginresource_simpleid_add_btn = 2131624619;
		public final static int nloginresource_simpleid_description_view = 2131624620;
		public final static int nloginresource_simpleid_listview = 2131624618;
		public final static int nloginresource_simpleid_listview_for_myinfo = 2131624615;
		public final static int nloginresource_simpleloginlistview_row = 2131624645;
		public final static int nloginresource_title_view = 2131624622;
		public final static int nloginresource_view_copyright = 2131624656;
		public final static int nloginresource_view_found = 2131624661;
		public final static int nloginresource_view_keyboard = 2131624665;
		public final static int nloginresource_view_sign_in_error = 2131624674;
		public final static int nloginresource_view_sign_in_error_msg = 2131624676;
		public final static int nloginresource_view_sign_in_error_title = 2131624675;
		public final static int none = 2131623937;
		public final static int notice_close = 2131624565;
		public final static int notice_promotion_text = 2131624564;
		public final static int organization_section = 2131624209;
		public final static int pager = 2131624375;
		public final static int passcode_keypad_btn_0 = 2131624764;
		public final static int passcode_keypad_btn_1 = 2131624753;
		public final static int passcode_keypad_btn_2 = 2131624754;
		public final static int passcode_keypad_btn_3 = 2131624755;
		public final static int passcode_keypad_btn_4 = 2131624756;
		public final static int passcode_keypad_btn_5 = 2131624757;
		public final static int passcode_keypad_btn_6 = 2131624758;
		public final static int passcode_keypad_btn_7 = 2131624759;
		public final static int passcode_keypad_btn_8 = 2131624760;
		public final static int passcode_keypad_btn_9 = 2131624761;
		public final static int passcode_keypad_btn_back = 2131624765;
		public final static int passcode_keypad_btn_cancel = 2131624763;
		public final static int passcode_keypad_layout = 2131624752;
		public final static int passcode_keypad_layout_cancel = 2131624762;
		public final static int passcode_pref_lock_change_container = 2131624767;
		public final static int passcode_pref_lock_change_layout = 2131624768;
		public final static int passcode_pref_lock_checkbox = 2131624766;
		public final static int passcode_view_description = 2131624749;
		public final static int passcode_view_inputbox_dummy_layout = 2131624751;
		public final static int passcode_view_inputbox_layout = 2131624750;
		public final static int passcode_view_title = 2131624748;
		public final static int pdp_symd_lmd = 2131624687;
		public final static int permissions_title = 2131624700;
		public final static int phone_opt = 2131624064;
		public final static int phone_section = 2131624189;
		public final static int phone_section_element_holder = 2131624825;
		public final static int phone_type_ect = 2131624710;
		public final static int phone_type_fax_home = 2131624709;
		public final static int phone_type_fax_work = 2131624708;
		public final static int phone_type_home = 2131624707;
		public final static int phone_type_mobile = 2131624705;
		public final static int phone_type_work = 2131624706;
		public final static int photo_delete_button = 2131624720;
		public final static int photo_layout = 2131624806;
		public final static int photo_menu_button = 2131624718;
		public final static int photo_save_button = 2131624719;
		public final static int photo_select_menu = 2131624109;
		public final static int photo_view_title = 2131624716;
		public final static int photo_view_titlebar = 2131624715;
		public final static int photo_view_toolbar = 2131624717;
		public final static int picture_section = 2131624247;
		public final static int post_code_edittext = 2131624265;
		public final static int preference_all_checkbox = 2131624819;
		public final static int preference_back = 2131624817;
		public final static int preference_contacts_app_name_naver = 2131624450;
		public final static int preference_contacts_app_name_ncs = 2131624451;
		public final static int preference_contacts_app_name_works = 2131624452;
		public final static int preference_item_bug_report = 2131624413;
		public final static int preference_item_help_layout = 2131624411;
		public final static int preference_item_information_terms = 2131624462;
		public final static int preference_item_location_search_checker = 2131624420;
		public final static int preference_item_location_search_description = 2131624421;
		public final static int preference_item_location_terms = 2131624463;
		public final static int preference_item_resync = 2131624415;
		public final static int preference_item_resync_layout = 2131624414;
		public final static int preference_item_service_help = 2131624412;
		public final static int preference_item_sync_mode_checker = 2131624460;
		public final static int preference_item_sync_mode_description = 2131624461;
		public final static int preference_section_title_area_no_name = 2131624492;
		public final static int preference_section_title_area_no_phone_number = 2131624488;
		public final static int preference_section_title_no_name = 2131624493;
		public final static int preference_section_title_no_name_count = 2131624494;
		public final static int preference_section_title_no_phone_number = 2131624489;
		public final static int preference_section_title_no_phone_number_count = 2131624490;
		public final static int preference_sub_item_no_name_button = 2131624495;
		public final static int preference_sub_item_no_phone_button = 2131624491;
		public final static int preference_sub_layout = 2131624417;
		public final static int preference_sub_soeftware_info_item_app_store = 2131624455;
		public final static int preference_sub_soeftware_info_item_download_center = 2131624457;
		public final static int preference_sub_soeftware_info_item_license = 2131624458;
		public final static int preference_sub_soeftware_info_item_mobile_web = 2131624456;
		public final static int preference_sub_soeftware_info_margin_under_version = 2131624454;
		public final static int preference_sub_software_info = 2131624449;
		public final static int preference_sub_software_info_current_version = 2131624453;
		public final static int preference_sub_titlebar = 2131624816;
		public final static int preference_title = 2131624818;
		public final static int prev_button = 2131624809;
		public final static int prev_month_btn = 2131624680;
		public final static int primary_checkbox = 2131624044;
		public final static int profile_image_frame = 2131624173;
		public final static int profile_pic = 2131624174;
		public final static int profile_view_check = 2131624015;
		public final static int profile_view_drag_button = 2131624020;
		public final static int profile_view_image = 2131624014;
		public final static int profile_view_more_button = 2131624019;
		public final static int profile_view_name = 2131624018;
		public final static int profile_view_question = 2131624017;
		public final static int profile_view_star = 2131624016;
		public final static int progressBar = 2131624590;
		public final static int progress_bar = 2131624573;
		public final static int progressbar = 2131624002;
		public final static int pwe_app_banner_bar_layout = 2131624732;
		public final static int quick_call_button = 2131624181;
		public final static int quick_mail_button = 2131624183;
		public final static int quick_promise_button = 2131624184;
		public final static int quick_section = 2131624180;
		public final static int quick_sms_button = 2131624182;
		public final static int refresh = 2131624578;
		public final static int refresh_button = 2131624579;
		public final static int representative = 2131624053;
		public final static int request_calendar_btn = 2131624059;
		public final static int request_mail_btn = 2131624057;
		public final static int retry_network_text = 2131624580;
		public final static int right = 2131623951;
		public final static int right_button = 2131624788;
		public final static int root = 2131624378;
		public final static int schedule_simple_view_top = 2131624679;
		public final static int scraplink_section = 2131624244;
		public final static int search_clear_button = 2131624787;
		public final static int search_content_layout = 2131624076;
		public final static int search_keyword_text = 2131624786;
		public final static int search_list = 2131624077;
		public final static int search_list_dimmed = 2131624777;
		public final static int search_list_titlebar_spliter = 2131624776;
		public final static int search_load_progress_bar = 2131624781;
		public final static int search_result_empty = 2131624778;
		public final static int search_result_empty_text = 2131624779;
		public final static int search_result_footer = 2131624780;
		public final static int search_result_header = 2131624783;
		public final static int search_result_header_group_text = 2131624784;
		public final static int search_result_header_text = 2131624785;
		public final static int search_result_not_connected_text = 2131624782;
		public final static int searchbox_searchlist = 2131624074;
		public final static int section_address_detail_title = 2131624224;
		public final static int section_address_edit_title = 2131624226;
		public final static int section_control_holder = 2131624078;
		public final static int section_email_detail_title = 2131624200;
		public final static int section_email_edit_title = 2131624202;
		public final static int section_event_detail_title = 2131624205;
		public final static int section_event_edit_title = 2131624207;
		public final static int section_group_detail_title = 2131624216;
		public final static int section_group_edit_title = 2131624218;
		public final static int section_memo_detail_title = 2131624240;
		public final static int section_memo_edit_title = 2131624242;
		public final static int section_messenger_detail_title = 2131624235;
		public final static int section_messenger_edit_title = 2131624237;
		public final static int section_naver_id_detail_title = 2131624195;
		public final static int section_naver_id_edit_title = 2131624197;
		public final static int section_organization_detail_title = 2131624210;
		public final static int section_organization_edit_title = 2131624212;
		public final static int section_phone_detail_title = 2131624190;
		public final static int section_phone_edit_title = 2131624192;
		public final static int section_picture_detail_title = 2131624248;
		public final static int section_picture_edit_title = 2131624250;
		public final static int section_scraplink_detail_title = 2131624245;
		public final static int section_we_custom_title = 2131624969;
		public final static int section_website_detail_title = 2131624230;
		public final static int section_website_edit_title = 2131624232;
		public final static int section_works_job_duties_title = 2131624257;
		public final static int section_works_job_place_title = 2131624254;
		public final static int section_works_organization_title = 2131624187;
		public final static int select_account_guide = 2131624793;
		public final static int select_account_list = 2131624798;
		public final static int select_account_next_button = 2131624800;
		public final static int select_account_purpose1 = 2131624794;
		public final static int select_account_purpose2 = 2131624795;
		public final static int select_account_selected_account_image = 2131624792;
		public final static int select_contact_header_layout = 2131624073;
		public final static int select_merge_titlebar_divider = 2131624363;
		public final static int select_single_contact_close = 2131624812;
		public final static int select_single_contact_fragment = 2131624814;
		public final static int select_single_contact_new = 2131624813;
		public final static int select_single_contact_title = 2131624811;
		public final static int send_button = 2131624037;
		public final static int send_message_button = 2131624065;
		public final static int setting_button = 2131624704;
		public final static int setting_default_account_layout = 2131624433;
		public final static int setting_do_login = 2131624427;
		public final static int setting_item_current_default_account_name = 2131624436;
		public final static int setting_item_customer_service = 2131624430;
		public final static int setting_item_default_account = 2131624434;
		public final static int setting_item_default_account_arrow = 2131624437;
		public final static int setting_item_default_account_title = 2131624435;
		public final static int setting_item_login = 2131624425;
		public final static int setting_item_login_arrow = 2131624429;
		public final static int setting_item_login_option = 2131624428;
		public final static int setting_item_login_title = 2131624426;
		public final static int setting_item_notification = 2131624423;
		public final static int setting_item_passcode = 2131624431;
		public final static int setting_item_passcode_setting = 2131624432;
		public final static int setting_item_search_location = 2131624441;
		public final static int setting_item_search_location_option = 2131624442;
		public final static int setting_item_software_info = 2131624444;
		public final static int setting_item_software_info_arrow = 2131624447;
		public final static int setting_item_software_info_option = 2131624446;
		public final static int setting_item_software_info_title = 2131624445;
		public final static int setting_item_sync = 2131624439;
		public final static int setting_item_sync_option = 2131624440;
		public final static int setting_item_terms = 2131624443;
		public final static int setting_location_search = 2131624419;
		public final static int setting_new_notice_icon = 2131624424;
		public final static int setting_notice_layout = 2131624422;
		public final static int setting_resync_button = 2131624448;
		public final static int setting_sync_layout = 2131624438;
		public final static int setting_sync_mode = 2131624459;
		public final static int share_button = 2131624056;
		public final static int shorcut_background = 2131624820;
		public final static int shorcut_content_layout = 2131624821;
		public final static int shorcut_horizontal_division_line = 2131624826;
		public final static int shortcut_section_top = 2131624823;
		public final static int shortcut_type_imageview = 2131624830;
		public final static int show_keypad_view = 2131624376;
		public final static int slide = 2131623938;
		public final static int slideLeft = 2131623939;
		public final static int slideRight = 2131623940;
		public final static int solar = 2131624114;
		public final static int spacer_bottom = 2131624829;
		public final static int spacer_top = 2131624822;
		public final static int spinner_address = 2131624263;
		public final static int spinner_edit_text = 2131624278;
		public final static int spinner_event = 2131624271;
		public final static int spinner_event_type = 2131624272;
		public final static int spinner_image = 2131624264;
		public final static int spinner_messenger = 2131624276;
		public final static int spinner_phone = 2131624283;
		public final static int spinner_view_text = 2131624277;
		public final static int spinner_website = 2131624299;
		public final static int splash = 2131624549;
		public final static int splash_corp = 2131624831;
        public static final int splash_debug_info_label=0x7f0e0346;
        public static final int splash_raw_image_view=0x7f0e0345;
        public static final int splash_symbol=0x7f0e0380;
        public static final int split_line=0x7f0e02ed;
        public static final int starred=0x7f0e00f3;
        public static final int starred_add_contacts=0x7f0e0384;
        public static final int starred_contacts_item_sort_anchor=0x7f0e038a;
        public static final int starred_contacts_item_star=0x7f0e0387;
        public static final int starred_contacts_item_tail_divider=0x7f0e0389;
        public static final int starred_contacts_item_user_name=0x7f0e0388;
        public static final int starred_contacts_item_user_photo=0x7f0e0386;
        public static final int starred_contacts_list=0x7f0e038e;
        public static final int starred_contacts_sorting_spacer=0x7f0e0385;
        public static final int starred_contacts_sorting_spacer_footer=0x7f0e038b;
        public static final int starred_contacts_titlebar=0x7f0e038c;
        public static final int starred_contacts_titlebar_add=0x7f0e0383;
        public static final int starred_contacts_titlebar_cancel=0x7f0e0381;
        public static final int starred_contacts_titlebar_done=0x7f0e038f;
        public static final int starred_contacts_titlebar_group_name_text=0x7f0e0382;
        public static final int starred_contacts_titlebar_spliter=0x7f0e038d;
        public static final int starred_section=0x7f0e00f2;
        public static final int sync_progress_bar=0x7f0e0055;
        public static final int tabs=0x7f0e01b6;
        public static final int take_pic_button=0x7f0e0307;
        public static final int terms_complete_button=0x7f0e0395;
        public static final int terms_confirm_layout=0x7f0e0392;
        public static final int terms_content_service_guide_layout=0x7f0e0393;
        public static final int terms_line_above_complete_button_view=0x7f0e0394;
        public static final int terms_title=0x7f0e0390;
        public static final int terms_title_divder=0x7f0e0391;
        public static final int textViewReceivers=0x7f0e0341;
        public static final int textViewSend=0x7f0e0344;
        public static final int timepicker_input=0x7f0e02f4;
        public static final int title=0x7f0e0062;
        public static final int title_bar=0x7f0e03f3;
        public static final int title_bg=0x7f0e027e;
        public static final int title_divder=0x7f0e02fd;
        public static final int title_main=0x7f0e01bb;
        public static final int titlebar_contact_list_toggle_button=0x7f0e001f;
        public static final int titlebar_contacts_edit=0x7f0e0397;
        public static final int titlebar_contacts_edit_all_checkbox=0x7f0e0399;
        public static final int titlebar_contacts_edit_group_name_text=0x7f0e0398;
        public static final int titlebar_contacts_list=0x7f0e039a;
        public static final int titlebar_divider=0x7f0e0235;
        public static final int titlebar_dl_list_toggle_button=0x7f0e03a3;
        public static final int titlebar_duplicates_list_edit_done=0x7f0e00e3;
        public static final int titlebar_duplicates_list_title_text=0x7f0e00e4;
        public static final int titlebar_duplicates_list_toggle_all_checkbox=0x7f0e00e6;
        public static final int titlebar_duplicates_list_toggle_all_checkbox_layout=0x7f0e00e5;
        public static final int titlebar_new_contact_button=0x7f0e03a0;
        public static final int titlebar_new_contact_layout=0x7f0e039c;
        public static final int titlebar_new_starred_button=0x7f0e03a1;
        public static final int titlebar_searchlist=0x7f0e008b;
        public static final int titlebar_title_text=0x7f0e0396;
        public static final int titlebar_works_dl=0x7f0e03a2;
        public static final int titlebar_works_dl_groupmail=0x7f0e03a5;
        public static final int titlebar_works_dl_member=0x7f0e03a8;
        public static final int titlebar_works_main=0x7f0e040f;
        public static final int today_btn=0x7f0e02eb;
        public static final int toggle_button=0x7f0e036a;
        public static final int toolbar_area_detail=0x7f0e00ec;
        public static final int toolbar_button_group_mail=0x7f0e03bc;
        public static final int toolbar_button_group_message=0x7f0e03bb;
        public static final int toolbar_contacts_delete=0x7f0e0086;
        public static final int toolbar_contacts_edit=0x7f0e03ac;
        public static final int toolbar_contacts_edit_copy=0x7f0e03ae;
        public static final int toolbar_contacts_edit_delete=0x7f0e03b0;
        public static final int toolbar_contacts_edit_done=0x7f0e03b1;
        public static final int toolbar_contacts_edit_kicktout=0x7f0e03af;
        public static final int toolbar_contacts_edit_merge=0x7f0e03ad;
        public static final int toolbar_contacts_list=0x7f0e03b2;
        public static final int toolbar_contacts_list_arrange_more=0x7f0e03b6;
        public static final int toolbar_contacts_list_arrange_more_btn=0x7f0e03b7;
        public static final int toolbar_contacts_list_arrange_more_btn_badge=0x7f0e03b8;
        public static final int toolbar_contacts_list_edit=0x7f0e03b9;
        public static final int toolbar_contacts_list_edit_for_we=0x7f0e03bd;
        public static final int toolbar_contacts_list_for_we=0x7f0e03ba;
        public static final int toolbar_contacts_list_group_connect=0x7f0e03b4;
        public static final int toolbar_contacts_list_group_connect_btn=0x7f0e03b5;
        public static final int toolbar_contacts_list_mode=0x7f0e03be;
        public static final int toolbar_contacts_list_sync=0x7f0e03b3;
        public static final int toolbar_contacts_select_share=0x7f0e0085;
        public static final int toolbar_divider=0x7f0e01c0;
        public static final int toolbar_duplicates_list_clean=0x7f0e00e7;
        public static final int toolbar_main=0x7f0e01bf;
        public static final int toolbar_works_contact_delete=0x7f0e040e;
        public static final int toolbar_works_dl=0x7f0e03c2;
        public static final int toolbar_works_dl_group_mail=0x7f0e03c4;
        public static final int toolbar_works_dl_groupmail=0x7f0e03c5;
        public static final int toolbar_works_dl_sync=0x7f0e03c3;
        public static final int toolbar_works_list=0x7f0e03c7;
        public static final int toolbar_works_list_default=0x7f0e03c8;
        public static final int toolbar_works_list_group_mail=0x7f0e03ca;
        public static final int toolbar_works_list_group_message=0x7f0e03c9;
        public static final int toolbar_works_list_sync=0x7f0e03c0;
        public static final int toolbar_works_mail_send_button=0x7f0e03c6;
        public static final int toolbar_works_main=0x7f0e0414;
        public static final int toolbar_works_retry_network_connection=0x7f0e03bf;
        public static final int toolbar_works_select_send=0x7f0e040c;
        public static final int toolbar_works_select_share=0x7f0e040d;
        public static final int top=0x7f0e0010;
        public static final int top_padding=0x7f0e0095;
        public static final int trash_all_restore_button=0x7f0e03d8;
        public static final int trash_check_all=0x7f0e03d7;
        public static final int trash_checkbox_all_layout=0x7f0e03d6;
        public static final int trash_contacts_list=0x7f0e03cc;
        public static final int trash_delete_button=0x7f0e03da;
        public static final int trash_drawer_toggle_button=0x7f0e03d4;
        public static final int trash_footer=0x7f0e03ce;
        public static final int trash_partial_restore_button=0x7f0e03d9;
        public static final int trash_result_empty=0x7f0e03d2;
        public static final int trash_result_empty_text=0x7f0e03d3;
        public static final int trash_title=0x7f0e03d5;
        public static final int trash_titlebar_group=0x7f0e03cb;
        public static final int trash_toolbar_group=0x7f0e03cd;
        public static final int treeview_list_arrow_image=0x7f0e00cb;
        public static final int treeview_list_item_frame=0x7f0e03db;
        public static final int treeview_list_item_image=0x7f0e00cc;
        public static final int treeview_list_item_image_layout=0x7f0e00ca;
        public static final int treeview_list_item_progress=0x7f0e00cd;
        public static final int tutorial_circular_profile_view=0x7f0e03dd;
        public static final int tutorial_drawer_backup_layout=0x7f0e0210;
        public static final int tutorial_drawer_restore_button=0x7f0e0212;
        public static final int tutorial_drawer_restore_text=0x7f0e0211;
        public static final int tutorial_finish=0x7f0e021f;
        public static final int tutorial_fragment_frame=0x7f0e01c6;
        public static final int tutorial_profile_view_dimmed=0x7f0e03de;
        public static final int tutorial_quick_calls_calling_bubble_layout=0x7f0e0219;
        public static final int tutorial_quick_calls_calling_bubble_text=0x7f0e021a;
        public static final int tutorial_quick_calls_click_image=0x7f0e0216;
        public static final int tutorial_quick_calls_click_small_image=0x7f0e0217;
        public static final int tutorial_quick_calls_close_edit_mode_image=0x7f0e03dc;
        public static final int tutorial_quick_calls_contact_detail_bubble_layout=0x7f0e021b;
        public static final int tutorial_quick_calls_contact_detail_bubble_text=0x7f0e021c;
        public static final int tutorial_quick_calls_direct_call=0x7f0e0215;
        public static final int tutorial_quick_calls_direct_call_layout=0x7f0e0214;
        public static final int tutorial_quick_calls_edit_mode_bubble_layout=0x7f0e021d;
        public static final int tutorial_quick_calls_edit_mode_bubble_text=0x7f0e021e;
        public static final int tutorial_quick_calls_long_click_image=0x7f0e0218;
        public static final int tutorial_root_layout=0x7f0e0213;
        public static final int unnecessary_badge=0x7f0e00a6;
        public static final int upload_mode_dialog_button_layout=0x7f0e0220;
        public static final int upload_mode_dialog_combining_button=0x7f0e0224;
        public static final int upload_mode_dialog_combining_description=0x7f0e0223;
        public static final int upload_mode_dialog_newly_organizing_button=0x7f0e0227;
        public static final int upload_mode_dialog_newly_organizing_description=0x7f0e0226;
        public static final int upload_mode_dialog_newly_organizing_divider=0x7f0e0225;
        public static final int upload_mode_dialog_title=0x7f0e0222;
        public static final int useless_contacts_guide_textview=0x7f0e0230;
        public static final int useless_contacts_list=0x7f0e0231;
        public static final int useless_contacts_toolbar=0x7f0e0232;
        public static final int value=0x7f0e0254;
        public static final int walkthrough_app_start=0x7f0e03e2;
        public static final int walkthrough_contents_text=0x7f0e03e0;
        public static final int walkthrough_image=0x7f0e03e1;
        public static final int walkthrough_page_image0=0x7f0e03e4;
        public static final int walkthrough_page_image1=0x7f0e03e5;
        public static final int walkthrough_page_image2=0x7f0e03e6;
        public static final int walkthrough_page_image3=0x7f0e03e7;
        public static final int walkthrough_pager=0x7f0e03e3;
        public static final int walkthrough_title_text=0x7f0e03df;
        public static final int we_blinder_layout=0x7f0e03ee;
        public static final int we_blinder_progressbar=0x7f0e03ef;
        public static final int we_login_info_titlebar=0x7f0e03f0;
        public static final int webView=0x7f0e0288;
        public static final int web_holder=0x7f0e027c;
        public static final int website_division_line=0x7f0e03e9;
        public static final int website_section=0x7f0e0125;
        public static final int website_type_ect=0x7f0e03eb;
        public static final int website_type_individual=0x7f0e03ea;
        public static final int website_type_work=0x7f0e03e8;
        public static final int webviewBackKey=0x7f0e028a;
        public static final int webviewEndKey=0x7f0e028d;
        public static final int webviewForwardKey=0x7f0e028b;
        public static final int webviewGotoKey=0x7f0e028c;
        public static final int webviewNaviBar=0x7f0e0289;
        public static final int webview_backkey=0x7f0e0277;
        public static final int webview_border=0x7f0e027a;
        public static final int webview_bottom=0x7f0e0276;
        public static final int webview_endkey=0x7f0e027b;
        public static final int webview_forwordkey=0x7f0e0278;
        public static final int webview_gotoKey=0x7f0e0279;
        public static final int webview_title=0x7f0e027f;
        public static final int welogin_corp_image=0x7f0e03fc;
        public static final int welogin_error_message_textview=0x7f0e03fb;
        public static final int welogin_failedmessage=0x7f0e03fa;
        public static final int welogin_id_edit=0x7f0e03f6;
        public static final int welogin_info_back=0x7f0e03f1;
        public static final int welogin_info_id=0x7f0e03ec;
        public static final int welogin_info_logout=0x7f0e03ed;
        public static final int welogin_info_title=0x7f0e03f2;
        public static final int welogin_login_btn=0x7f0e03f8;
        public static final int welogin_password_edit=0x7f0e03f7;
        public static final int welogin_security_description=0x7f0e03f9;
        public static final int welogin_title_image=0x7f0e03f4;
        public static final int wholeView=0x7f0e0287;
        public static final int widget_config_cancel=0x7f0e0402;
        public static final int widget_config_check=0x7f0e0400;
        public static final int widget_config_content=0x7f0e03ff;
        public static final int widget_config_element_list=0x7f0e0401;
        public static final int widget_config_label=0x7f0e03fd;
        public static final int widget_config_ok=0x7f0e0403;
        public static final int widget_config_type_icon=0x7f0e03fe;
        public static final int widget_main=0x7f0e0404;
        public static final int widget_name=0x7f0e0406;
        public static final int widget_select_contact_fragment=0x7f0e0408;
        public static final int widget_setting=0x7f0e0378;
        public static final int widget_setting_layout=0x7f0e0088;
        public static final int widget_thumbnail=0x7f0e0405;
        public static final int widget_title_layout=0x7f0e0407;
        public static final int works_detail_toolbar=0x7f0e040b;
        public static final int works_divide_header=0x7f0e008f;
        public static final int works_divide_header_text=0x7f0e0090;
        public static final int works_dl_groupmail_title=0x7f0e03a7;
        public static final int works_dl_list=0x7f0e0411;
        public static final int works_dl_member_count=0x7f0e03ab;
        public static final int works_dl_member_list=0x7f0e041b;
        public static final int works_dl_member_title=0x7f0e03aa;
        public static final int works_dl_member_title_prev_button=0x7f0e03a9;
        public static final int works_dl_title=0x7f0e03a4;
        public static final int works_dl_title_done_button=0x7f0e03a6;
        public static final int works_job_duties_section=0x7f0e0140;
        public static final int works_job_place_section=0x7f0e013d;
        public static final int works_option_check=0x7f0e041e;
        public static final int works_option_layout=0x7f0e041c;
        public static final int works_option_text=0x7f0e041d;
        public static final int works_organization_section=0x7f0e00fa;
        public static final int year=0x7f0e02f7;
    }

    public static final class drawable {
        public static final int arrbtn_black=0x7f020000;
        public static final int arrbtn_black_press=0x7f020001;
        public static final int arrow_left=0x7f020002;
        public static final int arrow_right=0x7f020003;
        public static final int background_tab=0x7f020004;
        public static final int backup_auto_btn=0x7f020005;
        public static final int backup_auto_btn_press=0x7f020006;
        public static final int backup_auto_loading=0x7f020007;
        public static final int backup_auto_loading_icon=0x7f020008;
        public static final int backup_bg=0x7f020009;
        public static final int backup_cloud=0x7f02000a;
        public static final int backup_cloud_=0x7f02000b;
        public static final int backup_down_btn=0x7f02000c;
        public static final int backup_down_btn_press=0x7f02000d;
        public static final int backup_icon1=0x7f02000e;
        public static final int backup_icon2=0x7f02000f;
        public static final int backup_icon3=0x7f020010;
        public static final int backup_in_arrow00=0x7f020011;
        public static final int backup_in_arrow01=0x7f020012;
        public static final int backup_in_arrow02=0x7f020013;
        public static final int backup_in_arrow03=0x7f020014;
        public static final int backup_in_arrow04=0x7f020015;
        public static final int backup_in_arrow05=0x7f020016;
        public static final int backup_in_ing00=0x7f020017;
        public static final int backup_in_ing01=0x7f020018;
        public static final int backup_in_ing02=0x7f020019;
        public static final int backup_in_ing03=0x7f02001a;
        public static final int backup_in_ing04=0x7f02001b;
        public static final int backup_in_ing05=0x7f02001c;
        public static final int backup_in_ing06=0x7f02001d;
        public static final int backup_in_ing07=0x7f02001e;
        public static final int backup_in_ing08=0x7f02001f;
        public static final int backup_in_ing09=0x7f020020;
        public static final int backup_in_ing10=0x7f020021;
        public static final int backup_layer=0x7f020022;
        public static final int backup_layer_1=0x7f020023;
        public static final int backup_layer_2=0x7f020024;
        public static final int backup_layer_btn=0x7f020025;
        public static final int backup_layer_btn_press=0x7f020026;
        public static final int backup_layer_close=0x7f020027;
        public static final int backup_layer_close_press=0x7f020028;
        public static final int backup_layer_icon1=0x7f020029;
        public static final int backup_layer_icon2=0x7f02002a;
        public static final int backup_out_arrow00=0x7f02002b;
        public static final int backup_out_arrow01=0x7f02002c;
        public static final int backup_out_arrow02=0x7f02002d;
        public static final int backup_out_arrow03=0x7f02002e;
        public static final int backup_out_arrow04=0x7f02002f;
        public static final int backup_out_arrow05=0x7f020030;
        public static final int backup_out_ing00=0x7f020031;
        public static final int backup_out_ing01=0x7f020032;
        public static final int backup_out_ing02=0x7f020033;
        public static final int backup_out_ing03=0x7f020034;
        public static final int backup_out_ing04=0x7f020035;
        public static final int backup_out_ing05=0x7f020036;
        public static final int backup_out_ing06=0x7f020037;
        public static final int backup_out_ing07=0x7f020038;
        public static final int backup_out_ing08=0x7f020039;
        public static final int backup_out_ing09=0x7f02003a;
        public static final int backup_out_ing10=0x7f02003b;
        public static final int backup_phone=0x7f02003c;
        public static final int backup_phone2=0x7f02003d;
        public static final int backup_progress_icon=0x7f02003e;
        public static final int backup_slash=0x7f02003f;
        public static final int backup_time_icon=0x7f020040;
        public static final int backup_toolbar_auto_icon=0x7f020041;
        public static final int backup_toolbar_auto_icon_press=0x7f020042;
        public static final int backup_top_back_btn=0x7f020043;
        public static final int backup_top_back_btn_press=0x7f020044;
        public static final int backup_up_btn=0x7f020045;
        public static final int backup_up_btn_press=0x7f020046;
        public static final int bg_card_bottom=0x7f020047;
        public static final int bg_card_top=0x7f020048;
        public static final int bg_mode_off=0x7f020049;
        public static final int bg_mode_on=0x7f02004a;
        public static final int bg_noti_box=0x7f02004b;
        public static final int bg_search_title=0x7f02004c;
        public static final int bracket_green=0x7f02004d;
        public static final int btn_add=0x7f02004e;
        public static final int btn_add_press=0x7f02004f;
        public static final int btn_addresslist_normal=0x7f020050;
        public static final int btn_addresslist_press=0x7f020051;
        public static final int btn_agreement_check=0x7f020052;
        public static final int btn_agreement_dimmed=0x7f020053;
        public static final int btn_agreement_normal=0x7f020054;
        public static final int btn_back=0x7f020055;
        public static final int btn_back_press=0x7f020056;
        public static final int btn_call=0x7f020057;
        public static final int btn_call_off=0x7f020058;
        public static final int btn_call_on=0x7f020059;
        public static final int btn_call_press=0x7f02005a;
        public static final int btn_check=0x7f02005b;
        public static final int btn_check_g=0x7f02005c;
        public static final int btn_checkm=0x7f02005d;
        public static final int btn_checkm_g=0x7f02005e;
        public static final int btn_close=0x7f02005f;
        public static final int btn_close_press=0x7f020060;
        public static final int btn_combine_normal=0x7f020061;
        public static final int btn_combine_press=0x7f020062;
        public static final int btn_delete=0x7f020063;
        public static final int btn_delete_search=0x7f020064;
        public static final int btn_export=0x7f020065;
        public static final int btn_export_bg=0x7f020066;
        public static final int btn_export_stop=0x7f020067;
        public static final int btn_faq=0x7f020068;
        public static final int btn_favoritadd=0x7f020069;
        public static final int btn_favoritadd_press=0x7f02006a;
        public static final int btn_icon_call=0x7f02006b;
        public static final int btn_icon_call_press=0x7f02006c;
        public static final int btn_icon_call_x=0x7f02006d;
        public static final int btn_icon_mail=0x7f02006e;
        public static final int btn_icon_mail_press=0x7f02006f;
        public static final int btn_icon_mail_x=0x7f020070;
        public static final int btn_icon_message=0x7f020071;
        public static final int btn_icon_message_press=0x7f020072;
        public static final int btn_icon_message_x=0x7f020073;
        public static final int btn_icon_schedule=0x7f020074;
        public static final int btn_icon_schedule_press=0x7f020075;
        public static final int btn_icon_schedule_x=0x7f020076;
        public static final int btn_import=0x7f020077;
        public static final int btn_import_bg=0x7f020078;
        public static final int btn_keypad_off=0x7f020079;
        public static final int btn_keypad_on=0x7f02007a;
        public static final int btn_leftmenu=0x7f02007b;
        public static final int btn_leftmenu_backup=0x7f02007c;
        public static final int btn_leftmenu_backup_press=0x7f02007d;
        public static final int btn_leftmenu_press=0x7f02007e;
        public static final int btn_mail=0x7f02007f;
        public static final int btn_mail_press=0x7f020080;
        public static final int btn_menu_auto=0x7f020081;
        public static final int btn_menu_close=0x7f020082;
        public static final int btn_menu_close_press=0x7f020083;
        public static final int btn_menu_folder_add=0x7f020084;
        public static final int btn_menu_folder_add_press=0x7f020085;
        public static final int btn_menu_folder_common=0x7f020086;
        public static final int btn_menu_folder_common_press=0x7f020087;
        public static final int btn_menu_folder_set=0x7f020088;
        public static final int btn_menu_folder_set_press=0x7f020089;
        public static final int btn_menu_open=0x7f02008a;
        public static final int btn_menu_open_press=0x7f02008b;
        public static final int btn_menu_setup=0x7f02008c;
        public static final int btn_menu_setup_press=0x7f02008d;
        public static final int btn_message02_off=0x7f02008e;
        public static final int btn_message02_on=0x7f02008f;
        public static final int btn_mode_priview=0x7f020090;
        public static final int btn_mycontact_send=0x7f020091;
        public static final int btn_mycontact_send_press=0x7f020092;
        public static final int btn_noti_back_normal=0x7f020093;
        public static final int btn_noti_back_press=0x7f020094;
        public static final int btn_noti_off=0x7f020095;
        public static final int btn_noti_on=0x7f020096;
        public static final int btn_noti_update_disable=0x7f020097;
        public static final int btn_noti_update_normal=0x7f020098;
        public static final int btn_noti_update_press=0x7f020099;
        public static final int btn_photo=0x7f02009a;
        public static final int btn_photo_press=0x7f02009b;
        public static final int btn_plus=0x7f02009c;
        public static final int btn_plus_press=0x7f02009d;
        public static final int btn_prev=0x7f02009e;
        public static final int btn_prev_press=0x7f02009f;
        public static final int btn_quick_bg=0x7f0200a0;
        public static final int btn_quick_bg_dimmed=0x7f0200a1;
        public static final int btn_quick_bg_press=0x7f0200a2;
        public static final int btn_radio_off=0x7f0200a3;
        public static final int btn_radio_on=0x7f0200a4;
        public static final int btn_schedule=0x7f0200a5;
        public static final int btn_schedule_press=0x7f0200a6;
        public static final int btn_star_off=0x7f0200a7;
        public static final int btn_star_on=0x7f0200a8;
		public static final int btn_start_off=0x7f0200a9;
		public static final int btn_start_on=0x7f0200aa;
		public static final int btn_switch_off=0x7f0200ab;
		public static final int btn_switch_on=0x7f0200ac;
		public static final int btn_top_close=0x7f0200ad;
		public static final int btn_top_close_press=0x7f0200ae;
		public static final int btn_top_search=0x7f0200af;
		public static final int btn_top_search_press=0x7f0200b0;
		public static final int btn_top_select=0x7f0200b1;
		public static final int btn_top_select_press=0x7f0200b2;
		public static final int button_image=0x7f0200b3;
		public static final int button_image_keypad=0x7f0200b4;
		public static final int button_image_plus=0x7f0200b5;
		public static final int cal_icon=0x7f0200b6;
		public static final int cal_icon_press=0x7f0200b7;
		public static final int calendar_checklunar_highlight=0x7f0200b8;
		public static final int calendar_checklunar_normal=0x7f0200b9;
		public static final int calendar_checksolar_highlight=0x7f0200ba;
		public static final int calendar_checksolar_normal=0x7f0200bb;
		public static final int calender_chkbox_highlight=0x7f0200bc;
		public static final int calender_chkbox_nomal=0x7f0200bd;
		public static final int calender_chkbox_nomal_dimmed=0x7f0200be;
		public static final int calender_chkbox_press=0x7f0200bf;
		public static final int calender_chkbox_presshighlight=0x7f0200c0;
		public static final int calender_month_arrow03=0x7f0200c1;
		public static final int calender_month_arrow03_press=0x7f0200c2;
		public static final int calender_month_arrow04=0x7f0200c3;
		public static final int calender_month_arrow04_press=0x7f0200c4;
		public static final int calender_white_btn_accept=0x7f0200c5;
		public static final int check_box_off=0x7f0200c6;
		public static final int check_box_off_dim=0x7f0200c7;
		public static final int check_box_on=0x7f0200c8;
		public static final int check_box_on_dim=0x7f0200c9;
		public static final int check_widget=0x7f0200ca;
		public static final int close_btn=0x7f0200cb;
		public static final int contact_notification=0x7f0200cc;
		public static final int copyright=0x7f0200cd;
		public static final int custom_sync_progressbar=0x7f0200ce;
		public static final int detail_icon_photo=0x7f0200cf;
		public static final int detail_map_noimage=0x7f0200d0;
		public static final int detail_noimage=0x7f0200d1;
		public static final int detail_noimage_my=0x7f0200d2;
		public static final int detail_photo_store=0x7f0200d3;
		public static final int detail_store=0x7f0200d4;
		public static final int detail_unidentified=0x7f0200d5;
		public static final int detail_unnamed=0x7f0200d6;
		public static final int dialpad_add_contact=0x7f0200d7;
		public static final int dialpad_close=0x7f0200d8;
		public static final int drawer_shadow=0x7f0200d9;
		public static final int drop_shadow=0x7f0200da;
		public static final int edit_mode_top_bar=0x7f0200db;
		public static final int edit_mode_top_bar_press=0x7f0200dc;
		public static final int favorite_box_selet=0x7f0200dd;
		public static final int home_box=0x7f0200de;
		public static final int home_box_drag=0x7f0200df;
		public static final int home_box_drag_dim=0x7f0200e0;
		public static final int home_box_note=0x7f0200e1;
		public static final int home_box_plus=0x7f0200e2;
		public static final int home_box_select=0x7f0200e3;
		public static final int home_icon_etc=0x7f0200e4;
		public static final int home_icon_fax=0x7f0200e5;
		public static final int home_icon_home=0x7f0200e6;
		public static final int home_icon_office=0x7f0200e7;
		public static final int home_icon_phone=0x7f0200e8;
		public static final int home_noimage=0x7f0200e9;
		public static final int home_question=0x7f0200ea;
		public static final int home_unidentified=0x7f0200eb;
		public static final int home_unnamed=0x7f0200ec;
		public static final int ic_action_overflow=0x7f0200ed;
		public static final int ic_new4=0x7f0200ee;
		public static final int icon_add_important=0x7f0200ef;
		public static final int icon_add_important_press=0x7f0200f0;
		public static final int icon_address=0x7f0200f1;
		public static final int icon_address_press=0x7f0200f2;
		public static final int icon_aline_down_off=0x7f0200f3;
		public static final int icon_aline_down_press=0x7f0200f4;
		public static final int icon_aline_up_off=0x7f0200f5;
		public static final int icon_aline_up_press=0x7f0200f6;
		public static final int icon_anniversary=0x7f0200f7;
		public static final int icon_anniversary_press=0x7f0200f8;
		public static final int icon_arr_02=0x7f0200f9;
		public static final int icon_arr_02_press=0x7f0200fa;
		public static final int icon_arrow_call=0x7f0200fb;
		public static final int icon_arrow_close=0x7f0200fc;
		public static final int icon_arrow_close_big=0x7f0200fd;
		public static final int icon_arrow_close_section=0x7f0200fe;
		public static final int icon_arrow_come=0x7f0200ff;
		public static final int icon_arrow_missed=0x7f020100;
		public static final int icon_arrow_open=0x7f020101;
		public static final int icon_arrow_open_big=0x7f020102;
		public static final int icon_arrow_open_section=0x7f020103;
		public static final int icon_backup_set=0x7f020104;
		public static final int icon_backup_set_press=0x7f020105;
		public static final int icon_backup_sync=0x7f020106;
		public static final int icon_backup_sync_go=0x7f020107;
		public static final int icon_backup_sync_press=0x7f020108;
		public static final int icon_birth=0x7f020109;
		public static final int icon_birth_press=0x7f02010a;
		public static final int icon_bubble=0x7f02010b;
		public static final int icon_calendar_banner=0x7f02010c;
		public static final int icon_camera_b=0x7f02010d;
		public static final int icon_camera_b_press=0x7f02010e;
		public static final int icon_contact_banner=0x7f02010f;
		public static final int icon_contacts_off=0x7f020110;
		public static final int icon_contacts_on=0x7f020111;
		public static final int icon_detail_right_normal=0x7f020112;
		public static final int icon_detail_right_pressed=0x7f020113;
		public static final int icon_down=0x7f020114;
		public static final int icon_down_press=0x7f020115;
		public static final int icon_drag=0x7f020116;
		public static final int icon_edit=0x7f020117;
		public static final int icon_edit_press=0x7f020118;
		public static final int icon_empty=0x7f020119;
		public static final int icon_empty_b=0x7f02011a;
		public static final int icon_empty_b_press=0x7f02011b;
		public static final int icon_etc=0x7f02011c;
		public static final int icon_etc_press=0x7f02011d;
		public static final int icon_exclamation=0x7f02011e;
		public static final int icon_fax=0x7f02011f;
		public static final int icon_fax_press=0x7f020120;
		public static final int icon_group=0x7f020121;
		public static final int icon_group_press=0x7f020122;
		public static final int icon_home=0x7f020123;
		public static final int icon_home_press=0x7f020124;
		public static final int icon_individual=0x7f020125;
		public static final int icon_individual_press=0x7f020126;
		public static final int icon_information=0x7f020127;
		public static final int icon_information_press=0x7f020128;
		public static final int icon_keyword_clear=0x7f020129;
		public static final int icon_leftmenu_contact=0x7f02012a;
		public static final int icon_leftmenu_delete=0x7f02012b;
		public static final int icon_leftmenu_domain1=0x7f02012c;
		public static final int icon_leftmenu_edit=0x7f02012d;
		public static final int icon_leftmenu_edit_press=0x7f02012e;
		public static final int icon_leftmenu_folder=0x7f02012f;
		public static final int icon_leftmenu_folder_collapsed=0x7f020130;
		public static final int icon_leftmenu_folder_expanded=0x7f020131;
		public static final int icon_leftmenu_folder_press=0x7f020132;
		public static final int icon_leftmenu_groupadd=0x7f020133;
		public static final int icon_leftmenu_groupedit=0x7f020134;
		public static final int icon_leftmenu_home=0x7f020135;
		public static final int icon_leftmenu_home_press=0x7f020136;
		public static final int icon_leftmenu_mailgroup=0x7f020137;
		public static final int icon_leftmenu_mailgroup_press=0x7f020138;
		public static final int icon_leftmenu_myphone=0x7f020139;
		public static final int icon_leftmenu_myphone_press=0x7f02013a;
		public static final int icon_leftmenu_new=0x7f02013b;
		public static final int icon_leftmenu_other_account_mask=0x7f02013c;
		public static final int icon_leftmenu_shadow=0x7f02013d;
		public static final int icon_leftmenu_star=0x7f02013e;
		public static final int icon_link=0x7f02013f;
		public static final int icon_link_press=0x7f020140;
		public static final int icon_loading_spinner_big=0x7f020141;
		public static final int icon_loading_spinner_small=0x7f020142;
		public static final int icon_mail=0x7f020143;
		public static final int icon_mail_banner=0x7f020144;
		public static final int icon_mail_press=0x7f020145;
		public static final int icon_main_off=0x7f020146;
		public static final int icon_main_on=0x7f020147;
		public static final int icon_member=0x7f020148;
		public static final int icon_memo=0x7f020149;
		public static final int icon_memo_banner=0x7f02014a;
		public static final int icon_memo_press=0x7f02014b;
		public static final int icon_message=0x7f02014c;
		public static final int icon_mobile=0x7f02014d;
		public static final int icon_mobile_press=0x7f02014e;
		public static final int icon_naver=0x7f02014f;
		public static final int icon_naver_banner=0x7f020150;
		public static final int icon_naver_banner_press=0x7f020151;
		public static final int icon_naver_press=0x7f020152;
		public static final int icon_ndrive_banner=0x7f020153;
		public static final int icon_netc_off=0x7f020154;
		public static final int icon_netc_on=0x7f020155;
		public static final int icon_netc_press=0x7f020156;
		public static final int icon_nfax_off=0x7f020157;
		public static final int icon_nfax_on=0x7f020158;
		public static final int icon_nfax_press=0x7f020159;
		public static final int icon_nhome_off=0x7f02015a;
		public static final int icon_nhome_on=0x7f02015b;
		public static final int icon_nhome_press=0x7f02015c;
		public static final int icon_nmail_off=0x7f02015d;
		public static final int icon_nmail_on=0x7f02015e;
		public static final int icon_nmail_press=0x7f02015f;
		public static final int icon_nmobile_off=0x7f020160;
		public static final int icon_nmobile_on=0x7f020161;
		public static final int icon_nmobile_press=0x7f020162;
		public static final int icon_noffice_press=0x7f020163;
		public static final int icon_noname=0x7f020164;
		public static final int icon_nopno=0x7f020165;
		public static final int icon_off=0x7f020166;
		public static final int icon_office=0x7f020167;
		public static final int icon_office_off=0x7f020168;
		public static final int icon_office_on=0x7f020169;
		public static final int icon_office_place=0x7f02016a;
		public static final int icon_office_place_press=0x7f02016b;
		public static final int icon_office_press=0x7f02016c;
		public static final int icon_on=0x7f02016d;
		public static final int icon_phone=0x7f02016e;
		public static final int icon_position_off=0x7f02016f;
		public static final int icon_position_press=0x7f020170;
		public static final int icon_profile=0x7f020171;
		public static final int icon_role=0x7f020172;
		public static final int icon_role_press=0x7f020173;
		public static final int icon_search=0x7f020174;
		public static final int icon_setting_widget=0x7f020175;
		public static final int icon_share_off=0x7f020176;
		public static final int icon_share_press=0x7f020177;
		public static final int icon_sns=0x7f020178;
		public static final int icon_sns_press=0x7f020179;
		public static final int icon_star=0x7f02017a;
		public static final int icon_star_l=0x7f02017b;
		public static final int icon_star_m=0x7f02017c;
		public static final int icon_tap_delete2=0x7f02017d;
		public static final int icon_tap_delete2_dimd=0x7f02017e;
		public static final int icon_tap_delete2_press=0x7f02017f;
		public static final int icon_tap_delete3=0x7f020180;
		public static final int icon_tap_delete3_dimd=0x7f020181;
		public static final int icon_tap_delete3_press=0x7f020182;
		public static final int icon_tap_edit=0x7f020183;
		public static final int icon_tap_edit_press=0x7f020184;
		public static final int icon_tap_more=0x7f020185;
		public static final int icon_tap_more_press=0x7f020186;
		public static final int icon_time=0x7f020187;
		public static final int icon_url=0x7f020188;
		public static final int icon_url_press=0x7f020189;
		public static final int icon_widgets_off=0x7f02018a;
		public static final int icon_widgets_press=0x7f02018b;
		public static final int icon_works_group_off=0x7f02018c;
		public static final int icon_works_group_press=0x7f02018d;
		public static final int img_address=0x7f02018e;
		public static final int img_address_02=0x7f02018f;
		public static final int img_addresslist_01=0x7f020190;
		public static final int img_addresslist_02=0x7f020191;
		public static final int img_addresslist_03=0x7f020192;
		public static final int img_agreement_address=0x7f020193;
		public static final int img_agreement_circle=0x7f020194;
		public static final int img_agreement_device=0x7f020195;
		public static final int img_agreement_phone=0x7f020196;
		public static final int img_agreement_position=0x7f020197;
		public static final int img_authority_arrow=0x7f020198;
		public static final int img_authority_top=0x7f020199;
		public static final int img_backup_mobile=0x7f02019a;
		public static final int img_backup_pc=0x7f02019b;
		public static final int img_emptydata_01a=0x7f02019c;
		public static final int img_emptydata_01b=0x7f02019d;
		public static final int img_emptydata_02a=0x7f02019e;
		public static final int img_emptydata_03a=0x7f02019f;
		public static final int img_emptydata_04=0x7f0201a0;
		public static final int img_frame_100=0x7f0201a1;
		public static final int img_frame_130=0x7f0201a2;
		public static final int img_frame_70=0x7f0201a3;
		public static final int img_frame_70_press=0x7f0201a4;
		public static final int img_frame_70_select=0x7f0201a5;
		public static final int img_in=0x7f0201a6;
		public static final int img_line3=0x7f0201a7;
		public static final int img_menu_backup=0x7f0201a8;
		public static final int img_menu_backup_press=0x7f0201a9;
		public static final int img_menu_bar=0x7f0201aa;
		public static final int img_menu_call=0x7f0201ab;
		public static final int img_menu_call_press=0x7f0201ac;
		public static final int img_menu_folder=0x7f0201ad;
		public static final int img_menu_folder_domain=0x7f0201ae;
		public static final int img_menu_folder_domain_press=0x7f0201af;
		public static final int img_menu_folder_press=0x7f0201b0;
		public static final int img_menu_important=0x7f0201b1;
		public static final int img_menu_important_press=0x7f0201b2;
		public static final int img_menu_naver=0x7f0201b3;
		public static final int img_menu_naver_press=0x7f0201b4;
		public static final int img_menu_phone=0x7f0201b5;
		public static final int img_menu_phone_press=0x7f0201b6;
		public static final int img_menu_trash=0x7f0201b7;
		public static final int img_menu_trash_press=0x7f0201b8;
		public static final int img_mode_backup=0x7f0201b9;
		public static final int img_mode_sync=0x7f0201ba;
		public static final int img_picture_add=0x7f0201bb;
		public static final int img_picture_fail=0x7f0201bc;
		public static final int img_picture_roading=0x7f0201bd;
		public static final int img_popup_folder_common=0x7f0201be;
		public static final int img_popup_phone=0x7f0201bf;
		public static final int img_profile_gray=0x7f0201c0;
		public static final int img_shadow=0x7f0201c1;
		public static final int img_spinner=0x7f0201c2;
		public static final int img_spinner_press=0x7f0201c3;
		public static final int ind_address=0x7f0201c4;
		public static final int ind_calendar=0x7f0201c5;
		public static final int ind_camera=0x7f0201c6;
		public static final int ind_mail=0x7f0201c7;
		public static final int ind_memo=0x7f0201c8;
		public static final int ind_naver=0x7f0201c9;
		public static final int keypad_bt_normal_0=0x7f0201ca;
		public static final int keypad_bt_normal_1=0x7f0201cb;
		public static final int keypad_bt_normal_2=0x7f0201cc;
		public static final int keypad_bt_normal_3=0x7f0201cd;
		public static final int keypad_bt_normal_4=0x7f0201ce;
		public static final int keypad_bt_normal_5=0x7f0201cf;
		public static final int keypad_bt_normal_6=0x7f0201d0;
		public static final int keypad_bt_normal_7=0x7f0201d1;
		public static final int keypad_bt_normal_8=0x7f0201d2;
		public static final int keypad_bt_normal_9=0x7f0201d3;
		public static final int keypad_bt_normal_asterisk=0x7f0201d4;
		public static final int keypad_bt_normal_back=0x7f0201d5;
		public static final int keypad_bt_normal_call=0x7f0201d6;
		public static final int keypad_bt_normal_close=0x7f0201d7;
		public static final int keypad_bt_normal_number=0x7f0201d8;
		public static final int keypad_bt_normal_open=0x7f0201d9;
		public static final int keypad_bt_press_back=0x7f0201da;
		public static final int keypad_bt_press_call=0x7f0201db;
		public static final int keypad_bt_press_close=0x7f0201dc;
		public static final int keypad_bt_press_open=0x7f0201dd;
		public static final int keypad_shadow=0x7f0201de;
		public static final int layer_bg=0x7f0201df;
		public static final int layer_list_drawer_divider=0x7f0201e0;
		public static final int leftmenu_bottombg=0x7f0201e1;
		public static final int leftmenu_titlebg=0x7f0201e2;
		public static final int list_icon_preview=0x7f0201e3;
		public static final int list_noimage=0x7f0201e4;
		public static final int list_photo=0x7f0201e5;
		public static final int list_photo_overlap=0x7f0201e6;
		public static final int list_photo_select=0x7f0201e7;
		public static final int list_question=0x7f0201e8;
		public static final int list_unidentified=0x7f0201e9;
		public static final int list_unnamed=0x7f0201ea;
		public static final int manage_grey_off=0x7f0201eb;
		public static final int manage_grey_on=0x7f0201ec;
		public static final int manage_grey_on_dim=0x7f0201ed;
		public static final int menu_photo_empty=0x7f0201ee;
		public static final int menu_shadow=0x7f0201ef;
		public static final int minibrowser_spinner_white_76=0x7f0201f0;
		public static final int name_underline=0x7f0201f1;
		public static final int naver=0x7f0201f2;
		public static final int naver_notice_arrow_normal=0x7f0201f3;
		public static final int naver_notice_bg_promotion=0x7f0201f4;
		public static final int naver_notice_bg_top_01=0x7f0201f5;
		public static final int naver_notice_bg_top_green=0x7f0201f6;
		public static final int naver_notice_bg_top_green_new=0x7f0201f7;
		public static final int naver_notice_body_btn_selector=0x7f0201f8;
		public static final int naver_notice_btn02_focus=0x7f0201f9;
		public static final int naver_notice_btn02_normal=0x7f0201fa;
		public static final int naver_notice_btn02_select=0x7f0201fb;
		public static final int naver_notice_btn_focused=0x7f0201fc;
		public static final int naver_notice_btn_pressed=0x7f0201fd;
		public static final int naver_notice_ico_event_1=0x7f0201fe;
		public static final int naver_notice_ico_event_2=0x7f0201ff;
		public static final int naver_notice_ico_minus=0x7f020200;
		public static final int naver_notice_ico_n=0x7f020201;
		public static final int naver_notice_ico_off_1=0x7f020202;
		public static final int naver_notice_ico_off_2=0x7f020203;
		public static final int naver_notice_ico_on_1=0x7f020204;
		public static final int naver_notice_ico_on_2=0x7f020205;
		public static final int naver_notice_ico_on_3=0x7f020206;
		public static final int naver_notice_ico_on_4=0x7f020207;
		public static final int naver_notice_promotion_btn_normal=0x7f020208;
		public static final int naver_notice_selector_back_btn=0x7f020209;
		public static final int naver_notice_selector_btn_archive_detail=0x7f02020a;
		public static final int naver_notice_selector_close_btn=0x7f02020b;
		public static final int naver_notice_selector_fwd_btn=0x7f02020c;
		public static final int naver_notice_show_btn_selector=0x7f02020d;
		public static final int naver_notice_title_back_btn_selector=0x7f02020e;
		public static final int naver_notice_webview_bottom=0x7f02020f;
		public static final int naver_notice_webview_progressbar=0x7f020210;
		public static final int nextbtn=0x7f020211;
		public static final int nextbtn_press=0x7f020212;
		public static final int nloginglobal_authenticator_icon_naver=0x7f020213;
		public static final int nloginglobal_bg_pattern=0x7f020214;
		public static final int nloginglobal_btn_bg01=0x7f020215;
		public static final int nloginglobal_btn_bg01_press=0x7f020216;
		public static final int nloginglobal_btn_bg05=0x7f020217;
		public static final int nloginglobal_btn_bg05_press=0x7f020218;
		public static final int nloginglobal_btn_bg06=0x7f020219;
		public static final int nloginglobal_btn_bg06_press=0x7f02021a;
		public static final int nloginglobal_btn_bg12=0x7f02021b;
		public static final int nloginglobal_btn_bg12_press=0x7f02021c;
		public static final int nloginglobal_btn_bg13=0x7f02021d;
		public static final int nloginglobal_btn_bg13_press=0x7f02021e;
		public static final int nloginglobal_btn_bg14=0x7f02021f;
		public static final int nloginglobal_btn_bg14_press=0x7f020220;
		public static final int nloginglobal_btn_iddel02=0x7f020221;
		public static final int nloginglobal_btn_iddel02_press=0x7f020222;
		public static final int nloginglobal_checkbox_01=0x7f020223;
		public static final int nloginglobal_checkbox_checked_01=0x7f020224;
		public static final int nloginglobal_checkbox_checked_disabled_01=0x7f020225;
		public static final int nloginglobal_checkbox_disabled_01=0x7f020226;
		public static final int nloginglobal_cursor_default_color=0x7f020227;
		public static final int nloginglobal_ico_off_1=0x7f020228;
		public static final int nloginglobal_ico_off_2=0x7f020229;
		public static final int nloginglobal_ico_on_1=0x7f02022a;
		public static final int nloginglobal_ico_on_2=0x7f02022b;
		public static final int nloginglobal_ico_on_3=0x7f02022c;
		public static final int nloginglobal_ico_on_4=0x7f02022d;
		public static final int nloginglobal_icon08=0x7f02022e;
		public static final int nloginglobal_icon09=0x7f02022f;
		public static final int nloginglobal_icon_plus=0x7f020230;
		public static final int nloginglobal_icon_plus_disabled=0x7f020231;
		public static final int nloginglobal_icon_plus_press=0x7f020232;
		public static final int nloginglobal_progress=0x7f020233;
		public static final int nloginglobal_progress_bg=0x7f020234;
		public static final int nloginglobal_selector_icon_plus_disabled=0x7f020235;
		public static final int nloginglobal_selector_icon_plus_enabled=0x7f020236;
		public static final int nloginglobal_top_bt_basic=0x7f020237;
		public static final int nloginglobal_top_bt_pressed=0x7f020238;
		public static final int nloginglobal_txtfiled_01=0x7f020239;
		public static final int nloginglobal_txtfiled_01_dim=0x7f02023a;
		public static final int nloginglobal_txtfiled_01_press=0x7f02023b;
        public static final int nloginglobal_webview_bottom=0x7f02023c;
        public static final int nloginresource_btn_check_n_2x=0x7f02023d;
        public static final int nloginresource_btn_check_s_n_2x=0x7f02023e;
        public static final int nloginresource_btn_check_s_y_2x=0x7f02023f;
        public static final int nloginresource_btn_check_y_2x=0x7f020240;
        public static final int nloginresource_btn_keyboard_normal_2x=0x7f020241;
        public static final int nloginresource_btn_keyboard_press_2x=0x7f020242;
        public static final int nloginresource_btn_login_default_back=0x7f020243;
        public static final int nloginresource_btn_login_num_back=0x7f020244;
        public static final int nloginresource_btn_question_2x=0x7f020245;
        public static final int nloginresource_btn_x_2x=0x7f020246;
        public static final int nloginresource_img_bi_2x=0x7f020247;
        public static final int nloginresource_img_bi_tablet_2x=0x7f020248;
        public static final int nloginresource_img_blt_2x=0x7f020249;
        public static final int nloginresource_img_blt_add_2x=0x7f02024a;
        public static final int nloginresource_img_choice_dim_2x=0x7f02024b;
        public static final int nloginresource_img_choice_vital_2x=0x7f02024c;
        public static final int nloginresource_img_close_2x=0x7f02024d;
        public static final int nloginresource_img_keyboard_bg_2x=0x7f02024e;
        public static final int nloginresource_img_keyboard_tab_n_2x=0x7f02024f;
        public static final int nloginresource_img_keyboard_tab_p_2x=0x7f020250;
        public static final int nloginresource_img_prev_2x=0x7f020251;
        public static final int nloginresource_img_progress_bottom_2x=0x7f020252;
        public static final int nloginresource_img_progress_top_2x=0x7f020253;
        public static final int nloginresource_img_visual_2x=0x7f020254;
        public static final int nloginresource_input_normal=0x7f020255;
        public static final int nloginresource_input_press=0x7f020256;
        public static final int nloginresource_mobile_keyboard_2x=0x7f020257;


        public static final int nloginresource_mobile_keyboard_special_2x=0x7f020258;
        public static final int nloginresource_otn_progress=0x7f020259;
        public static final int nloginresource_selector_bt_01=0x7f02025a;
        public static final int nloginresource_selector_bt_iddel=0x7f02025b;
        public static final int nloginresource_selector_checkbox_01=0x7f02025c;
        public static final int nloginresource_selector_keyboard_arrow=0x7f02025d;
        public static final int nloginresource_selector_txtfiled_01=0x7f02025e;
        public static final int nloginresource_table_bg=0x7f02025f;
        public static final int nloginresource_table_line=0x7f020260;
        public static final int nloginresource_tablet_keyboard_2x=0x7f020261;
        public static final int nloginresource_tablet_keyboard_special_2x=0x7f020262;
        public static final int notification_sync_spinner=0x7f020263;
        public static final int notification_white_loading_w01=0x7f020264;
        public static final int notification_white_loading_w02=0x7f020265;
        public static final int notification_white_loading_w03=0x7f020266;
        public static final int notification_white_loading_w04=0x7f020267;
        public static final int notification_white_loading_w05=0x7f020268;
        public static final int notification_white_loading_w06=0x7f020269;
        public static final int notification_white_loading_w07=0x7f02026a;
        public static final int notification_white_loading_w08=0x7f02026b;
        public static final int page_indicator_off=0x7f02026c;
        public static final int page_indicator_on=0x7f02026d;
        public static final int pdp_checkbox=0x7f02026e;
        public static final int pdp_checklunar_button=0x7f02026f;
        public static final int pdp_checksolar_button=0x7f020270;
        public static final int pdp_gocalendar_button=0x7f020271;
        public static final int pdp_menuborder_shape=0x7f020272;
        public static final int pdp_menutitle_shape=0x7f020273;
        public static final int pdp_minus_button=0x7f020274;
        public static final int pdp_nextmonth_button=0x7f020275;
        public static final int pdp_ok_button=0x7f020276;
        public static final int pdp_ok_button_textcolor=0x7f020277;
        public static final int pdp_plus_button=0x7f020278;
        public static final int pdp_prevmonth_button=0x7f020279;
        public static final int pdp_today_button=0x7f02027a;
        public static final int pdp_today_button_textcolor=0x7f02027b;
        public static final int pdp_ymd_edittext=0x7f02027c;
        public static final int preference_contacts_app_name_ncs=0x7f02027d;
        public static final int preference_contacts_app_name_works=0x7f02027e;
        public static final int prevbtn=0x7f02027f;
        public static final int prevbtn_press=0x7f020280;
        public static final int profile_non_img=0x7f020281;
        public static final int pwe_dialog_drop_shadow=0x7f020282;
        public static final int pwe_dialog_icon_info=0x7f020283;
        public static final int pwe_dialog_selector_button_bkgrnd=0x7f020284;
        public static final int pwe_dialog_selector_button_default_bkgrnd=0x7f020285;
        public static final int pwe_dialog_selector_button_text=0x7f020286;
        public static final int pwe_dialog_shape_border=0x7f020287;
        public static final int pwe_dialog_shape_default=0x7f020288;
        public static final int pwe_dialog_shape_disable=0x7f020289;
        public static final int pwe_dialog_shape_normal=0x7f02028a;
        public static final int pwe_dialog_shape_pressed=0x7f02028b;
        public static final int pwe_dialog_shape_title_bkgrnd=0x7f02028c;
        public static final int pwe_navigation_bar_icon_calendar=0x7f02028d;
        public static final int pwe_navigation_bar_icon_contact=0x7f02028e;
        public static final int pwe_navigation_bar_icon_mail=0x7f02028f;
        public static final int pwe_navigation_bar_icon_memo=0x7f020290;
        public static final int pwe_navigation_bar_icon_naver_normal=0x7f020291;
        public static final int pwe_navigation_bar_icon_naver_press=0x7f020292;
        public static final int pwe_navigation_bar_icon_ndrive=0x7f020293;
        public static final int pwe_navigation_bar_selector_button_bkgrnd=0x7f020294;
        public static final int pwe_navigation_bar_selector_naver_button_bkgrnd=0x7f020295;
        public static final int pwe_passcode_checkbox_normal=0x7f020296;
        public static final int pwe_passcode_checkbox_press=0x7f020297;
        public static final int pwe_passcode_detail_arrow_normal=0x7f020298;
        public static final int pwe_passcode_detail_arrow_press=0x7f020299;
        public static final int pwe_passcode_dot=0x7f02029a;
        public static final int pwe_passcode_icon_back=0x7f02029b;
        public static final int pwe_passcode_inputbox=0x7f02029c;
        public static final int pwe_passcode_keypad=0x7f02029d;
        public static final int pwe_passcode_keypad_press=0x7f02029e;
        public static final int pwe_passcode_selector_checkbox=0x7f02029f;
        public static final int pwe_passcode_selector_keypad=0x7f0202a0;
        public static final int pwe_passcode_selector_listitem=0x7f0202a1;
        public static final int pwe_passcode_selector_listitem_bkgrnd=0x7f0202a2;
        public static final int pwe_sms_composer_selector_default_button_background=0x7f0202a3;
        public static final int pwe_sms_composer_selector_default_button_text=0x7f0202a4;
        public static final int pwe_sms_composer_shape_button_disable=0x7f0202a5;
        public static final int pwe_sms_composer_shape_button_normal=0x7f0202a6;
        public static final int pwe_sms_composer_shape_button_pressed=0x7f0202a7;
        public static final int pwe_sms_composer_text_view_background=0x7f0202a8;
        public static final int search_distance=0x7f0202a9;
        public static final int section_all=0x7f0202aa;
        public static final int section_bottom_01=0x7f0202ab;
        public static final int section_middle_01=0x7f0202ac;
        public static final int section_top_01=0x7f0202ad;
        public static final int selector_account_info_cell_bkgrnd=0x7f0202ae;
        public static final int selector_account_info_contact_count_text=0x7f0202af;
        public static final int selector_account_info_name_text=0x7f0202b0;
        public static final int selector_account_info_user_id_text=0x7f0202b1;
        public static final int selector_action_mode_image_button_bkgrnd=0x7f0202b2;
        public static final int selector_action_mode_overflow=0x7f0202b3;
        public static final int selector_action_mode_select=0x7f0202b4;
        public static final int selector_action_mode_select_background=0x7f0202b5;
        public static final int selector_arrange_more=0x7f0202b6;
        public static final int selector_backup_auto_sync_button=0x7f0202b7;
        public static final int selector_backup_download_button=0x7f0202b8;
        public static final int selector_backup_layer_button=0x7f0202b9;
        public static final int selector_backup_layer_close_button=0x7f0202ba;
        public static final int selector_backup_overwrite_option_icon=0x7f0202bb;
        public static final int selector_backup_preference_button=0x7f0202bc;
        public static final int selector_backup_progressbar=0x7f0202bd;
        public static final int selector_backup_switching_layout_bkgrnd=0x7f0202be;
        public static final int selector_backup_sync_mode_switching_comment=0x7f0202bf;
        public static final int selector_backup_sync_small_icon=0x7f0202c0;
        public static final int selector_backup_titlebar_prev=0x7f0202c1;
        public static final int selector_backup_toolbar_auto_icon=0x7f0202c2;
        public static final int selector_backup_upload_button=0x7f0202c3;
        public static final int selector_banner_bar_button_bkgrnd=0x7f0202c4;
        public static final int selector_banner_naver_button_bkgrnd=0x7f0202c5;
        public static final int selector_black_image_button_bkgrnd=0x7f0202c6;
        public static final int selector_btn_camera=0x7f0202c7;
        public static final int selector_btn_close_photoview=0x7f0202c8;
        public static final int selector_btn_dialpad=0x7f0202c9;
        public static final int selector_btn_dialpad_back=0x7f0202ca;
        public static final int selector_btn_dialpad_call=0x7f0202cb;
        public static final int selector_btn_dialpad_close=0x7f0202cc;
        public static final int selector_btn_dialpad_open=0x7f0202cd;
        public static final int selector_btn_empty=0x7f0202ce;
        public static final int selector_btn_mycontact_send=0x7f0202cf;
        public static final int selector_btn_save=0x7f0202d0;
        public static final int selector_btn_show_keypad=0x7f0202d1;
        public static final int selector_checkbox=0x7f0202d2;
        public static final int selector_checkbox_email=0x7f0202d3;
        public static final int selector_checkbox_etc=0x7f0202d4;
        public static final int selector_checkbox_fax=0x7f0202d5;
        public static final int selector_checkbox_home=0x7f0202d6;
        public static final int selector_checkbox_mobile=0x7f0202d7;
        public static final int selector_checkbox_office=0x7f0202d8;
        public static final int selector_checkbox_switch_type=0x7f0202d9;
        public static final int selector_circular_profile_bkgrnd=0x7f0202da;
        public static final int selector_confirm_checkbox=0x7f0202db;
        public static final int selector_contact_by_section=0x7f0202dc;
        public static final int selector_contact_detail_add_element_btn_text=0x7f0202dd;
        public static final int selector_contact_detail_element_bkgrnd=0x7f0202de;
        public static final int selector_contact_detail_element_hint_text_color=0x7f0202df;
        public static final int selector_contact_detail_element_primary_checkbox_bkgrnd=0x7f0202e0;
        public static final int selector_contact_detail_element_right_icon_bkgrnd=0x7f0202e1;
        public static final int selector_contact_detail_element_text_color=0x7f0202e2;
        public static final int selector_contact_detail_mail_btn=0x7f0202e3;
        public static final int selector_contact_detail_message_btn=0x7f0202e4;
        public static final int selector_contact_detail_schedule_btn=0x7f0202e5;
        public static final int selector_contacts_listitem_new_bkgrnd=0x7f0202e6;
        public static final int selector_contacts_section=0x7f0202e7;
        public static final int selector_context_menu_bottom_item_bkgrnd_grey=0x7f0202e8;
        public static final int selector_context_menu_item_bkgrnd_grey=0x7f0202e9;
        public static final int selector_context_menu_item_text=0x7f0202ea;
        public static final int selector_context_menu_item_text_color=0x7f0202eb;
        public static final int selector_dark_button_bkgrnd=0x7f0202ec;
        public static final int selector_dark_button_bkgrnd_border=0x7f0202ed;
        public static final int selector_default_button_bkgrnd=0x7f0202ee;
        public static final int selector_default_button_text=0x7f0202ef;
        public static final int selector_default_button_transparent_bkgrnd=0x7f0202f0;
        public static final int selector_default_button_white_bkgrnd=0x7f0202f1;
        public static final int selector_default_image_button_bkgrnd=0x7f0202f2;
        public static final int selector_default_next_button_bkgrnd=0x7f0202f3;
        public static final int selector_default_prev_button_bkgrnd=0x7f0202f4;
        public static final int selector_default_search_button_text=0x7f0202f5;
        public static final int selector_default_text_color=0x7f0202f6;
        public static final int selector_drawer_arrow=0x7f0202f7;
        public static final int selector_drawer_backup=0x7f0202f8;
        public static final int selector_drawer_bottom_menu_text=0x7f0202f9;
        public static final int selector_drawer_edit=0x7f0202fa;
        public static final int selector_drawer_folder=0x7f0202fb;
        public static final int selector_drawer_group=0x7f0202fc;
        public static final int selector_drawer_group_count=0x7f0202fd;
        public static final int selector_drawer_group_name=0x7f0202fe;
        public static final int selector_drawer_home=0x7f0202ff;
        public static final int selector_drawer_mailgroup=0x7f020300;
        public static final int selector_drawer_myphone=0x7f020301;
        public static final int selector_drawer_naver=0x7f020302;
        public static final int selector_drawer_starred=0x7f020303;
        public static final int selector_drawer_toolbar=0x7f020304;
        public static final int selector_drawer_trash=0x7f020305;
        public static final int selector_drawer_works=0x7f020306;
        public static final int selector_drawer_works_share=0x7f020307;
        public static final int selector_duplicates_clean_parent_item_bkgrnd=0x7f020308;
        public static final int selector_edit_contact_add_field_button_bkgrnd=0x7f020309;
        public static final int selector_edit_contact_add_field_image=0x7f02030a;
        public static final int selector_edit_contact_add_field_text=0x7f02030b;
        public static final int selector_gray_prev_button_bkgrnd=0x7f02030c;
        public static final int selector_group_connect=0x7f02030d;
        public static final int selector_group_listitem_rename_mark=0x7f02030e;
        public static final int selector_group_name_asc_icon=0x7f02030f;
        public static final int selector_group_name_desc_icon=0x7f020310;
        public static final int selector_home_tab_background=0x7f020311;
        public static final int selector_home_tab_call_log=0x7f020312;
        public static final int selector_home_tab_dial=0x7f020313;
        public static final int selector_home_tab_favorite=0x7f020314;
        public static final int selector_icon_address=0x7f020315;
        public static final int selector_icon_anniversary=0x7f020316;
        public static final int selector_icon_arr02=0x7f020317;
        public static final int selector_icon_birth=0x7f020318;
        public static final int selector_icon_camera=0x7f020319;
        public static final int selector_icon_email=0x7f02031a;
        public static final int selector_icon_etc=0x7f02031b;
        public static final int selector_icon_fax=0x7f02031c;
        public static final int selector_icon_group=0x7f02031d;
        public static final int selector_icon_home=0x7f02031e;
        public static final int selector_icon_import=0x7f02031f;
        public static final int selector_icon_individual=0x7f020320;
        public static final int selector_icon_job_duties=0x7f020321;
        public static final int selector_icon_memo=0x7f020322;
        public static final int selector_icon_messenger=0x7f020323;
        public static final int selector_icon_mobile=0x7f020324;
        public static final int selector_icon_naver=0x7f020325;
        public static final int selector_icon_office=0x7f020326;
        public static final int selector_icon_office_pace=0x7f020327;
        public static final int selector_icon_phone=0x7f020328;
        public static final int selector_icon_scrap=0x7f020329;
        public static final int selector_icon_spinner=0x7f02032a;
        public static final int selector_icon_url=0x7f02032b;
        public static final int selector_icon_view_select=0x7f02032c;
        public static final int selector_icon_works_groups=0x7f02032d;
        public static final int selector_icon_works_position=0x7f02032e;
        public static final int selector_img_frame_70=0x7f02032f;
        public static final int selector_listitem_bkgrnd=0x7f020330;
        public static final int selector_listitem_text_gray_color=0x7f020331;
        public static final int selector_listitem_text_group_color=0x7f020332;
        public static final int selector_listitem_text_highlight_color=0x7f020333;
        public static final int selector_listitem_text_main_color=0x7f020334;
        public static final int selector_listitem_text_search_color=0x7f020335;
        public static final int selector_more_menu_bottom_bkgrnd=0x7f020336;
        public static final int selector_more_menu_middle_bkgrnd=0x7f020337;
        public static final int selector_more_menu_top_bkgrnd=0x7f020338;
        public static final int selector_my_contact_send_text_color=0x7f020339;
        public static final int selector_quick_btn_bkgrnd=0x7f02033a;
        public static final int selector_quick_call_btn=0x7f02033b;
        public static final int selector_quick_mail_btn=0x7f02033c;
        public static final int selector_quick_schedule_btn=0x7f02033d;
        public static final int selector_quick_sms_btn=0x7f02033e;
        public static final int selector_server_category_start_button_icon=0x7f02033f;
        public static final int selector_server_contact_listitem_arrow=0x7f020340;
        public static final int selector_setting_auto_backup_checkbox=0x7f020341;
        public static final int selector_setting_button_bkgrnd=0x7f020342;
        public static final int selector_setting_button_text_color=0x7f020343;
        public static final int selector_setting_check=0x7f020344;
        public static final int selector_setting_detail_layer_open=0x7f020345;
        public static final int selector_setting_root_comment_text=0x7f020346;
        public static final int selector_setting_software_info_button_text=0x7f020347;
        public static final int selector_setting_text_main_color=0x7f020348;
        public static final int selector_setting_use_toggle_button_text=0x7f020349;
        public static final int selector_shortcut_message_btn=0x7f02034a;
        public static final int selector_star_checkbox=0x7f02034b;
        public static final int selector_terms_app_start_button_bkgrnd=0x7f02034c;
        public static final int selector_terms_app_start_button_image=0x7f02034d;
        public static final int selector_terms_app_start_button_label=0x7f02034e;
        public static final int selector_terms_confirm_button_bkgrnd=0x7f02034f;
        public static final int selector_terms_confirm_contents_text=0x7f020350;
        public static final int selector_terms_confirm_text=0x7f020351;
        public static final int selector_terms_line_above_next_button=0x7f020352;
        public static final int selector_terms_location_text_color=0x7f020353;
        public static final int selector_terms_mode_bkgrnd=0x7f020354;
        public static final int selector_terms_mode_check_icon=0x7f020355;
        public static final int selector_terms_next_button_text=0x7f020356;
        public static final int selector_titlebar_add=0x7f020357;
        public static final int selector_titlebar_close=0x7f020358;
        public static final int selector_titlebar_delete=0x7f020359;
        public static final int selector_titlebar_edit=0x7f02035a;
        public static final int selector_titlebar_more=0x7f02035b;
        public static final int selector_titlebar_new_starred=0x7f02035c;
        public static final int selector_titlebar_prev=0x7f02035d;
        public static final int selector_titlebar_search=0x7f02035e;
        public static final int selector_titlebar_sliding_drawer=0x7f02035f;
        public static final int selector_titlebar_sliding_drawer_of_backup=0x7f020360;
        public static final int selector_titlebar_trash=0x7f020361;
        public static final int selector_toolbar_contact_detail_share=0x7f020362;
        public static final int selector_toolbar_contact_detail_trash=0x7f020363;
        public static final int selector_toolbar_contact_detail_widget=0x7f020364;
        public static final int selector_toolbar_group_mail=0x7f020365;
        public static final int selector_toolbar_group_message=0x7f020366;
        public static final int selector_toolbar_icon_copycontact=0x7f020367;
        public static final int selector_toolbar_kickpout=0x7f020368;
        public static final int selector_toolbar_merge=0x7f020369;
        public static final int selector_toolbar_moveto_group=0x7f02036a;
        public static final int selector_toolbar_trash=0x7f02036b;
        public static final int selector_toolbar_update=0x7f02036c;
        public static final int selector_trash_dark_button_bkgrnd=0x7f02036d;
        public static final int selector_trash_dark_button_sub_text=0x7f02036e;
        public static final int selector_tutorial_close_bg_gradation=0x7f02036f;
        public static final int selector_walkthrough_next_button_text=0x7f020370;
        public static final int selector_widget_config_popup_button_bkgrnd=0x7f020371;
        public static final int selector_widget_config_popup_default_button_bkgrnd=0x7f020372;
        public static final int set_check=0x7f020373;
        public static final int setting_arrow=0x7f020374;
        public static final int setting_check_green=0x7f020375;
        public static final int setting_check_grey=0x7f020376;
        public static final int setting_go=0x7f020377;
        public static final int setting_large=0x7f020378;
        public static final int setting_new=0x7f020379;
        public static final int shadow_guide=0x7f02037a;
        public static final int shape_button_disable=0x7f02037b;
        public static final int shape_button_normal=0x7f02037c;
        public static final int shape_button_pressed=0x7f02037d;
        public static final int shape_card_background=0x7f02037e;
        public static final int shape_contact_by_dotted_line=0x7f02037f;
        public static final int shape_contacts_list_item_photo=0x7f020380;
        public static final int shape_context_menu_border=0x7f020381;
        public static final int shape_context_menu_bottom_item_normal=0x7f020382;
        public static final int shape_context_menu_bottom_item_pressed=0x7f020383;
        public static final int shape_context_menu_title_bkgrnd=0x7f020384;
        public static final int shape_dark_button_disabled=0x7f020385;
        public static final int shape_dark_button_disabled_border=0x7f020386;
        public static final int shape_dark_button_normal=0x7f020387;
        public static final int shape_dark_button_pressed=0x7f020388;
        public static final int shape_dialog_button_pressed=0x7f020389;
        public static final int shape_dialpad_button_normal=0x7f02038a;
        public static final int shape_dialpad_button_pressed=0x7f02038b;
        public static final int shape_keypad_bottom=0x7f02038c;
        public static final int shape_more_menu_bottom_normal=0x7f02038d;
        public static final int shape_more_menu_bottom_pressed=0x7f02038e;
        public static final int shape_more_menu_middle_normal=0x7f02038f;
        public static final int shape_more_menu_middle_pressed=0x7f020390;
        public static final int shape_more_menu_top_normal=0x7f020391;
        public static final int shape_more_menu_top_pressed=0x7f020392;
        public static final int shape_remain_field_button_dimmed=0x7f020393;
        public static final int shape_remain_field_button_normal=0x7f020394;
        public static final int shape_remain_field_button_pressed=0x7f020395;
        public static final int shape_search_box=0x7f020396;
        public static final int shape_setting_button_dimmed=0x7f020397;
        public static final int shape_setting_button_normal = 0x7f020398;
        public static final int shape_setting_button_pressed = 0x7f020399;
        public static final int splash_corp = 0x7f02039a;
        public static final int splash_symbol = 0x7f02039b;
        public static final int sync_btnbg = 0x7f02039c;
        public static final int sync_btnbg_press = 0x7f02039d;
        public static final int sync_progressbar_bg = 0x7f02039e;
        public static final int sync_progressbar_ing = 0x7f02039f;
        public static final int tab_01_dim = 0x7f0203a0;
        public static final int tab_01_normal = 0x7f0203a1;
        public static final int tab_01_press = 0x7f0203a2;
        public static final int tab_02_dim = 0x7f0203a3;
        public static final int tab_02_normal = 0x7f0203a4;
        public static final int tab_02_press = 0x7f0203a5;
        public static final int tab_03_dim = 0x7f0203a6;
        public static final int tab_03_normal = 0x7f0203a7;
        public static final int tab_03_press = 0x7f0203a8;
        public static final int temp_selector_default_image_button_bkgrnd = 0x7f0203a9;
        public static final int timepicker_down_disabled = 0x7f0203aa;
        public static final int timepicker_down_disabled_focused = 0x7f0203ab;
        public static final int timepicker_down_normal = 0x7f0203ac;
        public static final int timepicker_down_pressed = 0x7f0203ad;
        public static final int timepicker_down_selected = 0x7f0203ae;
        public static final int timepicker_input_disabled = 0x7f0203af;
        public static final int timepicker_input_normal = 0x7f0203b0;
        public static final int timepicker_input_pressed = 0x7f0203b1;
        public static final int timepicker_input_selected = 0x7f0203b2;
        public static final int timepicker_up_disabled = 0x7f0203b3;
        public static final int timepicker_up_disabled_focused = 0x7f0203b4;
        public static final int timepicker_up_normal = 0x7f0203b5;
        public static final int timepicker_up_pressed = 0x7f0203b6;
        public static final int timepicker_up_selected = 0x7f0203b7;
        public static final int title_bar_dot = 0x7f0203b8;
        public static final int title_bar_dot_2 = 0x7f0203b9;
        public static final int toolbar_icon1 = 0x7f0203ba;
        public static final int toolbar_icon10 = 0x7f0203bb;
        public static final int toolbar_icon10_press = 0x7f0203bc;
        public static final int toolbar_icon11 = 0x7f0203bd;
        public static final int toolbar_icon11_dim = 0x7f0203be;
        public static final int toolbar_icon11_press = 0x7f0203bf;
        public static final int toolbar_icon12 = 0x7f0203c0;
        public static final int toolbar_icon12_dim = 0x7f0203c1;
        public static final int toolbar_icon12_press = 0x7f0203c2;
        public static final int toolbar_icon13 = 0x7f0203c3;
        public static final int toolbar_icon13_press = 0x7f0203c4;
        public static final int toolbar_icon14 = 0x7f0203c5;
        public static final int toolbar_icon14_press = 0x7f0203c6;
        public static final int toolbar_icon15 = 0x7f0203c7;
        public static final int toolbar_icon15_press = 0x7f0203c8;
        public static final int toolbar_icon1_press = 0x7f0203c9;
        public static final int toolbar_icon2 = 0x7f0203ca;
        public static final int toolbar_icon2_dim = 0x7f0203cb;
        public static final int toolbar_icon2_press = 0x7f0203cc;
        public static final int toolbar_icon3 = 0x7f0203cd;
        public static final int toolbar_icon3_dim = 0x7f0203ce;
        public static final int toolbar_icon3_press = 0x7f0203cf;
        public static final int toolbar_icon4 = 0x7f0203d0;
        public static final int toolbar_icon4_dim = 0x7f0203d1;
        public static final int toolbar_icon4_press = 0x7f0203d2;
        public static final int toolbar_icon5 = 0x7f0203d3;
        public static final int toolbar_icon5_dim = 0x7f0203d4;
        public static final int toolbar_icon5_press = 0x7f0203d5;
        public static final int toolbar_icon6 = 0x7f0203d6;
        public static final int toolbar_icon6_dim = 0x7f0203d7;
        public static final int toolbar_icon6_press = 0x7f0203d8;
        public static final int toolbar_icon7 = 0x7f0203d9;
        public static final int toolbar_icon7_dim = 0x7f0203da;
        public static final int toolbar_icon7_press = 0x7f0203db;
        public static final int toolbar_icon8 = 0x7f0203dc;
        public static final int toolbar_icon8_press = 0x7f0203dd;
        public static final int toolbar_icon9 = 0x7f0203de;
        public static final int toolbar_icon9_dim = 0x7f0203df;
        public static final int toolbar_icon9_press = 0x7f0203e0;
        public static final int toolbar_layerbg = 0x7f0203e1;
        public static final int toolbar_layerbg_bottompress = 0x7f0203e2;
        public static final int toolbar_layerbg_toppress = 0x7f0203e3;
        public static final int tree_view_collapsed = 0x7f0203e4;
        public static final int tree_view_divider = 0x7f0203e5;
        public static final int tree_view_expanded = 0x7f0203e6;
        public static final int tree_view_list_selector_background = 0x7f0203e7;
        public static final int tree_view_list_selector_background_disabled = 0x7f0203e8;
        public static final int tree_view_list_selector_background_focus = 0x7f0203e9;
        public static final int tree_view_list_selector_background_longpress = 0x7f0203ea;
        public static final int tree_view_list_selector_background_pressed = 0x7f0203eb;
        public static final int tree_view_list_selector_background_transition = 0x7f0203ec;
        public static final int tutorial_call_box = 0x7f0203ed;
        public static final int tutorial_call_icon = 0x7f0203ee;
        public static final int tutorial_close_bt = 0x7f0203ef;
        public static final int tutorial_img1 = 0x7f0203f0;
        public static final int tutorial_img2 = 0x7f0203f1;
        public static final int tutorial_img3 = 0x7f0203f2;
        public static final int tutorial_img_detail = 0x7f0203f3;
        public static final int tutorial_notice_1 = 0x7f0203f4;
        public static final int tutorial_over_1 = 0x7f0203f5;
        public static final int tutorial_over_1_2 = 0x7f0203f6;
        public static final int tutorial_over_2 = 0x7f0203f7;
        public static final int tutorial_over_3 = 0x7f0203f8;
        public static final int update_data_icon = 0x7f0203f9;
        public static final int walkthrough_image_1 = 0x7f0203fa;
        public static final int walkthrough_image_2 = 0x7f0203fb;
        public static final int walkthrough_image_3 = 0x7f0203fc;
        public static final int walkthrough_image_4 = 0x7f0203fd;
        public static final int welogin_ic_launcher = 0x7f0203fe;
        public static final int welogin_icon_info = 0x7f0203ff;
        public static final int welogin_ncs_corp = 0x7f020400;
        public static final int welogin_ncs_logo_small = 0x7f020401;
        public static final int welogin_selector_button_bkgrnd = 0x7f020402;
        public static final int welogin_selector_button_text = 0x7f020403;
        public static final int welogin_selector_button_text_color = 0x7f020404;
        public static final int welogin_selector_item_background = 0x7f020405;
        public static final int welogin_selector_login_button_background = 0x7f020406;
        public static final int welogin_selector_prev_button_bkgrnd = 0x7f020407;
        public static final int welogin_selector_prev_button_icon = 0x7f020408;
        public static final int welogin_selector_root_comment_text = 0x7f020409;
        public static final int welogin_selector_text_main_color = 0x7f02040a;
        public static final int welogin_selector_titlebar_btn_text = 0x7f02040b;
        public static final int welogin_shape_button_dimmed = 0x7f02040c;
        public static final int welogin_shape_button_normal = 0x7f02040d;
        public static final int welogin_shape_button_pressed = 0x7f02040e;
        public static final int welogin_works_corp = 0x7f02040f;
        public static final int welogin_works_logo_small = 0x7f020410;
        public static final int wheel_bg = 0x7f020411;
        public static final int wheel_val = 0x7f020412;
        public static final int white_horizontal_progress_bar = 0x7f020413;
        public static final int widget_frame_call = 0x7f020414;
        public static final int widget_frame_contact = 0x7f020415;
        public static final int widget_frame_mail = 0x7f020416;
        public static final int widget_frame_message = 0x7f020417;
        public static final int widget_noimage = 0x7f020418;
        public static final int widgets_message = 0x7f020419;
        public static final int widgets_message_press = 0x7f02041a;
        public static final int widgets_preview = 0x7f02041b;
    }

    public static final class dimen {
        public static final int backup_buttons_layout_margin = 0x7f090074;
        public static final int backup_desc_ling_spacing_extra = 0x7f090075;
        public static final int backup_desc_text_margin_top = 0x7f090076;
        public static final int backup_device_text_top_padding_for_auto_sync = 0x7f090080;
        public static final int backup_dialog_width = 0x7f090077;
        public static final int backup_phone_contacts_count_text_margin_top = 0x7f090078;
        public static final int backup_phone_contacts_text_margin_top = 0x7f090079;
        public static final int backup_progress_bar_size = 0x7f09007a;
        public static final int backup_server_contacts_count_text_margin_top = 0x7f09007b;
        public static final int backup_server_image_margin_top = 0x7f09007c;
        public static final int backup_state_image_margin_top = 0x7f09007d;
        public static final int backup_toolbar_text_size = 0x7f090081;
        public static final int circular_profile_photo_height = 0x7f090082;
        public static final int circular_profile_photo_width = 0x7f090083;
        public static final int contacts_detail_picture_element_height = 0x7f090084;
        public static final int contacts_detail_profile_photo_height = 0x7f090085;
        public static final int contacts_detail_profile_photo_width = 0x7f090086;
        public static final int dgv_overlap_if_switch_straight_line = 0x7f090087;
        public static final int distance_threshold_for_full_screen = 0x7f090088;
        public static final int divider_line_thickness = 0x7f090089;
        public static final int dl_list_item_left_margin = 0x7f09008a;
        public static final int dl_list_item_right_margin = 0x7f09008b;
        public static final int dl_member_count_text_right_margin = 0x7f09008c;
        public static final int dl_member_prev_button_left_margin = 0x7f09008d;
        public static final int dl_member_prev_button_max_margin = 0x7f09008e;
        public static final int dp = 0x7f09008f;
        public static final int drawer_icon_width = 0x7f090090;
        public static final int drawer_indent = 0x7f090091;
        public static final int drawer_profile_photo_circle_stroke_width = 0x7f090092;
        public static final int drawer_profile_photo_height = 0x7f090093;
        public static final int drawer_profile_photo_width = 0x7f090094;
        public static final int keypad_dial_button_divider = 0x7f090095;
        public static final int keypad_dialpad_button_line = 0x7f090096;
        public static final int keypad_icon_height = 0x7f090097;
        public static final int keypad_icon_height_padding = 0x7f090098;
        public static final int keypad_icon_width = 0x7f090099;
        public static final int list_profile_image_height = 0x7f09009a;
        public static final int list_profile_image_margin_left = 0x7f09009b;
        public static final int list_profile_image_margin_right = 0x7f09009c;
        public static final int list_profile_image_width = 0x7f09009d;
        public static final int margin_10dip = 0x7f09009e;
        public static final int margin_5dip = 0x7f09009f;
        public static final int margin_sum_contacts_list_titlebar = 0x7f0900a0;
        public static final int margin_sum_group_list_item = 0x7f0900a1;
        public static final int margin_sum_group_list_item_edit = 0x7f0900a2;
        public static final int nloginresource_checkbox_margin_left = 0x7f0900a3;
        public static final int nloginresource_common_button_fontsize = 0x7f090000;
        public static final int nloginresource_common_button_height = 0x7f090001;
        public static final int nloginresource_common_horizontalline_height = 0x7f090002;
        public static final int nloginresource_common_inputbox_button_margin_right = 0x7f090003;
        public static final int nloginresource_common_inputbox_fontsize = 0x7f090004;
        public static final int nloginresource_common_inputbox_height = 0x7f090005;
        public static final int nloginresource_common_inputbox_padding_left = 0x7f090006;
        public static final int nloginresource_common_inputbox_padding_right = 0x7f090007;
        public static final int nloginresource_common_verticalline_height = 0x7f090008;
        public static final int nloginresource_common_verticalline_height_long = 0x7f090009;
        public static final int nloginresource_common_verticalline_width = 0x7f09000a;
        public static final int nloginresource_findandjoin_fontsize = 0x7f09000b;
        public static final int nloginresource_findandjoin_margin_top = 0x7f09000c;
        public static final int nloginresource_findandjoin_padding_top = 0x7f09000d;
        public static final int nloginresource_findandjoin_seperator_margin_bottom = 0x7f09000e;
        public static final int nloginresource_findandjoin_spacing = 0x7f09000f;
        public static final int nloginresource_footer_fontsize = 0x7f090010;
        public static final int nloginresource_footer_margin_bottom = 0x7f090011;
        public static final int nloginresource_footer_margin_top = 0x7f090012;
        public static final int nloginresource_footer_spacing = 0x7f090013;
        public static final int nloginresource_idpwlogin_errormsgbox_margin_top = 0x7f090014;
        public static final int nloginresource_idpwlogin_errormsgbox_noid_margin_bottom = 0x7f090015;
        public static final int nloginresource_idpwlogin_errormsgbox_noid_margin_top = 0x7f090016;
        public static final int nloginresource_idpwlogin_errorview_fontsize = 0x7f090017;
        public static final int nloginresource_idpwlogin_errorview_margin_left = 0x7f090018;
        public static final int nloginresource_idpwlogin_errorview_margin_right = 0x7f090019;
        public static final int nloginresource_idpwlogin_idinputbox_margin_bottom = 0x7f09001a;
        public static final int nloginresource_idpwlogin_login_btn_margin_bottom = 0x7f09001b;
        public static final int nloginresource_idpwlogin_login_btn_margin_top = 0x7f09001c;
        public static final int nloginresource_idpwlogin_pwinputbox_margin_bottom = 0x7f09001d;
        public static final int nloginresource_idpwlogin_pwinputbox_margin_top = 0x7f09001e;
        public static final int nloginresource_innerbox_maxwidth = 0x7f09001f;
        public static final int nloginresource_innerbox_minwidth = 0x7f090020;
        public static final int nloginresource_keyboard_arrow_margin_top = 0x7f090021;
        public static final int nloginresource_keyboard_fontsize = 0x7f090022;
        public static final int nloginresource_keyboard_image_margin_bottom = 0x7f090023;
        public static final int nloginresource_keyboard_image_margin_top = 0x7f090024;
        public static final int nloginresource_keyboard_padding_bottom = 0x7f090025;
        public static final int nloginresource_keyboard_spacing_btn = 0x7f090026;
        public static final int nloginresource_keyboard_spacing_keyboard_image = 0x7f090027;
        public static final int nloginresource_logout_dialog_description_margin_top = 0x7f090028;
        public static final int nloginresource_logout_dialog_margin = 0x7f090029;
        public static final int nloginresource_logout_dialog_padding = 0x7f09002a;
        public static final int nloginresource_logout_dialog_padding_top = 0x7f09002b;
        public static final int nloginresource_logout_dialog_second_content_margin_bottom = 0x7f09002c;
        public static final int nloginresource_logout_dialog_second_content_margin_top = 0x7f09002d;
        public static final int nloginresource_logout_dialog_second_content_spacing = 0x7f09002e;
        public static final int nloginresource_logout_dialog_second_title_margin_top = 0x7f09002f;
        public static final int nloginresource_logout_dialog_seperator_margin_top = 0x7f090030;
        public static final int nloginresource_otnlogin_bottom_desc_margin_bottom = 0x7f090031;
        public static final int nloginresource_otnlogin_bottom_desc_margin_top = 0x7f090032;
        public static final int nloginresource_otnlogin_bottom_desc_text_veri_gap = 0x7f090033;
        public static final int nloginresource_otnlogin_help_checkbox_marginright = 0x7f090034;
        public static final int nloginresource_otnlogin_help_checkbox_text_size = 0x7f090035;
        public static final int nloginresource_otnlogin_help_hline_marginbottom = 0x7f090036;
        public static final int nloginresource_otnlogin_help_hline_margintop = 0x7f090037;
        public static final int nloginresource_otnlogin_help_img_paddingtop = 0x7f090038;
        public static final int nloginresource_otnlogin_help_sub_title_text_size = 0x7f090039;
        public static final int nloginresource_otnlogin_help_title_margin_top = 0x7f09003a;
        public static final int nloginresource_otnlogin_help_title_paddingtop = 0x7f09003b;
        public static final int nloginresource_otnlogin_help_title_text_size = 0x7f09003c;
        public static final int nloginresource_otnlogin_help_title_text_size_2 = 0x7f09003d;
        public static final int nloginresource_otnlogin_view_between_text_margin_top = 0x7f09003e;
        public static final int nloginresource_otnlogin_view_bottom_content_margin_top = 0x7f09003f;
        public static final int nloginresource_otnlogin_view_number_margin_top = 0x7f090040;
        public static final int nloginresource_otnlogin_view_progress_margin_top = 0x7f090041;
        public static final int nloginresource_otnlogin_view_remained_time_margin_top = 0x7f090042;
        public static final int nloginresource_otnlogin_view_seperat_line_margin_top = 0x7f090043;
        public static final int nloginresource_otnlogin_view_title_margin_right = 0x7f090044;
        public static final int nloginresource_otnlogin_view_title_margin_top = 0x7f090045;
        public static final int nloginresource_otp_bottom_desc_fontsize = 0x7f090046;
        public static final int nloginresource_otp_bottom_desc_margin_bottom = 0x7f090047;
        public static final int nloginresource_otp_bottom_desc_margin_top = 0x7f090048;
        public static final int nloginresource_otp_bottom_desc_text_linespacing = 0x7f090049;
        public static final int nloginresource_otp_bottom_desc_title_margin_top = 0x7f09004a;
        public static final int nloginresource_otp_bottom_setting_desc_margin_top = 0x7f09004b;
        public static final int nloginresource_otp_help_sub_title_text_size = 0x7f09004c;
        public static final int nloginresource_otp_view_between_text_margin_top = 0x7f09004d;
        public static final int nloginresource_otp_view_description_margin_top = 0x7f09004e;
        public static final int nloginresource_outerbox_padding_left = 0x7f09004f;
        public static final int nloginresource_outerbox_padding_right = 0x7f090050;
        public static final int nloginresource_outerbox_padding_top = 0x7f090051;
        public static final int nloginresource_signin_info_btn_height = 0x7f090052;
        public static final int nloginresource_signin_info_btn_margin_bottom = 0x7f090053;
        public static final int nloginresource_signin_info_btn_margin_top = 0x7f090054;
        public static final int nloginresource_signin_info_myinfo_margin_top = 0x7f090055;
        public static final int nloginresource_simpleidlist_description_margin_top = 0x7f090056;
        public static final int nloginresource_simplelogin_bottom_desc_fontsize = 0x7f090057;
        public static final int nloginresource_simplelogin_bottom_desc_margin_bottom = 0x7f090058;
        public static final int nloginresource_simplelogin_bottom_desc_margin_top = 0x7f090059;
        public static final int nloginresource_simplelogin_bottom_desc_padding_left = 0x7f09005a;
        public static final int nloginresource_simplelogin_bottom_desc_padding_right = 0x7f09005b;
        public static final int nloginresource_simplelogin_bottom_desc_point = 0x7f09005c;
        public static final int nloginresource_simplelogin_bottom_desc_point_marginleft = 0x7f09005d;
        public static final int nloginresource_simplelogin_bottom_desc_text_hori_gap = 0x7f09005e;
        public static final int nloginresource_simplelogin_bottom_desc_text_linespacing = 0x7f09005f;
        public static final int nloginresource_simplelogin_bottom_desc_text_veri_gap = 0x7f090060;
        public static final int nloginresource_simplelogin_bottom_margin_top = 0x7f090061;
        public static final int nloginresource_simplelogin_bottom_other_login_btn_fontsize = 0x7f090062;
        public static final int nloginresource_simplelogin_bottom_other_login_btn_padding_left = 0x7f090063;
        public static final int nloginresource_simplelogin_bottom_other_login_btn_text_gap = 0x7f090064;
        public static final int nloginresource_simplelogin_idlist_button_fontsize = 0x7f090065;
        public static final int nloginresource_simplelogin_idlist_button_fontsize_small = 0x7f090066;
        public static final int nloginresource_simplelogin_idlist_button_height = 0x7f090067;
        public static final int nloginresource_simplelogin_idlist_button_padding_left = 0x7f090068;
        public static final int nloginresource_simplelogin_idlist_button_padding_right = 0x7f090069;
        public static final int nloginresource_simplelogin_idlist_button_text_gap = 0x7f09006a;
        public static final int nloginresource_simplelogin_idlist_button_text_padding_bottom = 0x7f09006b;
        public static final int nloginresource_simplelogin_idlist_button_text_padding_left = 0x7f09006c;
        public static final int nloginresource_simplelogin_top_desc_font_linespacing = 0x7f09006d;
        public static final int nloginresource_simplelogin_top_desc_fontsize = 0x7f09006e;
        public static final int nloginresource_simplelogin_top_desc_margin_bottom = 0x7f09006f;
        public static final int nloginresource_simplelogin_top_desc_padding_left = 0x7f090070;
        public static final int nloginresource_simplelogin_top_desc_padding_right = 0x7f090071;
        public static final int nloginresource_titleimage_margin_bottom = 0x7f090072;
        public static final int nloginresource_titleimage_margin_top = 0x7f090073;
        public static final int search_list_view_top_bottom_padding = 0x7f0900a4;
        public static final int setting_row_desc_text_size = 0x7f0900a5;
        public static final int setting_row_title_text_size = 0x7f0900a6;
        public static final int setting_sub_title_text_size = 0x7f0900a7;
        public static final int setting_title_layer_height = 0x7f0900a8;
        public static final int setting_title_text_size = 0x7f0900a9;
        public static final int slidingdrawer_margin_threshold = 0x7f0900aa;
        public static final int slidingdrawer_offset = 0x7f0900ab;
        public static final int sync_progressbar_height = 0x7f0900ac;
        public static final int sync_progressbar_height_margin_top_on_home = 0x7f0900ad;
        public static final int toolbar_height = 0x7f0900ae;
        public static final int touch_list_drag_start_scroll_offset = 0x7f0900af;
        public static final int tutorial_bubble_left_length = 0x7f0900b0;
        public static final int tutorial_bubble_top_margin = 0x7f0900b1;
        public static final int tutorial_small_touch_icon_height = 0x7f0900b2;
        public static final int tutorial_small_touch_icon_width = 0x7f0900b3;
        public static final int tutorial_step_calling_left_margin = 0x7f0900b4;
        public static final int tutorial_step_calling_top_margin = 0x7f0900b5;
        public static final int tutorial_step_contact_detail_hand_left_margin = 0x7f0900b6;
        public static final int tutorial_step_contact_detail_hand_top_margin = 0x7f0900b7;
        public static final int tutorial_step_drawer_bubble_left_margin = 0x7f0900b8;
        public static final int tutorial_step_drawer_bubble_top_margin = 0x7f0900b9;
        public static final int tutorial_step_edit_mode_balloon_bottom_margin = 0x7f0900ba;
        public static final int tutorial_step_edit_mode_balloon_right_margin = 0x7f0900bb;
        public static final int tutorial_step_edit_mode_hand_bottom_margin = 0x7f0900bc;
        public static final int tutorial_step_edit_mode_hand_right_margin = 0x7f0900bd;
        public static final int widget_margin = 0x7f0900be;
        public static final int widget_profile_photo_height = 0x7f0900bf;
        public static final int widget_profile_photo_width = 0x7f0900c0;
        public static final int widget_thumbnail_padding = 0x7f09007e;
        public static final int widget_thumbnail_padding_long = 0x7f09007f;
    }

    public static final class anim {
        public static final int activity_left_in = 2131034112;
        public static final int activity_left_out = 2131034113;
        public static final int activity_move_down = 2131034114;
        public static final int activity_move_hold = 2131034115;
        public static final int activity_move_left = 2131034116;
        public static final int activity_move_left_enter = 2131034117;
        public static final int activity_move_left_exit = 2131034118;
        public static final int activity_move_right = 2131034119;
        public static final int activity_move_up = 2131034120;
        public static final int activity_right_in = 2131034121;
        public static final int activity_right_in_of_tutorial = 2131034122;
        public static final int activity_right_out = 2131034123;
        public static final int activity_right_out_of_tutorial = 2131034124;
        public static final int dialpad_bottom_in = 2131034125;
        public static final int dialpad_bottom_out = 2131034126;
        public static final int fade_hold = 2131034127;
        public static final int fade_in = 2131034128;
        public static final int fade_out = 2131034129;
        public static final int fast_fade_in = 2131034130;
        public static final int fast_fade_out = 2131034131;
        public static final int fragment_keypad_bottom_in = 2131034132;
        public static final int fragment_keypad_bottom_out = 2131034133;
        public static final int pwe_passcode_view_down_out = 2131034134;
        public static final int pwe_passcode_view_hold = 2131034135;
        public static final int pwe_passcode_view_right_to_left = 2131034136;
        public static final int pwe_passcode_view_up_in = 2131034137;
        public static final int rotate_loading = 2131034138;
        public static final int rotate_phone_call = 2131034139;
        public static final int tutorial_fade_in = 2131034140;
        public static final int tutorial_fade_out = 2131034141;
    }

    public static final class array {
        public static final int profile_colors = 2131427328;
    }

    public static final class attr {
        public static final int backgroundLineColor = 2130771968;
        public static final int collapsible = 2130771997;
        public static final int dragndrop_background = 2130771993;
        public static final int grabber = 2130771992;
        public static final int handle_trackball_press = 2130772001;
        public static final int hint = 2130771973;
        public static final int indent_width = 2130772000;
        public static final int indicator_background = 2130772003;
        public static final int indicator_gravity = 2130772002;
        public static final int is_password = 2130771974;
        public static final int is_show_forgot = 2130771977;
        public static final int keyboard = 2130771976;
        public static final int lineWidth = 2130771970;
        public static final int maxWidth = 2130771978;
        public static final int max_length = 2130771975;
        public static final int padding_bottom = 2130771980;
        public static final int padding_top = 2130771979;
        public static final int progressLineColor = 2130771969;
        public static final int pstsDividerColor = 2130771983;
        public static final int pstsDividerPadding = 2130771986;
        public static final int pstsIndicatorColor = 2130771981;
        public static final int pstsIndicatorHeight = 2130771984;
        public static final int pstsScrollOffset = 2130771988;
        public static final int pstsShouldExpand = 2130771990;
        public static final int pstsTabBackground = 2130771989;
        public static final int pstsTabPaddingLeftRight = 2130771987;
        public static final int pstsTextAllCaps = 2130771991;
        public static final int pstsUnderlineColor = 2130771982;
        public static final int pstsUnderlineHeight = 2130771985;
        public static final int remove_mode = 2130771996;
        public static final int row_background = 2130772004;
        public static final int sortingSpacer = 2130771994;
        public static final int sortingSpacerFooter = 2130771995;
        public static final int src_collapsed = 2130771999;
        public static final int src_expanded = 2130771998;
        public static final int text = 2130771972;
        public static final int thumbWidth = 2130771971;
    }

    public static final class color {
        public static final int account_picker_list_bkgrnd = 2131492864;
        public static final int account_picker_list_bkgrnd_selected = 2131492865;
        public static final int account_picker_list_divider_color = 2131492866;
        public static final int action_mode_background = 2131492867;
        public static final int action_mode_image_button_bkgrnd_normal = 2131492868;
        public static final int action_mode_title_count_color = 2131492869;
        public static final int background = 2131492870;
        public static final int background_dialpad_normal = 2131492871;
        public static final int background_dialpad_pressed = 2131492872;
        public static final int background_tab_pressed = 2131492873;
        public static final int backup_auto_loading_text = 2131492874;
        public static final int backup_blue_highlight_text = 2131492875;
        public static final int backup_count_text = 2131492876;
        public static final int backup_date_text = 2131492877;
        public static final int backup_default_text = 2131492878;
        public static final int backup_dialog_detail_description_text = 2131492879;
        public static final int backup_dialog_divider_color = 2131492880;
        public static final int backup_dialog_title_text = 2131492881;
        public static final int backup_disabled_default_text = 2131492882;
        public static final int backup_toolbar_background_color = 2131492883;
        public static final int backup_yellow_highlight_text = 2131492884;
        public static final int black = 2131492885;
        public static final int black_mediumlight = 2131492886;
        public static final int button_gallery_text_normal = 2131492887;
        public static final int button_text_disabled = 2131492888;
        public static final int button_text_normal = 2131492889;
        public static final int button_text_pressed = 2131492890;
        public static final int checked_state_dark_bkgrnd = 2131492891;
        public static final int contact_detail_add_element_text_btn = 2131492892;
        public static final int contact_detail_add_element_text_btn_pressed = 2131492893;
        public static final int contact_detail_element_division_line = 2131492894;
        public static final int contact_detail_section_title_shadow = 2131492895;
        public static final int contact_detail_text = 2131492896;
        public static final int contact_detail_text_btn_shadow_normal = 2131492897;
        public static final int contact_detail_text_hint = 2131492898;
        public static final int contact_detail_titlebar_text_btn_normal = 2131492899;
        public static final int contact_detail_titlebar_text_btn_pressed = 2131492900;
        public static final int contacts_app_identity = 2131492901;
        public static final int context_menu_division_line = 2131492902;
        public static final int context_menu_item_bkgrnd_normal = 2131492903;
        public static final int context_menu_item_bkgrnd_pressed = 2131492904;
        public static final int context_menu_item_text_normal = 2131492905;
        public static final int context_menu_title_bkgrnd = 2131492906;
        public static final int default_button_background = 2131492907;
        public static final int default_button_checked_background = 2131492908;
        public static final int default_button_disabled_background = 2131492909;
        public static final int default_button_pressed_background = 2131492910;
        public static final int default_division_line = 2131492911;
        public static final int default_list_item_background = 2131492912;
        public static final int default_list_item_checked_background = 2131492913;
        public static final int default_list_item_disabled_background = 2131492914;
        public static final int default_list_item_pressed_background = 2131492915;
        public static final int default_list_item_selected_background = 2131492916;
        public static final int default_list_text = 2131492917;
        public static final int default_list_text_light = 2131492918;
        public static final int dimmed = 2131492919;
        public static final int divider = 2131492920;
        public static final int drawer_bg = 2131492921;
        public static final int drawer_bottom_menu = 2131492922;
        public static final int drawer_group = 2131492923;
        public static final int drawer_group_count = 2131492924;
        public static final int drawer_group_item_bottom = 2131492925;
        public static final int drawer_group_item_top = 2131492926;
        public static final int drawer_group_manage_background = 2131492927;
        public static final int drawer_profile_photo_circle_stroke_color = 2131492928;
        public static final int drawer_selected_group = 2131492929;
        public static final int drawer_selected_group_toolbar = 2131492930;
        public static final int drawer_sync_status_on = 2131492931;
        public static final int duplicate_clean_notice_color = 2131492932;
        public static final int edit_contact_add_field_text = 2131492933;
        public static final int edit_section_title = 2131492934;
        public static final int element_division_line = 2131492935;
        public static final int empty_button_text = 2131492936;
        public static final int empty_text_main = 2131492937;
        public static final int empty_text_sub = 2131492938;
        public static final int gallery_folder_count = 2131492939;
        public static final int gallery_folder_name = 2131492940;
        public static final int gray_33 = 2131492941;
        public static final int gray_33_a20 = 2131492942;
        public static final int gray_54 = 2131492943;
        public static final int gray_55 = 2131492944;
        public static final int gray_66 = 2131492945;
        public static final int gray_77 = 2131492946;
        public static final int gray_7C = 2131492947;
        public static final int gray_84 = 2131492948;
        public static final int gray_88 = 2131492949;
        public static final int gray_99 = 2131492950;
        public static final int gray_AA = 2131492951;
        public static final int gray_AC = 2131492952;
        public static final int gray_AF = 2131492953;
        public static final int gray_BB = 2131492954;
        public static final int gray_C3 = 2131492955;
        public static final int gray_C3_dimmed = 2131492956;
        public static final int gray_C8 = 2131492957;
        public static final int gray_CC = 2131492958;
        public static final int gray_D8 = 2131492959;
        public static final int gray_DC = 2131492960;
        public static final int gray_E4 = 2131492961;
        public static final int gray_E6 = 2131492962;
        public static final int gray_E9 = 2131492963;
        public static final int gray_EA = 2131492964;
        public static final int gray_EB = 2131492965;
        public static final int gray_F0_F1 = 2131492966;
        public static final int gray_F2 = 2131492967;
        public static final int gray_F6 = 2131492968;
        public static final int green_toolbar_divider = 2131492969;
        public static final int group_name_text_length_color = 2131492970;
        public static final int group_name_text_length_over_color = 2131492971;
        public static final int home_background = 2131492972;
        public static final int home_dimmed = 2131492973;
        public static final int home_name = 2131492974;
        public static final int image_black_button_bkgrnd_normal = 2131492975;
        public static final int image_button_bkgrnd_normal = 2131492976;
        public static final int info_button_text_disabled = 2131492977;
        public static final int info_button_text_normal = 2131492978;
        public static final int info_button_text_pressed = 2131492979;
        public static final int keypad_empty_data = 2131492980;
        public static final int list_item_highlight_bkgrnd = 2131492981;
        public static final int list_item_new_contact = 2131492982;
        public static final int list_item_search_highlighted_text = 2131492983;
        public static final int list_profile_photo_circle_stroke_color = 2131492984;
        public static final int list_view_section_header_bkgrnd = 2131492985;
        public static final int list_view_section_header_text = 2131492986;
        public static final int location_distance_unit = 2131492987;
        public static final int location_distance_value = 2131492988;
        public static final int merge_contact_guide_text = 2131492989;
        public static final int more_menu_item_bkgrnd_normal = 2131492990;
        public static final int more_menu_item_bkgrnd_pressed = 2131492991;
        public static final int myprofile_bg = 2131492992;
        public static final int myprofile_subdata = 2131492993;
        public static final int name = 2131492994;
        public static final int nickname = 2131492995;
        public static final int nloginglobal_color_add_id_button_disabled = 2131493102;
        public static final int nloginglobal_color_add_id_button_enabled = 2131493103;
        public static final int nloginresource_activity_bgcolor = 2131492996;
        public static final int nloginresource_color_txtfiled_text_color_01 = 2131493104;
        public static final int nloginresource_simpleid_list_id = 2131492997;
        public static final int nloginresource_simpleid_list_logged_in_id = 2131492998;
        public static final int photo_viewer_bkgrnd = 2131492999;
        public static final int photo_viewer_division_line1 = 2131493000;
        public static final int photo_viewer_division_line2 = 2131493001;
        public static final int preferences_bkgrnd = 2131493002;
        public static final int pressed_alertex_state_bkgrnd = 2131493003;
        public static final int pressed_state_bkgrnd = 2131493004;
        public static final int pressed_state_stroke = 2131493005;
        public static final int profile_color1 = 2131493006;
        public static final int profile_color2 = 2131493007;
        public static final int profile_color3 = 2131493008;
        public static final int profile_color4 = 2131493009;
        public static final int profile_color5 = 2131493010;
        public static final int profile_color6 = 2131493011;
        public static final int profile_color7 = 2131493012;
        public static final int profile_color8 = 2131493013;
        public static final int profile_not_register_color = 2131493014;
        public static final int pwe_dialog_button_text_disabled = 2131493015;
        public static final int pwe_dialog_button_text_normal = 2131493016;
        public static final int pwe_dialog_button_text_pressed = 2131493017;
        public static final int pwe_dialog_pressed_state_bkgrnd = 2131493018;
        public static final int pwe_navigation_bar_gray_E6 = 2131493019;
        public static final int pwe_navigation_bar_white = 2131493020;
        public static final int pwe_passcode_listitem_bkgrnd = 2131493021;
        public static final int pwe_sms_composer_background_color = 2131493022;
        public static final int pwe_sms_composer_button_disable_end_color = 2131493023;
        public static final int pwe_sms_composer_button_disable_start_color = 2131493024;
        public static final int pwe_sms_composer_button_disable_storke_color = 2131493025;
        public static final int pwe_sms_composer_button_normal_end_color = 2131493026;
        public static final int pwe_sms_composer_button_normal_start_color = 2131493027;
        public static final int pwe_sms_composer_button_normal_storke_color = 2131493028;
        public static final int pwe_sms_composer_button_text_disabled = 2131493029;
        public static final int pwe_sms_composer_button_text_normal = 2131493030;
        public static final int pwe_sms_composer_button_text_pressed = 2131493031;
        public static final int pwe_sms_composer_pressed_state_background = 2131493032;
        public static final int pwe_sms_composer_text_color = 2131493033;
        public static final int pwe_sms_composer_text_hint_color = 2131493034;
        public static final int pwe_sms_composer_text_length_color = 2131493035;
        public static final int pwe_sms_composer_text_length_over_color = 2131493036;
        public static final int pwe_sms_composer_text_view_color = 2131493037;
        public static final int pwe_sms_composer_text_view_stoke_color = 2131493038;
        public static final int screen_bkgrnd = 2131493039;
        public static final int screen_translucent_bkgrnd = 2131493040;
        public static final int screen_translucent_black_bkgrnd = 2131493041;
        public static final int search_button_text_normal = 2131493042;
        public static final int search_button_text_pressed = 2131493043;
        public static final int search_contacts_item_bkgrnd = 2131493044;
        public static final int search_contacts_item_bkgrnd_pressed = 2131493045;
        public static final int selector_dark_button_text = 2131493105;
        public static final int selector_dark_text_in_button = 2131493106;
        public static final int selector_green_button_text = 2131493107;
        public static final int selector_highlighted_number = 2131493108;
        public static final int selector_merge_category_button_text = 2131493109;
        public static final int selector_white_text_in_button = 2131493110;
        public static final int server_contact_category_bkgrnd = 2131493046;
        public static final int server_contact_category_divider = 2131493047;
        public static final int server_contact_category_list_divider = 2131493048;
        public static final int server_contact_category_list_highlighted_text = 2131493049;
        public static final int server_contact_category_list_main_text = 2131493050;
        public static final int server_contact_category_list_sub_text = 2131493051;
        public static final int server_contact_category_main_text = 2131493052;
        public static final int server_contact_category_start_button_bkgrnd = 2131493053;
        public static final int server_contact_category_sub_text = 2131493054;
        public static final int server_contact_list_pressed = 2131493055;
        public static final int setting_highlighted_text = 2131493056;
        public static final int setting_state_off_text = 2131493057;
        public static final int setting_state_on_text = 2131493058;
        public static final int shorcut_name = 2131493059;
        public static final int shorcut_nickname = 2131493060;
        public static final int shorcut_section_title = 2131493061;
        public static final int terms_line_above_next_button_disabled = 2131493062;
        public static final int terms_line_above_next_button_enabled = 2131493063;
        public static final int text_disable = 2131493064;
        public static final int text_normal = 2131493065;
        public static final int text_pressed = 2131493066;
        public static final int text_shadow_normal = 2131493067;
        public static final int text_shadow_pressed = 2131493068;
        public static final int text_week = 2131493069;
        public static final int titlebar_background = 2131493070;
        public static final int titlebar_contacts_count = 2131493071;
        public static final int titlebar_divider = 2131493072;
        public static final int titlebar_divider_green = 2131493073;
        public static final int toolbar_division_line = 2131493074;
        public static final int toolbar_edit_mode_bkgrnd = 2131493075;
        public static final int toolbar_edit_mode_divider = 2131493076;
        public static final int transparent = 2131493077;
        public static final int walkthrough_next_button_color = 2131493078;
        public static final int welogin_background = 2131493079;
        public static final int welogin_black = 2131493080;
        public static final int welogin_button_bg_disabled = 2131493081;
        public static final int welogin_button_bg_normal = 2131493082;
        public static final int welogin_button_bg_press = 2131493083;
        public static final int welogin_cold_gray = 2131493084;
        public static final int welogin_dimed_background_color = 2131493085;
        public static final int welogin_error_message_text_color = 2131493086;
        public static final int welogin_gray_33 = 2131493087;
        public static final int welogin_gray_88 = 2131493088;
        public static final int welogin_gray_cc = 2131493089;
        public static final int welogin_gray_db = 2131493090;
        public static final int welogin_identity = 2131493091;
        public static final int welogin_security_text_color = 2131493092;
        public static final int welogin_text_hint = 2131493093;
        public static final int welogin_white = 2131493094;
        public static final int white = 2131493095;
        public static final int widget_config_content = 2131493096;
        public static final int widget_config_label = 2131493097;
        public static final int widget_config_title = 2131493098;
        public static final int widget_name = 2131493099;
        public static final int works_subfolder_bg = 2131493100;
        public static final int works_subfolder_bg_line = 2131493101;
    }
}
