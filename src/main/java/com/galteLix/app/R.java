package com.galteLix.app;

public final class R {

    private R(){}

    public static final class anim {

        private anim(){}

        /**
         * 在下面出
         */
        public static int bottom_dialog_exit = 2130771980;
        /**
         * 在下面入
         */
        public static int bottom_dialog_in = 2130771981;
        /**
         * dialog出现
         */
        public static int dialog_enter = 2130771998;
        /**
         * dialog消失
         */
        public static int dialog_exit = 2130771999;
        /**
         * 缩小
         */
        public static int push_scale_out = 2130772008;
        /**
         * 放大
         */
        public static int push_scale_in = 2130772007;
        /**
         * 从上面出
         */
        public static int slide_out_top = 2130772010;
        /**
         * 从上面入
         */
        public static int slide_in_top = 2130772009;

    }

    public static final class array {

        private array(){}

        /**
         * Chart View 日显示
         */
        public static int chart_view_day = 2130903042;
        /**
         * Chart View月显示
         */
        public static int chart_view_month = 2130903043;
        /**
         * Chart View 周显示
         */
        public static int chart_view_week = 2130903044;
        public static int heart_desc_array = 2130903045;
        public static int month_array = 2130903048;
        public static int reminder_mode_array = 2130903050;
        public static int sleep_quality_label = 2130903051;
        public static int sport_detail_type = 2130903055;
        public static int step_interval = 2130903056;
        public static int week_array = 2130903060;
    }

    public static final class attr {


        private attr(){}

        public static int aspectRatio = 2130968627;
        public static int autoFocus = 2130968630;
        public static int bottom = 2130968668;
        public static int buttonEndColor = 2130968691;
        public static int buttonStartColor = 2130968696;
        public static int circleColor = 2130968811;
        public static int click_duration = 2130968816;
        public static int column_ring_bg_color = 2130968858;
        public static int column_ring_color = 2130968859;
        public static int column_ring_margin_bottom = 2130968860;
        public static int column_ring_margin_left = 2130968861;
        public static int column_ring_margin_right = 2130968862;
        public static int column_ring_margin_top = 2130968863;
        public static int column_ring_width = 2130968864;
        public static int column_text_color = 2130968865;
        public static int column_text_size = 2130968866;
        public static int cornerRadius = 2130968898;
        public static int deep_sleep_color = 2130968931;
        public static int emptyView = 2130968970;
        public static int facing = 2130969006;
        public static int first_progress_bg_color = 2130969013;
        public static int first_progress_bg_width = 2130969014;
        public static int first_progress_end_color = 2130969015;
        public static int first_progress_start_color = 2130969016;
        public static int first_progress_width = 2130969017;
        public static int flash = 2130969018;
        public static int gapBottomText2Text = 2130969053;
        public static int gapText2Point = 2130969054;
        public static int histogram_bg_color = 2130969074;
        public static int histogram_first_color = 2130969075;
        public static int histogram_margin_bottom = 2130969076;
        public static int histogram_margin_left = 2130969077;
        public static int histogram_margin_right = 2130969078;
        public static int histogram_margin_top = 2130969079;
        public static int histogram_radius = 2130969080;
        public static int histogram_second_color = 2130969081;
        public static int histogram_third_color = 2130969082;
        public static int histogram_width = 2130969083;
        public static int is_show_bottom_text = 2130969111;
        public static int is_show_histogram_bg = 2130969112;
        public static int is_show_polyline = 2130969113;
        public static int is_show_polyline_bg = 2130969114;
        public static int is_show_progress_gradient = 2130969115;
        public static int is_show_round_rect = 2130969116;
        public static int is_show_second_histogram = 2130969117;
        public static int is_show_third_histogram = 2130969118;
        public static int is_show_top_text = 2130969119;
        public static int is_show_top_triangle = 2130969120;
        public static int is_show_x_label = 2130969121;
        public static int is_x_data_show_more_line = 2130969122;
        public static int left = 2130969226;
        public static int light_sleep_color = 2130969229;
        public static int loadingView = 2130969250;
        public static int maxProgress = 2130969290;
        public static int minProgress = 2130969302;
        public static int new_deep_sleep_color = 2130969337;
        public static int new_dotted_line_color = 2130969338;
        public static int new_light_sleep_color = 2130969339;
        public static int new_sleep_x_data_color = 2130969340;
        public static int new_sleep_x_data_size = 2130969341;
        public static int new_sleep_x_line_color = 2130969342;
        public static int new_sleep_x_point_color = 2130969343;
        public static int new_wake_sleep_color = 2130969344;
        public static int normal = 2130969345;
        public static int point_color = 2130969385;
        public static int point_height = 2130969386;
        public static int point_radius = 2130969387;
        public static int point_width = 2130969388;
        public static int poly_is_show_polyline = 2130969389;
        public static int poly_is_show_y_data = 2130969390;
        public static int poly_is_show_y_line = 2130969391;
        public static int poly_line_center_color = 2130969392;
        public static int poly_line_end_color = 2130969393;
        public static int poly_line_start_color = 2130969394;
        public static int poly_line_width = 2130969395;
        public static int poly_mode = 2130969396;
        public static int poly_point_color = 2130969397;
        public static int poly_point_line_width = 2130969398;
        public static int poly_point_radius = 2130969399;
        public static int poly_point_width = 2130969400;
        public static int poly_text_color = 2130969401;
        public static int poly_text_size = 2130969402;
        public static int poly_x_line_color = 2130969403;
        public static int poly_x_line_width = 2130969404;
        public static int poly_x_text_color = 2130969405;
        public static int poly_x_text_size = 2130969406;
        public static int polyline_bg_color = 2130969407;
        public static int polyline_color = 2130969408;
        public static int polyline_stroke_width = 2130969409;
        public static int progress = 2130969419;
        public static int progressBackColor = 2130969420;
        public static int progressEndColor = 2130969423;
        public static int progressMargin = 2130969424;
        public static int progressStartColor = 2130969425;
        public static int progress_color_1 = 2130969426;
        public static int progress_color_2 = 2130969427;
        public static int progress_color_3 = 2130969428;
        public static int progress_color_4 = 2130969429;
        public static int progress_height = 2130969430;
        public static int progress_radius = 2130969431;
        public static int qrcv_animTime = 2130969432;
        public static int qrcv_barCodeTipText = 2130969433;
        public static int qrcv_barcodeRectHeight = 2130969434;
        public static int qrcv_borderColor = 2130969435;
        public static int qrcv_borderSize = 2130969436;
        public static int qrcv_cornerColor = 2130969437;
        public static int qrcv_cornerDisplayType = 2130969438;
        public static int qrcv_cornerLength = 2130969439;
        public static int qrcv_cornerSize = 2130969440;
        public static int qrcv_customGridScanLineDrawable = 2130969441;
        public static int qrcv_customScanLineDrawable = 2130969442;
        public static int qrcv_isAutoZoom = 2130969443;
        public static int qrcv_isBarcode = 2130969444;
        public static int qrcv_isOnlyDecodeScanBoxArea = 2130969445;
        public static int qrcv_isScanLineReverse = 2130969446;
        public static int qrcv_isShowDefaultGridScanLineDrawable = 2130969447;
        public static int qrcv_isShowDefaultScanLineDrawable = 2130969448;
        public static int qrcv_isShowLocationPoint = 2130969449;
        public static int qrcv_isShowTipBackground = 2130969450;
        public static int qrcv_isShowTipTextAsSingleLine = 2130969451;
        public static int qrcv_isTipTextBelowRect = 2130969452;
        public static int qrcv_maskColor = 2130969453;
        public static int qrcv_qrCodeTipText = 2130969454;
        public static int qrcv_rectWidth = 2130969455;
        public static int qrcv_scanLineColor = 2130969456;
        public static int qrcv_scanLineMargin = 2130969457;
        public static int qrcv_scanLineSize = 2130969458;
        public static int qrcv_tipBackgroundColor = 2130969459;
        public static int qrcv_tipTextColor = 2130969460;
        public static int qrcv_tipTextMargin = 2130969461;
        public static int qrcv_tipTextSize = 2130969462;
        public static int qrcv_toolbarHeight = 2130969463;
        public static int qrcv_topOffset = 2130969464;
        public static int qrcv_verticalBias = 2130969465;
        public static int radius = 2130969469;
        public static int retryView = 2130969479;
        public static int right = 2130969481;
        public static int ringColor = 2130969482;
        public static int sb_background = 2130969487;
        public static int sb_border_width = 2130969488;
        public static int sb_button_color = 2130969489;
        public static int sb_checked = 2130969490;
        public static int sb_checked_color = 2130969491;
        public static int sb_checkline_color = 2130969492;
        public static int sb_checkline_width = 2130969493;
        public static int sb_effect_duration = 2130969494;
        public static int sb_enable_effect = 2130969495;
        public static int sb_shadow_color = 2130969496;
        public static int sb_shadow_effect = 2130969497;
        public static int sb_shadow_offset = 2130969498;
        public static int sb_shadow_radius = 2130969499;
        public static int sb_show_indicator = 2130969500;
        public static int sb_uncheck_color = 2130969501;
        public static int sb_uncheckcircle_color = 2130969502;
        public static int sb_uncheckcircle_radius = 2130969503;
        public static int sb_uncheckcircle_width = 2130969504;
        public static int second_progress_bg_color = 2130969536;
        public static int second_progress_bg_width = 2130969537;
        public static int second_progress_end_color = 2130969538;
        public static int second_progress_start_color = 2130969539;
        public static int second_progress_width = 2130969540;
        public static int select = 2130969542;
        public static int sleep_histogram_width = 2130969569;
        public static int sleep_type = 2130969570;
        public static int sleep_x_data_color = 2130969571;
        public static int sleep_x_data_size = 2130969572;
        public static int sleep_x_line_color = 2130969573;
        public static int strokeWidth = 2130969601;
        public static int textBottomSize = 2130969671;
        public static int text_color = 2130969679;
        public static int text_content_color = 2130969680;
        public static int text_content_size = 2130969681;
        public static int text_content_unit_color = 2130969682;
        public static int text_content_unit_size = 2130969683;
        public static int text_size = 2130969684;
        public static int third_progress_bg_color = 2130969688;
        public static int third_progress_bg_width = 2130969689;
        public static int third_progress_end_color = 2130969690;
        public static int third_progress_start_color = 2130969691;
        public static int third_progress_width = 2130969692;
        public static int top = 2130969728;
        public static int topText_color = 2130969729;
        public static int topText_size = 2130969730;
        public static int top_triangle_height = 2130969731;
        public static int top_triangle_width = 2130969732;
        public static int triangle_color = 2130969750;
        public static int view_gradient_end_color = 2130969785;
        public static int view_gradient_start_color = 2130969786;
        public static int view_line_color = 2130969787;
        public static int wake_sleep_color = 2130969790;
        public static int x_label_type = 2130969823;
        public static int x_label_value = 2130969824;
        public static int x_line_color = 2130969825;
        public static int x_line_stroke_width = 2130969826;
    }

    public static final class color {

        private color(){}

