/*
 * Binds the views of either the sign-in layout or the create-lead layout into one set of fields
 * whose types are wide enough for both. Each inflate method inflates its layout with no parent,
 * looks up each view by id, and calls the constructor whose parameter types match that layout.
 * Because fields hold different views depending on the layout, a caller must know which inflate
 * method built the binding before casting content, container or secondView.
 */
package ui;

import app.media.MediaHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderia.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of one of two layouts; each constructor fills the fields for its layout. */
public final class CardViewBinding {

  /**
   * Root of the inflated layout; each inflate method casts it, so a layout whose root is not a
   * FrameLayout throws ClassCastException.
   */
  public final FrameLayout root;

  /**
   * Holds a MediaHolder around dots_container for sign-in, or the secondary_button MaterialButton
   * for create-lead, hence its type Object.
   */
  public final Object content;

  /**
   * email_input for sign-in, name_input for create-lead.
   */
  public final TextInputEditText input;

  public final TextView title;

  /**
   * progress_container for sign-in, name_layout for create-lead, which fits because
   * TextInputLayout extends LinearLayout.
   */
  public final LinearLayout container;

  public final MaterialButton button;

  /**
   * help_icon for sign-in, lead_photo for create-lead.
   */
  public final ImageView image;

  /**
   * password_input for sign-in, mobile_input for create-lead.
   */
  public final TextInputEditText secondInput;

  /**
   * register_link, a TextView, for sign-in; mobile_layout, a TextInputLayout, for create-lead.
   */
  public final View secondView;

  /**
   * Used by inflateCreateLead; its narrower parameter types check each view's class at the call
   * site.
   */
  public CardViewBinding(
      FrameLayout root,
      MaterialButton button,
      ImageView image,
      TextView title,
      TextInputEditText input,
      TextInputLayout container,
      TextInputEditText secondInput,
      TextInputLayout secondView,
      MaterialButton content) {
    this.root = root;
    this.button = button;
    this.image = image;
    this.title = title;
    this.input = input;
    this.container = container;
    this.secondInput = secondInput;
    this.secondView = secondView;
    this.content = content;
  }

  /**
   * Used by inflate; content arrives already wrapped in a MediaHolder.
   */
  public CardViewBinding(
      FrameLayout root,
      MediaHolder content,
      TextInputEditText input,
      TextView title,
      LinearLayout container,
      MaterialButton button,
      ImageView image,
      TextInputEditText secondInput,
      TextView secondView) {
    this.root = root;
    this.content = content;
    this.input = input;
    this.title = title;
    this.container = container;
    this.button = button;
    this.image = image;
    this.secondInput = secondInput;
    this.secondView = secondView;
  }

  /** Inflates the sign-in layout, the second one. */
  public static CardViewBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root view unattached.
    View view = inflater.inflate(R.layout.activity_login, null, false);
    // findViewById returns null for an absent id, and a view of the wrong class fails with
    // ClassCastException when the constructor argument is checked.
    return new CardViewBinding(
        (FrameLayout) view,
        new MediaHolder(view.findViewById(R.id.dots_container)),
        view.findViewById(R.id.email_input),
        view.findViewById(R.id.login_hint),
        view.findViewById(R.id.progress_container),
        view.findViewById(R.id.primary_button),
        view.findViewById(R.id.help_icon),
        view.findViewById(R.id.password_input),
        view.findViewById(R.id.register_link));
  }

  /** Inflates the create-lead layout, the first one. */
  public static CardViewBinding inflateCreateLead(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.activity_create_lead, null, false);
    // The argument order differs from inflate because this call targets the other constructor.
    return new CardViewBinding(
        (FrameLayout) view,
        view.findViewById(R.id.primary_button),
        view.findViewById(R.id.lead_photo),
        view.findViewById(R.id.lead_hint),
        view.findViewById(R.id.name_input),
        view.findViewById(R.id.name_layout),
        view.findViewById(R.id.mobile_input),
        view.findViewById(R.id.mobile_layout),
        view.findViewById(R.id.secondary_button));
  }
}
