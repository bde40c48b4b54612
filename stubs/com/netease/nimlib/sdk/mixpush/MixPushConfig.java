package com.netease.nimlib.sdk.mixpush;

/** Stand-in for the NetEase IM SDK's MixPushConfig: the phone makers' push keys (kept only; no push service here). */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;
    public String vivoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
}
