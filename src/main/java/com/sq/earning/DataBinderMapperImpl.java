/*
 * Maps layout resource ids and root-view tags to binding classes for three layouts, and lists two
 * further mappers as dependencies. getDataBinder turns a layout id into a local constant through a
 * sparse table, checks the root view's tag, then builds the matching Impl class. getLayoutId goes
 * the other way, from tag string to layout id. Both tables must cover the same three layouts, with
 * tags of the form "layout/<name>_0".
 */
package com.sq.earning;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.earning.databinding.ActiivtySplashTwiceBindingImpl;
import com.sq.earning.databinding.ActivitySecondDemoBindingImpl;
import com.sq.earning.databinding.ActivitySplashBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIIVTYSPLASHTWICE = 1;

  private static final int LAYOUT_ACTIVITYSECONDDEMO = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  /**
   * Maps each layout resource id to a local constant from 1 to 3. SparseIntArray.get yields 0 for
   * an id that was never put, so the constants start at 1 to keep 0 free for "unknown".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actiivty_splash_twice, LAYOUT_ACTIIVTYSPLASHTWICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_second_demo, LAYOUT_ACTIVITYSECONDDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId R.layout.activity_splash gives 3, so the tag must equal
    // "layout/activity_splash_0" or an IllegalArgumentException is thrown. A layout id from
    // elsewhere gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIIVTYSPLASHTWICE: {
          if ("layout/actiivty_splash_twice_0".equals(tag)) {
            return new ActiivtySplashTwiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actiivty_splash_twice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSECONDDEMO: {
          if ("layout/activity_second_demo_0".equals(tag)) {
            return new ActivitySecondDemoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_second_demo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. For a known layout, a missing tag on
    // the first view throws. Every other path returns null.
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
    if (tag == null) {
      return 0;
    }
    // A tag not in the table gives 0, the same value the sparse table uses for a missing key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all". SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below. Each call builds new instances of both.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested class means it is filled on first access to sKeys, by Java class
   * initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/actiivty_splash_twice_0", R.layout.actiivty_splash_twice);
      sKeys.put("layout/activity_second_demo_0", R.layout.activity_second_demo);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
    }
  }
}