        public static int altitude_end_color = 2131099675;
        public static int altitude_start_color = 2131099676;
        public static int burning_fat_end_color = 2131099689;
        public static int burning_fat_line_color = 2131099690;
        public static int burning_fat_start_color = 2131099691;
        public static int colorAccent = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int color_00000000 = 2131099702;
        public static int color_0076FF = 2131099703;
        public static int color_00B0AE = 2131099704;
        public static int color_00B2F4 = 2131099705;
        public static int color_00E9F4 = 2131099706;
        public static int color_037BFF = 2131099707;
        public static int color_07A7FF = 2131099708;
        public static int color_0D56AE = 2131099709;
        public static int color_1400FF = 2131099710;
        public static int color_18CCC9 = 2131099711;
        public static int color_1A4142FF = 2131099712;
        public static int color_1CBCDF = 2131099713;
        public static int color_263445 = 2131099714;
        public static int color_2A2A2A = 2131099715;
        public static int color_2C7AFF = 2131099716;
        public static int color_2EDA00 = 2131099717;
        public static int color_323232 = 2131099718;
        public static int color_3318CCC9 = 2131099719;
        public static int color_333333 = 2131099720;
        public static int color_33A05DE7 = 2131099721;
        public static int color_33FF4848 = 2131099722;
        public static int color_33FFB048 = 2131099723;
        public static int color_34DCDB = 2131099724;
        public static int color_35C7F3 = 2131099725;
        public static int color_3C4959 = 2131099726;
        public static int color_3D4857 = 2131099727;
        public static int color_3EE4E3 = 2131099728;
        public static int color_404A63 = 2131099729;
        public static int color_4142FF = 2131099730;
        public static int color_41CE95 = 2131099731;
        public static int color_444444 = 2131099732;
        public static int color_44566C = 2131099733;
        public static int color_48C900 = 2131099734;
        public static int color_48E4E2 = 2131099735;
        public static int color_4C9FDC = 2131099736;
        public static int color_4CD964 = 2131099737;
        public static int color_4E576F = 2131099738;
        public static int color_4dA481FF = 2131099739;
        public static int color_5CB712 = 2131099740;
        public static int color_5DB7FF = 2131099741;
        public static int color_6161ED = 2131099742;
        public static int color_633AD7 = 2131099743;
        public static int color_63758C = 2131099744;
        public static int color_63FFF7 = 2131099745;
        public static int color_646464 = 2131099746;
        public static int color_666666 = 2131099747;
        public static int color_6AAFFF = 2131099748;
        public static int color_6E97FF = 2131099749;
        public static int color_7142FF = 2131099750;
        public static int color_714FDA = 2131099751;
        public static int color_75B3FF = 2131099752;
        public static int color_75DA97 = 2131099753;
        public static int color_769BE9 = 2131099754;
        public static int color_76BA3F = 2131099755;
        public static int color_7E9AFF = 2131099756;
        public static int color_80323232 = 2131099757;
        public static int color_808080 = 2131099758;
        public static int color_82D9D4 = 2131099759;
        public static int color_888888 = 2131099760;
        public static int color_8B8B8B = 2131099761;
        public static int color_8BB5EE = 2131099762;
        public static int color_9369ff = 2131099763;
        public static int color_94CCFF = 2131099764;
        public static int color_95D6D8 = 2131099765;
        public static int color_969696 = 2131099766;
        public static int color_999999 = 2131099767;
        public static int color_9D9DFF = 2131099768;
        public static int color_9E9E9E = 2131099769;
        public static int color_A05DE7 = 2131099770;
        public static int color_A0D5B9 = 2131099771;
        public static int color_A1CAC6 = 2131099772;
        public static int color_A41938 = 2131099773;
        public static int color_A481FF = 2131099774;
        public static int color_ABCAFF = 2131099775;
        public static int color_ADADAD = 2131099776;
        public static int color_B898D9 = 2131099777;
        public static int color_BBE1FF = 2131099778;
        public static int color_C094FF = 2131099779;
        public static int color_C4C4C4 = 2131099780;
        public static int color_C4C8CD = 2131099781;
        public static int color_CA1E44 = 2131099782;
        public static int color_CACACA = 2131099783;
        public static int color_CCCCCC = 2131099784;
        public static int color_CCDBEE = 2131099785;
        public static int color_CCE9FF = 2131099786;
        public static int color_CD0B0B = 2131099787;
        public static int color_D7D7D7 = 2131099788;
        public static int color_D8DBDF = 2131099789;
        public static int color_E1E1E1 = 2131099790;
        public static int color_E4E4E4 = 2131099791;
        public static int color_E51C1C = 2131099792;
        public static int color_E5E5E5 = 2131099793;
        public static int color_E5E9F0 = 2131099794;
        public static int color_E6E6E6 = 2131099795;
        public static int color_E961ED = 2131099796;
        public static int color_EAAF87 = 2131099797;
        public static int color_EAEAEA = 2131099798;
        public static int color_EB7A14 = 2131099799;
        public static int color_EBEBEB = 2131099800;
        public static int color_ECF1F6 = 2131099801;
        public static int color_ED3131 = 2131099802;
        public static int color_ED6565 = 2131099803;
        public static int color_ED9B86 = 2131099804;
        public static int color_EDA686 = 2131099805;
        public static int color_EEA82C = 2131099806;
        public static int color_EEEEEE = 2131099807;
        public static int color_EF929D = 2131099808;
        public static int color_F0C090 = 2131099809;
        public static int color_F0F0F0 = 2131099810;
        public static int color_F1F3F8 = 2131099811;
        public static int color_F2909D = 2131099812;
        public static int color_F3F5F6 = 2131099813;
        public static int color_F4572C = 2131099814;
        public static int color_F4862E = 2131099815;
        public static int color_F4F4F4 = 2131099816;
        public static int color_F4F5F7 = 2131099817;
        public static int color_F5B87F = 2131099818;
        public static int color_F5F5FA = 2131099819;
        public static int color_F5F9FA = 2131099820;
        public static int color_F7E486 = 2131099821;
        public static int color_F7F8F9 = 2131099822;
        public static int color_F8D291 = 2131099823;
        public static int color_F8E275 = 2131099824;
        public static int color_F8E598 = 2131099825;
        public static int color_F8F8F8 = 2131099826;
        public static int color_FAFAFA = 2131099827;
        public static int color_FC684B = 2131099828;
        public static int color_FF2C78 = 2131099829;
        public static int color_FF4848 = 2131099830;
        public static int color_FF534B = 2131099831;
        public static int color_FF547C = 2131099832;
        public static int color_FF6666 = 2131099833;
        public static int color_FF7109 = 2131099834;
        public static int color_FF7878 = 2131099835;
        public static int color_FF7C7C = 2131099836;
        public static int color_FF7D14 = 2131099837;
        public static int color_FF7D81 = 2131099838;
        public static int color_FF8611 = 2131099839;
        public static int color_FF880F = 2131099840;
        public static int color_FF9833 = 2131099841;
        public static int color_FF9E55 = 2131099842;
        public static int color_FFA3A3 = 2131099843;
        public static int color_FFA7A3 = 2131099844;
        public static int color_FFAE00 = 2131099845;
        public static int color_FFB048 = 2131099846;
        public static int color_FFBF03 = 2131099847;
        public static int color_FFC66B = 2131099848;
        public static int color_FFC87E = 2131099849;
        public static int color_FFC962 = 2131099850;
        public static int color_FFD568 = 2131099851;
        public static int color_FFD5D3 = 2131099852;
        public static int color_FFDD4E = 2131099853;
        public static int color_black = 2131099854;
        public static int color_e0e0e0 = 2131099855;
        public static int color_e3d9ff = 2131099856;
        public static int color_ffb048 = 2131099857;
        public static int color_ffd568 = 2131099858;
        public static int color_fff7ec = 2131099859;
        public static int color_write = 2131099860;
        public static int pace_end_color = 2131100008;
        public static int pace_start_color = 2131100009;
    }

    public static final class dimen {

        private dimen(){}

        /**
         * 0dp
         */
        public static int dp_0 = 2131165325;
        /**
         * 0.5dp
         */
        public static int dp_05 = 2131165326;
        /**
         * 1dp
         */
        public static int dp_1 = 2131165327;
        /**
         * 10dp
         */
        public static int dp_10 = 2131165328;
        /**
         * 100dp
         */
        public static int dp_100 = 2131165329;
        /**
         * 11dp
         */
        public static int dp_11 = 2131165330;
        /**
         * 12dp
         */
        public static int dp_12 = 2131165331;
        /**
         * 120dp
         */
        public static int dp_120 = 2131165332;
        /**
         * 13dp
         */
        public static int dp_13 = 2131165333;
        /**
         * 132dp
         */
        public static int dp_132 = 2131165334;
        /**
         * 136dp
         */
        public static int dp_136 = 2131165335;
        /**
         * 14dp
         */
        public static int dp_14 = 2131165336;
        /**
         * 15dp
         */
        public static int dp_15 = 2131165337;
        /**
         * 150dp
         */
        public static int dp_150 = 2131165338;
        /**
         * 16dp
         */
        public static int dp_16 = 2131165339;
        /**
         * 160dp
         */
        public static int dp_160 = 2131165340;
        /**
         * 17dp
         */
        public static int dp_17 = 2131165341;
        /**
         * 170dp
         */
        public static int dp_170 = 2131165342;
        /**
         * 18dp
         */
        public static int dp_18 = 2131165343;
        /**
         * 19dp
         */
        public static int dp_19 = 2131165344;
        /**
         * 190dp
         */
        public static int dp_190 = 2131165345;
        /**
         * 195dp
         */
        public static int dp_195 = 2131165346;
        /**
         * 2dp
         */
        public static int dp_2 = 2131165347;
        /**
         * 20dp
         */
        public static int dp_20 = 2131165348;
        /**
         * 200dp
         */
        public static int dp_200 = 2131165349;
        /**
         * 204dp
         */
        public static int dp_204 = 2131165350;
        /**
         * 21dp
         */
        public static int dp_21 = 2131165351;
        /**
         * 22dp
         */
        public static int dp_22 = 2131165352;
        /**
         * 220dp
         */
        public static int dp_220 = 2131165353;
        /**
         * 23dp
         */
        public static int dp_23 = 2131165354;
        /**
         * 24dp
         */
        public static int dp_24 = 2131165355;
        /**
         * 240dp
         */
        public static int dp_240 = 2131165356;
        /**
         * 25dp
         */
        public static int dp_25 = 2131165357;
        /**
         * 26dp
         */
        public static int dp_26 = 2131165358;
        /**
         * 28dp
         */
        public static int dp_28 = 2131165359;
        /**
         * 280dp
         */
        public static int dp_280 = 2131165360;
        /**
         * 29dp
         */
        public static int dp_29 = 2131165361;
        /**
         * 3dp
         */
        public static int dp_3 = 2131165362;
        /**
         * 30dp
         */
        public static int dp_30 = 2131165363;
        /**
         * 32dp
         */
        public static int dp_32 = 2131165364;
        /**
         * 33dp
         */
        public static int dp_33 = 2131165365;
        /**
         * 34dp
         */
        public static int dp_34 = 2131165366;
        /**
         * 35dp
         */
        public static int dp_35 = 2131165367;
        /**
         * 36dp
         */
        public static int dp_36 = 2131165368;
        /**
         * 37dp
         */
        public static int dp_37 = 2131165369;
        /**
         * 4dp
         */
        public static int dp_4 = 2131165370;
        /**
         * 40dp
         */
        public static int dp_40 = 2131165371;
        /**
         * 42dp
         */
        public static int dp_42 = 2131165372;
        /**
         * 43dp
         */
        public static int dp_43 = 2131165373;
        /**
         * 44dp
         */
        public static int dp_44 = 2131165374;
        /**
         * 45dp
         */
        public static int dp_45 = 2131165375;
        /**
         * 46dp
         */
        public static int dp_46 = 2131165376;
        /**
         * 5dp
         */
        public static int dp_5 = 2131165377;
        /**
         * 50dp
         */
        public static int dp_50 = 2131165378;
        /**
         * 52dp
         */
        public static int dp_52 = 2131165379;
        /**
         * 53dp
         */
        public static int dp_53 = 2131165380;
        /**
         * 55dp
         */
        public static int dp_55 = 2131165381;
        /**
         * 56dp
         */
        public static int dp_56 = 2131165382;
        /**
         * 6dp
         */
        public static int dp_6 = 2131165383;
        /**
         * 60dp
         */
        public static int dp_60 = 2131165384;
        /**
         * 61dp
         */
        public static int dp_61 = 2131165385;
        /**
         * 62dp
         */
        public static int dp_62 = 2131165386;
        /**
         * 65dp
         */
        public static int dp_65 = 2131165387;
        /**
         * 66dp
         */
        public static int dp_66 = 2131165388;
        /**
         * 68dp
         */
        public static int dp_68 = 2131165389;
        /**
         * 7dp
         */
        public static int dp_7 = 2131165390;
        /**
         * 70dp
         */
        public static int dp_70 = 2131165391;
        /**
         * 72dp
         */
        public static int dp_72 = 2131165392;
        /**
         * 74dp
         */
        public static int dp_74 = 2131165393;
        /**
         * 76dp
         */
        public static int dp_76 = 2131165394;
        /**
         * 8dp
         */
        public static int dp_8 = 2131165395;
        /**
         * 80dp
         */
        public static int dp_80 = 2131165396;
        /**
         * 84dp
         */
        public static int dp_84 = 2131165397;
        /**
         * 87dp
         */
        public static int dp_87 = 2131165398;
        /**
         * 89dp
         */
        public static int dp_89 = 2131165399;
        /**
         * 9dp
         */
        public static int dp_9 = 2131165400;
        /**
         * 90dp
         */
        public static int dp_90 = 2131165401;
        /**
         * 93dp
         */
        public static int dp_93 = 2131165402;
        /**
         * 94dp
         */
        public static int dp_94 = 2131165403;
        /**
         * 95dp
         */
        public static int dp_95 = 2131165404;
        /**
         * 97dp
         */
        public static int dp_97 = 2131165405;
        public static int dp_f6 = 2131165406;
        /**
         * 偏移量
         */
        public static int header_offset = 2131165410;
        /**
         * Tab高度
         */
        public static int tab_height = 2131165657;
        /**
         * 标题高度
         */
        public static int title_height = 2131165659;
        
        public static int xiami_title_height = 2131165690;
    }

    public static final class drawable {

        private drawable(){}
        public static int alertdialog_left_selector = 2131230812;
        public static int alertdialog_right_selector = 2131230813;
        public static int alertdialog_single_selector = 2131230814;
        public static int bg_card_view = 2131230817;
        public static int bg_card_view_unable = 2131230818;
        public static int bg_device_btn = 2131230819;
        public static int bg_device_item_bottom = 2131230820;
        public static int bg_device_item_bottom_unable = 2131230821;
        public static int bg_device_item_left_right = 2131230822;
        public static int bg_device_item_left_right_unable = 2131230823;
        public static int bg_device_item_top = 2131230824;
        public static int bg_device_item_top_unable = 2131230825;
        public static int bg_device_title = 2131230826;
        public static int bg_dialog_sport_type = 2131230827;
        public static int bg_f1f3f8_radio_15 = 2131230828;
        public static int bg_firmware_upgrade_button = 2131230829;
        public static int bg_firmware_upgrade_progress = 2131230830;
        public static int bg_oval_awake = 2131230831;
        public static int bg_oval_deep_sleep = 2131230832;
        public static int bg_oval_light_sleep = 2131230833;
        public static int bg_oval_red = 2131230834;
        public static int bg_qr_code_scan = 2131230835;
        public static int bg_sport_card_view = 2131230836;
        public static int bg_sport_center_view = 2131230837;
        public static int bg_sport_left_view = 2131230838;
        public static int bg_sport_list_item_default = 2131230839;
        public static int bg_sport_right_view = 2131230840;
        public static int bg_step_card_view = 2131230841;
        public static int bg_toast = 2131230842;
        public static int bg_today_oval_awake = 2131230843;
        public static int bg_today_oval_deep_sleep = 2131230844;
        public static int bg_today_oval_light_sleep = 2131230845;
        public static int bg_user_icon = 2131230846;
        public static int btn_privacy_policy_cancel = 2131230851;
        public static int btn_privacy_policy_sure = 2131230852;
        public static int cloors = 2131230859;
        public static int progress_loading = 2131230928;
        public static int progressbar_refresh = 2131230929;
        public static int round_dialog = 2131230930;
        public static int sel_bg_card_view = 2131230949;
        public static int sel_bg_device_item_bottom = 2131230950;
        public static int sel_bg_device_item_left_right = 2131230951;
        public static int sel_bg_device_item_top = 2131230952;
        public static int sel_dial_down_progress = 2131230953;
        public static int sel_main_tab_device = 2131230954;
        public static int sel_main_tab_dial = 2131230955;
        public static int sel_main_tab_today = 2131230956;
        public static int sel_main_tab_user = 2131230957;
        public static int sel_main_tabhost_device = 2131230958;
        public static int sel_main_tabhost_sports = 2131230959;
        public static int shape_check_dial_bg = 2131230961;
        public static int shape_dial_btn = 2131230962;
        public static int shape_main_shadow = 2131230963;
        public static int shape_permission_agree_btn = 2131230964;
        public static int shape_sport_bottom_bg = 2131230965;
        public static int shape_today_add_bg = 2131230966;
        public static int shape_unbind_btn = 2131230967;
        public static int shape_unbind_device_bg = 2131230968;
    }

    public static final class id {

        private id(){}

