package co.brivedex.imis.feature.startup;

public final class R {
  private R() {
  }

  public static final class string {
    public static int app_expired_title = 0x7f100041;
    public static int app_expired_message = 0x7f100040;
    public static int app_expired_exit = 0x7f10003f;
    public static int startup_loading = 0x7f1002f2;
    public static int startup_retry = 0x7f1002f3;
    public static int startup_default_error = 0x7f1002f1;
    public static int optional_update_title = 0x7f100245;
    public static int optional_update_message = 0x7f100244;
    public static int update_open = 0x7f10031a;
    public static int update_later = 0x7f100318;
    public static int force_update_title = 0x7f100164;
    public static int force_update_message = 0x7f100163;
    public static int force_update_action = 0x7f100162;
    public static int maintenance_title = 0x7f1001da;
    public static int maintenance_message = 0x7f1001d9;
    public static int update_downloading = 0x7f100317;
    public static int update_dont_show_again = 0x7f100315;
    public static int update_download_install = 0x7f100316;
    public static int update_or_from_store = 0x7f10031c;
    public static int update_open_store = 0x7f10031b;
    public static int update_changelog_title = 0x7f100314;
    public static int update_badge_optional = 0x7f100312;
    public static int update_badge_mandatory = 0x7f100311;
    public static int update_no_link = 0x7f100319;
    public static int update_cancel_download = 0x7f100313;

    private string() {
    }
  }
}
