package com.ss.union.game.sdk.pay;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static final int id_lg_pay_root = 2131361979;
    public static final int lg_pag_galaxy_toast_textview = 2131362383;
    public static final int lg_pay_failed_tips_for_young_close = 2131362384;
    public static final int lg_pay_failed_tips_for_young_go = 2131362385;
    public static final int lg_pay_galaxy = 2131362386;
    public static final int lg_pay_galaxy_choose_pay_mode = 2131362387;
    public static final int lg_pay_galaxy_close = 2131362388;
    public static final int lg_pay_galaxy_exchange_or_pay_btn = 2131362389;
    public static final int lg_pay_galaxy_radiobutton = 2131362390;
    public static final int lg_pay_galaxy_radiogroup = 2131362391;
    public static final int lg_pay_head_back = 2131362392;
    public static final int lg_pay_head_container = 2131362393;
    public static final int lg_pay_head_title = 2131362394;
    public static final int lg_pay_loading_fail_container = 2131362395;
    public static final int lg_pay_loading_fail_reload = 2131362396;
    public static final int lg_pay_other_radiobutton = 2131362397;
    public static final int lg_pay_progress_bar = 2131362398;
    public static final int lg_pay_tips_for_unnamed_cancel = 2131362399;
    public static final int lg_pay_tips_for_unnamed_close = 2131362400;
    public static final int lg_pay_tips_for_unnamed_content = 2131362401;
    public static final int lg_pay_tips_for_unnamed_go = 2131362402;
    public static final int lg_pay_web_view = 2131362403;
    public static final int lg_user_feedback_submit_result_toast_content = 2131362485;
    public static final int lg_user_feedback_submit_result_toast_icon = 2131362486;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int lg_bg_pay_reload = 2131230989;
    public static final int lg_pay_1_e5e5e5_ffffff_6 = 2131231057;
    public static final int lg_pay_back = 2131231058;
    public static final int lg_pay_close = 2131231059;
    public static final int lg_pay_ffca00_6 = 2131231060;
    public static final int lg_pay_ffffff_10 = 2131231061;
    public static final int lg_pay_galaxy_cc000000_8 = 2131231062;
    public static final int lg_pay_galaxy_choose_radionbutton = 2131231063;
    public static final int lg_pay_galaxy_confirm_payment_ffca00_6 = 2131231064;
    public static final int lg_pay_galaxy_ffffff_12 = 2131231065;
    public static final int lg_pay_galaxy_toast_fail_image = 2131231066;
    public static final int lg_pay_galaxy_toast_onpay_image = 2131231067;
    public static final int lg_pay_loading_fail = 2131231068;
    public static final int lg_pay_progress_bar = 2131231069;
    public static final int lg_pay_radiobutton_check = 2131231070;
    public static final int lg_pay_radiobutton_uncheck = 2131231071;
  }

  public static final class layout {
    private layout() {
    }

    public static final int lg_fragment_galaxy_pay = 2131558549;
    public static final int lg_fragment_pay = 2131558552;
    public static final int lg_pay_failed_tips_for_young = 2131558564;
    public static final int lg_pay_galaxy_toast_fail = 2131558565;
    public static final int lg_pay_galaxy_toast_onpay = 2131558566;
    public static final int lg_pay_galaxy_toast_pay_success = 2131558567;
    public static final int lg_pay_tips_for_unnamed = 2131558568;
  }

  public static final class string {
    private string() {
    }

    public static final int lg_pay_galaxy_choose_pay_mode = 2131755235;
    public static final int lg_pay_galaxy_confirm_payment = 2131755236;
    public static final int lg_pay_galaxy_exchange_right_now = 2131755237;
    public static final int lg_pay_galaxy_other_pay_mode = 2131755238;
    public static final int lg_pay_galaxy_toast_fail = 2131755239;
    public static final int lg_pay_galaxy_toast_onpay = 2131755240;
    public static final int lg_pay_galaxy_toast_success = 2131755241;
    public static final int lg_pay_loading_fail = 2131755243;
    public static final int lg_pay_reload = 2131755244;
  }
}
