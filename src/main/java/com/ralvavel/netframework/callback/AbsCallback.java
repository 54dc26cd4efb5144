package com.ralvavel.netframework.callback;

import com.ralvavel.netframework.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/*****
 * 抽象类，所有自定义回调都需要继承自此类
 * 
 * 
 */
public abstract class AbsCallback<T> {
    /****
     * 请求开始的UI操作
     * 
     * @param request
     */
    public void onBefore(BaseRequest request) {
        
    }
    
    /*****
     * 请求结束后的UI操作
     * 
     * @param isFromCache
     * @param t
     * @param call
     * @param response
     * @param e
     */
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        
    }
    
    /***
     * 解析网络返回的数据
     * 
     * @param response
     * @return
     */
    public abstract T parseNetworkResponse(Response response);
    
    /*************
     * 数据解析成功的回调
     * 
     * @param t
     */
    public abstract void onSuccessResponse(T t);
    
    /*********
     * 解析错误的回调
     * 
     * @param response
     * @param e
     */
    public abstract void onErrorResponse(Response response, Exception e);
    
    /*****
     * 上传进度回调
     * 
     * @param currentSize： 当前上传的大小
     * @param totalSize:    总的大小
     * @param progress:     当前上传的进度
     * @param networkSpeed: 当前上传的速度
     */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        
    }
    
    
    /*****
     * 下载进度回调
     * 
     * @param currentSize： 当前下载的大小
     * @param totalSize:    总的大小
     * @param progress:     当前下载的进度
     * @param networkSpeed: 当前下载的速度
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        
    }
    
    /*****
     * 默认的回调对象,回调什么都不做,用于不想监听所有的状态的时候
     */
    public static final AbsCallback CALLBACK_DEFAULT = new AbsCallback() {
       
        // Returns the Response itself unparsed, so the object passed to onSuccessResponse is that
        // same Response.
        @Override
        public Response parseNetworkResponse(Response response) {
            return response;
        }
        
        // Success and error are ignored, and the object holds no state, so this one static
        // instance can serve any number of requests.
        @Override
        public void onSuccessResponse(Object o) {
            
        }
        
        // Errors are dropped silently; pass a real callback if failures must be seen.
        @Override
        public void onErrorResponse(Response response, Exception e) {
            
        }
    };
}