        public static int about_privacy_policy_desc = 2131296272;
        public static int about_year_center = 2131296273;
        public static int adapter_dialog_type_title = 2131296328;
        public static int adapter_item_customer_dial_bg = 2131296329;
        public static int adapter_item_customer_dial_check_bg = 2131296330;
        public static int adapter_item_customer_dial_delete = 2131296331;
        public static int adapter_item_dial_btn = 2131296332;
        public static int adapter_item_dial_icon = 2131296333;
        public static int adapter_item_dial_progressBar = 2131296334;
        public static int adapter_item_dial_progressTv = 2131296335;
        public static int adapter_item_dial_size = 2131296336;
        public static int adapter_notification_item_icon = 2131296337;
        public static int adapter_notification_item_name = 2131296338;
        public static int adapter_notification_item_switch = 2131296339;
        public static int adapter_notification_item_view = 2131296340;
        public static int adapter_permission_item_content = 2131296341;
        public static int adapter_permission_item_select_iv = 2131296342;
        public static int adapter_permission_item_title = 2131296343;
        public static int adapter_sport_history_item_calorie_layout = 2131296344;
        public static int adapter_sport_history_item_device_type = 2131296345;
        public static int adapter_sport_history_item_distance = 2131296346;
        public static int adapter_sport_history_item_distance_unit = 2131296347;
        public static int adapter_sport_history_item_duration = 2131296348;
        public static int adapter_sport_history_item_duration_unit = 2131296349;
        public static int adapter_sport_history_item_icon = 2131296350;
        public static int adapter_sport_history_item_pace = 2131296351;
        public static int adapter_sport_history_item_pace_layout = 2131296352;
        public static int adapter_sport_history_item_pace_unit = 2131296353;
        public static int adapter_sport_history_item_time = 2131296354;
        public static int adapter_sport_history_item_time_layout = 2131296355;
        public static int adapter_sport_history_item_title_distance = 2131296356;
        public static int adapter_sport_history_item_title_month = 2131296357;
        public static int adapter_sport_history_item_type = 2131296358;
        public static int adapter_sport_history_item_view = 2131296359;
        public static int alarm_clock_reminder_item_content = 2131296363;
        public static int alarm_clock_reminder_item_layout = 2131296364;
        public static int alarm_clock_reminder_item_switch = 2131296365;
        public static int alarm_clock_reminder_item_title = 2131296366;
        public static int alarm_clock_reminder_no_alarm_add_iv = 2131296367;
        public static int alarm_clock_reminder_no_alarm_add_layout = 2131296368;
        public static int alarm_clock_reminder_no_alarm_layout = 2131296369;
        public static int alarm_clock_reminder_no_alarm_reminder = 2131296370;
        public static int app_version = 2131296377;
        public static int auto = 2131296380;
        public static int back = 2131296386;
        public static int background_switch = 2131296388;
        public static int bgaqrcode_camera_preview = 2131296393;
        public static int bind_device_tv = 2131296394;
        public static int btn_neg = 2131296401;
        public static int btn_pos = 2131296402;
        public static int calendarView = 2131296405;
        public static int camera = 2131296406;
        public static int camera_ll = 2131296409;
        public static int camera_switch = 2131296410;
        public static int camera_take_picture = 2131296411;
        public static int center = 2131296414;
        public static int content = 2131296436;
        public static int count_down = 2131296444;
        public static int customer_dial_bg = 2131296448;
        public static int customer_dial_bg_layout = 2131296449;
        public static int customer_dial_btn = 2131296450;
        public static int customer_dial_progressBar = 2131296451;
        public static int customer_dial_progressTv = 2131296452;
        public static int customer_dial_recyclerView = 2131296453;
        public static int detail_blood_histogram_view = 2131296471;
        public static int detail_blood_title_dbp_progress_view = 2131296472;
        public static int detail_blood_title_dbp_unit = 2131296473;
        public static int detail_blood_title_item_blood = 2131296474;
        public static int detail_blood_title_item_blood_unit = 2131296475;
        public static int detail_blood_title_item_date = 2131296476;
        public static int detail_blood_title_item_font = 2131296477;
        public static int detail_blood_title_item_goal = 2131296478;
        public static int detail_blood_title_item_iv = 2131296479;
        public static int detail_blood_title_item_line = 2131296480;
        public static int detail_blood_title_sbp_progress_view = 2131296481;
        public static int detail_blood_title_sbp_unit = 2131296482;
        public static int detail_desc = 2131296483;
        public static int detail_heart_histogram_view = 2131296484;
        public static int detail_heart_title_progress_desc_1 = 2131296485;
        public static int detail_heart_title_progress_desc_2 = 2131296486;
        public static int detail_heart_title_progress_desc_3 = 2131296487;
        public static int detail_heart_title_progress_desc_4 = 2131296488;
        public static int detail_heart_title_progress_desc_5 = 2131296489;
        public static int detail_heart_title_progress_desc_layout = 2131296490;
        public static int detail_heart_title_progress_view = 2131296491;
        public static int detail_heart_title_text = 2131296492;
        public static int detail_item_sleep_awake_hour_tv = 2131296493;
        public static int detail_item_sleep_awake_hour_unit_tv = 2131296494;
        public static int detail_item_sleep_awake_iv = 2131296495;
        public static int detail_item_sleep_awake_minute_tv = 2131296496;
        public static int detail_item_sleep_awake_minute_unit_tv = 2131296497;
        public static int detail_item_sleep_deep_sleep_hour_tv = 2131296498;
        public static int detail_item_sleep_deep_sleep_hour_unit_tv = 2131296499;
        public static int detail_item_sleep_deep_sleep_iv = 2131296500;
        public static int detail_item_sleep_deep_sleep_minute_tv = 2131296501;
        public static int detail_item_sleep_deep_sleep_minute_unit_tv = 2131296502;
        public static int detail_item_sleep_light_sleep_hour_tv = 2131296503;
        public static int detail_item_sleep_light_sleep_hour_unit_tv = 2131296504;
        public static int detail_item_sleep_light_sleep_iv = 2131296505;
        public static int detail_item_sleep_light_sleep_minute_tv = 2131296506;
        public static int detail_item_sleep_light_sleep_minute_unit_tv = 2131296507;
        public static int detail_oxygen_column_layout = 2131296508;
        public static int detail_oxygen_histogram_view = 2131296509;
        public static int detail_oxygen_title_item = 2131296510;
        public static int detail_oxygen_title_item_date = 2131296511;
        public static int detail_oxygen_title_item_font = 2131296512;
        public static int detail_oxygen_title_item_goal = 2131296513;
        public static int detail_oxygen_title_item_iv = 2131296514;
        public static int detail_oxygen_title_item_line = 2131296515;
        public static int detail_oxygen_title_item_unit = 2131296516;
        public static int detail_oxygen_title_progress_view = 2131296517;
        public static int detail_oxygen_title_text = 2131296518;
        public static int detail_sleep_title_awake = 2131296519;
        public static int detail_sleep_title_awake_desc = 2131296520;
        public static int detail_sleep_title_deep = 2131296521;
        public static int detail_sleep_title_deep_sleep_desc = 2131296522;
        public static int detail_sleep_title_light = 2131296523;
        public static int detail_sleep_title_light_sleep_desc = 2131296524;
        public static int detail_sleep_week_awake = 2131296525;
        public static int detail_sleep_week_awake_desc = 2131296526;
        public static int detail_sleep_week_awake_iv = 2131296527;
        public static int detail_sleep_week_deep = 2131296528;
        public static int detail_sleep_week_deep_sleep_desc = 2131296529;
        public static int detail_sleep_week_deep_sleep_iv = 2131296530;
        public static int detail_sleep_week_histogram_view = 2131296531;
        public static int detail_sleep_week_layout = 2131296532;
        public static int detail_sleep_week_light = 2131296533;
        public static int detail_sleep_week_light_sleep_desc = 2131296534;
        public static int detail_sleep_week_light_sleep_iv = 2131296535;
        public static int detail_sleep_week_title = 2131296536;
        public static int detail_step_histogram_view = 2131296537;
        public static int detail_step_histogram_view_recommend = 2131296538;
        public static int detail_step_histogram_view_time = 2131296539;
        public static int detail_step_histogram_view_title = 2131296540;
        public static int detail_step_week_columnRingView = 2131296541;
        public static int detail_step_week_layout = 2131296542;
        public static int detail_step_week_title = 2131296543;
        public static int detail_week_column_view_content = 2131296544;
        public static int detail_week_column_view_histogram = 2131296545;
        public static int detail_week_column_view_title = 2131296546;
        public static int device_appBar = 2131296548;
        public static int device_background_run_notify = 2131296549;
        public static int device_background_run_notify_iv = 2131296550;
        public static int device_camera_notify = 2131296551;
        public static int device_camera_notify_iv = 2131296552;
        public static int device_clock_notify = 2131296553;
        public static int device_clock_notify_iv = 2131296554;
        public static int device_clock_notify_right = 2131296555;
        public static int device_clock_notify_status = 2131296556;
        public static int device_dial_new = 2131296557;
        public static int device_dial_notify = 2131296558;
        public static int device_dial_notify_iv = 2131296559;
        public static int device_dial_notify_right = 2131296560;
        public static int device_dial_notify_status = 2131296561;
        public static int device_dial_view = 2131296562;
        public static int device_disturb_mode_notify = 2131296563;
        public static int device_disturb_mode_notify_iv = 2131296564;
        public static int device_disturb_mode_notify_right = 2131296565;
        public static int device_disturb_mode_notify_status = 2131296566;
        public static int device_feedback_new = 2131296567;
        public static int device_feedback_notify = 2131296568;
        public static int device_feedback_notify_iv = 2131296569;
        public static int device_feedback_notify_right = 2131296570;
        public static int device_find_device_notify = 2131296571;
        public static int device_find_device_notify_iv = 2131296572;
        public static int device_find_device_notify_load = 2131296573;
        public static int device_find_device_notify_right = 2131296574;
        public static int device_flash_notify = 2131296575;
        public static int device_flash_notify_iv = 2131296576;
        public static int device_flash_notify_right = 2131296577;
        public static int device_flash_notify_status = 2131296578;
        public static int device_font_notify = 2131296579;
        public static int device_font_notify_iv = 2131296580;
        public static int device_font_notify_right = 2131296581;
        public static int device_font_notify_status = 2131296582;
        public static int device_google_notify = 2131296583;
        public static int device_google_notify_iv = 2131296584;
        public static int device_google_notify_right = 2131296585;
        public static int device_google_tv = 2131296586;
        public static int device_heart_detection_notify = 2131296587;
        public static int device_heart_detection_notify_iv = 2131296588;
        public static int device_heart_detection_notify_switchButton = 2131296589;
        public static int device_item_title_layout = 2131296590;
        public static int device_notification_notify = 2131296591;
        public static int device_notification_notify_iv = 2131296592;
        public static int device_notification_notify_right = 2131296593;
        public static int device_notification_notify_status = 2131296594;
        public static int device_permission_new = 2131296595;
        public static int device_permission_notify = 2131296596;
        public static int device_permission_notify_iv = 2131296597;
        public static int device_permission_notify_right = 2131296598;
        public static int device_raise_hand_notify = 2131296599;
        public static int device_raise_hand_notify_iv = 2131296600;
        public static int device_raise_hand_notify_switchButton = 2131296601;
        public static int device_reminder_mode_notify = 2131296602;
        public static int device_reminder_mode_notify_iv = 2131296603;
        public static int device_reminder_mode_notify_right = 2131296604;
        public static int device_reminder_mode_notify_status = 2131296605;
        public static int device_sedentary_notify = 2131296606;
        public static int device_sedentary_notify_iv = 2131296607;
        public static int device_sedentary_notify_right = 2131296608;
        public static int device_sedentary_notify_status = 2131296609;
        public static int device_toolbar = 2131296610;
        public static int device_unbind_btn = 2131296611;
        public static int device_version_new = 2131296612;
        public static int device_version_notify = 2131296613;
        public static int device_version_notify_iv = 2131296614;
        public static int device_version_notify_right = 2131296615;
        public static int device_version_notify_status = 2131296616;
        public static int device_version_view = 2131296617;
        public static int device_water_notify = 2131296618;
        public static int device_water_notify_iv = 2131296619;
        public static int device_water_notify_right = 2131296620;
        public static int device_water_notify_status = 2131296621;
        public static int dial_customer = 2131296622;
        public static int dial_layout_empty = 2131296623;
        public static int dial_layout_loading = 2131296624;
        public static int dial_layout_noData = 2131296625;
        public static int dial_recyclerView = 2131296626;
        public static int dial_swipeRefreshLayout = 2131296627;
        public static int dial_title = 2131296628;
        public static int dialog_cancel = 2131296630;
        public static int dialog_edt = 2131296631;
        public static int dialog_loading_tip = 2131296632;
        public static int dialog_loading_view = 2131296633;
        public static int dialog_select_sport_type_back = 2131296634;
        public static int dialog_select_sport_type_recyclerView = 2131296635;
        public static int dialog_select_sport_type_rel = 2131296636;
        public static int dialog_select_sport_type_title = 2131296637;
        public static int dialog_sure = 2131296638;
        public static int dialog_title = 2131296641;
        public static int end = 2131296665;
        public static int end_wheelView = 2131296668;
        public static int firmware_upgrade_bg = 2131296683;
        public static int firmware_upgrade_file_button_1 = 2131296684;
        public static int firmware_upgrade_file_button_2 = 2131296685;
        public static int firmware_upgrade_file_text_1 = 2131296686;
        public static int firmware_upgrade_file_text_2 = 2131296687;
        public static int firmware_upgrade_message = 2131296688;
        public static int firmware_upgrade_start = 2131296689;
        public static int firmware_upgrade_tip = 2131296690;
        public static int firmware_upgrade_tip_checkbox = 2131296691;
        public static int firmware_upgrade_tip_layout = 2131296692;
        public static int firmware_upgrade_tip_tv = 2131296693;
        public static int front = 2131296706;
        public static int go_to_bind_device = 2131296712;
        public static int goal_setting_wheelView = 2131296713;
        public static int heart = 2131296726;
        public static int ic_icon = 2131296733;
        public static int icon = 2131296734;
        public static int imageView3 = 2131296741;
        public static int img_line = 2131296748;
        public static int inside = 2131296754;
        public static int interval = 2131296755;
        public static int interval_wheelView = 2131296756;
        public static int item_device_battery_value = 2131296760;
        public static int item_device_connect_state = 2131296761;
        public static int item_device_name = 2131296762;
        public static int item_device_version = 2131296763;
        public static int item_heart = 2131296764;
        public static int item_heart_date = 2131296765;
        public static int item_heart_font = 2131296766;
        public static int item_heart_goal = 2131296767;
        public static int item_heart_iv = 2131296768;
        public static int item_heart_line = 2131296769;
        public static int item_heart_unit = 2131296770;
        public static int item_heart_view = 2131296771;
        public static int item_oxygen = 2131296772;
        public static int item_oxygen_date = 2131296773;
        public static int item_oxygen_font = 2131296774;
        public static int item_oxygen_goal = 2131296775;
        public static int item_oxygen_iv = 2131296776;
        public static int item_oxygen_line = 2131296777;
        public static int item_oxygen_unit = 2131296778;
        public static int item_oxygen_view = 2131296779;
        public static int item_repeat_checkBox = 2131296780;
        public static int item_repeat_week = 2131296781;
        public static int item_sleep_date = 2131296782;
        public static int item_sleep_font = 2131296783;
        public static int item_sleep_goal = 2131296784;
        public static int item_sleep_hour = 2131296785;
        public static int item_sleep_hour_unit = 2131296786;
        public static int item_sleep_iv = 2131296787;
        public static int item_sleep_line = 2131296788;
        public static int item_sleep_minute = 2131296789;
        public static int item_sleep_minute_unit = 2131296790;
        public static int item_sleep_progress_view = 2131296791;
        public static int item_sport_date = 2131296792;
        public static int item_sport_font = 2131296793;
        public static int item_sport_iv = 2131296794;
        public static int item_sport_layout = 2131296795;
        public static int item_step = 2131296796;
        public static int item_step_cal_iv = 2131296797;
        public static int item_step_cal_tv = 2131296798;
        public static int item_step_date = 2131296799;
        public static int item_step_font = 2131296800;
        public static int item_step_goal = 2131296801;
        public static int item_step_iv = 2131296802;
        public static int item_step_km_iv = 2131296803;
        public static int item_step_km_tv = 2131296804;
        public static int item_step_line = 2131296805;
        public static int item_step_time_iv = 2131296806;
        public static int item_step_time_tv = 2131296807;
        public static int item_step_title_layout = 2131296808;
        public static int item_step_unit = 2131296809;
        public static int item_temp = 2131296810;
        public static int item_temp_date = 2131296811;
        public static int item_temp_font = 2131296812;
        public static int item_temp_goal = 2131296813;
        public static int item_temp_iv = 2131296814;
        public static int item_temp_line = 2131296815;
        public static int item_temp_unit = 2131296816;
        public static int item_temp_view = 2131296817;
        public static int iv_scan_device_icon = 2131296821;
        public static int iv_scan_device_loading = 2131296822;
        public static int iv_user_icon = 2131296823;
        public static int lLayout_bg = 2131296827;
        public static int layout_loading_empty_iv = 2131296835;
        public static int line = 2131296841;
        public static int ll_end = 2131296847;
        public static int map_sport_calorie_layout = 2131296850;
        public static int map_sport_calorie_tv = 2131296851;
        public static int map_sport_calorie_tv_unit = 2131296852;
        public static int map_sport_distance_tv = 2131296853;
        public static int map_sport_distance_tv_unit = 2131296854;
        public static int map_sport_google_mapView = 2131296855;
        public static int map_sport_mapView = 2131296856;
        public static int map_sport_pace_layout = 2131296857;
        public static int map_sport_pace_tv = 2131296858;
        public static int map_sport_pace_tv_unit = 2131296859;
        public static int map_sport_time_layout = 2131296860;
        public static int map_sport_time_tv = 2131296861;
        public static int map_sport_time_tv_unit = 2131296862;
        public static int map_sport_view = 2131296863;
        public static int new_camera_previewFrameLayout = 2131296931;
        public static int new_camera_surfaceView = 2131296932;
        public static int new_qr_code_layout = 2131296933;
        public static int new_version = 2131296934;
        public static int no_data_heart_layout = 2131296936;
        public static int no_data_iv = 2131296937;
        public static int no_data_layout = 2131296938;
        public static int no_data_temp_layout = 2131296939;
        public static int no_data_tv = 2131296940;
        public static int notification_background_title = 2131296944;
        public static int notification_call_iv = 2131296945;
        public static int notification_call_layout = 2131296946;
        public static int notification_call_switch = 2131296947;
        public static int notification_distance = 2131296948;
        public static int notification_distance_unit = 2131296949;
        public static int notification_facebook_iv = 2131296950;
        public static int notification_facebook_layout = 2131296951;
        public static int notification_facebook_switch = 2131296952;
        public static int notification_instagram_iv = 2131296953;
        public static int notification_instagram_layout = 2131296954;
        public static int notification_instagram_switch = 2131296955;
        public static int notification_line_iv = 2131296956;
        public static int notification_line_layout = 2131296957;
        public static int notification_line_switch = 2131296958;
        public static int notification_linkin_iv = 2131296959;
        public static int notification_linkin_layout = 2131296960;
        public static int notification_linkin_switch = 2131296961;
        public static int notification_messenger_iv = 2131296964;
        public static int notification_messenger_layout = 2131296965;
        public static int notification_messenger_switch = 2131296966;
        public static int notification_other_app_list_recyclerView = 2131296967;
        public static int notification_other_iv = 2131296968;
        public static int notification_other_layout = 2131296969;
        public static int notification_other_switch = 2131296970;
        public static int notification_pace = 2131296971;
        public static int notification_pace_unit = 2131296972;
        public static int notification_qq_iv = 2131296973;
        public static int notification_qq_layout = 2131296974;
        public static int notification_qq_switch = 2131296975;
        public static int notification_skype_iv = 2131296976;
        public static int notification_skype_layout = 2131296977;
        public static int notification_skype_switch = 2131296978;
        public static int notification_sms_iv = 2131296979;
        public static int notification_sms_layout = 2131296980;
        public static int notification_sms_switch = 2131296981;
        public static int notification_time = 2131296982;
        public static int notification_time_unit = 2131296983;
        public static int notification_tip = 2131296984;
        public static int notification_twitter_iv = 2131296985;
        public static int notification_twitter_layout = 2131296986;
        public static int notification_twitter_switch = 2131296987;
        public static int notification_viber_iv = 2131296988;
        public static int notification_viber_layout = 2131296989;
        public static int notification_viber_switch = 2131296990;
        public static int notification_weChat_iv = 2131296991;
        public static int notification_weChat_layout = 2131296992;
        public static int notification_weChat_switch = 2131296993;
        public static int notification_whatsApp_iv = 2131296994;
        public static int notification_whatsApp_layout = 2131296995;
        public static int notification_whatsApp_switch = 2131296996;
        public static int off = 2131296997;
        public static int on = 2131296998;
        public static int open_layout = 2131297001;
        public static int open_switch = 2131297002;
        public static int open_tv = 2131297003;
        public static int pb_loading = 2131297020;
        public static int permission_agree = 2131297023;
        public static int permission_agree_desc = 2131297024;
        public static int permission_desc = 2131297025;
        public static int permission_launcher = 2131297026;
        public static int permission_name = 2131297027;
        public static int permission_no_data = 2131297028;
        public static int permission_recyclerView = 2131297029;
        public static int privacy_policy_app_name = 2131297034;
        public static int privacy_policy_cancel = 2131297035;
        public static int privacy_policy_content = 2131297036;
        public static int privacy_policy_desc = 2131297037;
        public static int privacy_policy_html_desc = 2131297038;
        public static int privacy_policy_icon = 2131297039;
        public static int privacy_policy_sure = 2131297040;
        public static int privacy_policy_sure_cancel_layout = 2131297041;
        public static int progress_calendarView = 2131297042;
        public static int qr_scan_device = 2131297045;
        public static int qrcode_flash_light_iv = 2131297046;
        public static int qrcode_flash_light_tv = 2131297047;
        public static int qrcode_scan_box_view = 2131297048;
        public static int recyclerView = 2131297053;
        public static int recyclerView_title = 2131297054;
        public static int redEye = 2131297055;
        public static int relativeLayout1 = 2131297056;
        public static int repeat_setting_content = 2131297057;
        public static int repeat_setting_layout = 2131297058;
        public static int repeat_setting_title = 2131297059;
        public static int scan_area = 2131297076;
        public static int select_dialog_tv_1 = 2131297104;
        public static int select_dialog_tv_2 = 2131297105;
        public static int select_dialog_tv_cancel = 2131297106;
        public static int sleep = 2131297117;
        public static int sleep_all_title_layout = 2131297118;
        public static int sleep_chart_view = 2131297119;
        public static int sleep_quality_number = 2131297120;
        public static int sleep_quality_number_unit = 2131297121;
        public static int sleep_quality_title = 2131297122;
        public static int sport_data_layout = 2131297132;
        public static int sport_detail_altitude_chart = 2131297133;
        public static int sport_detail_altitude_chart_avg = 2131297134;
        public static int sport_detail_altitude_chart_max = 2131297135;
        public static int sport_detail_altitude_chart_min = 2131297136;
        public static int sport_detail_altitude_ll = 2131297137;
        public static int sport_detail_altitude_view = 2131297138;
        public static int sport_detail_appBar = 2131297139;
        public static int sport_detail_back = 2131297140;
        public static int sport_detail_calorie_chart = 2131297141;
        public static int sport_detail_calorie_ll = 2131297142;
        public static int sport_detail_calorie_view = 2131297143;
        public static int sport_detail_center_view = 2131297144;
        public static int sport_detail_collapsingLayout = 2131297145;
        public static int sport_detail_data_1 = 2131297146;
        public static int sport_detail_data_1_tv = 2131297147;
        public static int sport_detail_data_1_unit = 2131297148;
        public static int sport_detail_data_2 = 2131297149;
        public static int sport_detail_data_2_tv = 2131297150;
        public static int sport_detail_data_2_unit = 2131297151;
        public static int sport_detail_data_3 = 2131297152;
        public static int sport_detail_data_3_tv = 2131297153;
        public static int sport_detail_data_3_unit = 2131297154;
        public static int sport_detail_data_4 = 2131297155;
        public static int sport_detail_data_4_tv = 2131297156;
        public static int sport_detail_data_4_unit = 2131297157;
        public static int sport_detail_data_5 = 2131297158;
        public static int sport_detail_data_5_tv = 2131297159;
        public static int sport_detail_data_5_unit = 2131297160;
        public static int sport_detail_data_6 = 2131297161;
        public static int sport_detail_data_6_tv = 2131297162;
        public static int sport_detail_data_6_unit = 2131297163;
        public static int sport_detail_data_7 = 2131297164;
        public static int sport_detail_data_7_tv = 2131297165;
        public static int sport_detail_data_7_unit = 2131297166;
        public static int sport_detail_data_layout = 2131297167;
        public static int sport_detail_distance = 2131297168;
        public static int sport_detail_distance_unit = 2131297169;
        public static int sport_detail_fast_view = 2131297170;
        public static int sport_detail_function_layout = 2131297171;
        public static int sport_detail_google_mapView = 2131297172;
        public static int sport_detail_left_view = 2131297173;
        public static int sport_detail_loading = 2131297174;
        public static int sport_detail_location = 2131297175;
        public static int sport_detail_mapView = 2131297176;
        public static int sport_detail_map_type = 2131297177;
        public static int sport_detail_nestScrollView = 2131297178;
        public static int sport_detail_pace_chart = 2131297179;
        public static int sport_detail_pace_chart_avg = 2131297180;
        public static int sport_detail_pace_chart_max = 2131297181;
        public static int sport_detail_pace_chart_min = 2131297182;
        public static int sport_detail_pace_ll = 2131297183;
        public static int sport_detail_pace_view = 2131297184;
        public static int sport_detail_recordPathView = 2131297185;
        public static int sport_detail_right_view = 2131297186;
        public static int sport_detail_slow_view = 2131297187;
        public static int sport_detail_time = 2131297188;
        public static int sport_detail_title = 2131297189;
        public static int sport_detail_title_rel = 2131297190;
        public static int sport_detail_toolbar = 2131297191;
        public static int sport_detail_user_icon = 2131297192;
        public static int sport_detail_user_name = 2131297193;
        public static int sport_end_iv = 2131297194;
        public static int sport_history_list_appBar = 2131297195;
        public static int sport_history_list_back = 2131297196;
        public static int sport_history_list_bg = 2131297197;
        public static int sport_history_list_collapsingLayout = 2131297198;
        public static int sport_history_list_cumulative_duration = 2131297199;
        public static int sport_history_list_data_layout = 2131297200;
        public static int sport_history_list_recyclerView = 2131297201;
        public static int sport_history_list_sum_calorie = 2131297202;
        public static int sport_history_list_sum_calorie_layout = 2131297203;
        public static int sport_history_list_sum_calorie_unit = 2131297204;
        public static int sport_history_list_sum_count = 2131297205;
        public static int sport_history_list_sum_count_layout = 2131297206;
        public static int sport_history_list_sum_count_unit = 2131297207;
        public static int sport_history_list_sum_day = 2131297208;
        public static int sport_history_list_sum_day_layout = 2131297209;
        public static int sport_history_list_sum_day_unit = 2131297210;
        public static int sport_history_list_sum_duration = 2131297211;
        public static int sport_history_list_tabLayout = 2131297212;
        public static int sport_history_list_title = 2131297213;
        public static int sport_history_list_title_down = 2131297214;
        public static int sport_history_list_title_rel = 2131297215;
        public static int sport_history_list_toolbar = 2131297216;
        public static int sport_history_list_view = 2131297217;
        public static int sport_lock = 2131297218;
        public static int sport_lock_iv = 2131297219;
        public static int sport_pause_iv = 2131297220;
        public static int sport_start_iv = 2131297221;
        public static int sport_start_pause_layout = 2131297222;
        public static int sport_voice = 2131297223;
        public static int start = 2131297231;
        public static int start_end_time_layout = 2131297235;
        public static int start_wheelView = 2131297236;
        public static int step_goal_value = 2131297243;
        public static int tabLayout = 2131297254;
        public static int tab_mydevice_image = 2131297256;
        public static int temperature = 2131297267;
        public static int text = 2131297273;
        public static int text_address = 2131297280;
        public static int text_name = 2131297284;
        public static int time = 2131297296;
        public static int time_interval_layout = 2131297297;
        public static int time_wheelView = 2131297298;
        public static int tip_tv = 2131297300;
        public static int today_blood_layout = 2131297305;
        public static int today_blood_title_dbp_progress_view = 2131297306;
        public static int today_blood_title_dbp_unit = 2131297307;
        public static int today_blood_title_item_blood = 2131297308;
        public static int today_blood_title_item_blood_unit = 2131297309;
        public static int today_blood_title_item_date = 2131297310;
        public static int today_blood_title_item_font = 2131297311;
        public static int today_blood_title_item_goal = 2131297312;
        public static int today_blood_title_item_iv = 2131297313;
        public static int today_blood_title_item_line = 2131297314;
        public static int today_blood_title_sbp_progress_view = 2131297315;
        public static int today_blood_title_sbp_unit = 2131297316;
        public static int today_connect_state_iv = 2131297317;
        public static int today_connect_state_layout = 2131297318;
        public static int today_connect_state_tv = 2131297319;
        public static int today_header_bgLayout = 2131297320;
        public static int today_heart_layout = 2131297321;
        public static int today_oxygen_layout = 2131297322;
        public static int today_scrollView = 2131297323;
        public static int today_sleep_chart_view = 2131297324;
        public static int today_sleep_layout = 2131297325;
        public static int today_sleep_new_chart_view = 2131297326;
        public static int today_space = 2131297327;
        public static int today_sport_calorie_layout = 2131297328;
        public static int today_sport_calorie_tv = 2131297329;
        public static int today_sport_calorie_unit = 2131297330;
        public static int today_sport_distance_layout = 2131297331;
        public static int today_sport_distance_tv = 2131297332;
        public static int today_sport_distance_unit = 2131297333;
        public static int today_sport_duration_layout = 2131297334;
        public static int today_sport_duration_tv = 2131297335;
        public static int today_sport_duration_unit = 2131297336;
        public static int today_sport_last_time_desc = 2131297337;
        public static int today_sport_more_iv = 2131297338;
        public static int today_sport_more_tv = 2131297339;
        public static int today_sport_start_iv = 2131297340;
        public static int today_sport_start_layout = 2131297341;
        public static int today_sport_start_tv = 2131297342;
        public static int today_step_circleProgressView = 2131297343;
        public static int today_step_desc_layout = 2131297344;
        public static int today_step_layout = 2131297345;
        public static int today_step_sport_layout = 2131297346;
        public static int today_swipeRefreshLayout = 2131297347;
        public static int today_temp_layout = 2131297348;
        public static int today_user_desc = 2131297349;
        public static int today_user_icon = 2131297350;
        public static int today_user_name = 2131297351;
        public static int toolbar = 2131297353;
        public static int toolbar_device_name = 2131297354;
        public static int toolbar_share = 2131297355;
        public static int toolbar_title = 2131297356;
        public static int torch = 2131297359;
        public static int tv_loading = 2131297370;
        public static int tv_message = 2131297371;
        public static int tv_scan_device_rssi = 2131297372;
        public static int tv_title = 2131297373;
        public static int txt_delete = 2131297374;
        public static int txt_msg = 2131297375;
        public static int txt_title = 2131297376;
        public static int user_center_about_icon = 2131297385;
        public static int user_center_about_layout = 2131297386;
        public static int user_center_app_version_icon = 2131297387;
        public static int user_center_app_version_layout = 2131297388;
        public static int user_center_app_version_tv = 2131297389;
        public static int user_center_birth_icon = 2131297390;
        public static int user_center_birth_layout = 2131297391;
        public static int user_center_birth_tv = 2131297392;
        public static int user_center_blood_group_icon = 2131297393;
        public static int user_center_blood_group_layout = 2131297394;
        public static int user_center_blood_group_tv = 2131297395;
        public static int user_center_city_icon = 2131297396;
        public static int user_center_city_layout = 2131297397;
        public static int user_center_city_tv = 2131297398;
        public static int user_center_goal_setting_icon = 2131297399;
        public static int user_center_goal_setting_layout = 2131297400;
        public static int user_center_goal_setting_tv = 2131297401;
        public static int user_center_height_icon = 2131297402;
        public static int user_center_height_layout = 2131297403;
        public static int user_center_height_tv = 2131297404;
        public static int user_center_sex_icon = 2131297405;
        public static int user_center_sex_layout = 2131297406;
        public static int user_center_sex_tv = 2131297407;
        public static int user_center_user_name_desc = 2131297408;
        public static int user_center_user_name_icon = 2131297409;
        public static int user_center_user_name_layout = 2131297410;
        public static int user_center_user_name_tv = 2131297411;
        public static int user_center_weight_icon = 2131297412;
        public static int user_center_weight_layout = 2131297413;
        public static int user_center_weight_tv = 2131297414;
        public static int viewPager = 2131297416;
        public static int view_focus = 2131297417;
        public static int web_view = 2131297424;
        public static int week_day_value = 2131297426;
        public static int week_value = 2131297427;
        public static int zxingview = 2131297440;
    }

