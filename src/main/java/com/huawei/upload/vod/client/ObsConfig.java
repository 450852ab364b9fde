package com.huawei.upload.vod.client;

import com.huawei.upload.common.exception.ValidatorException;
import com.huawei.upload.common.util.ErrorEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * The obs configuration: the object store's address and how a file is cut and sent
 */
public class ObsConfig {

    /**
     * The url of the object store
     */
    private String endPoint;

    /**
     * The size of one part in MiB
     */
    private int partSize = 5;

    /**
     * Parts sent at once; 0 sends them one by one
     */
    private int concurrencyLevel;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getPartSize() {
        return partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public int getConcurrencyLevel() {
        return concurrencyLevel;
    }

    public void setConcurrencyLevel(int concurrencyLevel) {
        this.concurrencyLevel = concurrencyLevel;
    }

    /**
     * obsValidate
     */
    public void obsValidate() {
        if (StringUtils.isEmpty(this.endPoint)) {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure the endPoint of OBS");
        } else if (this.partSize < 1) {
            throw new ValidatorException(ErrorEnum.PARAMETER_ILLEGAL.getCode(), "Please configure a part size of at least 1 MiB");
        }
    }
}
