package ui;

import app.media.MediaHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of one of two layouts; each constructor fills the fields for its layout. */
public final class FormViewBinding {

  public final FrameLayout root;

  /**
   * Typed Object because it holds a MediaHolder in one layout and a ScrollView in the other; an
   * instanceof check tells which layout filled this binding.
   */
  public final Object content;

  public final TextInputEditText input;

  /**
   * Declared as broad view types so both layouts fit. For example, this is a TextInputEditText in
   * one layout and a MaterialButton in the other.
   */
  public final TextView firstText;

  public final View firstView;

  public final TextView title;

  public final LinearLayout container;

  public final MaterialButton primaryButton;

  public final View iconView;

  public final TextView secondText;

  public final View secondView;

  public final TextView thirdText;

  /**
   * Holds a TextInputLayout in one layout and a ChipGroup in the other.
   */
  public final ViewGroup group;

  public final MaterialButton secondaryButton;

  public final TextView footer;

  /**
   * Every field is set in both constructors, so a field is null only when the caller passes null.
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
   * Parameter order differs from the first constructor and from the field order. Several
   * parameters share a type, so swapped arguments still compile.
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
}
