// Stand-in for the doorbell account server SDK's login answer (com.libhttp.entity.ThirdPartyLoginResult):
// error_code "0" on success, with the account's user id and the two P2P verify codes that
// P2PHandler.p2pConnect takes.
package com.libhttp.entity;

public class ThirdPartyLoginResult {
    private final String error_code;
    private final String UserID;
    private final String P2PVerifyCode1;
    private final String P2PVerifyCode2;

    public ThirdPartyLoginResult(String error_code, String userID, String p2pVerifyCode1, String p2pVerifyCode2) {
        this.error_code = error_code;
        this.UserID = userID;
        this.P2PVerifyCode1 = p2pVerifyCode1;
        this.P2PVerifyCode2 = p2pVerifyCode2;
    }

    public String getError_code() {
        return error_code;
    }

    public String getUserID() {
        return UserID;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }

    @Override
    public String toString() {
        return "ThirdPartyLoginResult{error_code='" + error_code + "', UserID='" + UserID + "', P2PVerifyCode1='"
                + P2PVerifyCode1 + "', P2PVerifyCode2='" + P2PVerifyCode2 + "'}";
    }
}
