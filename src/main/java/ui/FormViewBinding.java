/*
 * Binds the views of a registration form into one set of fields whose types are wide enough for
 * two different layouts. The shown inflate method inflates the user registration layout with no
 * parent, looks up each view by id, and calls the first constructor. The second constructor takes
 * a ScrollView content, buttons, a ChipGroup and plain text views in place of the text inputs and
 * their layouts. Which views a field holds depends on the constructor used, so a cast on content,
 * firstText, firstView, iconView or group needs to match it.
 */
package ui;

import app.media.MediaHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alderia.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of one of two layouts; each constructor fills the fields for its layout. */
public final class FormViewBinding {

  /**
   * Root of the inflated layout; inflate casts it, so a layout whose root is not a FrameLayout
   * throws ClassCastException.
   */
  public final FrameLayout root;

  /**
   * A MediaHolder around dots_container from the first constructor, a ScrollView from the second,
   * hence its type Object.
   */
  public final Object content;

  /**
   * confirm_input in the registration layout.
   */
  public final TextInputEditText input;

  /**
   * TextView fits both a TextInputEditText, name_input in registration, and the MaterialButton
   * that the second constructor takes.
   */
  public final TextView firstText;

  /**
   * name_layout in registration, a MaterialButton in the second constructor.
   */
  public final View firstView;

  public final TextView title;

  public final LinearLayout container;

  public final MaterialButton primaryButton;

  /**
   * help_icon, an ImageView, in registration, a MaterialButton in the second constructor.
   */
  public final View iconView;

  /**
   * email_input in registration.
   */
  public final TextView secondText;

  /**
   * email_layout in registration, a plain TextView in the second constructor.
   */
  public final View secondView;

  /**
   * password_input in registration, a plain TextView in the second constructor.
   */
  public final TextView thirdText;

  /**
   * password_layout, a TextInputLayout, in registration, a ChipGroup in the second constructor;
   * both are ViewGroups.
   */
  public final ViewGroup group;

  public final MaterialButton secondaryButton;

  /**
   * register_footer in registration.
   */
  public final TextView footer;

  /**
   * Used by inflate; its narrower parameter types check each registration view's class at the call
   * site.
   */
  public FormViewBinding(
      FrameLayout root,
      MediaHolder content,
      TextInputEditText input,
      TextInputEditText firstText,
      TextInputLayout firstView,
      TextView title,
      LinearLayout container,
      MaterialButton primaryButton,
      ImageView iconView,
      TextInputEditText secondText,
      TextInputLayout secondView,
      TextInputEditText thirdText,
      TextInputLayout group,
      MaterialButton secondaryButton,
      TextView footer) {
    this.root = root;
    this.content = content;
    this.input = input;
    this.firstText = firstText;
    this.firstView = firstView;
    this.title = title;
    this.container = container;
    this.primaryButton = primaryButton;
    this.iconView = iconView;
    this.secondText = secondText;
    this.secondView = secondView;
    this.thirdText = thirdText;
    this.group = group;
    this.secondaryButton = secondaryButton;
    this.footer = footer;
  }

  /**
   * Takes a different set of view classes in a different argument order, filling the same fields.
   */
  public FormViewBinding(
      FrameLayout root,
      ScrollView content,
      MaterialButton primaryButton,
      TextView title,
      TextInputEditText input,
      MaterialButton secondaryButton,
      MaterialButton firstText,
      TextView footer,
      LinearLayout container,
      TextView secondText,
      MaterialButton firstView,
      MaterialButton iconView,
      ChipGroup group,
      TextView secondView,
      TextView thirdText) {
    this.root = root;
    this.content = content;
    this.primaryButton = primaryButton;
    this.title = title;
    this.input = input;
    this.secondaryButton = secondaryButton;
    this.firstText = firstText;
    this.footer = footer;
    this.container = container;
    this.secondText = secondText;
    this.firstView = firstView;
    this.iconView = iconView;
    this.group = group;
    this.secondView = secondView;
    this.thirdText = thirdText;
  }

  /** Inflates the user registration layout, the first one. */
  public static FormViewBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root view unattached.
    View view = inflater.inflate(R.layout.activity_user_register, null, false);
    // findViewById returns null for an absent id, and a view of the wrong class fails with
    // ClassCastException when the constructor argument is checked.
    return new FormViewBinding(
        (FrameLayout) view,
        new MediaHolder(view.findViewById(R.id.dots_container)),
        view.findViewById(R.id.confirm_input),
        view.findViewById(R.id.name_input),
        view.findViewById(R.id.name_layout),
        view.findViewById(R.id.register_hint),
        view.findViewById(R.id.progress_container),
        view.findViewById(R.id.primary_button),
        view.findViewById(R.id.help_icon),
        view.findViewById(R.id.email_input),
        view.findViewById(R.id.email_layout),
        view.findViewById(R.id.password_input),
        view.findViewById(R.id.password_layout),
        view.findViewById(R.id.secondary_button),
        view.findViewById(R.id.register_footer));
  }
}
