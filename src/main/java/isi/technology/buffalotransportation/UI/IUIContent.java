/*
 * Declares setUIContent in two forms: given a root View, or with no arguments.
 */
package isi.technology.buffalotransportation.UI;

import android.view.View;

public interface IUIContent {
    void setUIContent(View view);
    void setUIContent();
}
