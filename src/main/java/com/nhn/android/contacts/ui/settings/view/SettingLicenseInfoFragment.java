/*
 * Shows the bundled open source license text under a back button and a title. The view is inflated
 * and bound in onCreateView. In onActivityCreated the raw license resource is read into a string
 * and placed in the viewer. The back button pops this fragment, and onDestroyView releases the
 * bindings.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.ncscontacts.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class SettingLicenseInfoFragment extends BaseFragment {

    @InjectView(R.id.preference_back)
    View backButton;
    @InjectView(R.id.preference_title)
    TextView titleText;

    public static SettingLicenseInfoFragment newInstance() {
        return new SettingLicenseInfoFragment();
    }

    public SettingLicenseInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_license, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The license viewer is looked up directly instead of being bound, and getView() is not
        // null here because onCreateView has already returned the layout.
        TextView licenseView = (TextView)getView().findViewById(R.id.license_viewer);
        licenseView.setText(loadOpenSourceLicense());

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_sub_title_license);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    /**
     * Reads the whole raw resource into one string using the platform default charset. An
     * IOException while reading gives empty text rather than a crash.
     */
    private String loadOpenSourceLicense() {
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(R.raw.license);
            return IOUtils.toString(inputStream);
        } catch (IOException e) {
            return "";
        } finally {
            // Closes the stream on every path; closeQuietly also accepts the null left when
            // openRawResource throws before assigning.
            IOUtils.closeQuietly(inputStream);
        }
    }

}
