/*
 * Names each Remote Config parameter by a constant whose getValue() returns its key string.
 * Constant names and keys differ; for example, DYNAMIC_LINK_SHARE_WORD_DESCRIPTION maps to
 * "dynamic_link_share_word_descr". Lookups must therefore use getValue() and not name().
 */
package com.ixlara.android.pronounce.remoteconfig;

public enum RemoteConfigKey {
    APP_LOGO_URL("app_logo_url"),
    CHURN_ALGO_RAN("churn_algo_ran"),
    WILL_CHURN("will_churn"),
    FEEDBACK_EMAIL_ID("feedback_email_id"),
    FEEDBACK_EMAIL_SUBJECT("feedback_email_subject"),
    SHOW_RATE_APP_AFTER_N_DAYS_FOR_CHURNING_USERS("churning_users_rate_app_dialogue_after_n_days"),
    SHOW_RATE_APP_AFTER_N_DAYS_FOR_NONCHURNING_USERS("nonchurning_users_rate_app_dialogue_after_n_days"),
    DYNAMIC_LINK_SHARE_WORD_TITLE("dynamic_link_share_word_title"),
    DYNAMIC_LINK_SHARE_WORD_DESCRIPTION("dynamic_link_share_word_descr"),
    DYNAMIC_LINK_SHARE_WORD_IMAGE_URL_PREFIX("dynamic_link_share_word_image_url_prefix"),

    SHARE_MSG_SUBJECT("share_msg_subject"),
    SHARE_MSG_BODY("share_msg_body"),

    TEST_X("testx");

    private final String value;

    RemoteConfigKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
