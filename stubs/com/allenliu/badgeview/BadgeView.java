// Stand-in for com.allenliu.badgeview.BadgeView (badge library, not served): a small round (or square) label with
// a count that, bound to a view, sits over that view's corner at its gravity (the view is put in a frame with it).
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BadgeView extends View {

    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND_RECTANGLE = 2;
    public static final int SHAPE_OVAL = 3;
    public static final int SHAPE_SQUARE = 4;
    public static final int SHAPE_RECTANGLE = 5;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidthDp = 12, mHeightDp = 12;
    private int mGravity = Gravity.END | Gravity.TOP;
    private int mShape = SHAPE_CIRCLE;
    private String mText = "";

    public BadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(8));
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        return this;
    }

    public BadgeView setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setTextSize(int sp) {
        mTextPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public BadgeView setShape(int shape) {
        mShape = shape;
        invalidate();
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        mText = String.valueOf(count);
        invalidate();
        return this;
    }

    public String getBadgeCount() {
        return mText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(dp(mWidthDp), dp(mHeightDp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        if (mShape == SHAPE_CIRCLE || mShape == SHAPE_OVAL) canvas.drawOval(r, mBackgroundPaint);
        else if (mShape == SHAPE_ROUND_RECTANGLE) canvas.drawRoundRect(r, dp(3), dp(3), mBackgroundPaint);
        else canvas.drawRect(r, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    /** Puts the badge over the target's corner. */
    public BadgeView bind(View target) {
        unbind();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return this;
        FrameLayout frame;
        if (parent instanceof FrameLayout && parent.getTag() == BadgeView.class) {
            frame = (FrameLayout) parent;
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            frame.setTag(BadgeView.class);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.addView(frame, index, lp);
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        return this;
    }

    /** Takes the badge away from the view it was bound to. */
    public boolean unbind() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            return true;
        }
        return false;
    }
}
