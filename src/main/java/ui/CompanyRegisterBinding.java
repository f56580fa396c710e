/*
 * Inflates the company registration layout and looks up each of its views once, so the activity
 * and tests can read them through final fields. The tests show how some of these views behave. The
 * vehicle section is visible for "Automobile Lead" and gone for "Loan Lead". The form-wide rule
 * messages appear in errorText, while a taken subdomain shows as an error on subdomainLayout.
 */
package ui;

import app.media.MediaHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of the company registration layout. */
public final class CompanyRegisterBinding {

  public final FrameLayout root;
  public final TextInputLayout companyNameLayout;
  public final TextInputEditText companyNameInput;
  public final TextInputLayout subdomainLayout;
  public final TextInputEditText subdomainInput;
  /**
   * Its end icon is the one the tests tap to ask for a phone-number hint.
   */
  public final TextInputLayout mobileLayout;
  public final TextInputEditText mobileInput;
  public final TextInputLayout businessTypeLayout;
  /**
   * Bound to the business_type_input id. Picking an item in this dropdown shows or hides the
   * vehicle section.
   */
  public final AutoCompleteTextView companyTypeInput;
  public final LinearLayout vehicleTypesContainer;
  /**
   * The vehicle check boxes, in order. The tests tick the child at index 3 and expect "Truck" to
   * be sent.
   */
  public final LinearLayout checkBoxContainer;
  public final TextView errorText;
  /**
   * The primary button submits the form. The tests show it disabled while a request is in flight
   * and enabled again afterwards.
   */
  public final MaterialButton primaryButton;
  /**
   * The secondary button returns to sign-in.
   */
  public final MaterialButton secondaryButton;
  public final ImageView helpIcon;
  public final View progressContainer;
  /**
   * Each binding wraps the dots container in a new MediaHolder.
   */
  public final MediaHolder loadingIndicator;

  private CompanyRegisterBinding(View view) {
    // The layout's root must be a FrameLayout, or this cast throws.
    root = (FrameLayout) view;
    companyNameLayout = view.findViewById(R.id.company_name_layout);
    companyNameInput = view.findViewById(R.id.company_name_input);
    subdomainLayout = view.findViewById(R.id.subdomain_layout);
    subdomainInput = view.findViewById(R.id.subdomain_input);
    mobileLayout = view.findViewById(R.id.mobile_layout);
    mobileInput = view.findViewById(R.id.mobile_input);
    businessTypeLayout = view.findViewById(R.id.business_type_layout);
    companyTypeInput = view.findViewById(R.id.business_type_input);
    vehicleTypesContainer = view.findViewById(R.id.vehicle_types_container);
    checkBoxContainer = view.findViewById(R.id.vehicle_check_boxes);
    errorText = view.findViewById(R.id.error_text);
    primaryButton = view.findViewById(R.id.primary_button);
    secondaryButton = view.findViewById(R.id.secondary_button);
    helpIcon = view.findViewById(R.id.help_icon);
    progressContainer = view.findViewById(R.id.progress_container);
    loadingIndicator = new MediaHolder(view.findViewById(R.id.dots_container));
  }

  public static CompanyRegisterBinding inflate(LayoutInflater inflater) {
    // The layout is inflated with no parent and is attached only when it is passed to
    // setContentView.
    return new CompanyRegisterBinding(inflater.inflate(R.layout.activity_company_register, null, false));
  }
}
