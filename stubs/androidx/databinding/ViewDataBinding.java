// Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, served by no registry
// here): the base of the app's binding classes in app/ui/binding, with only the members they use.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private boolean rebindPending;
    private LifecycleOwner owner;

    /** Runs the bindings that requestRebind scheduled. */
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPending = false;
            }
            executePendingBindings();
        }
    };

    /** Runs pending bindings once the lifecycle owner starts, as they wait for it. */
    private final LifecycleEventObserver startObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        }
    };

    /** The app's layouts bind no observable fields, so bindingComponent and localFieldCount go unused. */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    /** Tags the root with this binding, so the root view leads back to it. */
    protected void setRootTag(View view) {
        // The library stores the binding under its own data binding tag id, while this stub uses
        // the plain tag, replacing any tag the view already had.
        view.setTag(this);
    }

    /**
     * Binds data-bound values in the owner's lifecycle: the bindings wait while it is stopped and
     * run when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (owner == lifecycleOwner) {
            return;
        }
        if (owner != null) {
            owner.getLifecycle().removeObserver(startObserver);
        }
        owner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(startObserver);
        }
    }

    /** Schedules executeBindings on the main thread, once, while the lifecycle owner is started. */
    protected void requestRebind() {
        if (owner != null
                && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        // The library posts the rebind as a Choreographer frame callback; this stub always posts
        // it to the main Handler.
        MAIN.post(rebind);
    }

    /** Runs executeBindings now if anything changed since the last pass. */
    public void executePendingBindings() {
        // The library also guards against re-entry, rescheduling a call made while bindings run;
        // this stub calls executeBindings directly whenever hasPendingBindings is true.
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Collects the views of a layout: slot 0 is the root, and each view below it whose id is a
     * key of viewsWithIds goes into the slot the map gives. Included layouts are not supported.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        // The library also finds views by their binding_ tags; this stub matches ids only.
        if (viewsWithIds != null && root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup parent, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = viewsWithIds.get(child.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = child;
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }
}
