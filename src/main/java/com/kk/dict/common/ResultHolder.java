package com.kk.dict.common;

/**
 * 输出参数：被调用方把结果写入 value
 */
public class ResultHolder<T> {

    public T value;

    public ResultHolder(T value) {
        this.value = value;
    }
}
