/*
 * Tests writing a goods comment from the order list through ReleaseCommentActivity and reading it
 * back from the server. The field activity holds the comment screen once it is created;
 * pictures(), addPicture() and answerAndCrop() all act on it, so they run only after it is set. A
 * picture is added by tapping the grid's last cell and choosing gallery or camera in the popup.
 * The test answers that request, then answers the crop the screen starts next with a one-colour
 * bitmap. pictureColours() later fetches each stored image and reads its colour to tell which
 * pictures the server kept.
 */
package com.solvilio.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.*;

import com.solvilio.mall.app.activity.personal.*;
import com.solvilio.mall.config.HttpConstants;
import com.solvilio.mall.modle.request.CommentReq;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseCommentTest extends ShopTestBase {
    private ReleaseCommentActivity activity;

    GridView pictures() {
        // The picture grid inside the first and only row of the comment list.
        return ((ListView) activity.findViewById(R.id.lv_comment)).getChildAt(0).findViewById(R.id.gv_img);
    }

    /** Taps the "add picture" slot (the last cell), then the popup's entry; returns the request. */
    Intent addPicture(int menuEntry) {
        GridView gv = pictures();
        // The add slot is the last cell: with no picture the grid holds 1 cell, so slot 0 is
        // tapped.
        int slot = count(gv) - 1;
        // performItemClick needs a view, so row() draws the cell as the adapter does.
        gv.performItemClick(row(gv, slot), slot, slot);
        latestPopup().getContentView().findViewById(menuEntry).performClick();
        // The chosen entry starts an activity for a result; its intent is the request answered in
        // answerAndCrop.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The gallery or camera answers, then the crop that the app starts returns a small bitmap of the colour. */
    Uri answerAndCrop(Intent request, Intent answer, int colour) {
        // -1 is Activity.RESULT_OK.
        shadowOf(activity).receiveResult(request, -1, answer);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen follows the picked or taken picture with the system crop action.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(colour);
        // The crop answer carries the bitmap in the data extra: 8x8 of one colour, so the pictures
        // can be told apart after upload.
        shadowOf(activity).receiveResult(crop, -1, new Intent().putExtra("data", cropped));
        // The crop's input URI, which the caller compares with the picked file or the camera's
        // output.
        return crop.getData();
    }

    /** The colours (each channel rounded to 0 or 255) of the pictures that the server serves at the img/v addresses in the text. */
    static Set<Integer> pictureColours(String text) throws Exception {
        Set<Integer> colours = new HashSet<>();
        // Each img/v<digits>.png address in the comment text names one stored picture, fetched
        // under the server's URL head.
        Matcher m = Pattern.compile("img/v\\d+\\.png").matcher(text);
        while (m.find()) {
            byte[] b;
            try (InputStream in = new URL(HttpConstants.URL_HEAD + m.group()).openStream()) {
                b = in.readAllBytes();
            }
            // Reads the centre pixel of the 8x8 image.
            int p = BitmapFactory.decodeByteArray(b, 0, b.length).getPixel(4, 4);
            // Rounding each channel lets re-encoded colours still match RED, GREEN or BLUE; for
            // example 250,3,0 becomes pure red.
            colours.add(Color.rgb(Color.red(p) > 127 ? 255 : 0, Color.green(p) > 127 ? 255 : 0, Color.blue(p) > 127 ? 255 : 0));
        }
        return colours;
    }

    @Test
    public void ratesWritesAddsPicturesAndPublishesAnonymously() throws Exception {
        ActivityController<MyOrderActivity> orders = myOrders();
        ListView lvOrder = orders.get().findViewById(R.id.lv_order);
        // The first order's sure button starts the comment screen, and next() creates it.
        row(lvOrder, 0).findViewById(R.id.btn_sure).performClick();
        activity = next(ReleaseCommentActivity.class);
        ListView lv = activity.findViewById(R.id.lv_comment);
        // One row per goods of the order.
        waitUntil(() -> lv.getChildCount() == 1);
        assertEquals("Cotton T-shirt", texts(lv.getChildAt(0)).get(0));
        lv.getChildAt(0).findViewById(R.id.tv_poor).performClick();
        EditText edt = lv.getChildAt(0).findViewById(R.id.edt_content);
        edt.requestFocus();
        edt.setText("Shrank after washing");

        // a picture picked from the gallery (a small bitmap file), then one taken with the camera,
        // then the first one deleted and another picked
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real PNG in the cache directory, so the gallery answer's file URI points at a file
        // that decodes.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // menu_bottom_ll_2 is the gallery entry, as the PICK action checked next shows.
        Intent gallery = addPicture(R.id.menu_bottom_ll_2);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(Uri.fromFile(picked), answerAndCrop(gallery, new Intent().setData(Uri.fromFile(picked)), Color.RED));
        // Two cells: one picture plus the add slot.
        waitUntil(() -> count(pictures()) == 2);
        // External storage is reported mounted before the camera entry is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = addPicture(R.id.menu_bottom_ll_1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no intent, so the crop must use the file the camera was told to
        // write through EXTRA_OUTPUT.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), answerAndCrop(camera, null, Color.GREEN));
        waitUntil(() -> count(pictures()) == 3);
        // Cell 1 holds the red gallery picture, with the camera's green one at 0, so deleting it
        // leaves green, as the final colour check proves.
        row(pictures(), 1).findViewById(R.id.iv_del).performClick();
        waitUntil(() -> count(pictures()) == 2);
        // A blue gallery pick brings the grid back to two pictures plus the slot.
        answerAndCrop(addPicture(R.id.menu_bottom_ll_2), new Intent().setData(Uri.fromFile(picked)), Color.BLUE);
        waitUntil(() -> count(pictures()) == 3);

        // The anonymous switch; its state shows as iv_select being selected.
        activity.findViewById(R.id.ll_select).performClick();
        assertTrue(activity.findViewById(R.id.iv_select).isSelected());
        assertEquals(str(R.string.comment_success), clickForToast(activity, R.id.tv_publish));
        assertTrue(activity.isFinishing());

        // the goods' comments now hold it, bad, anonymous, with the two pictures listed; the order is done
        waitUntil(() -> {
            // Polls the goods' comments until the new one has its text, the anonymous flag and two
            // img/v addresses, which split into three pieces.
            String c = post(HttpConstants.URL_COMMENT, new CommentReq(104, "3", 1));
            return c.contains("\"valuationContent\":\"Shrank after washing\"") && c.contains("\"noName\":\"1\"") && c.split("img/v").length == 3;
        });
        // Only green and blue remain, because red was deleted before publishing.
        assertEquals(new HashSet<>(Arrays.asList(Color.GREEN, Color.BLUE)), pictureColours(post(HttpConstants.URL_COMMENT, new CommentReq(104, "3", 1))));
        // Pausing and resuming the order list is followed by waiting for the first order's new
        // stage: done, delete offered, sure button hidden.
        orders.pause().resume();
        waitUntil(() -> orderRows(lvOrder).get(0).equals("NO10003|Done|Delete order|-"));
    }
}
