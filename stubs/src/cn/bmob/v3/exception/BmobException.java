/*
 * Stand-in for the Bmob cloud SDK's BmobException, which no registry serves: why a query failed.
 */
package cn.bmob.v3.exception;

/**
 * Carries no error code, unlike the SDK's, whose getErrorCode gives one.
 */
public class BmobException extends Exception {
    public BmobException(String message, Throwable cause) {
        super(message, cause);
    }
}
