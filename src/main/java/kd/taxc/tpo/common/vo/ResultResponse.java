/*
 * Holds a result's success flag, message and payload, which the constructor sets and the getters
 * only read.
 */
package kd.taxc.tpo.common.vo;

/**
 * 处理结果：是否成功、提示信息与数据
 */
public class ResultResponse {

    /**
     * Boxed Boolean, so success may be null as well as true or false.
     */
    private final Boolean success;
    private final String message;
    private final Object data;

    public ResultResponse(Boolean success, String message, Object data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
