/*
 * Shows a date between left and right arrows, and each click moves it by one year, month or day
 * for switchMode 0, 1 or 2. Before moving, a click compares the current time with the optional
 * minDate or maxDate at the precision of the display format. At a bound it reports onLimitReached
 * and does not move; otherwise it steps the date, redraws the text and calls onDateChanged.
 * DateFormatUtil formats and compares dates, falling back to the pattern from the string resource
 * when no format is set.
 */
package com.sellarel.cloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.doctor.kidney.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期切换控件
 * 
 */
public class DateSwitchView extends LinearLayout {

	private enum Direction {
		LEFT, RIGHT
	}

	/**
	 * 边界。
	 */
	public enum LimitType {
		REACHER_MINIMUM, REACHER_MAXIMUM,
	}

	/**
	 * Milliseconds of the date shown; set to now during construction and changed only by arrow
	 * clicks.
	 */
	private long currentTime;
	private TextView dateView;
	private Context context;
	private float textSize;
	private String dateFormat;
	private int switchMode;
	/**
	 * Null means there is no bound on that side; the boxed type keeps "not set" distinct from a
	 * zero timestamp.
	 */
	private Long minDate, maxDate;
	private OnDateChangeListener listener;

	/**
	 * 自定义控件的构造方法
	 * 
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public DateSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes must be read before initViews, which applies textSize, and before
		// updateDateText, which uses dateFormat.
		readAttributes(attrs);
		resetCurrentTime();
		initViews();
		updateDateText();
	}

	public DateSwitchView(Context context) {
		super(context);
		this.context = context;
		// Views created in code get no format and mode 0, so they step by year and use the default
		// pattern.
		this.textSize = getResources().getDimension(R.dimen.font_pressure_history_list_biggest);
		resetCurrentTime();
		initViews();
		updateDateText();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.switchDate);
		// A missing size falls back to the dimension resource, a missing format leaves dateFormat
		// null, and a missing mode gives 0.
		this.textSize = ta.getDimension(1,
				getResources().getDimension(R.dimen.font_pressure_history_list_biggest));
		this.dateFormat = ta.getString(2);
		this.switchMode = ta.getInt(0, 0);
		Log.i("com.blue.switch_widget", "textSize:" + textSize + "--format:" + dateFormat + "--enum:" + switchMode);
		ta.recycle();
	}

	private void resetCurrentTime() {
		this.currentTime = System.currentTimeMillis();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		final ImageView leftView = new ImageView(context);
		leftView.setImageResource(R.drawable.group_ic_left);
		final ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.group_ic_right);
		dateView = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		dateView.setLayoutParams(params);
		dateView.setGravity(Gravity.CENTER);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		dateView.setTextColor(Color.parseColor("#525F79"));
		leftView.setOnClickListener(new ArrowClickListener(Direction.LEFT));
		rightView.setOnClickListener(new ArrowClickListener(Direction.RIGHT));
		addView(leftView);
		addView(dateView);
		addView(rightView);
	}

	private void updateDateText() {
		dateView.setText(DateFormatUtil.format(currentTime, dateFormat));
	}

	/**
	 * 获取最新的时间
	 * 
	 * @return 当前时间
	 */
	public long getCurrentTime() {
		// A zero time is replaced with the current clock, and that value is kept.
		if (currentTime == 0) {
			currentTime = System.currentTimeMillis();
		}
		return currentTime;
	}

	/**
	 * 设置最大值
	 * 
	 * @param max millisecond时间戳
	 */
	public void setMaxDate(long max) {
		this.maxDate = max;
	}

	/**
	 * 设置最小值
	 * 
	 * @param min millisecond时间戳
	 */
	public void setMinDate(long min) {
		this.minDate = min;
	}

	private class ArrowClickListener implements OnClickListener {

		private Enum<?> direction;

		public ArrowClickListener(Enum<?> direction) {
			this.direction = direction;
		}

