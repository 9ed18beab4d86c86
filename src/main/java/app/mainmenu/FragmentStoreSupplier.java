package app.mainmenu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

public final class FragmentStoreSupplier extends g.s.c.k_2 implements g.s.b.a {
  public final Fragment fragment;

  /**
   * Builds a new wrapper on each call; the ViewModelStore itself stays owned by the fragment.
   */
  @Override public Object invoke() {
    Fragment this_ = fragment;
    ViewModelStore viewModelStore = this_.getViewModelStore();
    return new j.a.b.a.a(viewModelStore, this_);
  }

  public FragmentStoreSupplier(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
