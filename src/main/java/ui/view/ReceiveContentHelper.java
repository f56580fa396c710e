/*
 * Inserts received clip content into a TextView's editable text. The first clip item with text
 * replaces the current selection, and each later item is appended after a newline at the cursor.
 * Items that coerce to null are skipped. Content whose source reports 2 is returned untouched; all
 * other content is inserted and the method returns null. The view's text must be an Editable, or
 * the cast throws.
 */
package ui.view;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ReceiveContentHelper {

  public static L.f onReceive(View view, L.f payload) {
    if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
      Log.d("ReceiveContent", "onReceive: " + payload);
    }
    if (payload.a.q() == 2) {
      // Autofill content is returned unhandled.
      return payload;
    }
    L.e_2 source = payload.a;
    ClipData clip = source.d();
    int flags = source.g();
    TextView targetEditText = (TextView) view;
    Editable editable = (Editable) targetEditText.getText();
    Context context = targetEditText.getContext();
    boolean didFirst = false;
    for (int i = 0; i < clip.getItemCount(); i++) {
      ClipData.Item item = clip.getItemAt(i);
      CharSequence text;
      // When flag bit 1 is set, styled text is flattened to a plain String. Otherwise the styling
      // is kept.
      if ((flags & 1) != 0) {
        text = item.coerceToText(context);
        if (text instanceof Spanned) {
          text = text.toString();
        }
      } else {
        text = item.coerceToStyledText(context);
      }
      if (text != null) {
        if (!didFirst) {
          int start1 = Selection.getSelectionStart(editable);
          int end1 = Selection.getSelectionEnd(editable);
          // The selection may be reversed, or -1 when there is none, so it is ordered and floored
          // at 0. For example, start 5 and end 2 replace the range 2 to 5.
          int start = Math.max(0, Math.min(start1, end1));
          int end = Math.max(0, Math.max(start1, end1));
          // Collapsing the selection to its end before replacing leaves the cursor after the new
          // text, where later items are appended.
          Selection.setSelection(editable, end);
          editable.replace(start, end, text);
          didFirst = true;
        } else {
          // Each later item is separated from the previous one by a newline inserted at the
          // cursor.
          editable.insert(Selection.getSelectionEnd(editable), "\n");
          editable.insert(Selection.getSelectionEnd(editable), text);
        }
      }
    }
    return null;
  }
}