    public static final class layout {

        private layout(){}

        public static int activity_about = 2131492892;
        public static int activity_add_alarm_clock = 2131492893;
        public static int activity_alarm_clock_reminder = 2131492894;
        public static int activity_base = 2131492895;
        public static int activity_blood_detail = 2131492896;
        public static int activity_calendar = 2131492897;
        public static int activity_camera = 2131492898;
        public static int activity_count_down = 2131492899;
        public static int activity_customer_dial = 2131492900;
        public static int activity_defined = 2131492901;
        public static int activity_firmware_upgrade = 2131492902;
        public static int activity_goal_setting = 2131492903;
        public static int activity_heart_detail = 2131492904;
        public static int activity_main = 2131492905;
        public static int activity_new_camera = 2131492906;
        public static int activity_new_sport = 2131492907;
        public static int activity_new_sport_detail = 2131492908;
        public static int activity_new_sport_history_list = 2131492909;
        public static int activity_notification_list = 2131492910;
        public static int activity_notification_other_app_list = 2131492911;
        public static int activity_oxygen_detail = 2131492912;
        public static int activity_permission = 2131492913;
        public static int activity_privacy_policy = 2131492914;
        public static int activity_qr_code = 2131492915;
        public static int activity_reminder_setting = 2131492916;
        public static int activity_repeat = 2131492917;
        public static int activity_scan_device = 2131492918;
        public static int activity_sleep_detail = 2131492919;
        public static int activity_splash = 2131492920;
        public static int activity_step_detail = 2131492921;
        public static int activity_user_center = 2131492922;
        public static int activity_web_view = 2131492923;
        public static int adapter_alarm_clock_reminder_item = 2131492924;
        public static int adapter_item_customer_dial_view = 2131492925;
        public static int adapter_item_dial_view = 2131492926;
        public static int adapter_item_dialog_sport_type = 2131492927;
        public static int adapter_item_notification_app_list = 2131492928;
        public static int adapter_item_scan_device = 2131492929;
        public static int adapter_new_sport_history_list_item = 2131492930;
        public static int adapter_new_sport_history_list_title = 2131492931;
        public static int adapter_no_data = 2131492932;
        public static int adapter_permission_agree_item = 2131492933;
        public static int adapter_permission_agree_item_all = 2131492934;
        public static int adapter_repeat_item = 2131492935;
        public static int customer_tab_layout_item = 2131492941;
        public static int detail_blood_column_view = 2131492959;
        public static int detail_blood_title = 2131492960;
        public static int detail_heart_column_view = 2131492961;
        public static int detail_heart_title = 2131492962;
        public static int detail_oxygen_column_view = 2131492963;
        public static int detail_oxygen_title = 2131492964;
        public static int detail_sleep_quality_score = 2131492965;
        public static int detail_sleep_title = 2131492966;
        public static int detail_sleep_week_view = 2131492967;
        public static int detail_step_columview = 2131492968;
        public static int detail_step_week = 2131492969;
        public static int detail_step_week_column_view = 2131492970;
        public static int device_item_title = 2131492971;
        public static int dialog_edittext = 2131492972;
        public static int dialog_loading = 2131492973;
        public static int dialog_select = 2131492974;
        public static int dialog_select_sport_type = 2131492975;
        public static int fragment_device = 2131492976;
        public static int fragment_dial = 2131492977;
        public static int fragment_new_dial = 2131492978;
        public static int fragment_today = 2131492979;
        public static int layout_loading = 2131492982;
        public static int layout_loading_empty = 2131492983;
        public static int layout_notification_sport = 2131492984;
        public static int layout_refresh_footer = 2131492985;
        public static int layout_toolbar = 2131492986;
        public static int toast_text_layout = 2131493069;
        public static int today_item_blood = 2131493070;
        public static int today_item_device = 2131493071;
        public static int today_item_heart = 2131493072;
        public static int today_item_oxygen = 2131493073;
        public static int today_item_sleep = 2131493074;
        public static int today_item_step = 2131493075;
        public static int today_item_temp = 2131493076;
        public static int vertical_view_alerdialog = 2131493084;
        public static int view_alertdialog = 2131493085;
    }

