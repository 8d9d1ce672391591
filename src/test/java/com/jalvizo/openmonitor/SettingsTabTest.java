/*
 * Exercises the Settings tab and each screen it opens. Every test starts from settingsTab, which
 * logs in as admin and switches the main screen to Settings. Avatar tests use native graphics so
 * real bitmaps decode and their centre pixels can be compared; they mount external storage and
 * register MediaScan before the camera path needs it. Intents the main screen starts are read from
 * its shadow, then answered with receiveResult, and the main looper is idled so the result
 * handlers run. Password, notification and logout tests check both the screen and the stored state
 * in Constant, SharePreferenceUtil and the server's login replies.
 */
package com.jalvizo.openmonitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvizo.openmonitor.activity.LoginActivity;
import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.settingpagers.About;
import com.jalvizo.openmonitor.pagers.settingpagers.ChangPassword;
import com.jalvizo.openmonitor.pagers.settingpagers.ContactUs;
import com.jalvizo.openmonitor.pagers.settingpagers.MessageNotify;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;
import com.jalvizo.openmonitor.view.SwitchView;
import com.yolanda.nohttp.NoHttp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings tab of the main screen: the account page, the avatar, change password,
 * notification settings, contact, about and logout.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTabTest extends AppTest {

    /**
     * Set by settingsTab and used to read intents started from, and results delivered to, the main
     * screen.
     */
    private MainActivity main;

    @After
    public void forgetPortrait() {
        // Constant keeps its fields between tests of one process
        Constant.setM_portraitPath("");
    }

    /**
     * The system's media provider, which Android asks to scan the file that a camera intent
     * names (apps aimed below API 29): it answers with the file's content address.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file" + arg));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The main screen after an admin login, switched to the Settings tab. */
    private View settingsTab() {
        // Keeps the main activity so later steps can read the intents it starts.
        main = mainScreen();
        return tab(main, R.id.settings_rb, "settings").getView();
    }

    /** A finger down and up on the view, as its touch listener expects. */
    private static void tap(View v) {
        // Both events share the down time t and the up comes 50 ms later, forming one short press;
        // idling afterwards runs whatever the listener posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the settings row and opens the screen it starts. */
    private <T extends Activity> T open(View page, int row, Class<T> cls) {
        tap(page.findViewById(row));
        // The screen is built from the intent the main activity started, so a wrong target fails
        // in nextStarted.
        return launch(cls, nextStarted(main, cls));
    }

    /**
     * Reads the middle pixel of the shown bitmap. The test images are solid colours, so one pixel
     * tells which image is displayed. A drawable that is not a BitmapDrawable makes the cast
     * throw.
     */
    private static int centre(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Decodes the default portrait resource and reads the same middle pixel, giving the value
     * shown before any avatar is saved.
     */
    private static int defaultPortrait() {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.headportrait_pic);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * A 120 × 120 solid-colour PNG; PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static void writePng(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        // Writes to the file the crop step names as its output, which the page reads back.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void mountStorage() {
        // The camera path is only taken with storage mounted; the provider is then registered
        // under the media authority.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    private PopupWindow tapPortrait(View page) {
        page.findViewById(R.id.portrait).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // While the popup shows, the page dims the window to 0.6 alpha; choosing a button brings
        // it back to 1.
        assertEquals(0.6f, main.getWindow().getAttributes().alpha, 0.001f);
        return pop;
    }

    private static void choose(PopupWindow pop, int button) {
        pop.getContentView().findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What the other app hands back for the request the screen started. */
    private void answer(Intent request, int result, Intent data) {
        // Delivered to the main activity, which started the request; idling lets the handler start
        // the next intent or update the view.
        shadowOf(main).receiveResult(request, result, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first plain Button. CompoundButtons such as the show-password
     * CheckBox are skipped, and null is returned if none is found.
     */
    private static Button submit(View root) {
        if (root instanceof Button && !(root instanceof CompoundButton)) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = submit(((ViewGroup) root).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void changePwd(ChangPassword screen, String oldPwd, String newPwd) {
        ((EditText) screen.findViewById(R.id.chpw_et1)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.chpw_et2)).setText(newPwd);
        // Searches from the content root, so the submit button is found without knowing its id.
        submit(screen.findViewById(android.R.id.content)).performClick();
    }

    private static int state(View switchView) throws Exception {
        // SwitchView keeps its state in a private field, read here by reflection. In these tests 4
        // goes with an on pref and 1 with off.
        Field f = SwitchView.class.getDeclaredField("state");
        f.setAccessible(true);
        return f.getInt(switchView);
    }

    private static boolean pref(String key) {
        // Defaults to true when the key has never been saved, matching the switches' initial on
        // state.
        return SharePreferenceUtil.getBoolean(RuntimeEnvironment.getApplication(), key, true);
    }

    @Test
    public void pageShowsUserAndDefaultAvatarAndEachRowOpensItsScreen() {
        View page = settingsTab();
        assertEquals("华东运维中心", ((TextView) page.findViewById(R.id.tv_settings_user)).getText().toString());
        assertEquals(defaultPortrait(), centre((ImageView) page.findViewById(R.id.portrait)));

        int[] rows = {R.id.rl_changpw, R.id.rl_message, R.id.rl_contactus, R.id.rl_about};
        Class<?>[] screens = {ChangPassword.class, MessageNotify.class, ContactUs.class, About.class};
        for (int i = 0; i < rows.length; i++) {
            tap(page.findViewById(rows[i]));
            // asSubclass fits each class to nextStarted's Activity bound.
            nextStarted(main, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedShownAndKept() throws Exception {
        mountStorage();
        View page = settingsTab();
        ImageView portrait = (ImageView) page.findViewById(R.id.portrait);

        // The first popup button starts a gallery pick, shown by the GET_CONTENT action.
        choose(tapPortrait(page), R.id.bt_pop_s1);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        answer(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The picked image goes straight to the crop intent as its data.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        writePng(cropped, Color.BLUE);
        answer(crop, Activity.RESULT_OK, new Intent());
        // A successful crop stores its output path in Constant, which is how the page finds the
        // avatar again.
        assertEquals(cropped.getPath(), Constant.getM_portraitPath());
        assertEquals(Color.BLUE, centre(portrait));

        // the saved avatar shows when the page opens again
        main.findViewById(R.id.main_rb).performClick();
        page = settingsTab();
        assertEquals(Color.BLUE, centre((ImageView) page.findViewById(R.id.portrait)));
        portrait = (ImageView) page.findViewById(R.id.portrait);

        choose(tapPortrait(page), R.id.bt_pop_s2);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent; the app works from the output file it named.
        answer(camera, Activity.RESULT_OK, null);
        crop = shadowOf(main).getNextStartedActivity();
        assertEquals(((Uri) camera.getParcelableExtra("output")).getPath(),
                "/external/file" + crop.getData().getPath());
        // The camera's crop writes to the same file the gallery crop used, so its content is
        // replaced here.
        writePng(cropped, Color.GREEN);
        answer(crop, Activity.RESULT_OK, new Intent());
        assertEquals(Color.GREEN, centre(portrait));
    }

    @Test
    public void avatarCancelAndUndecodableCrop() throws Exception {
        mountStorage();
        View page = settingsTab();
        ImageView portrait = (ImageView) page.findViewById(R.id.portrait);

        PopupWindow pop = tapPortrait(page);
        choose(pop, R.id.bt_pop_scancel);
        assertFalse(pop.isShowing());
        // Nothing is started after cancel.
        assertNull(shadowOf(main).getNextStartedActivity());

        // a cancelled crop keeps the saved avatar and its path
        choose(tapPortrait(page), R.id.bt_pop_s2);
        Intent camera = shadowOf(main).getNextStartedActivity();
        answer(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivity();
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        writePng(cropped, Color.BLUE);
        answer(crop, Activity.RESULT_OK, new Intent());
        choose(tapPortrait(page), R.id.bt_pop_s2);
        camera = shadowOf(main).getNextStartedActivity();
        answer(camera, Activity.RESULT_OK, null);
        crop = shadowOf(main).getNextStartedActivity();
        // A cancelled crop result leaves both the shown image and the saved path unchanged.
        answer(crop, Activity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, centre(portrait));
        assertEquals(cropped.getPath(), Constant.getM_portraitPath());

        // a crop output that does not decode forgets the saved path
        choose(tapPortrait(page), R.id.bt_pop_s2);
        answer(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        crop = shadowOf(main).getNextStartedActivity();
        // Non-image bytes in the crop output make decoding fail.
        FileOutputStream out = new FileOutputStream(cropped);
        out.write("not an image".getBytes());
        out.close();
        answer(crop, Activity.RESULT_OK, new Intent());
        assertEquals("", Constant.getM_portraitPath());
    }

    @Test
    public void changePasswordSavesTheNewOneForTheNextLogin() {
        View page = settingsTab();
        final ChangPassword screen = open(page, R.id.rl_changpw, ChangPassword.class);

        EditText et1 = (EditText) screen.findViewById(R.id.chpw_et1);
        EditText et2 = (EditText) screen.findViewById(R.id.chpw_et2);
        CheckBox show = (CheckBox) screen.findViewById(R.id.chpw_ckbox);
        assertTrue(et1.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The check box switches both fields between hidden and plain text together.
        show.performClick();
        assertTrue(et1.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(et2.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.performClick();
        assertTrue(et2.getTransformationMethod() instanceof PasswordTransformationMethod);

        changePwd(screen, "admin123", "admin2024");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("admin2024", Constant.getUserPwd());
        // Auto login is turned off after the password changes.
        assertFalse(Constant.getisAutoLogin());
        // The server now rejects the old password and accepts the new one.
        assertTrue(HttpConnection.Login("admin", "admin123").contains("用户名或密码错误"));
        assertTrue(HttpConnection.Login("admin", "admin2024").contains("success"));

        // a password with & # + % is sent as typed
        final ChangPassword again = open(page, R.id.rl_changpw, ChangPassword.class);
        changePwd(again, "admin2024", "a&b#c+d%e");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertTrue(HttpConnection.Login("admin", "a&b#c+d%e").contains("success"));
        // Sends the password percent-encoded (& → %26, # → %23, + → %2B, % → %25); the server
        // accepting it shows the raw characters were stored.
        assertTrue(NoHttp.startRequestSync(NoHttp.createStringRequest(HttpConnection.getServer("admin")
                + "mxlogin.BSI?logintype=1&username=admin&userp=a%26b%23c%2Bd%25e")).get().contains("success"));
    }

    @Test
    public void passwordRulesAndServerRefusal() {
        View page = settingsTab();
        final ChangPassword screen = open(page, R.id.rl_changpw, ChangPassword.class);
        String[][] cases = {
                {"admin12", "admin2024", "原始密码不正确，请重新输入！"},
                {"admin123", "admin20", "密码长度至少为8位，请重新输入！"},
                {"admin123", "admin123", "新密码不能与旧密码一致，请重新输入！"},
        };
        for (String[] c : cases) {
            changePwd(screen, c[0], c[1]);
            // These cases expect their toast once the main looper is idle, without polling.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected attempts changed the password on the server.
        assertTrue(HttpConnection.Login("admin", "admin123").contains("success"));

        // changed meanwhile from another device: the server refuses and says why
        NoHttp.startRequestSync(NoHttp.createStringRequest(HttpConnection.getServer("admin")
                + "ChangePwd.BSI?pwdOld=admin123&pwdNew=elsewhere1")).get();
        changePwd(screen, "admin123", "admin2024");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On refusal the screen stays open and the stored password and auto login stay as they
        // were.
        assertFalse(screen.isFinishing());
        assertEquals("admin123", Constant.getUserPwd());
        assertTrue(Constant.getisAutoLogin());
    }

    @Test
    public void notificationSwitchesShowAndChangeThePrefs() throws Exception {
        View page = settingsTab();
        MessageNotify screen = open(page, R.id.rl_message, MessageNotify.class);
        View sound = screen.findViewById(R.id.sound_state);
        View vibrate = screen.findViewById(R.id.vibrate_state);
        assertEquals(4, state(sound));
        assertEquals(4, state(vibrate));

        tap(sound);
        assertEquals(1, state(sound));
        assertFalse(pref("issound"));
        tap(vibrate);
        tap(vibrate);
        assertEquals(4, state(vibrate));
        assertTrue(pref("isshake"));
        tap(vibrate);
        assertFalse(pref("isshake"));
        tap(sound);
        assertTrue(pref("issound"));

        // Reopening the screen reads the prefs: sound is back on (4) and vibrate is off (1).
        screen = open(page, R.id.rl_message, MessageNotify.class);
        assertEquals(4, state(screen.findViewById(R.id.sound_state)));
        assertEquals(1, state(screen.findViewById(R.id.vibrate_state)));
        // The back row finishes the screen.
        tap(screen.findViewById(R.id.ll_msg_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactUsAndAboutOpenAndGoBack() {
        View page = settingsTab();
        ContactUs contact = open(page, R.id.rl_contactus, ContactUs.class);
        tap(contact.findViewById(R.id.ll_contactus_back));
        assertTrue(contact.isFinishing());

        About about = open(page, R.id.rl_about, About.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_settingAbout_version)).getText().toString());
        tap(about.findViewById(R.id.ll_about_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutAsksThenEndsTheLogin() {
        View page = settingsTab();
        // The flag is set first so the test can see logout clear it.
        SharePreferenceUtil.saveBoolean(main, "isLoadSucess", true);

        tap(page.findViewById(R.id.ll_exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Declining leaves both auto login and the flag set.
        tap(dialog.findViewById(R.id.bt_settingDialog_no));
        assertFalse(dialog.isShowing());
        assertTrue(Constant.getisAutoLogin());
        assertTrue(pref("isLoadSucess"));
        assertFalse(main.isFinishing());

        tap(page.findViewById(R.id.ll_exit));
        dialog = ShadowDialog.getLatestDialog();
        // Confirming shows the logout toast, starts LoginActivity and finishes the main screen.
        tap(dialog.findViewById(R.id.bt_settingDialog_yes));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        nextStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(Constant.getisAutoLogin());
        assertFalse(pref("isLoadSucess"));
    }
}
