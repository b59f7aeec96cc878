// Stand-in for the creageek "segmented" library (com.creageek.segmentedbutton.SegmentedButton), not served by the registry.
package com.creageek.segmentedbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class SegmentedButton extends RadioGroup implements View.OnClickListener {

    private Integer initialCheckedIndex;
    private int checkedIndex = -1;
    private Function2<? super SegmentedButton, ? super RadioButton, Unit> onSegmentSelected;

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setInitialCheckedIndex(Integer index) {
        initialCheckedIndex = index;
    }

    /** Builds one segment per title; the block receives this view. */
    public void initWithItems(Function1<? super SegmentedButton, ? extends List<String>> block) {
        removeAllViews();
        checkedIndex = -1;
        ColorStateList text = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0xFF1565C0, 0xFF757575});
        for (String title : block.invoke(this)) {
            RadioButton segment = new RadioButton(getContext());
            segment.setId(View.generateViewId());
            segment.setText(title);
            segment.setButtonDrawable(null);
            segment.setGravity(Gravity.CENTER);
            segment.setTextColor(text);
            segment.setOnClickListener(this);
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (initialCheckedIndex != null && initialCheckedIndex < getChildCount())
            check(getChildAt(initialCheckedIndex).getId());
    }

    /** Called with (this view, segment) when the user checks a segment other than the checked one. */
    public void onSegmentChecked(Function2<? super SegmentedButton, ? super RadioButton, Unit> block) {
        onSegmentSelected = block;
    }

    @Override
    public void check(int id) {
        super.check(id);
        checkedIndex = id == View.NO_ID ? -1 : indexOfChild(findViewById(id));
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index == checkedIndex) return;
        checkedIndex = index;
        if (onSegmentSelected != null) onSegmentSelected.invoke(this, (RadioButton) v);
    }
}
