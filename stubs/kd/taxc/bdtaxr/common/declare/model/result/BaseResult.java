// Stands in for the base tax app: a result with an Integer code, a message and data.
package kd.taxc.bdtaxr.common.declare.model.result;

public class BaseResult {
    public static final Integer OK = 200;
    private Integer code;
    private String message;
    private Object data;

    public BaseResult() {
    }

    public BaseResult(Integer code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BaseResult ok() {
        return ok(null);
    }

    public static BaseResult ok(Object data) {
        return new BaseResult(OK, "success", data);
    }

    public Integer getCode() { return code; }
    public void setCode(Integer code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