    public static final class mipmap {

        private mipmap(){}

        /**
         * 弹窗背景
         */
        public static int alert_bg = 2131623936;
        /**
         * 按下的背景
         */
        public static int alert_btn_left_pressed = 2131623937;
        /**
         * 按下的背景
         */
        public static int alert_btn_right_pressed = 2131623938;
        /**
         * 按下的背景
         */
        public static int alert_btn_single_pressed = 2131623939;
        public static int device_1 = 2131623940;
        public static int device_2 = 2131623941;
        public static int device_fragment_bg = 2131623942;
        public static int history_icon_end = 2131623943;
        public static int history_icon_start = 2131623944;
        public static int ic_about = 2131623945;
        public static int ic_add = 2131623946;
        public static int ic_alarm = 2131623947;
        public static int ic_back = 2131623948;
        public static int ic_binding = 2131623949;
        public static int ic_birth = 2131623950;
        public static int ic_blood = 2131623951;
        public static int ic_blood_group = 2131623952;
        public static int ic_call_notify = 2131623953;
        public static int ic_camera_notify = 2131623954;
        public static int ic_camera_switch = 2131623955;
        public static int ic_camera_take_picture = 2131623956;
        public static int ic_city = 2131623957;
        public static int ic_clock_notify = 2131623958;
        public static int ic_close = 2131623959;
        public static int ic_device_h = 2131623960;
        public static int ic_device_n = 2131623961;
        public static int ic_device_version_notify = 2131623962;
        public static int ic_dial_1 = 2131623963;
        public static int ic_dial_10 = 2131623964;
        public static int ic_dial_11 = 2131623965;
        public static int ic_dial_12 = 2131623966;
        public static int ic_dial_13 = 2131623967;
        public static int ic_dial_14 = 2131623968;
        public static int ic_dial_15 = 2131623969;
        public static int ic_dial_16 = 2131623970;
        public static int ic_dial_17 = 2131623971;
        public static int ic_dial_18 = 2131623972;
        public static int ic_dial_19 = 2131623973;
        public static int ic_dial_2 = 2131623974;
        public static int ic_dial_20 = 2131623975;
        public static int ic_dial_21 = 2131623976;
        public static int ic_dial_3 = 2131623977;
        public static int ic_dial_4 = 2131623978;
        public static int ic_dial_5 = 2131623979;
        public static int ic_dial_6 = 2131623980;
        public static int ic_dial_7 = 2131623981;
        public static int ic_dial_8 = 2131623982;
        public static int ic_dial_9 = 2131623983;
        public static int ic_dial_add = 2131623984;
        public static int ic_dial_delete = 2131623985;
        public static int ic_dial_preview_bg = 2131623986;
        public static int ic_disturb_mode_notify = 2131623987;
        public static int ic_done = 2131623988;
        public static int ic_down = 2131623989;
        public static int ic_find_device_notify = 2131623990;
        public static int ic_firmware_upgrade_bg = 2131623991;
        public static int ic_flash_light = 2131623992;
        public static int ic_flash_light_on = 2131623993;
        public static int ic_goal = 2131623994;
        public static int ic_goal_setting = 2131623995;
        public static int ic_google = 2131623996;
        public static int ic_gps_end = 2131623997;
        public static int ic_gps_location = 2131623998;
        public static int ic_gps_lock = 2131623999;
        public static int ic_gps_run = 2131624000;
        public static int ic_gps_start = 2131624001;
        public static int ic_heart = 2131624002;
        public static int ic_heart_detection_notify = 2131624003;
        public static int ic_height = 2131624004;
        public static int ic_kcal = 2131624005;
        public static int ic_km = 2131624006;
        public static int ic_launcher = 2131624007;
        public static int ic_launcher_round = 2131624008;
        public static int ic_left = 2131624009;
        public static int ic_lingwei_dial_26 = 2131624010;
        public static int ic_lingwei_dial_27 = 2131624011;
        public static int ic_lingwei_dial_28 = 2131624012;
        public static int ic_lingwei_dial_29 = 2131624013;
        public static int ic_lingwei_dial_30 = 2131624014;
        public static int ic_load = 2131624015;
        public static int ic_message_facebook = 2131624016;
        public static int ic_message_instagram = 2131624017;
        public static int ic_message_line = 2131624018;
        public static int ic_message_linkedin = 2131624019;
        public static int ic_message_messages = 2131624020;
        public static int ic_message_messenger = 2131624021;
        public static int ic_message_others = 2131624022;
        public static int ic_message_phone = 2131624023;
        public static int ic_message_qq = 2131624024;
        public static int ic_message_skype = 2131624025;
        public static int ic_message_twitter = 2131624026;
        public static int ic_message_viber = 2131624027;
        public static int ic_message_wechat = 2131624028;
        public static int ic_message_whatsapp = 2131624029;
        public static int ic_messages = 2131624030;
        public static int ic_min = 2131624031;
        public static int ic_no_data_bg = 2131624032;
        public static int ic_no_select = 2131624033;
        public static int ic_nodata = 2131624034;
        public static int ic_notification_notify = 2131624035;
        public static int ic_o2 = 2131624036;
        public static int ic_other_set = 2131624037;
        public static int ic_profile = 2131624038;
        public static int ic_raise_hand_notify = 2131624039;
        public static int ic_reminder_mode_notify = 2131624040;
        public static int ic_return = 2131624041;
        public static int ic_right = 2131624042;
        public static int ic_scan_device_bg = 2131624043;
        public static int ic_scan_device_circle = 2131624044;
        public static int ic_scan_device_icon = 2131624045;
        public static int ic_scan_device_loading = 2131624046;
        public static int ic_sedentary_notify = 2131624047;
        public static int ic_select = 2131624048;
        public static int ic_sex = 2131624049;
        public static int ic_shutter = 2131624050;
        public static int ic_sleep = 2131624051;
        public static int ic_splash = 2131624052;
        public static int ic_splash_icon = 2131624053;
        public static int ic_sport_climb = 2131624054;
        public static int ic_sport_detail_location = 2131624055;
        public static int ic_sport_detail_type = 2131624056;
        public static int ic_sport_down = 2131624057;
        public static int ic_sport_free_train = 2131624058;
        public static int ic_sport_indoor_cycle = 2131624059;
        public static int ic_sport_indoor_run = 2131624060;
        public static int ic_sport_lock = 2131624061;
        public static int ic_sport_outdoor_cycle = 2131624062;
        public static int ic_sport_outdoor_run = 2131624063;
        public static int ic_sport_pause = 2131624064;
        public static int ic_sport_start = 2131624065;
        public static int ic_sport_swim = 2131624066;
        public static int ic_sport_voice = 2131624067;
        public static int ic_sport_walk = 2131624068;
        public static int ic_sport_yoga = 2131624069;
        public static int ic_steps = 2131624070;
        public static int ic_switch_off = 2131624071;
        public static int ic_switch_on = 2131624072;
        public static int ic_time_system_notify = 2131624073;
        public static int ic_tip = 2131624074;
        public static int ic_today_calorie_icon = 2131624075;
        public static int ic_today_connect_state_bg = 2131624076;
        public static int ic_today_device_icon = 2131624077;
        public static int ic_today_distance_icon = 2131624078;
        public static int ic_today_h = 2131624079;
        public static int ic_today_header_bg = 2131624080;
        public static int ic_today_item_bg = 2131624081;
        public static int ic_today_more_sport_icon = 2131624082;
        public static int ic_today_n = 2131624083;
        public static int ic_today_start_sport_icon = 2131624084;
        public static int ic_today_step_icon = 2131624085;
        public static int ic_today_step_line_left = 2131624086;
        public static int ic_today_step_line_right = 2131624087;
        public static int ic_today_user_desc_bg = 2131624088;
        public static int ic_update = 2131624089;
        public static int ic_user_h = 2131624090;
        public static int ic_user_icon_default = 2131624091;
        public static int ic_user_n = 2131624092;
        public static int ic_username = 2131624093;
        public static int ic_version = 2131624094;
        public static int ic_water_notify = 2131624095;
        public static int ic_weight = 2131624096;
        public static int icon_loading = 2131624097;
        public static int img_bluetooth = 2131624098;
        public static int my_device = 2131624099;
        public static int my_device_ = 2131624100;
        public static int qrcode_default_scan_line = 2131624101;
        public static int running_icon_history = 2131624102;
        public static int running_img_bg = 2131624103;
        public static int scan_icon_scanline = 2131624104;
        public static int scandevice_1 = 2131624105;
        public static int scandevice_2 = 2131624106;
        public static int sport_history_icon_device = 2131624107;
        public static int sport_history_icon_phone = 2131624108;
        public static int sync = 2131624109;
        public static int tabhost_device_hl = 2131624110;
        public static int tabhost_device_no = 2131624111;
        public static int tabhost_dial_hl = 2131624112;
        public static int tabhost_dial_no = 2131624113;
        public static int tabhost_sports_hl = 2131624114;
        public static int tabhost_sports_no = 2131624115;
        public static int tabhost_watch_hl = 2131624116;
        public static int tabhost_watch_no = 2131624117;
        public static int trans_bg = 2131624118;
    }

