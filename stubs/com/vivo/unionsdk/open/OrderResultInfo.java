package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's payment result (see VivoUnionSDK).
 */
public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final int resultCode;

    OrderResultInfo(String cpOrderNumber, String transNo, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.resultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{" + cpOrderNumber + ", " + transNo + ", " + resultCode + "}";
    }
}
