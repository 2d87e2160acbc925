package com.normetix.ui.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.normetix.api.Contact;
import com.normetix.ui.phone.call_log.CallLogFragment;
import com.normetix.ui.phone.contact.ContactDetailInfoActivity;
import com.normetix.ui.phone.contact.ContactFragment;
import com.normetix.ui.phone.contact.GroupManagerActivity;
import com.normetix.ui.phone.setting.SettingFragment;
import com.normetix.ui.phone.setting.SettingFragment2;
import com.normetix.ui.phone.settings.EditPersonalInfo;
import com.normetix.ui.phone.settings.SettingsHomeActivity;
import com.normetix.ui.phone.settings.SettingsMyDataActivity;
import com.normetix.ui.phone.settings.SettingsMyNameActivity;
import com.normetix.ui.phone.settings.SettingsMyPasswordActivity;
import com.normetix.ui.phone.settings.SettingsMyPhotoActivity;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.activity.UpLoadAvatar;
import com.obbetia.voip.ui.contact.CellPhoneNumber;
import com.obbetia.voip.ui.contact.CommonContact;
import com.obbetia.voip.ui.contact.ContactOptDialogActivity;
import com.obbetia.voip.ui.fragment.LoginRegPinFragment;
import com.obbetia.voip.ui.fragment.LoginRegPwdFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The older screens nothing in the app opens: each activity opens with its layout, and each
 * fragment shows its layout in a plain host activity.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UnhostedScreensTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        Object[] classes = { CallLogFragment.class, ContactFragment.class, SettingFragment.class,
                SettingFragment2.class, GroupManagerActivity.class, ContactDetailInfoActivity.class,
                SettingsHomeActivity.class, SettingsMyDataActivity.class, SettingsMyNameActivity.class,
                SettingsMyPasswordActivity.class, SettingsMyPhotoActivity.class, EditPersonalInfo.class,
                UpLoadAvatar.class, ContactOptDialogActivity.class, LoginRegPinFragment.class,
                LoginRegPwdFragment.class };
        List<Object[]> list = new ArrayList<Object[]>();
        for (Object c : classes)
            list.add(new Object[] { ((Class<?>) c).getSimpleName(), c });
        return list;
    }

    private final Class<?> screen;

    public UnhostedScreensTest(String name, Class<?> screen) {
        this.screen = screen;
    }

    /** The extras the screen reads as it opens, as its callers would give them. */
    private static Intent intentFor(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (cls == ContactDetailInfoActivity.class) {
            Contact bob = new Contact("sip:1002@sip.videochat.example", "Bob");
            bob.setGroup("buddies");
            intent.putExtra("extra_contact", bob);
        } else if (cls == ContactOptDialogActivity.class) {
            CommonContact c = new CommonContact();
            c.setDisplayName("Bob");
            intent.putExtra("contact", c);
        }
        return intent;
    }

    @Test
    public void opensWithItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesWrapper.putActiveAccount(context, 4, "1001", "sip.videochat.example");
        View content;
        if (Fragment.class.isAssignableFrom(screen)) {
            SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
            Fragment f = (Fragment) screen.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(f.isResumed());
            content = f.getView();
        } else {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen, intentFor(context, screen))
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        }
        assertNotNull(content);
        assertTrue(content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0);
    }
}
