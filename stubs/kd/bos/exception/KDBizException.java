// Stands in for the platform: a business error with its error code.
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    private final ErrorCode errorCode;

    public KDBizException(String message) {
        this(null, new ErrorCode("", message));
    }

    public KDBizException(ErrorCode errorCode) {
        this(null, errorCode);
    }

    public KDBizException(Throwable cause, ErrorCode errorCode) {
        super(errorCode.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
