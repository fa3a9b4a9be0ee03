/*
 * Wrapping tag layout fed by a ListAdapter. Each data change rebuilds all children from the
 * adapter, and onMeasure and onLayout place them with the same wrap rule. A click listener on each
 * child keeps the selection. Children carry MarginLayoutParams, which both passes read.
 */
package com.solvilio.common.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's views out left to right in rows that wrap at the layout's width. In a checked
 * mode a click toggles a tag's selected state (in single mode clearing the others) and reports the
 * selected positions; an adapter implementing OnInitSelectedPosition picks the tags selected at
 * first.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Any mode other than NONE toggles tags; only SINGLE clears the others, so another value lets
     * several tags be selected.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter adapter;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Rebuilds all tags whenever the adapter reports a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unhooked so its changes no longer rebuild this layout; the new
            // adapter must not be null.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadData();
    }

    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No view is reused: each reload asks the adapter for a new view, so selection from
            // earlier clicks is lost and starts from the adapter's initial choice.
            final View child = adapter.getView(i, null, this);
            if (adapter instanceof OnInitSelectedPosition) {
                child.setSelected(((OnInitSelectedPosition) adapter).isSelectedPosition(i));
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagCheckMode != FLOW_TAG_CHECKED_NONE) {
                        // The new state is taken before clearing, so in single mode a click on the
                        // selected tag clears it, and a click on another tag moves the choice
                        // there.
                        boolean selected = !child.isSelected();
                        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                            for (int j = 0; j < getChildCount(); j++) {
                                getChildAt(j).setSelected(false);
                            }
                        }
                        child.setSelected(selected);
                        if (onTagSelectListener != null) {
                            List<Integer> selectedList = new ArrayList<Integer>();
                            for (int j = 0; j < getChildCount(); j++) {
                                if (getChildAt(j).isSelected()) {
                                    // The child index equals the adapter position, since
                                    // reloadData adds children in adapter order.
                                    selectedList.add(j);
                                }
                            }
                            onTagSelectListener.onItemSelect(FlowTagLayout.this, selectedList);
                        }
                    }
                    // The click listener fires in every mode, after the selection is updated.
                    if (onTagClickListener != null) {
                        onTagClickListener.onItemClick(FlowTagLayout.this, child, position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the full width spec with nothing counted as used, so
            // a child wider than the row is not squeezed.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child; with maxWidth 300 and widths 120,
            // 120 and 100, the third starts a second row, giving usedWidth 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here, as the loop adds a row's height only on wrapping.
        height += lineHeight;
        // resolveSize keeps the spec's size when it is EXACTLY and caps at it when it is AT_MOST.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap rule as onMeasure, so rows land where their height was
            // counted.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, while left advances by the width with
            // margins.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * XML-declared children and views inflated with this layout as parent get MarginLayoutParams,
     * which the casts in onMeasure and onLayout need.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params fail this check, so ViewGroup converts them through generateLayoutParams(p)
        // when the child is added.
        return p instanceof MarginLayoutParams;
    }
}
