// Stand-in for the camera cloud SDK's storage record (com.videogo.openapi.bean.EZStorageStatus): one
// partition of a camera's storage card. status: 0 normal, 1 error, 2 not formatted, 3 formatting
// (formatRate is then the progress in percent).
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private int index;
    private String name;
    private int status;
    private int formatRate;

    public EZStorageStatus(int index, String name, int status, int formatRate) {
        this.index = index;
        this.name = name;
        this.status = status;
        this.formatRate = formatRate;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getFormatRate() {
        return formatRate;
    }
}
