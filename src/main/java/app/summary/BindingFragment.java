/*
 * Base fragment that keeps a data-binding object and the layout id given at construction, and
 * releases the binding when the fragment's view is destroyed.
 */
package app.summary;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.rensaza.alerts.ui.main.MainFragment;

public class BindingFragment<T extends ViewDataBinding> extends Fragment {
	public T binding;
	public final int layoutId;

	public BindingFragment(@LayoutRes int i) {
		super();
		this.layoutId = i;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the binding stops the fragment from holding views after they are destroyed.
		this.binding = null;
		((MainFragment) this).viewCache.clear();
	}
}
