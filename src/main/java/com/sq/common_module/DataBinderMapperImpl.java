/*
 * Resolves binding classes for the common module's layouts through three linked pieces.
 * INTERNAL_LAYOUT_ID_LOOKUP turns a layout resource id into a small local constant. getDataBinder
 * switches on that constant and checks the root view's tag before building the binding, and
 * InnerLayoutIdLookup maps the tag back to the resource id for getLayoutId. The tag strings, the
 * local constants and both tables must stay in step. convertBrIdToString answers from
 * InnerBrLookup, and collectDependencies hands back the base-adapters mapper.
 */
package com.sq.common_module;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sq.common_module.databinding.ActivityAboutUsBindingImpl;
import com.sq.common_module.databinding.ActivityBaseBindingImpl;
import com.sq.common_module.databinding.ActivityBaseWebBindingImpl;
import com.sq.common_module.databinding.ActivityCommonSettingBindingImpl;
import com.sq.common_module.databinding.ActivityDeleteAccountBindingImpl;
import com.sq.common_module.databinding.ActivityWindowPermissionBindingImpl;
import com.sq.common_module.databinding.CommonToolbarBindingImpl;
import com.sq.common_module.databinding.DialogDeleteAccountBindingImpl;
import com.sq.common_module.databinding.DialogPrivacyAgreementCommonBindingImpl;
import com.sq.common_module.databinding.DialogPrivacyAgreementGaokaoBindingImpl;
import com.sq.common_module.databinding.DialogPrivacyAgreementGaokaoEightBindingImpl;
import com.sq.common_module.databinding.DialogPrivacyAgreementGaokaoNineBindingImpl;
import com.sq.common_module.databinding.DialogPrivacyAgreementGaokaoSevenBindingImpl;
import com.sq.common_module.databinding.DialogRealAuthBindingImpl;
import com.sq.common_module.databinding.DialogRewardLoadingBindingImpl;
import com.sq.common_module.databinding.FragmentBackAppBindingImpl;
import com.sq.common_module.databinding.FragmentPrivacyAgreement1BindingImpl;
import com.sq.common_module.databinding.LayoutSplashAdBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the common module's 18 layouts to their binding classes; other layouts return null so
 * the next mapper can try them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * stands for a layout from outside this module.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYBASE = 2;

  private static final int LAYOUT_ACTIVITYBASEWEB = 3;

  private static final int LAYOUT_ACTIVITYCOMMONSETTING = 4;

  private static final int LAYOUT_ACTIVITYDELETEACCOUNT = 5;

  private static final int LAYOUT_ACTIVITYWINDOWPERMISSION = 6;

  private static final int LAYOUT_COMMONTOOLBAR = 7;

  private static final int LAYOUT_DIALOGDELETEACCOUNT = 8;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTCOMMON = 9;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAO = 10;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOEIGHT = 11;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAONINE = 12;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOSEVEN = 13;

  private static final int LAYOUT_DIALOGREALAUTH = 14;

  private static final int LAYOUT_DIALOGREWARDLOADING = 15;

  private static final int LAYOUT_FRAGMENTBACKAPP = 16;

  private static final int LAYOUT_FRAGMENTPRIVACYAGREEMENT1 = 17;

  /**
   * 18 is also the highest constant, and the capacities of both lookup tables are sized to it.
   */
  private static final int LAYOUT_LAYOUTSPLASHAD = 18;

  /**
   * Keys are ids from this module's R.layout, which in this build holds the same merged ids as the
   * app's R, so an id the app inflates matches here. The values are the local constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_web, LAYOUT_ACTIVITYBASEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_setting, LAYOUT_ACTIVITYCOMMONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, LAYOUT_ACTIVITYDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_window_permission, LAYOUT_ACTIVITYWINDOWPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_toolbar, LAYOUT_COMMONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_account, LAYOUT_DIALOGDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_common, LAYOUT_DIALOGPRIVACYAGREEMENTCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_gaokao, LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_gaokao_eight, LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_gaokao_nine, LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAONINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_gaokao_seven, LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOSEVEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_real_auth, LAYOUT_DIALOGREALAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward_loading, LAYOUT_DIALOGREWARDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_back_app, LAYOUT_FRAGMENTBACKAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy_agreement1, LAYOUT_FRAGMENTPRIVACYAGREEMENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splash_ad, LAYOUT_LAYOUTSPLASHAD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.dialog_real_auth gives 14, while a layout of another module gives 0 and skips
    // straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every case requires the tag "layout/<name>_0". A known layout with any other tag throws
      // instead of falling through to null, so a mismatch shows up here rather than as a missing
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag fails for known layouts only; unknown layouts never read the tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one constant with one BindingImpl class, built from the component and the
      // root view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // The message names the layout and the tag actually found, e.g. "layout/activity_base_0"
          // on a view whose id is activity_about_us.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEWEB: {
          if ("layout/activity_base_web_0".equals(tag)) {
            return new ActivityBaseWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONSETTING: {
          if ("layout/activity_common_setting_0".equals(tag)) {
            return new ActivityCommonSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEACCOUNT: {
          if ("layout/activity_delete_account_0".equals(tag)) {
            return new ActivityDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWINDOWPERMISSION: {
          if ("layout/activity_window_permission_0".equals(tag)) {
            return new ActivityWindowPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_window_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTOOLBAR: {
          if ("layout/common_toolbar_0".equals(tag)) {
            return new CommonToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEACCOUNT: {
          if ("layout/dialog_delete_account_0".equals(tag)) {
            return new DialogDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENTCOMMON: {
          if ("layout/dialog_privacy_agreement_common_0".equals(tag)) {
            return new DialogPrivacyAgreementCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_common is invalid. Received: " + tag);
        }
        // This case, the next three and fragment_privacy_agreement1 are the five layouts
        // PrivacyAgreementDialogFragment1 picks from. That fragment inflates them with
        // LayoutInflater and does not ask this mapper for a binding.
        case  LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAO: {
          if ("layout/dialog_privacy_agreement_gaokao_0".equals(tag)) {
            return new DialogPrivacyAgreementGaokaoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_gaokao is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOEIGHT: {
          if ("layout/dialog_privacy_agreement_gaokao_eight_0".equals(tag)) {
            return new DialogPrivacyAgreementGaokaoEightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_gaokao_eight is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAONINE: {
          if ("layout/dialog_privacy_agreement_gaokao_nine_0".equals(tag)) {
            return new DialogPrivacyAgreementGaokaoNineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_gaokao_nine is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENTGAOKAOSEVEN: {
          if ("layout/dialog_privacy_agreement_gaokao_seven_0".equals(tag)) {
            return new DialogPrivacyAgreementGaokaoSevenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_gaokao_seven is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREALAUTH: {
          if ("layout/dialog_real_auth_0".equals(tag)) {
            return new DialogRealAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_real_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREWARDLOADING: {
          if ("layout/dialog_reward_loading_0".equals(tag)) {
            return new DialogRewardLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reward_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBACKAPP: {
          if ("layout/fragment_back_app_0".equals(tag)) {
            return new FragmentBackAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_back_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACYAGREEMENT1: {
          if ("layout/fragment_privacy_agreement1_0".equals(tag)) {
            return new FragmentPrivacyAgreement1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_agreement1 is invalid. Received: " + tag);
        }
        // Adding a layout takes a new constant, an entry in both tables and a case like this one.
        // Without the INTERNAL_LAYOUT_ID_LOOKUP entry the case is unreachable, because the lookup
        // returns 0.
        case  LAYOUT_LAYOUTSPLASHAD: {
          if ("layout/layout_splash_ad_0".equals(tag)) {
            return new LayoutSplashAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splash_ad is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside INTERNAL_LAYOUT_ID_LOOKUP; a known layout either returns a
    // binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this module has several roots.
    if(views == null || views.length == 0) {
      // Null or empty views return null before any lookup.
      return null;
    }
    // For a known layout only the first view's tag is checked, and a missing tag still throws.
    // Otherwise the result is null for every layoutId.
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
    // A null tag gives 0, the same result as a tag not in the table, so callers treat both as no
    // layout of this module.
    if (tag == null) {
      return 0;
    }
    // Going through the nested holder class means its table is built only when getLayoutId is
    // first called, not when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, "_all", is registered, so any other id yields null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A library module lists the mappers of the data-binding libraries it uses.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call builds a new list and a new mapper instance; nothing is cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the switch cases compare, and the values are the R.layout ids.
     * E.g. getLayoutId("layout/dialog_real_auth_0") returns R.layout.dialog_real_auth, which
     * INTERNAL_LAYOUT_ID_LOOKUP turns back into 14. A key that differs from its case's tag makes
     * getLayoutId and getDataBinder disagree about that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_base_web_0", R.layout.activity_base_web);
      sKeys.put("layout/activity_common_setting_0", R.layout.activity_common_setting);
      sKeys.put("layout/activity_delete_account_0", R.layout.activity_delete_account);
      sKeys.put("layout/activity_window_permission_0", R.layout.activity_window_permission);
      sKeys.put("layout/common_toolbar_0", R.layout.common_toolbar);
      sKeys.put("layout/dialog_delete_account_0", R.layout.dialog_delete_account);
      sKeys.put("layout/dialog_privacy_agreement_common_0", R.layout.dialog_privacy_agreement_common);
      sKeys.put("layout/dialog_privacy_agreement_gaokao_0", R.layout.dialog_privacy_agreement_gaokao);
      sKeys.put("layout/dialog_privacy_agreement_gaokao_eight_0", R.layout.dialog_privacy_agreement_gaokao_eight);
      sKeys.put("layout/dialog_privacy_agreement_gaokao_nine_0", R.layout.dialog_privacy_agreement_gaokao_nine);
      sKeys.put("layout/dialog_privacy_agreement_gaokao_seven_0", R.layout.dialog_privacy_agreement_gaokao_seven);
      sKeys.put("layout/dialog_real_auth_0", R.layout.dialog_real_auth);
      sKeys.put("layout/dialog_reward_loading_0", R.layout.dialog_reward_loading);
      sKeys.put("layout/fragment_back_app_0", R.layout.fragment_back_app);
      sKeys.put("layout/fragment_privacy_agreement1_0", R.layout.fragment_privacy_agreement1);
      sKeys.put("layout/layout_splash_ad_0", R.layout.layout_splash_ad);
    }
  }
}
