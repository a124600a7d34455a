package com.renbetec.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * Update check reply: msgtype ("upgrade" or another message kind), the upgrade texts and urls,
 * the maintenance notice, and the flags that decide how the prompt is shown.
 */
public class UpdateResponse extends BaseResponse {
    private static final long serialVersionUID = -2403528357004513373L;
    public String msgtype;
    public String actionurl;
    public String downloadurl;
    public String title;
    public String content;
    public String notice_title;
    public String notice_content;
    public int version_code;
    public int service_check;
    public int force_upgrade;
    public int is_popup;
    public int tip_count_sum;

    public String getMsgtype() {
        return msgtype;
    }

    public String getActionurl() {
        return actionurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getService_check() {
        return service_check;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public int getIs_popup() {
        return is_popup;
    }

    public int getTip_count_sum() {
        return tip_count_sum;
    }
}