    public static final class raw {

        private raw(){}

        public static int alarm_beep_03 = 2131755008;
        public static int hotnoon_com = 2131755009;
        public static int novioce = 2131755010;
        public static int v1_2_14_20200718_24421 = 2131755011;
    }

    public static final class string {

        private string(){}

        public static int Female = 2131820544;
        public static int about = 2131820572;
        public static int about_desc = 2131820573;
        public static int accessibility_prompt_content = 2131820574;
        public static int add_alarm_clock = 2131820575;
        public static int add_alarm_clock_reminder = 2131820576;
        public static int add_device_to_get_info = 2131820577;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820578;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820579;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131820580;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820581;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820582;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820583;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820584;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820585;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820586;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820587;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820588;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820589;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820590;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820591;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820592;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820593;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820594;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820595;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820596;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820597;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820598;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131820599;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820600;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131820601;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820602;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131820603;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131820604;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131820605;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 2131820606;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131820607;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131820608;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131820609;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131820610;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131820611;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131820612;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131820613;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131820614;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131820615;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131820616;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131820617;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131820618;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131820619;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131820620;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131820621;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131820622;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131820623;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131820624;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131820625;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 2131820626;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131820627;
        public static int agree = 2131820628;
        public static int alarm_clock_reminder = 2131820629;
        public static int album = 2131820630;
        public static int an_hour_system = 2131820631;
        public static int app_dhkxzshi = 2131820632;
        public static int app_huawei_bmd = 2131820633;
        public static int app_huawei_bmd_setting = 2131820634;
        public static int app_keepAlive = 2131820635;
        public static int app_letv_bmd = 2131820636;
        public static int app_letv_bmd_setting = 2131820637;
        public static int app_lock_setting = 2131820638;
        public static int app_meizu_setting = 2131820639;
        public static int app_name = 2131820640;
        public static int app_need = 2131820641;
        public static int app_nubiya_bmd = 2131820642;
        public static int app_nubiya_bmd_setting = 2131820643;
        public static int app_open_keepalive = 2131820644;
        public static int app_oppo_bmd = 2131820645;
        public static int app_oppo_bmd_setting = 2131820646;
        public static int app_setting_baimingdan = 2131820647;
        public static int app_setting_baimingdan_caozuo = 2131820648;
        public static int app_setting_ziqidong = 2131820649;
        public static int app_setting_ziqidongkg = 2131820650;
        public static int app_vivo_bmd = 2131820651;
        public static int app_vivo_bmd_setting = 2131820652;
        public static int app_vivo_htbh = 2131820653;
        public static int app_vivo_htbh_setting = 2131820654;
        public static int background_progress = 2131820656;
        public static int background_tip = 2131820657;
        public static int bind_device = 2131820658;
        public static int bluetooth_is_not_connect = 2131820659;
        public static int bound_fail = 2131820662;
        public static int bound_success = 2131820663;
        public static int bounded = 2131820664;
        public static int camera = 2131820665;
        public static int cancel = 2131820689;
        public static int cancel_the_bell_ring = 2131820690;
        public static int connect_fail = 2131820714;
        public static int connect_success = 2131820715;
        public static int continues = 2131820716;
        public static int crop = 2131820717;
        public static int daily_alarm_clock = 2131820719;
        public static int device_qr_code_scan = 2131820720;
        public static int device_version_detection = 2131820721;
        public static int disturb_mode = 2131820749;
        public static int diverse = 2131820750;
        public static int edit_alarm_clock = 2131820751;
        public static int end = 2131820752;
        public static int endSaveRunData = 2131820753;
        public static int endTime_not_real = 2131820754;
        public static int find_device = 2131820759;
        public static int firmware_upgrade = 2131820760;
        public static int friday = 2131820762;
        public static int go_to = 2131820763;
        public static int go_to_add = 2131820764;
        public static int goal_setting = 2131820765;
        public static int half_of_an_hour_system = 2131820766;
        public static int heart_detection = 2131820767;
        public static int heart_rate_detection_tips = 2131820768;
        public static int history_list_data = 2131820770;
        public static int i_know = 2131820771;
        public static int ignore = 2131820773;
        public static int interval_of_minute = 2131820774;
        public static int is_sya_data_wait_tip = 2131820775;
        public static int is_sya_dial_wait_tip = 2131820776;
        public static int is_syn_data = 2131820777;
        public static int is_syn_ing_data = 2131820778;
        public static int longClickEnd = 2131820780;
        public static int male = 2131820781;
        public static int map_mode = 2131820782;
        public static int message_push = 2131820798;
        public static int missed_call = 2131820799;
        public static int monday = 2131820801;
        public static int need_open_location_permission = 2131820837;
        public static int no_bind_device_yet = 2131820838;
        public static int no_external_storage = 2131820839;
        public static int no_open = 2131820840;
        public static int no_run_data = 2131820841;
        public static int normal_mode = 2131820842;
        public static int notificationListener_prompt_content = 2131820843;
        public static int notificationListener_prompt_title = 2131820844;
        /**
         * Flickr
         */
        public static int notification_Flickr = 2131820845;
        /**
         * Instagram
         */
        public static int notification_Instagram = 2131820846;
        /**
         * Line
         */
        public static int notification_Line = 2131820847;
        /**
         * Linkin
         */
        public static int notification_Linkin = 2131820848;
        /**
         * Skype
         */
        public static int notification_Skype = 2131820849;
        /**
         * Viber
         */
        public static int notification_Viber = 2131820850;
        /**
         * WhatsApp
         */
        public static int notification_WhatsApp = 2131820851;
        public static int notification_call = 2131820852;
        public static int notification_facebook = 2131820853;
        public static int notification_messenger = 2131820854;
        public static int notification_other = 2131820855;
        public static int notification_qq = 2131820856;
        public static int notification_sms = 2131820857;
        public static int notification_twitter = 2131820858;
        public static int notification_use = 2131820859;
        /**
         * WeChat
         */
        public static int notification_weChat = 2131820860;
        public static int offhook_call = 2131820861;
        public static int only_once = 2131820862;
        public static int open_camera_fail = 2131820863;
        public static int open_location_permission = 2131820864;
        public static int other_settings = 2131820865;
        public static int pause = 2131820871;
        public static int photo_control = 2131820872;
        public static int please_connect_device_first = 2131820881;
        public static int please_open_camera_permission = 2131820882;
        public static int please_open_notification_switch_first = 2131820883;
        public static int please_open_storage_permission = 2131820884;
        public static int please_wait = 2131820885;
        public static int privacy_policy = 2131820886;
        public static int privacy_policy_Service_agreement = 2131820887;
        public static int privacy_policy_agree_desc = 2131820888;
        public static int privacy_policy_click_desc = 2131820889;
        public static int privacy_policy_content = 2131820890;
        public static int quiet_mode_tips = 2131820891;
        public static int quit_app = 2131820892;
        public static int raise_hand = 2131820893;
        public static int reminder_mode = 2131820894;
        public static int repeat_setting = 2131820895;
        public static int revise_name = 2131820896;
        public static int revise_success = 2131820897;
        public static int ring_call = 2131820898;
        public static int saturday = 2131820900;
        public static int saveRunData = 2131820901;
        public static int save_fail = 2131820902;
        public static int save_last_to_five = 2131820903;
        public static int save_picture_fail = 2131820904;
        public static int save_success = 2131820905;
        public static int sedentary_interval = 2131820915;
        public static int sedentary_reminder = 2131820916;
        public static int sedentary_reminder_tips = 2131820917;
        public static int sedentary_time = 2131820918;
        public static int service_agreement = 2131820919;
        public static int sport = 2131820920;
        public static int sport_background_tip_message = 2131820921;
        public static int start = 2131820922;
        public static int stopRun = 2131820924;
        public static int string_about_effective_activity = 2131820925;
        public static int string_about_effective_content = 2131820926;
        public static int string_about_sleep_quality_content = 2131820927;
        public static int string_about_sleep_quality_title = 2131820928;
        public static int string_activity = 2131820929;
        public static int string_add_alarm_clock_reminder = 2131820930;
        public static int string_add_fail = 2131820931;
        public static int string_allow_call_permission_tip = 2131820932;
        public static int string_allow_sms_permission_tip = 2131820933;
        public static int string_allow_storage_permissions = 2131820934;
        public static int string_already_close = 2131820935;
        public static int string_already_open = 2131820936;
        public static int string_altitude_chart = 2131820937;
        public static int string_and = 2131820938;
        public static int string_app_version_detection = 2131820960;
        public static int string_avg_altitude = 2131820961;
        public static int string_avg_cadence = 2131820962;
        public static int string_avg_pace = 2131820963;
        public static int string_avg_speed = 2131820964;
        public static int string_avg_stride = 2131820965;
        public static int string_awake = 2131820966;
        public static int string_bar_qr_code_tip = 2131820967;
        public static int string_battery_value = 2131820968;
        public static int string_bind_fail_Authentication = 2131820969;
        public static int string_bind_failed = 2131820970;
        public static int string_birth_year = 2131820971;
        public static int string_birth_year_data = 2131820972;
        public static int string_blood = 2131820973;
        public static int string_blood_A = 2131820974;
        public static int string_blood_AB = 2131820975;
        public static int string_blood_B = 2131820976;
        public static int string_blood_O = 2131820977;
        public static int string_blood_dbp = 2131820978;
        public static int string_blood_detail_week_title = 2131820979;
        public static int string_blood_group = 2131820980;
        public static int string_blood_sbp = 2131820981;
        public static int string_blood_week_content = 2131820982;
        public static int string_blood_week_title = 2131820983;
        public static int string_bluetooth_is_not_open_tip = 2131820984;
        public static int string_bluetooth_permission = 2131820985;
        public static int string_bluetooth_permission_desc = 2131820986;
        public static int string_bond_fail = 2131820987;
        public static int string_bond_fail_clear_bind = 2131820988;
        public static int string_bpm = 2131820989;
        public static int string_calendar_title = 2131820990;
        public static int string_call_notify = 2131820991;
        public static int string_call_permission_desc = 2131820992;
        public static int string_calorie = 2131820993;
        public static int string_calorie_chart = 2131820994;
        public static int string_calorie_unit = 2131820995;
        public static int string_camera_permission_desc = 2131820996;
        public static int string_cancel = 2131820997;
        public static int string_choose_blood_group = 2131821000;
        public static int string_city = 2131821001;
        public static int string_connect_fail_device = 2131821002;
        public static int string_connect_net = 2131821003;
        public static int string_connected = 2131821004;
        public static int string_connecting = 2131821005;
        public static int string_connecting_device = 2131821006;
        public static int string_contacts_permission_desc = 2131821007;
        public static int string_current_step = 2131821008;
        public static int string_customer_feedback = 2131821009;
        public static int string_data_error_content = 2131821010;
        public static int string_data_error_title = 2131821011;
        public static int string_data_prompt = 2131821012;
        public static int string_deep_light_awake_sleep_tip = 2131821013;
        public static int string_deep_sleep = 2131821014;
        public static int string_delete = 2131821015;
        public static int string_device = 2131821016;
        public static int string_device_connect_state_value = 2131821017;
        public static int string_device_is_not_support = 2131821018;
        public static int string_device_name_value = 2131821019;
        public static int string_device_scan = 2131821020;
        public static int string_device_version_value = 2131821021;
        public static int string_dial = 2131821022;
        public static int string_dial_download_file = 2131821023;
        public static int string_dial_is_last_version = 2131821024;
        public static int string_dial_upgrade = 2131821025;
        public static int string_dial_upgrade_message = 2131821026;
        public static int string_dial_upgrade_success = 2131821027;
        public static int string_disconnected = 2131821028;
        public static int string_distance_unit = 2131821029;
        public static int string_download_firmware_file = 2131821030;
        public static int string_download_firmware_file_fail = 2131821031;
        public static int string_effective_activity = 2131821032;
        public static int string_exit = 2131821033;
        public static int string_feedback_score_cancel = 2131821034;
        public static int string_feedback_score_message = 2131821035;
        public static int string_feedback_score_sure = 2131821036;
        public static int string_file_name = 2131821037;
        public static int string_find_device_not_fast = 2131821038;
        public static int string_find_my_find = 2131821039;
        public static int string_firmware_device_connecting = 2131821040;
        public static int string_firmware_device_disconnected = 2131821041;
        public static int string_firmware_device_no_upgrade_again = 2131821042;
        public static int string_firmware_is_last_version = 2131821043;
        public static int string_firmware_upgrade_dialog_message = 2131821044;
        public static int string_firmware_upgrade_message = 2131821045;
        public static int string_firmware_version_error = 2131821046;
        public static int string_flash_upgrade = 2131821047;
        public static int string_font_upgrade = 2131821048;
        public static int string_google_fit = 2131821049;
        public static int string_google_fit_title = 2131821050;
        public static int string_heart = 2131821051;
        public static int string_heart_detail_week_title = 2131821052;
        public static int string_heart_progress_tip = 2131821053;
        public static int string_heart_tip = 2131821054;
        public static int string_heart_week_content = 2131821055;
        public static int string_heart_week_title = 2131821056;
        public static int string_heat = 2131821057;
        public static int string_heat_consumption = 2131821058;
        public static int string_height = 2131821059;
        public static int string_height_data = 2131821060;
        public static int string_history_all_sport = 2131821061;
        public static int string_history_consumption_cal = 2131821062;
        public static int string_history_cumulative_day = 2131821063;
        public static int string_history_cumulative_duration = 2131821064;
        public static int string_history_cumulative_times = 2131821065;
        public static int string_history_minute_unit = 2131821066;
        public static int string_hour = 2131821067;
        public static int string_hour_unit = 2131821068;
        public static int string_install_dial = 2131821069;
        public static int string_install_dial_size = 2131821070;
        public static int string_is_no_scan_device_to_scan = 2131821071;
        public static int string_is_not_mac_address = 2131821072;
        public static int string_is_not_scan_firmware_device = 2131821073;
        public static int string_is_sure_unbind_device = 2131821074;
        public static int string_is_sure_unbind_device_bluetooth_not_connected = 2131821075;
        public static int string_is_sure_unbind_device_bluetooth_not_open = 2131821076;
        public static int string_is_upgrading_dial = 2131821077;
        public static int string_is_upgrading_firmware = 2131821078;
        public static int string_kcal = 2131821079;
        public static int string_kilometer = 2131821080;
        public static int string_last_time = 2131821081;
        public static int string_light_sleep = 2131821082;
        public static int string_loading = 2131821083;
        public static int string_location_permission = 2131821084;
        public static int string_location_permission_allow_description = 2131821085;
        public static int string_location_permission_allow_description_bluetooth = 2131821086;
        public static int string_location_permission_desc = 2131821087;
        public static int string_low_battery_to_upgrade_dial = 2131821088;
        public static int string_low_battery_to_upgrade_firmware = 2131821089;
        public static int string_max_altitude = 2131821090;
        public static int string_max_pace = 2131821091;
        public static int string_mile = 2131821092;
        public static int string_mileage = 2131821093;
        public static int string_min_altitude = 2131821094;
        public static int string_min_pace = 2131821095;
        public static int string_minute = 2131821096;
        public static int string_minute_unit = 2131821097;
        public static int string_mmhg = 2131821098;
        public static int string_month_sum_distance = 2131821099;
        public static int string_more_sport = 2131821100;
        public static int string_new_firmware_version_tip = 2131821101;
        public static int string_next = 2131821102;
        public static int string_no_data = 2131821103;
        public static int string_no_permission_to_select = 2131821104;
        public static int string_not_bind = 2131821105;
        public static int string_not_connect = 2131821106;
        public static int string_not_scan_device = 2131821107;
        public static int string_notification_notify = 2131821108;
        public static int string_notification_tip = 2131821109;
        public static int string_notification_user_open_tip = 2131821110;
        public static int string_num_minute = 2131821111;
        public static int string_open_all_day_heart_reminder = 2131821112;
        public static int string_open_bluetooth_setting = 2131821113;
        public static int string_open_gps_message = 2131821114;
        public static int string_open_gps_tip = 2131821115;
        public static int string_open_oval_lay_dialog = 2131821116;
        public static int string_open_permission_dialog_tip = 2131821117;
        public static int string_open_permission_tip = 2131821118;
        public static int string_optional = 2131821119;
        public static int string_oxygen = 2131821120;
        public static int string_oxygen_detail_week_title = 2131821121;
        public static int string_oxygen_week_content = 2131821122;
        public static int string_oxygen_week_title = 2131821123;
        public static int string_pace = 2131821124;
        public static int string_pace_chart = 2131821125;
        public static int string_pace_unit = 2131821126;
        public static int string_permission_app_to_agree = 2131821127;
        public static int string_permission_contacts = 2131821128;
        public static int string_permission_desc = 2131821129;
        public static int string_permission_location = 2131821130;
        public static int string_permission_manager = 2131821131;
        public static int string_permission_manager_message = 2131821132;
        public static int string_permission_sms = 2131821133;
        public static int string_permission_write_store = 2131821134;
        public static int string_please_open_the_permission = 2131821135;
        public static int string_please_select_permission = 2131821136;
        public static int string_progress = 2131821137;
        public static int string_qr_code_night_light = 2131821138;
        public static int string_qr_code_scan_tip = 2131821139;
        public static int string_qr_code_tip = 2131821140;
        public static int string_quick = 2131821141;
        public static int string_request_dial_res_fail = 2131821142;
        public static int string_request_dial_res_is_null = 2131821143;
        public static int string_request_dial_version = 2131821144;
        public static int string_request_firmware_version_fail = 2131821145;
        public static int string_request_firmware_version_ing = 2131821146;
        public static int string_request_not_new_version = 2131821147;
        public static int string_resa_upgrade = 2131821148;
        public static int string_save_alarm_clock_reminder = 2131821149;
        public static int string_scan_fail_device = 2131821150;
        public static int string_scanning_device = 2131821151;
        public static int string_select_all = 2131821152;
        public static int string_select_file_1 = 2131821153;
        public static int string_select_file_2 = 2131821154;
        public static int string_select_local_file_to_upgrade = 2131821155;
        public static int string_set_birth_year = 2131821156;
        public static int string_set_height = 2131821157;
        public static int string_set_sex = 2131821158;
        public static int string_set_weight = 2131821159;
        public static int string_sex = 2131821160;
        public static int string_sleep = 2131821161;
        public static int string_sleep_detail_tip = 2131821162;
        public static int string_sleep_detail_week_title = 2131821163;
        public static int string_sleep_quality_score = 2131821164;
        public static int string_sleep_tip = 2131821165;
        public static int string_sleep_week_tip = 2131821166;
        public static int string_slow = 2131821167;
        public static int string_sms_permission_desc = 2131821168;
        public static int string_sport_duration = 2131821169;
        public static int string_sport_first_user = 2131821170;
        public static int string_sport_ing = 2131821171;
        public static int string_sport_user = 2131821172;
        public static int string_start_sport = 2131821173;
        public static int string_start_upgrade_firmware = 2131821174;
        public static int string_stat_dial_upgrade = 2131821175;
        public static int string_step = 2131821176;
        public static int string_step_activity_tip = 2131821177;
        public static int string_step_calorie = 2131821178;
        public static int string_step_calorie_tip = 2131821179;
        public static int string_step_detail_week_title = 2131821180;
        public static int string_step_goal = 2131821181;
        public static int string_step_goal_tip = 2131821182;
        public static int string_step_km = 2131821183;
        public static int string_step_time = 2131821184;
        public static int string_step_unit = 2131821185;
        public static int string_step_week_tip = 2131821186;
        public static int string_storage_permission = 2131821187;
        public static int string_storage_permission_desc = 2131821188;
        public static int string_surface_temp = 2131821189;
        public static int string_temp = 2131821190;
        public static int string_temp_unit = 2131821191;
        public static int string_time_unit = 2131821192;
        public static int string_tip = 2131821193;
        public static int string_today_steps = 2131821194;
        public static int string_touch_to_close_light = 2131821195;
        public static int string_touch_to_flash_light = 2131821196;
        public static int string_unbind_device = 2131821197;
        public static int string_unbind_success = 2131821198;
        public static int string_upgrade_firmware_fail = 2131821199;
        public static int string_upgrade_firmware_fail_from_bt_not_enable = 2131821200;
        public static int string_upgrade_firmware_fail_from_bt_not_enable_tip = 2131821201;
        public static int string_upgrade_firmware_fail_tip = 2131821202;
        public static int string_upgrade_firmware_fail_to_max_three_time = 2131821203;
        public static int string_upgrade_firmware_fail_upgrade = 2131821204;
        public static int string_upgrade_firmware_ing = 2131821205;
        public static int string_upgrade_firmware_ing_progress = 2131821206;
        public static int string_upgrade_firmware_ready = 2131821207;
        public static int string_upgrade_firmware_success = 2131821208;
        public static int string_upgrade_firmware_tip = 2131821209;
        public static int string_upgrade_firmware_to_reconnect_bind_device = 2131821210;
        public static int string_user_name = 2131821211;
        public static int string_weight = 2131821212;
        public static int string_weight_data = 2131821213;
        public static int sum_kilometer = 2131821214;
        public static int sunday = 2131821216;
        public static int sure = 2131821217;
        public static int sweet_warn = 2131821218;
        public static int syn_data = 2131821219;
        public static int syn_data_fail = 2131821220;
        public static int syn_data_success = 2131821221;
        public static int take_photo_fail = 2131821222;
        public static int take_photo_success = 2131821223;
        public static int thursday = 2131821225;
        public static int time_is_equal = 2131821226;
        public static int time_system = 2131821227;
        public static int today = 2131821228;
        public static int tuesday = 2131821230;
        public static int unbound_message = 2131821239;
        public static int unbounded = 2131821240;
        public static int unknown = 2131821241;
        public static int user_center = 2131821242;
        public static int user_info_setting = 2131821243;
        public static int username_is_not_null = 2131821244;
        public static int water_reminder = 2131821245;
        public static int web_error_message = 2131821246;
        public static int web_error_ssl_date_invalid = 2131821247;
        public static int web_error_ssl_expired = 2131821248;
        public static int web_error_ssl_idmismatch = 2131821249;
        public static int web_error_ssl_notyetvalid = 2131821250;
        public static int web_error_ssl_other = 2131821251;
        public static int web_error_ssl_untrusted = 2131821252;
        public static int web_error_title = 2131821253;
        public static int wednesday = 2131821255;
        public static int welcome_use = 2131821256;
    }

