package com.lanvinix.wallet.domain;

/**
 * Change the nickname (nicename, sic) or the signature; a field left null is left as it is.
 */
public class UpdateUserInfoRequestBean extends BaseRequestBean {
    private String nicename;
    private String signature;

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
