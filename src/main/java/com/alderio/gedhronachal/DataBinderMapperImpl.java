/*
 * Maps layout ids and view tags to data binding objects for one bound layout, the meter list item.
 * getDataBinder turns an app layout id into a local code through INTERNAL_LAYOUT_ID_LOOKUP and
 * checks the root view's tag before it builds the binding. getLayoutId goes the other way, from a
 * tag to a layout id. convertBrIdToString names binding variable ids, and collectDependencies
 * returns the library's base adapters mapper as this mapper's one dependency.
 */
package com.alderio.gedhronachal;

import androidx.databinding.ViewDataBinding;

import com.alderio.gedhronachal.databinding.ListitemMeterBindingImpl;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown key, and the
   * lookups below treat 0 as not mapped.
   */
  private static final int LAYOUT_LISTITEMMETER = 1;

  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.alderio.gedhronachal.R.layout.listitem_meter, LAYOUT_LISTITEMMETER);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An id that is not listed here maps to 0, skips the tag check and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMMETER: {
          // The tag must name this exact layout variant. A tagged view whose tag differs gets an
          // exception rather than a binding built on the wrong views.
          if ("layout/listitem_meter_0".equals(tag)) {
            return new ListitemMeterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for listitem_meter is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same not-mapped value the binder lookups use.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 or 1 yields null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(2);

    static {
      // Id 0 stands for all variables at once; id 1 is the meter variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "meter");
    }
  }

  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/listitem_meter_0", com.alderio.gedhronachal.R.layout.listitem_meter);
    }
  }
}