    public static final class style {

        private style(){}

        public static int AlertDialogStyle = 2131886082;
        public static int AppTheme = 2131886089;
        public static int AppTheme_NoBar = 2131886090;
        public static int LoadingDialogStyle = 2131886313;
        public static int PopWindowAnimStyle = 2131886338;

        public static int Widget_CameraView = 2131886678;

        public static int dialog_view_slide_anim = 2131886808;
        /**
         * 一像素的界面
         */
        public static int onePixelActivity = 2131886809;
    }

    public static final class styleable {

        private styleable(){}

        public static int[] CameraView = new int[]{16843038, 2130968627, 2130968630, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130969006, 2130969018};
        public static int CameraView_android_adjustViewBounds = 0;
        public static int CameraView_aspectRatio = 1;
        public static int CameraView_autoFocus = 2;
        public static int CameraView_cameraAudio = 3;
        public static int CameraView_cameraAudioBitRate = 4;
        public static int CameraView_cameraAudioCodec = 5;
        public static int CameraView_cameraAutoFocusMarker = 6;
        public static int CameraView_cameraAutoFocusResetDelay = 7;
        public static int CameraView_cameraDrawHardwareOverlays = 8;
        public static int CameraView_cameraEngine = 9;
        public static int CameraView_cameraExperimental = 10;
        public static int CameraView_cameraFacing = 11;
        public static int CameraView_cameraFilter = 12;
        public static int CameraView_cameraFlash = 13;
        public static int CameraView_cameraFrameProcessingExecutors = 14;
        public static int CameraView_cameraFrameProcessingFormat = 15;
        public static int CameraView_cameraFrameProcessingMaxHeight = 16;
        public static int CameraView_cameraFrameProcessingMaxWidth = 17;
        public static int CameraView_cameraFrameProcessingPoolSize = 18;
        public static int CameraView_cameraGestureLongTap = 19;
        public static int CameraView_cameraGesturePinch = 20;
        public static int CameraView_cameraGestureScrollHorizontal = 21;
        public static int CameraView_cameraGestureScrollVertical = 22;
        public static int CameraView_cameraGestureTap = 23;
        public static int CameraView_cameraGrid = 24;
        public static int CameraView_cameraGridColor = 25;
        public static int CameraView_cameraHdr = 26;
        public static int CameraView_cameraMode = 27;
        public static int CameraView_cameraPictureFormat = 28;
        public static int CameraView_cameraPictureMetering = 29;
        public static int CameraView_cameraPictureSizeAspectRatio = 30;
        public static int CameraView_cameraPictureSizeBiggest = 31;
        public static int CameraView_cameraPictureSizeMaxArea = 32;
        public static int CameraView_cameraPictureSizeMaxHeight = 33;
        public static int CameraView_cameraPictureSizeMaxWidth = 34;
        public static int CameraView_cameraPictureSizeMinArea = 35;
        public static int CameraView_cameraPictureSizeMinHeight = 36;
        public static int CameraView_cameraPictureSizeMinWidth = 37;
        public static int CameraView_cameraPictureSizeSmallest = 38;
        public static int CameraView_cameraPictureSnapshotMetering = 39;
        public static int CameraView_cameraPlaySounds = 40;
        public static int CameraView_cameraPreview = 41;
        public static int CameraView_cameraPreviewFrameRate = 42;
        public static int CameraView_cameraPreviewFrameRateExact = 43;
        public static int CameraView_cameraRequestPermissions = 44;
        public static int CameraView_cameraSnapshotMaxHeight = 45;
        public static int CameraView_cameraSnapshotMaxWidth = 46;
        public static int CameraView_cameraUseDeviceOrientation = 47;
        public static int CameraView_cameraVideoBitRate = 48;
        public static int CameraView_cameraVideoCodec = 49;
        public static int CameraView_cameraVideoMaxDuration = 50;
        public static int CameraView_cameraVideoMaxSize = 51;
        public static int CameraView_cameraVideoSizeAspectRatio = 52;
        public static int CameraView_cameraVideoSizeBiggest = 53;
        public static int CameraView_cameraVideoSizeMaxArea = 54;
        public static int CameraView_cameraVideoSizeMaxHeight = 55;
        public static int CameraView_cameraVideoSizeMaxWidth = 56;
        public static int CameraView_cameraVideoSizeMinArea = 57;
        public static int CameraView_cameraVideoSizeMinHeight = 58;
        public static int CameraView_cameraVideoSizeMinWidth = 59;
        public static int CameraView_cameraVideoSizeSmallest = 60;
        public static int CameraView_cameraWhiteBalance = 61;
        public static int CameraView_facing = 62;
        public static int CameraView_flash = 63;
        public static int[] CircleProgressView = new int[]{2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969680, 2130969681, 2130969682, 2130969683, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692};
        public static int CircleProgressView_first_progress_bg_color = 0;
        public static int CircleProgressView_first_progress_bg_width = 1;
        public static int CircleProgressView_first_progress_end_color = 2;
        public static int CircleProgressView_first_progress_start_color = 3;
        public static int CircleProgressView_first_progress_width = 4;
        public static int CircleProgressView_second_progress_bg_color = 5;
        public static int CircleProgressView_second_progress_bg_width = 6;
        public static int CircleProgressView_second_progress_end_color = 7;
        public static int CircleProgressView_second_progress_start_color = 8;
        public static int CircleProgressView_second_progress_width = 9;
        public static int CircleProgressView_text_content_color = 10;
        public static int CircleProgressView_text_content_size = 11;
        public static int CircleProgressView_text_content_unit_color = 12;
        public static int CircleProgressView_text_content_unit_size = 13;
        public static int CircleProgressView_third_progress_bg_color = 14;
        public static int CircleProgressView_third_progress_bg_width = 15;
        public static int CircleProgressView_third_progress_end_color = 16;
        public static int CircleProgressView_third_progress_start_color = 17;
        public static int CircleProgressView_third_progress_width = 18;
        public static int[] ColumnHistogramView = new int[]{2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969111, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969122, 2130969407, 2130969408, 2130969409, 2130969679, 2130969684, 2130969731, 2130969732, 2130969750, 2130969824, 2130969825, 2130969826};
        public static int ColumnHistogramView_histogram_bg_color = 0;
        public static int ColumnHistogramView_histogram_first_color = 1;
        public static int ColumnHistogramView_histogram_margin_bottom = 2;
        public static int ColumnHistogramView_histogram_margin_left = 3;
        public static int ColumnHistogramView_histogram_margin_right = 4;
        public static int ColumnHistogramView_histogram_margin_top = 5;
        public static int ColumnHistogramView_histogram_radius = 6;
        public static int ColumnHistogramView_histogram_second_color = 7;
        public static int ColumnHistogramView_histogram_third_color = 8;
        public static int ColumnHistogramView_histogram_width = 9;
        public static int ColumnHistogramView_is_show_bottom_text = 10;
        public static int ColumnHistogramView_is_show_histogram_bg = 11;
        public static int ColumnHistogramView_is_show_polyline = 12;
        public static int ColumnHistogramView_is_show_polyline_bg = 13;
        public static int ColumnHistogramView_is_show_round_rect = 14;
        public static int ColumnHistogramView_is_show_second_histogram = 15;
        public static int ColumnHistogramView_is_show_third_histogram = 16;
        public static int ColumnHistogramView_is_show_top_text = 17;
        public static int ColumnHistogramView_is_show_top_triangle = 18;
        public static int ColumnHistogramView_is_x_data_show_more_line = 19;
        public static int ColumnHistogramView_polyline_bg_color = 20;
        public static int ColumnHistogramView_polyline_color = 21;
        public static int ColumnHistogramView_polyline_stroke_width = 22;
        public static int ColumnHistogramView_text_color = 23;
        public static int ColumnHistogramView_text_size = 24;
        public static int ColumnHistogramView_top_triangle_height = 25;
        public static int ColumnHistogramView_top_triangle_width = 26;
        public static int ColumnHistogramView_triangle_color = 27;
        public static int ColumnHistogramView_x_label_value = 28;
        public static int ColumnHistogramView_x_line_color = 29;
        public static int ColumnHistogramView_x_line_stroke_width = 30;
        public static int[] ColumnProgressView = new int[]{2130969115, 2130969121, 2130969385, 2130969386, 2130969387, 2130969388, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969823};
        public static int ColumnProgressView_is_show_progress_gradient = 0;
        public static int ColumnProgressView_is_show_x_label = 1;
        public static int ColumnProgressView_point_color = 2;
        public static int ColumnProgressView_point_height = 3;
        public static int ColumnProgressView_point_radius = 4;
        public static int ColumnProgressView_point_width = 5;
        public static int ColumnProgressView_progress_color_1 = 6;
        public static int ColumnProgressView_progress_color_2 = 7;
        public static int ColumnProgressView_progress_color_3 = 8;
        public static int ColumnProgressView_progress_color_4 = 9;
        public static int ColumnProgressView_progress_height = 10;
        public static int ColumnProgressView_progress_radius = 11;
        public static int ColumnProgressView_x_label_type = 12;
        public static int[] ColumnRingView = new int[]{2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866};
        public static int ColumnRingView_column_ring_bg_color = 0;
        public static int ColumnRingView_column_ring_color = 1;
        public static int ColumnRingView_column_ring_margin_bottom = 2;
        public static int ColumnRingView_column_ring_margin_left = 3;
        public static int ColumnRingView_column_ring_margin_right = 4;
        public static int ColumnRingView_column_ring_margin_top = 5;
        public static int ColumnRingView_column_ring_width = 6;
        public static int ColumnRingView_column_text_color = 7;
        public static int ColumnRingView_column_text_size = 8;
        public static int[] LChartView = new int[]{2130969053, 2130969054, 2130969671, 2130969729, 2130969730, 2130969785, 2130969786, 2130969787};
        public static int LChartView_gapBottomText2Text = 0;
        public static int LChartView_gapText2Point = 1;
        public static int LChartView_textBottomSize = 2;
        public static int LChartView_topText_color = 3;
        public static int LChartView_topText_size = 4;
        public static int LChartView_view_gradient_end_color = 5;
        public static int LChartView_view_gradient_start_color = 6;
        public static int LChartView_view_line_color = 7;
        public static int[] NewSleepChartView = new int[]{2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344};
        public static int NewSleepChartView_new_deep_sleep_color = 0;
        public static int NewSleepChartView_new_dotted_line_color = 1;
        public static int NewSleepChartView_new_light_sleep_color = 2;
        public static int NewSleepChartView_new_sleep_x_data_color = 3;
        public static int NewSleepChartView_new_sleep_x_data_size = 4;
        public static int NewSleepChartView_new_sleep_x_line_color = 5;
        public static int NewSleepChartView_new_sleep_x_point_color = 6;
        public static int NewSleepChartView_new_wake_sleep_color = 7;
        public static int[] PolylineView = new int[]{2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406};
        public static int PolylineView_poly_is_show_polyline = 0;
        public static int PolylineView_poly_is_show_y_data = 1;
        public static int PolylineView_poly_is_show_y_line = 2;
        public static int PolylineView_poly_line_center_color = 3;
        public static int PolylineView_poly_line_end_color = 4;
        public static int PolylineView_poly_line_start_color = 5;
        public static int PolylineView_poly_line_width = 6;
        public static int PolylineView_poly_mode = 7;
        public static int PolylineView_poly_point_color = 8;
        public static int PolylineView_poly_point_line_width = 9;
        public static int PolylineView_poly_point_radius = 10;
        public static int PolylineView_poly_point_width = 11;
        public static int PolylineView_poly_text_color = 12;
        public static int PolylineView_poly_text_size = 13;
        public static int PolylineView_poly_x_line_color = 14;
        public static int PolylineView_poly_x_line_width = 15;
        public static int PolylineView_poly_x_text_color = 16;
        public static int PolylineView_poly_x_text_size = 17;
        public static int[] ProgressButton = new int[]{2130968691, 2130968696, 2130968898, 2130969290, 2130969302, 2130969419, 2130969420, 2130969423, 2130969424, 2130969425};
        public static int ProgressButton_buttonEndColor = 0;
        public static int ProgressButton_buttonStartColor = 1;
        public static int ProgressButton_cornerRadius = 2;
        public static int ProgressButton_maxProgress = 3;
        public static int ProgressButton_minProgress = 4;
        public static int ProgressButton_progress = 5;
        public static int ProgressButton_progressBackColor = 6;
        public static int ProgressButton_progressEndColor = 7;
        public static int ProgressButton_progressMargin = 8;
        public static int ProgressButton_progressStartColor = 9;
        public static int[] QRCodeView = new int[]{2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465};
        public static int QRCodeView_qrcv_animTime = 0;
        public static int QRCodeView_qrcv_barCodeTipText = 1;
        public static int QRCodeView_qrcv_barcodeRectHeight = 2;
        public static int QRCodeView_qrcv_borderColor = 3;
        public static int QRCodeView_qrcv_borderSize = 4;
        public static int QRCodeView_qrcv_cornerColor = 5;
        public static int QRCodeView_qrcv_cornerDisplayType = 6;
        public static int QRCodeView_qrcv_cornerLength = 7;
        public static int QRCodeView_qrcv_cornerSize = 8;
        public static int QRCodeView_qrcv_customGridScanLineDrawable = 9;
        public static int QRCodeView_qrcv_customScanLineDrawable = 10;
        public static int QRCodeView_qrcv_isAutoZoom = 11;
        public static int QRCodeView_qrcv_isBarcode = 12;
        public static int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 13;
        public static int QRCodeView_qrcv_isScanLineReverse = 14;
        public static int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 15;
        public static int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 16;
        public static int QRCodeView_qrcv_isShowLocationPoint = 17;
        public static int QRCodeView_qrcv_isShowTipBackground = 18;
        public static int QRCodeView_qrcv_isShowTipTextAsSingleLine = 19;
        public static int QRCodeView_qrcv_isTipTextBelowRect = 20;
        public static int QRCodeView_qrcv_maskColor = 21;
        public static int QRCodeView_qrcv_qrCodeTipText = 22;
        public static int QRCodeView_qrcv_rectWidth = 23;
        public static int QRCodeView_qrcv_scanLineColor = 24;
        public static int QRCodeView_qrcv_scanLineMargin = 25;
        public static int QRCodeView_qrcv_scanLineSize = 26;
        public static int QRCodeView_qrcv_tipBackgroundColor = 27;
        public static int QRCodeView_qrcv_tipTextColor = 28;
        public static int QRCodeView_qrcv_tipTextMargin = 29;
        public static int QRCodeView_qrcv_tipTextSize = 30;
        public static int QRCodeView_qrcv_toolbarHeight = 31;
        public static int QRCodeView_qrcv_topOffset = 32;
        public static int QRCodeView_qrcv_verticalBias = 33;
        public static int[] RoundAnimationView = new int[]{2130968811, 2130968816, 2130969345, 2130969469, 2130969482, 2130969542, 2130969601};
        public static int RoundAnimationView_circleColor = 0;
        public static int RoundAnimationView_click_duration = 1;
        public static int RoundAnimationView_normal = 2;
        public static int RoundAnimationView_radius = 3;
        public static int RoundAnimationView_ringColor = 4;
        public static int RoundAnimationView_select = 5;
        public static int RoundAnimationView_strokeWidth = 6;
        public static int[] SleepChartView = new int[]{2130968668, 2130968931, 2130969226, 2130969229, 2130969481, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969728, 2130969790};
        public static int SleepChartView_bottom = 0;
        public static int SleepChartView_deep_sleep_color = 1;
        public static int SleepChartView_left = 2;
        public static int SleepChartView_light_sleep_color = 3;
        public static int SleepChartView_right = 4;
        public static int SleepChartView_sleep_histogram_width = 5;
        public static int SleepChartView_sleep_type = 6;
        public static int SleepChartView_sleep_x_data_color = 7;
        public static int SleepChartView_sleep_x_data_size = 8;
        public static int SleepChartView_sleep_x_line_color = 9;
        public static int SleepChartView_top = 10;
        public static int SleepChartView_wake_sleep_color = 11;
        public static int[] SwitchButton = new int[]{2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504};
        public static int SwitchButton_sb_background = 0;
        public static int SwitchButton_sb_border_width = 1;
        public static int SwitchButton_sb_button_color = 2;
        public static int SwitchButton_sb_checked = 3;
        public static int SwitchButton_sb_checked_color = 4;
        public static int SwitchButton_sb_checkline_color = 5;
        public static int SwitchButton_sb_checkline_width = 6;
        public static int SwitchButton_sb_effect_duration = 7;
        public static int SwitchButton_sb_enable_effect = 8;
        public static int SwitchButton_sb_shadow_color = 9;
        public static int SwitchButton_sb_shadow_effect = 10;
        public static int SwitchButton_sb_shadow_offset = 11;
        public static int SwitchButton_sb_shadow_radius = 12;
        public static int SwitchButton_sb_show_indicator = 13;
        public static int SwitchButton_sb_uncheck_color = 14;
        public static int SwitchButton_sb_uncheckcircle_color = 15;
        public static int SwitchButton_sb_uncheckcircle_radius = 16;
        public static int SwitchButton_sb_uncheckcircle_width = 17;
        public static int[] layout_loading = new int[]{2130968970, 2130969250, 2130969479};
        public static int layout_loading_emptyView = 0;
        public static int layout_loading_loadingView = 1;
        public static int layout_loading_retryView = 2;
    }

    public static final class xml {

        private xml(){}

        public static int file_paths = 2132017152;
        public static int network_config = 2132017153;
    }
}
