/*
 * Gson-mapped response envelope for an SVIP image request. The JSON keys code, msg and data fill
 * the public fields, and the StatusRootBean overrides expose them so shared response handling can
 * read success, message and status without knowing the payload type.
 */
package com.zalnera.sdk.pplibrary.bean.rootbean;

import com.google.gson.annotations.SerializedName;
import com.zalnera.sdk.pplibrary.bean.SVIPImg;
import com.zalnera.sdk.pplibrary.bean.StatusRootBean;

public class RootBeanSVIPImg extends StatusRootBean{

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public SVIPImg data;

    public static final int STATUS_SUCCESSFUL_CODE = 0;

    /**
     * Success means code 0 only; a reply missing the code key also reads as 0.
     */
    @Override
    public boolean isSuccessful() {
        return code == STATUS_SUCCESSFUL_CODE;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getStatusCode() {
        return code;
    }


    public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public SVIPImg getData() {
		return data;
	}

	public void setData(SVIPImg data) {
		this.data = data;
	}
}
