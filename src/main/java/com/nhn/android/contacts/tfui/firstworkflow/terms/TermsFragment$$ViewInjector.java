/*
 * Binds the views of the terms layout to the fields of a TermsFragment and wires its three
 * clickable views to the fragment's handlers. inject must run after the layout is inflated and
 * before any field is read. reset nulls every field inject set, so the fragment keeps no reference
 * to the views.
 */
package com.nhn.android.contacts.tfui.firstworkflow.terms;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class TermsFragment$$ViewInjector {
  /**
   * Each findRequiredView call throws with the quoted description if the id is missing from
   * source, so a layout lacking any of these ids fails here rather than later through a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final TermsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_content_service_guide_layout, "field 'contactsServiceGuideView'");
    target.contactsServiceGuideView = view;
    view = finder.findRequiredView(source, R.id.terms_content_location_guide_layout, "field 'locationGuideView'");
    target.locationGuideView = view;
    view = finder.findRequiredView(source, R.id.terms_service_layout, "field 'serviceTermLayout' and method 'onClickServiceTerm'");
    target.serviceTermLayout = view;
    // The debouncing listener lets one click through and ignores more until its posted re-enable
    // has run, so a rapid double tap calls onClickServiceTerm once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickServiceTerm();
        }
      });
    // The cast to TextView throws ClassCastException if the layout gives this id to another view
    // type.
    target.termsLoactionContentsText = (TextView) finder.findRequiredView(source, R.id.terms_location_contents_text, "field 'termsLoactionContentsText'");
    view = finder.findRequiredView(source, R.id.terms_service_agreement_text, "field 'serviceTermAgreementText'");
    target.serviceTermAgreementText = (TextView) view;
    view = finder.findRequiredView(source, R.id.terms_location_layout, "field 'locationTermLayout' and method 'onClickLocationTerm'");
    target.locationTermLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickLocationTerm();
        }
      });
    target.locationTermAgreementText = (TextView) finder.findRequiredView(source, R.id.terms_location_agreement_text, "field 'locationTermAgreementText'");
    view = finder.findRequiredView(source, R.id.terms_line_above_complete_button_view, "field 'bottomLineButton'");
    target.bottomLineButton = view;
    view = finder.findRequiredView(source, R.id.terms_complete_button, "field 'completeButton' and method 'onClickCompleteButton'");
    target.completeButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCompleteButton();
        }
      });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = view;
  }

  /**
   * Nulls each field set by inject; the click listeners stay attached to the views themselves.
   */
  public static void reset(TermsFragment target) {
    target.contactsServiceGuideView = null;
    target.locationGuideView = null;
    target.serviceTermLayout = null;
    target.termsLoactionContentsText = null;
    target.serviceTermAgreementText = null;
    target.locationTermLayout = null;
    target.locationTermAgreementText = null;
    target.bottomLineButton = null;
    target.completeButton = null;
    target.progressBar = null;
  }
}
