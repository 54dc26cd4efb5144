package com.ralvavel.usercenter.thridplugin.wbplugin.listener;

    /**
     * Generic callback in which onComplete carries a T result and onError only a message.
     */
    public interface StateListener<T> {
        /**
         * 完成
         * @param s 结果
         */
        void onComplete(T s);
        /**
         * 错误
         *
         * @param s 错误信息
         */
        void onError(String s);
        /**
         * 取消
         */
        void onCancel();
    }
