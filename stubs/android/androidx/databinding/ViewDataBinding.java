// Stand-in for the androidx.databinding runtime (its AAR is not served here): only what the app calls.
package androidx.databinding;

import android.view.View;

/**
 * Base of the generated bindings: holds the root view and writes the variables into the views.
 */
public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();
}
