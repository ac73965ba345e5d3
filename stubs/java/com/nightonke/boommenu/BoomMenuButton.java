// Stand-in for com.nightonke.boommenu.BoomMenuButton (BoomMenu library, not served here). boom()
// lays one button per added builder over the activity's content, in rows of three on a dimmed
// layer; tapping a button hides them and tells its listener, tapping the layer or reboom() hides them.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {

    private static final int COLUMNS = 3;

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private PiecePlaceEnum piecePlaceEnum;
    private OnBoomListenerAdapter onBoomListener;
    private FrameLayout shown;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The stand-in has one kind of button and one arrangement, so these choose nothing.
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setOnBoomListener(OnBoomListenerAdapter onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    /**
     * The buttons appear at once with no animation, unlike the library, which animates them out
     * from the menu button.
     */
    public void boom() {
        View content = getRootView().findViewById(android.R.id.content);
        if (shown != null || !(content instanceof ViewGroup)) {
            return;
        }
        OnClickListener hide = new OnClickListener() {
            @Override
            public void onClick(View v) {
                reboom();
            }
        };
        FrameLayout layer = new FrameLayout(getContext());
        layer.setBackgroundColor(0x55000000);
        layer.setOnClickListener(hide);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < builders.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                rows.addView(row);
            }
            row.addView(builders.get(i).build(getContext(), i, hide),
                    new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        layer.addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onBoomListener != null) {
            onBoomListener.onBoomWillShow();
        }
        shown = layer;
        ((ViewGroup) content).addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The layer is removed at once here, unlike the library, which animates the buttons back
     * before hiding them.
     */
    public void reboom() {
        if (shown == null) {
            return;
        }
        ((ViewGroup) shown.getParent()).removeView(shown);
        shown = null;
        if (onBoomListener != null) {
            onBoomListener.onBoomWillHide();
        }
    }
}
