/*
 * A Robolectric test that drives the address list and edit screens from end to end. It adds a
 * default address, edits it and unsets the default, picks another default from the list, deletes
 * the added address and checks that an incomplete form is rejected. Each step checks the toast
 * that answers, then calls backToList. That helper pauses and resumes the list activity and polls
 * until the rows match, because the list reloads on return. Helpers such as login, next, type,
 * row, texts, clickForToast and waitUntil are inherited from ShopTestBase.
 */
package com.solvilio.mall;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import com.solvilio.mall.app.activity.personal.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

public class AddressTest extends ShopTestBase {
    /**
     * Shared with backToList, which cycles this list activity through pause and resume.
     */
    private ActivityController<AddressManageActivity> controller;
    private ListView lv;

    /** Comes back to the list (which reloads) until it shows the rows: "contact tel|address", "*" for the default. */
    void backToList(String... rows) throws Exception {
        // Pausing and then resuming stands in for coming back from the edit screen and triggers
        // the reload.
        controller.pause().resume();
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < count(lv); i++) {
                View row = row(lv, i);
                // Joins only the first two texts of each row, the contact with phone and then the
                // address, and adds a star when iv_selected is selected.
                shown.add(String.join("|", texts(row).subList(0, 2)) + (row.findViewById(R.id.iv_selected).isSelected() ? "*" : ""));
            }
            // Rows must match exactly and in order; otherwise waitUntil keeps polling.
            return shown.equals(Arrays.asList(rows));
        });
    }

    /** Fills the form and saves it; returns the toast that answers. */
    String save(AddressEditActivity edit, String phone, String address, boolean toggleDefault) throws Exception {
        type(edit, R.id.edt_username, "Li Ming");
        type(edit, R.id.edt_phone, phone);
        type(edit, R.id.edt_address, address);
        // A click toggles the current state, so on a form that opens as the default it clears the
        // default.
        if (toggleDefault) {
            edit.findViewById(R.id.iv_selected).performClick();
        }
        return clickForToast(edit, R.id.btn_save);
    }

    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        login();
        controller = Robolectric.buildActivity(AddressManageActivity.class).setup();
        lv = controller.get().findViewById(R.id.lv_address);
        String home = "Zhang San   13800000000|Samsenthai Road 12, Chanthabouly, Vientiane";
        String lane = "Zhang San   13800000000|Lane Xang Avenue 3, Vientiane";
        // The starting rows come from the test data; the first address is the default.
        backToList(home + "*", lane);

        // add a new default address
        controller.get().findViewById(R.id.iv_add).performClick();
        AddressEditActivity add = next(AddressEditActivity.class);
        // A new address has nothing to delete, so the button is hidden but still keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.btn_del).getVisibility());
        assertEquals(str(R.string.save_success), save(add, "020555123", "Khouvieng Road 7", true));
        assertTrue(add.isFinishing());
        // The new default takes the star from the first row, so only one row is starred.
        backToList(home, lane, "Li Ming   020555123|Khouvieng Road 7*");

        // edit it (the form comes filled in), no longer the default
        row(lv, 2).findViewById(R.id.tv_edt).performClick();
        AddressEditActivity edit = next(AddressEditActivity.class);
        assertEquals("Khouvieng Road 7", text(edit, R.id.edt_address));
        assertTrue(edit.findViewById(R.id.iv_selected).isSelected());
        // The toggle here unsets the default, because the form opened selected.
        assertEquals(str(R.string.save_success), save(edit, "020555124", "Khouvieng Road 9", true));
        backToList(home, lane, "Li Ming   020555124|Khouvieng Road 9");

        // set the second one as default from the list
        assertEquals(str(R.string.save_success), clickForToast(row(lv, 1).findViewById(R.id.ll_select)));
        backToList(home, lane + "*", "Li Ming   020555124|Khouvieng Road 9");

        // delete the new one
        row(lv, 2).findViewById(R.id.tv_edt).performClick();
        AddressEditActivity del = next(AddressEditActivity.class);
        assertEquals(str(R.string.delete_success), clickForToast(del, R.id.btn_del));
        assertTrue(del.isFinishing());
        backToList(home, lane + "*");

        // an incomplete form is not sent
        AddressEditActivity incomplete = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        assertEquals(str(R.string.please_complete_info), save(incomplete, "", "Khouvieng Road 7", false));
        // An empty phone alone blocks the save, so the activity stays open.
        assertFalse(incomplete.isFinishing());
    }
}
