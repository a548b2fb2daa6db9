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
    };

    public static final class xml {
        public static final int authenticator=2131099648;
        /**  Contact 필드 정의  */
        public static final int custom_contact=2131099649;
        public static final int nloginglobal_authenticator=2131099650;
        public static final int sync_adapter=2131099651;
        public static final int welogin_authenticator=2131099652;
        /** widget info */
        public static final int widget_info=2131099653;
    };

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
    };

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
    };

}
