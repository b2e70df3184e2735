package huawei.widget.hwresources;

public final class R {

    public static final class attr {
        public static final int hwColumnEnabled = 2130969033;

        private attr() {
        }
    }

    public static final class string {
        public static final int emui_text_font_family_medium = 2131951974;
        public static final int emui_text_font_family_regular = 2131951975;

        private string() {
        }
    }

    public static final class dimen {
        public static final int download_bar_height = 2131165378;
        public static final int download_bar_item_icon_size = 2131165379;
        public static final int download_bar_item_min_text = 2131165380;
        public static final int download_bar_item_text = 2131165381;
        public static final int emui_corner_radius_grid = 2131165408;
        public static final int emui_corner_radius_icon = 2131165409;
        public static final int emui_corner_radius_large = 2131165411;
        public static final int emui_corner_radius_mediums = 2131165413;
        public static final int emui_corner_radius_notification = 2131165414;
        public static final int emui_corner_radius_small = 2131165417;
        public static final int emui_corner_radius_xsmal = 2131165424;
        public static final int emui_dimens_card_end = 2131165425;
        public static final int emui_dimens_card_middle = 2131165426;
        public static final int emui_dimens_card_start = 2131165427;
        public static final int emui_dimens_default_bottom_fixed = 2131165428;
        public static final int emui_dimens_default_bottom_flexible = 2131165429;
        public static final int emui_dimens_default_end = 2131165430;
        public static final int emui_dimens_default_start = 2131165431;
        public static final int emui_dimens_default_top = 2131165432;
        public static final int emui_dimens_element_horizontal_large = 2131165436;
        public static final int emui_dimens_element_horizontal_middle = 2131165437;
        public static final int emui_dimens_element_vertical_large = 2131165438;
        public static final int emui_dimens_element_vertical_middle = 2131165439;
        public static final int emui_dimens_max_end = 2131165440;
        public static final int emui_dimens_max_start = 2131165441;
        public static final int emui_dimens_text_horizontal = 2131165445;
        public static final int emui_dimens_text_margin_fifth = 2131165446;
        public static final int emui_dimens_text_margin_fourth = 2131165447;
        public static final int emui_dimens_text_margin_primary = 2131165448;
        public static final int emui_dimens_text_margin_secondary = 2131165449;
        public static final int emui_dimens_text_margin_tertiary = 2131165450;
        public static final int emui_dimens_text_vertical = 2131165451;
        public static final int emui_disabled_alpha = 2131165452;
        public static final int emui_disabled_alpha_dark = 2131165453;
        public static final int emui_disabled_alpha_translucent = 2131165454;
        public static final int emui_divider_alpha = 2131165455;
        public static final int emui_divider_alpha_dark = 2131165456;
        public static final int emui_divider_alpha_translucent = 2131165457;
        public static final int emui_highlight_bg_alpha = 2131165464;
        public static final int emui_highlight_bg_alpha_dark = 2131165465;
        public static final int emui_highlight_bg_alpha_translucent = 2131165466;
        public static final int emui_master_body_1 = 2131165469;
        public static final int emui_master_body_2 = 2131165470;
        public static final int emui_master_caption_1 = 2131165471;
        public static final int emui_master_caption_2 = 2131165472;
        public static final int emui_master_display_1 = 2131165473;
        public static final int emui_master_display_2 = 2131165474;
        public static final int emui_master_display_3 = 2131165475;
        public static final int emui_master_display_4 = 2131165476;
        public static final int emui_master_display_5 = 2131165477;
        public static final int emui_master_subtitle = 2131165478;
        public static final int emui_master_title_1 = 2131165480;
        public static final int emui_master_title_2 = 2131165481;
        public static final int emui_normal_bg_alpha = 2131165482;
        public static final int emui_normal_bg_alpha_dark = 2131165483;
        public static final int emui_normal_bg_alpha_translucent = 2131165484;
        public static final int emui_primary_content_alpha = 2131165489;
        public static final int emui_primary_content_alpha_dark = 2131165490;
        public static final int emui_primary_content_alpha_translucent = 2131165491;
        public static final int emui_secondary_content_alpha = 2131165503;
        public static final int emui_secondary_content_alpha_dark = 2131165504;
        public static final int emui_secondary_content_alpha_translucent = 2131165505;
        public static final int emui_tertiary_content_alpha = 2131165506;
        public static final int emui_tertiary_content_alpha_dark = 2131165507;
        public static final int emui_tertiary_content_alpha_translucent = 2131165508;
        public static final int emui_text_size_body1 = 2131165509;
        public static final int emui_text_size_body2 = 2131165510;
        public static final int emui_text_size_body3 = 2131165511;
        public static final int emui_text_size_button1 = 2131165512;
        public static final int emui_text_size_button2 = 2131165513;
        public static final int emui_text_size_caption = 2131165515;
        public static final int emui_text_size_headline1 = 2131165518;
        public static final int emui_text_size_headline2 = 2131165519;
        public static final int emui_text_size_headline3 = 2131165520;
        public static final int emui_text_size_headline4 = 2131165521;
        public static final int emui_text_size_headline5 = 2131165522;
        public static final int emui_text_size_headline6 = 2131165523;
        public static final int emui_text_size_headline7 = 2131165524;
        public static final int emui_text_size_overline = 2131165527;
        public static final int emui_text_size_space_large = 2131165528;
        public static final int emui_text_size_space_short = 2131165529;
        public static final int emui_text_size_subtitle1 = 2131165530;
        public static final int emui_text_size_subtitle2 = 2131165531;
        public static final int emui_text_size_subtitle3 = 2131165532;
        public static final int emui_tips_bg_alpha = 2131165533;
        public static final int emui_tips_bg_alpha_dark = 2131165534;
        public static final int emui_tips_bg_alpha_translucent = 2131165535;
        public static final int linespacing_l = 2131165706;
        public static final int linespacing_m = 2131165707;
        public static final int linespacing_s = 2131165708;
        public static final int margin_l = 2131165709;
        public static final int margin_m = 2131165710;
        public static final int margin_s = 2131165711;
        public static final int margin_xl = 2131165712;
        public static final int margin_xs = 2131165714;
        public static final int padding_l = 2131166000;
        public static final int padding_m = 2131166001;
        public static final int padding_s = 2131166002;
        public static final int padding_xl = 2131166003;
        public static final int padding_xs = 2131166004;
        public static final int radius_l = 2131166012;
        public static final int radius_m = 2131166013;
        public static final int radius_s = 2131166014;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Emui_Widget = 2132017390;

