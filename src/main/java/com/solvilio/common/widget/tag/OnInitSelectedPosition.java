/*
 * Callback that answers, for one item position, whether that position counts as selected.
 */
package com.solvilio.common.widget.tag;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
