// Stand-in for com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton (BoomMenu library, not
// served here): a boom button drawn as a coloured circle holding the image, with the text under it.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TextOutsideCircleButton extends TextView {

    private TextOutsideCircleButton(Context context) {
        super(context);
    }

    public static class Builder {
        private int normalImageRes;
        private String normalText;
        private int normalColorRes;
        private int textSize = 10;
        private Typeface typeface;
        private OnBMClickListener listener;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        // The stand-in draws no shadow either way.
        public Builder shadowEffect(boolean shadowEffect) {
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            this.normalColorRes = normalColorRes;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Makes the button at {@code index}; a tap runs {@code hide}, then tells the listener. */
        public TextOutsideCircleButton build(Context context, final int index, final View.OnClickListener hide) {
            TextOutsideCircleButton button = new TextOutsideCircleButton(context);
            // Every circle is 64 dp in this stub, unlike the library, whose builder lets the
            // button radius be chosen.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(normalColorRes != 0 ? context.getResources().getColor(normalColorRes) : Color.GRAY);
            Drawable image = normalImageRes != 0 ? context.getResources().getDrawable(normalImageRes) : null;
            LayerDrawable face = new LayerDrawable(image != null ? new Drawable[]{circle, image} : new Drawable[]{circle});
            if (image != null) {
                face.setLayerInset(1, size / 5, size / 5, size / 5, size / 5);
            }
            face.setBounds(0, 0, size, size);
            button.setCompoundDrawables(null, face, null, null);
            button.setText(normalText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            button.setTextColor(Color.WHITE);
            if (typeface != null) {
                button.setTypeface(typeface);
            }
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide.onClick(v);
                    if (listener != null) {
                        listener.onBoomButtonClick(index);
                    }
                }
            });
            return button;
        }
    }
}