        private style() {
        }
    }

    public static final class color {
        public static final int emui_accent = 2131099839;
        public static final int emui_accent_dark = 2131099840;
        public static final int emui_accent_inverse = 2131099841;
        public static final int emui_accent_inverse_dark = 2131099842;
        public static final int emui_accent_inverse_translucent = 2131099843;
        public static final int emui_accent_pressed = 2131099845;
        public static final int emui_accent_pressed_dark = 2131099846;
        public static final int emui_accent_pressed_translucent = 2131099847;
        public static final int emui_accent_translucent = 2131099848;
        public static final int emui_black = 2131099886;
        public static final int emui_button_default = 2131099927;
        public static final int emui_button_default_dark = 2131099928;
        public static final int emui_button_default_disabled = 2131099929;
        public static final int emui_button_default_disabled_dark = 2131099930;
        public static final int emui_button_default_disabled_translucent = 2131099931;
        public static final int emui_button_default_translucent = 2131099932;
        public static final int emui_card_bg = 2131099933;
        public static final int emui_card_bg_dark = 2131099934;
        public static final int emui_card_bg_translucent = 2131099935;
        public static final int emui_clickeffic_default_color = 2131099942;
        public static final int emui_clickeffic_default_color_dark = 2131099943;
        public static final int emui_clickeffic_default_color_translucent = 2131099944;
        public static final int emui_color_1 = 2131099945;
        public static final int emui_color_10 = 2131099946;
        public static final int emui_color_10_dark = 2131099947;
        public static final int emui_color_10_translucent = 2131099948;
        public static final int emui_color_11 = 2131099949;
        public static final int emui_color_11_dark = 2131099950;
        public static final int emui_color_11_translucent = 2131099951;
        public static final int emui_color_1_dark = 2131099953;
        public static final int emui_color_1_translucent = 2131099954;
        public static final int emui_color_2 = 2131099955;
        public static final int emui_color_2_dark = 2131099956;
        public static final int emui_color_2_translucent = 2131099957;
        public static final int emui_color_3 = 2131099958;
        public static final int emui_color_3_dark = 2131099959;
        public static final int emui_color_3_translucent = 2131099960;
        public static final int emui_color_4 = 2131099961;
        public static final int emui_color_4_dark = 2131099962;
        public static final int emui_color_4_translucent = 2131099963;
        public static final int emui_color_5 = 2131099964;
        public static final int emui_color_5_dark = 2131099965;
        public static final int emui_color_5_translucent = 2131099966;
        public static final int emui_color_6 = 2131099967;
        public static final int emui_color_6_dark = 2131099968;
        public static final int emui_color_6_translucent = 2131099969;
        public static final int emui_color_7 = 2131099970;
        public static final int emui_color_7_dark = 2131099971;
        public static final int emui_color_7_translucent = 2131099972;
        public static final int emui_color_8 = 2131099973;
        public static final int emui_color_8_dark = 2131099974;
        public static final int emui_color_8_translucent = 2131099975;
        public static final int emui_color_9 = 2131099976;
        public static final int emui_color_9_dark = 2131099977;
        public static final int emui_color_9_translucent = 2131099978;
        public static final int emui_color_bg = 2131099982;
        public static final int emui_color_bg_dark = 2131099983;
        public static final int emui_color_bg_floating = 2131099984;
        public static final int emui_color_bg_translucent = 2131099987;
        public static final int emui_color_connected = 2131099988;
        public static final int emui_color_connected_dark = 2131099989;
        public static final int emui_color_connected_translucent = 2131099990;
        public static final int emui_color_divider_horizontal = 2131099991;
        public static final int emui_color_divider_horizontal_dark = 2131099992;
        public static final int emui_color_divider_horizontal_translucent = 2131099993;
        public static final int emui_color_fg = 2131099994;
        public static final int emui_color_fg_dark = 2131100028;
        public static final int emui_color_fg_inverse = 2131100029;
        public static final int emui_color_fg_inverse_dark = 2131100030;
        public static final int emui_color_fg_inverse_disable = 2131100031;
        public static final int emui_color_fg_inverse_disable_dark = 2131100032;
        public static final int emui_color_fg_inverse_disable_translucent = 2131100033;
        public static final int emui_color_fg_inverse_translucent = 2131100034;
        public static final int emui_color_fg_translucent = 2131100035;
        public static final int emui_color_gray_1 = 2131100039;
        public static final int emui_color_gray_10 = 2131100040;
        public static final int emui_color_gray_2 = 2131100041;
        public static final int emui_color_gray_3 = 2131100042;
        public static final int emui_color_gray_4 = 2131100043;
        public static final int emui_color_gray_5 = 2131100044;
        public static final int emui_color_gray_6 = 2131100045;
        public static final int emui_color_gray_7 = 2131100046;
        public static final int emui_color_gray_8 = 2131100047;
        public static final int emui_color_gray_9 = 2131100048;
        public static final int emui_color_handup = 2131100049;
        public static final int emui_color_handup_dark = 2131100050;
        public static final int emui_color_handup_translucent = 2131100051;
        public static final int emui_color_list_divider = 2131100052;
        public static final int emui_color_list_divider_dark = 2131100053;
        public static final int emui_color_list_divider_translucent = 2131100054;
        public static final int emui_color_primary = 2131100055;
        public static final int emui_color_primary_dark = 2131100056;
        public static final int emui_color_primary_translucent = 2131100057;
        public static final int emui_color_secondary = 2131100061;
        public static final int emui_color_secondary_dark = 2131100062;
        public static final int emui_color_secondary_translucent = 2131100063;
        public static final int emui_color_subheader_divider = 2131100070;
        public static final int emui_color_subheader_divider_dark = 2131100071;
        public static final int emui_color_subheader_divider_translucent = 2131100072;
        public static final int emui_color_tertiary = 2131100073;
        public static final int emui_color_tertiary_dark = 2131100074;
        public static final int emui_color_tertiary_translucent = 2131100075;
        public static final int emui_color_text_highlight = 2131100076;
        public static final int emui_color_text_highlight_dark = 2131100077;
        public static final int emui_color_text_highlight_translucent = 2131100078;
        public static final int emui_color_text_primary = 2131100079;
        public static final int emui_color_text_primary_dark = 2131100080;
        public static final int emui_color_text_primary_translucent = 2131100081;
        public static final int emui_color_text_secondary = 2131100082;
        public static final int emui_color_text_secondary_dark = 2131100083;
        public static final int emui_color_text_secondary_translucent = 2131100084;
        public static final int emui_color_text_tertiary = 2131100085;
        public static final int emui_color_text_tertiary_dark = 2131100086;
        public static final int emui_color_text_tertiary_translucent = 2131100087;
        public static final int emui_color_warning = 2131100094;
        public static final int emui_color_warning_dark = 2131100095;
        public static final int emui_color_warning_translucent = 2131100096;
        public static final int emui_control_highlight = 2131100103;
        public static final int emui_control_highlight_dark = 2131100104;
        public static final int emui_control_highlight_translucent = 2131100105;
        public static final int emui_control_normal = 2131100109;
        public static final int emui_control_normal_dark = 2131100110;
        public static final int emui_control_normal_disabled = 2131100111;
        public static final int emui_control_normal_disabled_dark = 2131100112;
        public static final int emui_control_normal_disabled_translucent = 2131100113;
        public static final int emui_control_normal_translucent = 2131100114;
        public static final int emui_fab_bg_normal = 2131100122;
        public static final int emui_fab_bg_normal_dark = 2131100123;
        public static final int emui_fab_bg_normal_translucent = 2131100124;
        public static final int emui_fab_bg_pressed = 2131100125;
        public static final int emui_fab_bg_pressed_dark = 2131100126;
        public static final int emui_fab_bg_pressed_translucent = 2131100127;
        public static final int emui_fab_icon = 2131100128;
        public static final int emui_fab_icon_dark = 2131100129;
        public static final int emui_fab_icon_translucent = 2131100136;
        public static final int emui_functional_blue = 2131100152;
        public static final int emui_functional_blue_dark = 2131100153;
        public static final int emui_functional_blue_inverse = 2131100155;
        public static final int emui_functional_blue_inverse_dark = 2131100156;
        public static final int emui_functional_blue_inverse_translucent = 2131100157;
        public static final int emui_functional_blue_translucent = 2131100158;
        public static final int emui_functional_green = 2131100159;
        public static final int emui_functional_red = 2131100160;
        public static final int emui_functional_red_dark = 2131100161;
        public static final int emui_functional_red_translucent = 2131100162;
        public static final int emui_list_separator_text = 2131100178;
        public static final int emui_list_separator_text_dark = 2131100179;
        public static final int emui_list_separator_text_translucent = 2131100180;
        public static final int emui_primary = 2131100200;
        public static final int emui_primary_dark = 2131100201;
        public static final int emui_primary_inverse = 2131100202;
        public static final int emui_primary_inverse_dark = 2131100203;
        public static final int emui_primary_inverse_translucent = 2131100204;
        public static final int emui_primary_translucent = 2131100205;
        public static final int emui_selector_button_default = 2131100206;
        public static final int emui_selector_button_default_dark = 2131100207;
        public static final int emui_selector_button_default_translucent = 2131100208;
        public static final int emui_selector_color_primary = 2131100212;
        public static final int emui_selector_color_primary_dark = 2131100213;
        public static final int emui_selector_color_primary_translucent = 2131100214;
        public static final int emui_selector_color_secondary = 2131100215;
        public static final int emui_selector_color_secondary_dark = 2131100216;
        public static final int emui_selector_color_secondary_translucent = 2131100217;
        public static final int emui_selector_color_tertiary = 2131100218;
        public static final int emui_selector_color_tertiary_dark = 2131100219;
        public static final int emui_selector_color_tertiary_translucent = 2131100220;
        public static final int emui_selector_control_normal = 2131100221;
        public static final int emui_selector_control_normal_dark = 2131100222;
        public static final int emui_selector_control_normal_translucent = 2131100223;
        public static final int emui_selector_text_color_highlight = 2131100224;
        public static final int emui_selector_text_color_highlight_dark = 2131100225;
        public static final int emui_selector_text_color_highlight_translucent = 2131100226;
        public static final int emui_selector_text_primary = 2131100227;
        public static final int emui_selector_text_primary_dark = 2131100228;
        public static final int emui_selector_text_primary_disable_only = 2131100229;
        public static final int emui_selector_text_primary_disable_only_dark = 2131100230;
        public static final int emui_selector_text_primary_disable_only_translucent = 2131100231;
        public static final int emui_selector_text_primary_inverse_disable_only = 2131100232;
        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100233;
        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100234;
        public static final int emui_selector_text_primary_nodisable = 2131100235;
        public static final int emui_selector_text_primary_nodisable_dark = 2131100236;
        public static final int emui_selector_text_primary_nodisable_translucent = 2131100237;
        public static final int emui_selector_text_primary_translucent = 2131100238;
        public static final int emui_selector_text_secondary = 2131100239;
        public static final int emui_selector_text_secondary_dark = 2131100240;
        public static final int emui_selector_text_secondary_nodisable = 2131100241;
        public static final int emui_selector_text_secondary_nodisable_dark = 2131100242;
        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100243;
        public static final int emui_selector_text_secondary_translucent = 2131100244;
        public static final int emui_selector_text_tertiary = 2131100245;
        public static final int emui_selector_text_tertiary_dark = 2131100246;
        public static final int emui_selector_text_tertiary_translucent = 2131100247;
        public static final int emui_text_alert_dialog_list_item_dark = 2131100290;
        public static final int emui_text_disabled = 2131100291;
        public static final int emui_text_disabled_dark = 2131100292;
        public static final int emui_text_disabled_translucent = 2131100293;
        public static final int emui_text_highlight_inverse = 2131100294;
        public static final int emui_text_highlight_inverse_dark = 2131100295;
        public static final int emui_text_highlight_inverse_translucent = 2131100296;
        public static final int emui_text_hint = 2131100297;
        public static final int emui_text_hint_dark = 2131100298;
        public static final int emui_text_hint_inverse = 2131100299;
        public static final int emui_text_hint_inverse_dark = 2131100300;
        public static final int emui_text_hint_inverse_translucent = 2131100301;
        public static final int emui_text_hint_translucent = 2131100302;
        public static final int emui_text_inverse_disable = 2131100303;
        public static final int emui_text_inverse_disable_dark = 2131100304;
        public static final int emui_text_inverse_disable_translucent = 2131100305;
        public static final int emui_text_primary = 2131100306;
        public static final int emui_text_primary_dark = 2131100307;
        public static final int emui_text_primary_inverse = 2131100308;
        public static final int emui_text_primary_inverse_dark = 2131100309;
        public static final int emui_text_primary_inverse_translucent = 2131100310;
        public static final int emui_text_primary_translucent = 2131100311;
        public static final int emui_text_secondary_inverse = 2131100312;
        public static final int emui_text_secondary_inverse_dark = 2131100313;
        public static final int emui_text_secondary_inverse_translucent = 2131100314;
        public static final int emui_text_tertiary_inverse = 2131100315;
        public static final int emui_text_tertiary_inverse_dark = 2131100316;
        public static final int emui_text_tertiary_inverse_translucent = 2131100317;
        public static final int emui_white = 2131100352;

        private color() {
        }
    }

    private R() {
    }
}
