/*
 * Inflates the given layout without a parent and passes the view to the subclass's setUIContent
 * during construction.
 */
package isi.technology.buffalotransportation.UI.CustomeView;

import android.content.Context;
import android.view.View;

public abstract class BaseView {

    /**
     * setUIContent runs inside this constructor, before the subclass's field initializers run. A
     * subclass field that has an initializer would therefore overwrite anything setUIContent
     * assigned to it.
     */
    public BaseView(Context context, Integer res) {
        View view = View.inflate(context, res, null);
        setUIContent(view);
    }

    public abstract void setUIContent(View view);
}
