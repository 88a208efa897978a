/*
 * Holds the background colour drawable applied to a TemplateView through setStyles.
 */
package app.melvenix;

import android.graphics.drawable.ColorDrawable;

public final class TemplateStyle {

  public ColorDrawable background;
}
