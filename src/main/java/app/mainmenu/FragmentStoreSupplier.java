/*
 * Gives Koin a ViewModelOwner built from one fragment, so view models resolved through it are
 * stored in that fragment's ViewModelStore.
 */
package app.mainmenu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class FragmentStoreSupplier extends Lambda<ViewModelOwner> implements Function0<ViewModelOwner> {
  public final Fragment fragment;

  @Override public ViewModelOwner invoke() {
    ViewModelStore viewModelStore = fragment.getViewModelStore();
    return new ViewModelOwner(viewModelStore, fragment);
  }

  public FragmentStoreSupplier(Fragment fragment) {
    // Arity 0 matches Function0, since invoke takes no arguments.
    super(0);
    this.fragment = fragment;
  }
}
