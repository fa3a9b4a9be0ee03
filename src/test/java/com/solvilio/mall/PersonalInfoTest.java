/*
 * Tests PersonalActivity for a logged-in user. Text fields are changed through EditActivity by
 * edit, which reloads the screen with pause and resume; a later login with the changed phone shows
 * the server kept the values. The face is changed along a chain of results fed in by hand: the
 * popup starts a gallery pick, the picked URI goes to a crop screen, and the cropped bitmap is
 * uploaded and shown on MainActivity's personal tab. Other tests check the screen survives being
 * recreated while the gallery is open, and that logout asks first and returns to MainActivity.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvilio.mall.app.activity.MainActivity;
import com.solvilio.mall.app.activity.personal.AddressManageActivity;
import com.solvilio.mall.app.activity.personal.ChangePasswordActivity;
import com.solvilio.mall.app.activity.personal.EditActivity;
import com.solvilio.mall.app.activity.personal.PersonalActivity;
import com.solvilio.mall.modle.request.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PersonalInfoTest extends ShopTestBase {

    /**
     * Kept so edit can pause and resume the same activity, and so the recreate test can swap in a
     * new instance.
     */
    private ActivityController<PersonalActivity> screen;

    private PersonalActivity open() throws Exception {
        login();
        screen = Robolectric.buildActivity(PersonalActivity.class).setup();
        return screen.get();
    }

    /** Opens EditActivity from the row, checks its title and value, submits the new value. */
    private String edit(int row, int title, String old, String value) throws Exception {
        screen.get().findViewById(row).performClick();
        EditActivity edit = next(EditActivity.class);
        // The first two texts on EditActivity are the field's title and its current value.
        assertEquals(Arrays.asList(str(title), old), texts(edit).subList(0, 2));
        type(edit, R.id.edt, value);
        String toast = clickForToast(edit, R.id.btn_submit);
        // Pausing and resuming makes the screen load its values again, so later checks see the
        // server's copy.
        screen.pause().resume();
        return toast;
    }

    @Test
    public void editsNicknameRealNameAndPhone() throws Exception {
        open();
        assertTrue(texts(screen.get()).containsAll(Arrays.asList("tester", "Zhang San", "13800000000")));
        assertEquals(str(R.string.modification_success), edit(R.id.ll_nickname, R.string.modification_username, "tester", "Nick"));
        assertEquals(str(R.string.modification_success), edit(R.id.ll_real_name, R.string.modification_real_name, "Zhang San", "Wang Wu"));
        assertEquals(str(R.string.modification_success), edit(R.id.ll_phone, R.string.modification_phone, "13800000000", "13700000000"));
        assertTrue(texts(screen.get()).containsAll(Arrays.asList("Nick", "Wang Wu", "13700000000")));
        // Logging in with the new phone and the old password proves the phone changed on the
        // server, and it refreshes User with the other edits.
        assertTrue(logsIn("13700000000", "123456"));
        assertEquals("Nick", User.getUser().getPetName());
        assertEquals("Wang Wu", User.getUser().getName());
    }

    @Test
    public void refusesEmptyValueAndTakenPhone() throws Exception {
        open();
        // An empty value is refused with its own prompt.
        assertEquals(str(R.string.please_input_info), edit(R.id.ll_nickname, R.string.modification_username, "tester", ""));
        edit(R.id.ll_phone, R.string.modification_phone, "13800000000", "13900000000");
        // The taken-phone toast is looked up among all shown toasts.
        assertTrue(ShadowToast.showedToast(str(R.string.phone_has_)));
        assertTrue(texts(screen.get()).contains("13800000000"));
        // The old phone still logs in, so the refused change was not stored.
        assertTrue(logsIn("13800000000", "123456"));
    }

    @Test
    public void uploadsAPickedAndCroppedFaceShownOnTheTab() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_face).performClick();
        PersonalActivity activity = next(PersonalActivity.class);
        activity.findViewById(R.id.iv_face).performClick();
        PopupWindow popup = latestPopup();
        // The popup's second row starts a gallery pick for a result, as the next assertion shows.
        popup.getContentView().findViewById(R.id.menu_bottom_ll_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Robolectric launches nothing, so the gallery's answer is fed back by hand with a content
        // URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked URI goes on to a crop request, whose data is that same URI.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        // A solid red 150 by 150 bitmap is returned as the crop's data extra, which the screen
        // uploads.
        Bitmap face = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        assertEquals(str(R.string.modification_success),
                toastAfter(() -> shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face))));
        ImageView tabFace = main.findViewById(R.id.iv_face);
        // The tab's face picks up the upload later, so the test waits until it is a bitmap with a
        // red centre.
        waitUntil(() -> tabFace.getDrawable() instanceof BitmapDrawable && isRed(((BitmapDrawable) tabFace.getDrawable()).getBitmap()));
        String url = User.getUser().getImgUrl();
        assertFalse(url.equals("img/face.png"));
        // A new login returns the same image path, so the server stored it.
        assertTrue(logsIn("13800000000", "123456"));
        assertEquals(url, User.getUser().getImgUrl());
    }

    @Test
    public void takesAPictureFromTheGalleryAfterTheScreenWasMadeAnew() throws Exception {
        open().findViewById(R.id.iv_face).performClick();
        latestPopup().getContentView().findViewById(R.id.menu_bottom_ll_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();                            // as on a rotation while the gallery is open
        // The result goes to the new instance, which must still start the crop for the picked URI.
        shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", shadowOf(screen.get()).getNextStartedActivityForResult().intent.getDataString());
    }

    private static boolean isRed(Bitmap bitmap) {
        // Only the centre pixel is sampled, and loose bounds accept any strongly red colour rather
        // than exactly pure red.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void opensAddressesAndPasswordAndLogsOut() throws Exception {
        PersonalActivity activity = open();
        activity.findViewById(R.id.ll_delivery_address).performClick();
        next(AddressManageActivity.class);
        activity.findViewById(R.id.ll_pwd_change).performClick();
        next(ChangePasswordActivity.class);
        activity.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two dialogs are raised in turn, so each is read fresh as the latest.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(User.isLogin());
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(User.isLogin());
        assertTrue(activity.isFinishing());
        next(MainActivity.class);
    }
}