		@Override
		public void onClick(View v) {
			Calendar temp = Calendar.getInstance(Locale.CHINA);
			if (direction == Direction.LEFT) {
				// The comparison works at display precision: with a yyyy-MM-dd format, any time on
				// minDate's day counts as reached. A parse failure returns 0, which also counts as
				// reached.
				if (minDate != null && DateFormatUtil.compareDates(currentTime, minDate, dateFormat) <= 0) {
					if (listener != null) {
						listener.onLimitReached(LimitType.REACHER_MINIMUM);
					}
					return;
				}
				temp.setTimeInMillis(currentTime);
				// Any other mode leaves the time unchanged, but the text is still redrawn and
				// onDateChanged still fires.
				switch (switchMode) {
				case 0:
					temp.add(Calendar.YEAR, -1);
					break;
				case 1:
					temp.add(Calendar.MONTH, -1);
					break;
				case 2:
					temp.add(Calendar.DATE, -1);
					break;
				}
				currentTime = temp.getTimeInMillis();
				Log.i("com.blue.switch_widget", ">>>click on left--currentTime" + DateFormatUtil.format(currentTime, null));
			} else if (direction == Direction.RIGHT) {
				// Mirror of the left check: a current date at or after maxDate at display
				// precision reports REACHER_MAXIMUM and does not move.
				if (maxDate != null && DateFormatUtil.compareDates(currentTime, maxDate, dateFormat) >= 0) {
					if (listener != null) {
						listener.onLimitReached(LimitType.REACHER_MAXIMUM);
					}
					return;
				}
				temp.setTimeInMillis(currentTime);
				switch (switchMode) {
				case 0:
					temp.add(Calendar.YEAR, 1);
					break;
				case 1:
					temp.add(Calendar.MONTH, 1);
					break;
				case 2:
					temp.add(Calendar.DATE, 1);
					break;
				}
				currentTime = temp.getTimeInMillis();
				Log.i("com.blue.switch_widget", ">>>click on right--currentTime" + DateFormatUtil.format(currentTime, null));
			}
			updateDateText();
			if (listener != null) {
				listener.onDateChanged(currentTime);
			}
		}
	}

	/**
	 * 设置点击/到达边界点监听对象
	 * 
	 * @param listener 监听对象
	 */
	public void setOnDateChangeListener(OnDateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 监听器（点击或到达边界点）
	 * 
	 * 
	 */
	public interface OnDateChangeListener {
		/**
		 * 日期改变时触发
		 * 
		 * @param newDate 新的日期
		 */
		void onDateChanged(long newDate);

		/**
		 * 到达边界时触发
		 * 
		 * @param limitType 边界类型
		 */
		void onLimitReached(Enum<?> limitType);
	}

	/**
	 * 日期格式化
	 * 
	 * 
	 */
	public static class DateFormatUtil {

		private static final String PATTERN = CloudApplication.getStringRes(R.string.format_data);

		/**
		 * 格式化日期
		 * 
		 * @param timestamp 时间戳
		 * @param pattern 为空时使用默认格式
		 */
		public static String format(long timestamp, String pattern) {
			// A new formatter is made for each call, so no formatter state is shared between
			// calls. An empty or null pattern keeps the default PATTERN.
			SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
			if (!TextUtils.isEmpty(pattern)) {
				format.applyPattern(pattern);
			}
			return format.format(new Date(timestamp));
		}

		/**
		 * 比较日期
		 * 
		 * @param timestampA 时间戳A
		 * @param timestampB 时间戳B
		 * @param pattern 为空时使用默认格式
		 * @return 比较结果，解析失败时为0
		 */
		public static int compareDates(long timestampA, long timestampB, String pattern) {
			SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
			if (!TextUtils.isEmpty(pattern)) {
				format.applyPattern(pattern);
			}
			int result = 0;
			try {
				// Both times are formatted and parsed back, which cuts them down to the pattern's
				// fields before compareTo. Example with yyyy-MM: 3 March and 28 March both parse
				// to 1 March, so the result is 0.
				result = format.parse(format(timestampA, pattern)).compareTo(format.parse(format(timestampB, pattern)));
			} catch (ParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
			return result;
		}
	}

}
