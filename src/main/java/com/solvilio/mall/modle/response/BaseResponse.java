package com.solvilio.mall.modle.response;

/**
 * 服务器返回: {"code": 0, "msg": "", "result": ...}
 */
public class BaseResponse<T> {
    /**
     * Only result is mapped; code and msg are not read by this class.
     */
    private T result;

    public T getResult() {
        return result;
    }
}
