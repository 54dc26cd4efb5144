/*
 * A serializable holder for one behaviour-statistics record: public string fields for identifiers,
 * device and location details, time and result codes, plus the ints behavId and eventNetStat. It
 * has no logic, and callers fill the fields directly.
 */
package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * 一条用户行为统计记录
 */
public class DefrayStatis implements Serializable {
    /**
     * A fixed serialVersionUID lets already serialized records be read back as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String chanAppVerSeq;
    public String userId;
    public String IMEI;
    public String IMSI;
    public String mac;
    public String longitude;
    public String latitude;
    public String termModel;
    public String termType;
    public String mobileTime;
    public String platId;
    public String handleStat;
    public String eventResCode;
    public String SDKVer;
    public String id;
    public int behavId;
    public int eventNetStat;
}
