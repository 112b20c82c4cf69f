package com.sellarel.widget.chart;

public final class R {
    public static final class dimen {
        public static final int chart_labels_text_size = 2131165304;
        public static final int chart_line_width = 2131165305;
        public static final int chart_margin_bottom = 2131165306;
        public static final int chart_margin_left = 2131165307;
        public static final int chart_margin_right = 2131165308;
        public static final int chart_margin_top = 2131165309;
        public static final int chart_point_size = 2131165315;
        public static final int stat_max_value_size = 2131166209;

        public static final int chart_fetal_point_size = 2131165302;
        public static final int chart_fetal_label_text_size = 2131165301;
        public static final int sample_height = 2131166106;
        public static final int sample_tip_height = 2131166109;
        public static final int sample_margin_vertical = 2131166108;
        public static final int sample_margin_horizal = 2131166107;
        public static final int chart_point_select_buffer = 2131165314;
        public static final int chart_month_point_size = 2131165310;
        public static final int chart_select_point_size = 2131165316;
        public static final int histogram_label_text_size = 2131165792;
        public static final int histogram_width = 2131165793;
        public static final int histogram_axis_size = 2131165791;
        public static final int chart_heart_top_space = 2131165303;
        public static final int chart_movement_top_space = 2131165312;
        public static final int dash_width = 2131165388;
        public static final int home_data_size = 2131165803;
        public static final int home_tab_padding_vertical = 2131165841;
        public static final int chart_movement_label_stroke_width = 2131165311;
        public static final int chart_movement_xscale_length = 2131165313;
        public static final int font_fhr_measure_result_vlaue = 2131165586;
        public static final int home_moudle_font_size = 2131165821;

        public static final int trend_left_margin = 2131166268;
        public static final int trend_axis_title_textSize = 2131166260;
        public static final int trend_label_textSize = 2131166265;
        public static final int trend_label_textSize_up = 2131166266;
        public static final int trend_label_padding = 2131166261;
        public static final int trend_label_padding_up = 2131166264;
        public static final int trend_label_padding_et = 2131166262;
        public static final int trend_point_size = 2131166270;
        public static final int trend_line_width = 2131166269;
        public static final int trend_selected_point_size = 2131166272;
        public static final int trend_selected_buffer = 2131166271;
        public static final int trend_title_textSize = 2131166273;

        public static final int home_avator_margin_left = 2131165802;
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231364;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755023;
        public static final int AppTheme = 2131755025;
    }

    public static final class string {
        public static final int app_name = 2131689952;
    }
}
