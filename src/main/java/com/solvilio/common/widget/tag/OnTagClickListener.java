/*
 * Callback receiving the FlowTagLayout, the clicked view and that item's position.
 */
package com.solvilio.common.widget.tag;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
