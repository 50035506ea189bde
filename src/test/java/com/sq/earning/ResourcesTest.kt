/*
 * Checks the app's resources rather than any one screen. The first test inflates each data-binding
 * layout with the AppTheme and checks that it yields its generated Impl class. It then walks the
 * public fields declared on the Impl's superclass, recursing into nested bindings, so a bound view
 * that was not found shows up as a null field. The second test shows the two loading layouts
 * through DialogUtils.createCommonDialog with their dialog themes and parses the raw loading
 * animation. The third applies the widget layout as RemoteViews and looks up each view id the
 * widget uses.
 */
package com.sq.earning

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.sq.common_module.common.utils.kt.DialogUtils
import com.sq.common_module.databinding.*
import com.sq.earning.databinding.ActiivtySplashTwiceBindingImpl
import com.sq.earning.databinding.ActivitySecondDemoBindingImpl
import com.sq.earning.databinding.ActivitySplashBindingImpl
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /** Each processed layout binds to its Impl with every bound view set: catches wrong tags, ids and view types. */
    @Test
    fun layoutsBindToTheirImpls() {
        // Inflating through an AppTheme context resolves the layouts' theme attributes as an
        // activity would, instead of from the bare application.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // Maps each layout to the Impl class DataBindingUtil should create for it; a layout left
        // out of this map is not checked.
        val table = mapOf(
            R.layout.activity_about_us to ActivityAboutUsBindingImpl::class.java,
            R.layout.activity_base to ActivityBaseBindingImpl::class.java,
            R.layout.activity_base_web to ActivityBaseWebBindingImpl::class.java,
            R.layout.activity_common_setting to ActivityCommonSettingBindingImpl::class.java,
            R.layout.activity_delete_account to ActivityDeleteAccountBindingImpl::class.java,
            R.layout.activity_window_permission to ActivityWindowPermissionBindingImpl::class.java,
            R.layout.common_toolbar to CommonToolbarBindingImpl::class.java,
            R.layout.dialog_delete_account to DialogDeleteAccountBindingImpl::class.java,
            R.layout.dialog_privacy_agreement_common to DialogPrivacyAgreementCommonBindingImpl::class.java,
            R.layout.dialog_privacy_agreement_gaokao to DialogPrivacyAgreementGaokaoBindingImpl::class.java,
            R.layout.dialog_privacy_agreement_gaokao_seven to DialogPrivacyAgreementGaokaoSevenBindingImpl::class.java,
            R.layout.dialog_privacy_agreement_gaokao_eight to DialogPrivacyAgreementGaokaoEightBindingImpl::class.java,
            R.layout.dialog_privacy_agreement_gaokao_nine to DialogPrivacyAgreementGaokaoNineBindingImpl::class.java,
            R.layout.dialog_real_auth to DialogRealAuthBindingImpl::class.java,
            R.layout.dialog_reward_loading to DialogRewardLoadingBindingImpl::class.java,
            R.layout.fragment_back_app to FragmentBackAppBindingImpl::class.java,
            R.layout.fragment_privacy_agreement1 to FragmentPrivacyAgreement1BindingImpl::class.java,
            R.layout.layout_splash_ad to LayoutSplashAdBindingImpl::class.java,
            R.layout.activity_splash to ActivitySplashBindingImpl::class.java,
            R.layout.actiivty_splash_twice to ActiivtySplashTwiceBindingImpl::class.java,
            R.layout.activity_second_demo to ActivitySecondDemoBindingImpl::class.java
        )
        for ((layout, impl) in table) {
            // A null parent with attachToRoot false inflates each layout on its own.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            // An exact class match, so a layout that yields any other binding class fails here.
            assertEquals(impl, binding.javaClass)
            assertBound(binding)
        }
    }

    private fun assertBound(binding: ViewDataBinding) {
        // The root view must map back to this same binding object, and this is checked again at
        // each nested level.
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        // Generated Impl classes extend the abstract binding class that declares the public view
        // fields, so the fields are read from the superclass.
        for (field in binding.javaClass.superclass.declaredFields.filter { Modifier.isPublic(it.modifiers) }) {
            val value = field.get(binding)
            // The message gives the binding class and field name, so a failure points to the
            // missing view.
            assertNotNull("${binding.javaClass.simpleName}.${field.name}", value)
            // Fields holding the bindings of included layouts are checked the same way.
            if (value is ViewDataBinding) assertBound(value)
        }
    }

    /** The loading layouts show in AppCompat dialogs themed customDialog / customDialog2, and their Lottie file parses. */
    @Test
    fun loadingDialogsShowWithDialogThemes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for ((layout, theme) in listOf(R.layout.dialog_loading to R.style.customDialog, R.layout.draw_dialog_loading to R.style.customDialog2)) {
            // createCommonDialog returns the dialog already showing.
            val dialog = DialogUtils.createCommonDialog(activity, layout, theme)
            assertTrue(dialog.isShowing)
            // Each loading layout must contain a LottieAnimationView with the id loading.
            assertNotNull(dialog.window!!.findViewById<LottieAnimationView>(R.id.loading))
            dialog.dismiss()
        }
        // fromRawResSync parses on this thread and returns a result holding either the composition
        // or an error; value is null on error, so the !! below throws in that case.
        val result = LottieCompositionFactory.fromRawResSync(activity, R.raw.loading)
        // The loading animation has exactly one layer.
        assertEquals(1, result.value!!.layers.size)
    }

    /** The widget layout inflates as RemoteViews (only RemoteViews-safe views) with the ids TodoWidget sets. */
    @Test
    fun widgetLayoutAppliesAsRemoteViews() {
        val app = RuntimeEnvironment.getApplication()
        // apply inflates the layout through RemoteViews with no parent, which fails on view
        // classes RemoteViews does not support.
        val root = RemoteViews(app.packageName, R.layout.app_widget).apply(app, null)
        // Each of these ids must be present in the inflated tree.
        for (id in listOf(R.id.rl_app_widget, R.id.bar_step, R.id.tv_progress, R.id.tv_today_step, R.id.tv_step_diff, R.id.tv_confirm)) {
            assertNotNull(root.findViewById<View>(id))
        }
    }
}
