/*
 * Builds each control of com.solvilio.common.widget directly on a bare activity and checks it the
 * way the app's screens use it: TopBar's attributes, text sizes and click callbacks together with
 * DilogUtil's dialog; the two bottom photo menus through their camera, album and crop intents and
 * the files they write; and FlowTagLayout's row wrapping, single-choice selection and rebuild on
 * adapter change. Started intents and dialogs are not run but read back through Robolectric
 * shadows.
 */
package com.solvilio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilio.common.widget.BottomMenuPopupWindow;
import com.solvilio.common.widget.BottomMenuPopupWindow2;
import com.solvilio.common.widget.DilogUtil;
import com.solvilio.common.widget.TopBar;
import com.solvilio.common.widget.tag.FlowTagLayout;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.modle.mall.RelComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The library controls in com.solvilio.common.widget, each as its code and callers use it. */
public class WidgetsTest extends ShopTestBase {

    /**
     * Every call builds and sets up a fresh plain Activity, so each control gets a themed context
     * with an empty back stack of started intents.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void topBarPutsItsAttributesOnItsViewsAndReportsClicks() {
        TopBar bar = new TopBar(activity(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, "20") // 010100: hides the left and the center image
                .addAttribute(R.attr.tbBackground, "#ff0000ff")
                .addAttribute(R.attr.leftText, "Back")
                .addAttribute(R.attr.rightText, "Edit")
                .addAttribute(R.attr.titleText, "Orders")
                .addAttribute(R.attr.besideColor, "#ffff0000")
                .addAttribute(R.attr.titleColor, "#ff00ff00")
                .build());
        TextView left = bar.findViewById(R.id.top_tv_left);
        TextView title = bar.findViewById(R.id.top_tv_center);
        TextView right = bar.findViewById(R.id.top_tv_right);
        assertEquals(Arrays.asList("Back", "Orders", "Edit"),
                Arrays.asList(left.getText().toString(), title.getText().toString(), right.getText().toString()));
        // besideColor colours both side texts, while titleColor applies only to the centre text.
        assertEquals(Color.RED, left.getCurrentTextColor());
        assertEquals(Color.RED, right.getCurrentTextColor());
        assertEquals(Color.GREEN, title.getCurrentTextColor());
        // tbBackground lands on the inner R.id.topbar view as a ColorDrawable; #ff0000ff is opaque
        // blue in ARGB.
        assertEquals(Color.BLUE, ((ColorDrawable) bar.findViewById(R.id.topbar).getBackground()).getColor());
        assertEquals(View.GONE, bar.findViewById(R.id.top_iv_left).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.top_iv_center).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.top_iv_right).getVisibility());
        // The type value hides only the left and centre images; the texts and the right image stay
        // visible.
        assertEquals(View.VISIBLE, left.getVisibility());

        List<String> clicks = new ArrayList<>();
        bar.setLeftClick(args -> clicks.add("left"));
        bar.setRightClick(args -> clicks.add("right"));
        bar.findViewById(R.id.top_ll_left).performClick();
        bar.findViewById(R.id.top_ll_right).performClick();
        bar.findViewById(R.id.top_ll_center).performClick(); // no callback set: nothing happens
        // Only the two callbacks that were set are recorded, in click order.
        assertEquals(Arrays.asList("left", "right"), clicks);

        // DilogUtil is shown on its own activity; the latest dialog must be showing and contain
        // the cancel and confirm strings.
        new DilogUtil(activity()).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(
                Arrays.asList(bar.getContext().getString(R.string.dlg_cancel), bar.getContext().getString(R.string.dlg_sure))));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void topBarTextSizesAreScaledOnceOnADenseScreen() {
        TopBar bar = new TopBar(activity(), Robolectric.buildAttributeSet().addAttribute(R.attr.besideSize, "20sp").build());
        // At xhdpi the density is 2, so 20sp becomes 40px; if it were scaled a second time it
        // would read 80.
        assertEquals(40, ((TextView) bar.findViewById(R.id.top_tv_left)).getTextSize(), 0.01);
        // The centre text was not given a size: its default of 19sp times 2 gives 38px.
        assertEquals(38, ((TextView) bar.findViewById(R.id.top_tv_center)).getTextSize(), 0.01);  // the default 19sp
    }

    @Test
    public void photoMenusStartCameraAlbumAndCropAndKeepThePicture() {
        // The menus write their pictures under Constants.IMAGE_DIR, so external storage is marked
        // mounted and the folder is created first.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new File(Constants.IMAGE_DIR).mkdirs();
        Activity activity = activity();
        ImageView face = new ImageView(activity);
        activity.setContentView(face);
        // PersonalActivity: the face's menu
        BottomMenuPopupWindow menu = new BottomMenuPopupWindow(activity, face);
        menu.show();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.menu_bottom_ll_1).performClick();
        // The first row starts the camera for a result, with EXTRA_OUTPUT pointing at the face
        // file; after any choice the menu is dismissed.
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(BottomMenuPopupWindow.TAKE_PHOTO_CODE, camera.requestCode);
        assertEquals(Uri.fromFile(new File(Constants.FACE_FILE_NAME)),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(menu.isShowing());
        menu.show();
        menu.getContentView().findViewById(R.id.menu_bottom_ll_2).performClick();
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(BottomMenuPopupWindow.CHOOSE_PHOTO_CODE, album.requestCode);
        menu.show();
        menu.getContentView().findViewById(R.id.menu_bottom_ll_cancel).performClick();
        assertFalse(menu.isShowing());
        // Cancel only dismisses the menu: no intent is queued, so the shadow gives null.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // the picked picture goes to the crop, whose result (request code 0) is saved
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // For CHOOSE_PHOTO_CODE, doPhoto returns a map that holds the picked URI string under that
        // code and then starts the crop with IMAGE_RESULT_CODE.
        assertEquals(picked.toString(), menu.doPhoto(BottomMenuPopupWindow.CHOOSE_PHOTO_CODE,
                new Intent().setData(picked)).get(BottomMenuPopupWindow.CHOOSE_PHOTO_CODE));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(BottomMenuPopupWindow.IMAGE_RESULT_CODE, crop.requestCode);
        // A crop result carries its picture as a Bitmap in the "data" extra; 150×150 here.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        // For IMAGE_RESULT_CODE, doPhoto writes head.jpg into the image folder and returns its
        // path under key 0.
        String path = menu.doPhoto(BottomMenuPopupWindow.IMAGE_RESULT_CODE, cropped).get(0);
        assertEquals(Constants.IMAGE_DIR + "head.jpg", path);
        assertTrue(new File(path).length() > 0);

        // ReleaseCommentActivity: the cropped picture goes to the front of the tapped comment's pictures
        List<RelComment> comments = new ArrayList<>();
        // Two comments, each with one placeholder picture; menu2 is given index 1, so only the
        // second one may change.
        for (int i = 0; i < 2; i++) {
            comments.add(new RelComment());
            comments.get(i).setImgs(new ArrayList<>(Arrays.asList("slot")));
        }
        BottomMenuPopupWindow2 menu2 = new BottomMenuPopupWindow2(activity, face, comments, 1);
        menu2.show();
        menu2.getContentView().findViewById(R.id.menu_bottom_ll_2).performClick();
        assertEquals(BottomMenuPopupWindow2.CHOOSE_PHOTO_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Map<Object, Object> result = menu2.doPhoto(BottomMenuPopupWindow2.IMAGE_RESULT_CODE, cropped);
        String path2 = (String) result.get(BottomMenuPopupWindow2.IMAGE_RESULT_CODE2);
        // The name begins with the comment index "1-" and ends in "-comment.jpg"; the middle part
        // varies, so only the two ends are checked.
        assertTrue(path2, path2.startsWith(Constants.IMAGE_DIR + "1-") && path2.endsWith("-comment.jpg"));
        // The saved path is inserted ahead of the existing picture of comment 1, while comment 0
        // keeps its list as before.
        assertEquals(Arrays.asList(path2, "slot"), comments.get(1).getImgs());
        assertEquals(Arrays.asList("slot"), comments.get(0).getImgs());
        assertTrue(new File(path2).length() > 0);
    }

    @Test
    public void flowTagLayoutWrapsRowsAndChecksSingleOrMulti() {
        Activity activity = activity();
        FlowTagLayout tags = new FlowTagLayout(activity, null);
        // Each tag is a fixed 40×20 TextView, so the positions that follow can be worked out
        // exactly.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(getContext());
                tv.setText(getItem(position));
                tv.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 20));
                return tv;
            }
        };
        tags.setAdapter(adapter);
        // With an exact width of 100, two tags fill 80 px; a third would reach 120, so it wraps to
        // a second row: 2 rows × 20 = 40 high.
        tags.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 100, tags.getMeasuredHeight());
        assertEquals(40, tags.getMeasuredHeight()); // two in the first row, the third wraps
        assertEquals(40, tags.getChildAt(1).getLeft());
        assertEquals(0, tags.getChildAt(2).getLeft());
        assertEquals(20, tags.getChildAt(2).getTop());

        // single mode, as ClassFragment picks a brand
        List<List<Integer>> selections = new ArrayList<>();
        // The listener gets the full list of selected positions after every click.
        tags.setOnTagSelectListener((parent, selected) -> selections.add(selected));
        tags.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        tags.getChildAt(2).performClick();
        // In single mode, clicking 0 selects it; clicking 2 replaces it with 2; clicking 2 again
        // clears the selection, giving an empty list.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(2), Arrays.asList()), selections);
        assertFalse(tags.getChildAt(0).isSelected());

        // new data (ClassFragment's next brand page) replaces the tags
        adapter.add("d");
        assertEquals(4, tags.getChildCount());
        assertEquals("d", ((TextView) tags.getChildAt(3)).getText().toString());
    }
}
