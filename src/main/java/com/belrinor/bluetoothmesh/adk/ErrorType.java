/*
 * Describes why an asynchronous mesh operation failed, as a TYPE category plus an optional numeric
 * code and message. The numeric and ApiException-based constructors both force the type to
 * API_ERROR. toString, equals and hashCode all take the three fields into account.
 */
package com.belrinor.bluetoothmesh.adk;

import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Objects;

public class ErrorType {
    public enum TYPE {
        TIMEOUT,
        UNKNOWN,
        API_ERROR,
        OPERATION_ALREADY_PENDING,
        TASK_CANCELED,
        CANNOT_MATCH_DEVICE_WITH_NODE,
        COULD_NOT_SUBSCRIBE_TO_CHARACTERISTIC,
        COULD_NOT_UNSUBSCRIBE_FROM_CHARACTERISTIC,
        COULD_NOT_READ_SERVICE_DATA,
        NODE_ALREADY_PROVISIONED,
        COULD_NOT_REFRESH_GATT_SERVICES,
        NODE_EXIST_IN_DATABASE,
        COULD_NOT_PROVISION,
        COULD_NOT_CONNECT_TO_DEVICE,
        DISCONNECTED_FROM_DEVICE,
        PROVISIONING_ALREADY_PENDING,
        MAX_CONNECTIONS_ACTIVE,
        COULD_NOT_OPEN_PROXY_CONNECTION,
        COULD_NOT_CLOSE_PROXY_CONNECTION,
        COULD_NOT_REFRESH_BLUETOOTH_DEVICE,
        PROXY_CONNECTION_NOT_ESTABLISHED,
        CANNOT_SAVE_TO_DATABASE,
    }

    private final TYPE type;
    /**
     * Boxed so that null can mean no code; only the int and ApiException constructors set it.
     */
    private Integer errorCode;
    private String message;

    public ErrorType(TYPE type) {
        this.type = type;
    }

    /**
     * Leaves message null, so new ErrorType(5) prints as ErrorType:type=API_ERROR, errorCode=5.
     */
    public ErrorType(int errorCode) {
        this(TYPE.API_ERROR);
        this.errorCode = errorCode;
    }

    public ErrorType(ApiException apiException) {
        this(TYPE.API_ERROR);
        this.message = apiException.getMessage();
        this.errorCode = apiException.getErrorCode();
    }

    public TYPE getType() {
        return type;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Optional parts are appended only when set, so new ErrorType(TYPE.TIMEOUT) yields just
        // ErrorType:type=TIMEOUT.
        String string = "ErrorType:type=" + type;
        if (errorCode != null) {
            string += ", errorCode=" + errorCode;
        }
        if (message != null) {
            string += ", message='" + message + "'";
        }
        return string;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorType errorType = (ErrorType) o;
        // An API error with a code but no message is not equal to one carrying the same code plus
        // a message.
        return type == errorType.type && Objects.equals(errorCode, errorType.errorCode) && Objects.equals(message, errorType.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, errorCode, message);
    }
}
