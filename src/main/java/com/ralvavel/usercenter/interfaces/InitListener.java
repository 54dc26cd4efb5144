package com.ralvavel.usercenter.interfaces;

/**
 * 初始化结果通知接口
 */
public interface InitListener {
    /**
     * 初始化完成
     * @param state 1：成功
     * @param chanAppVerSeq 渠道版本号
     */
    void OnInitFinished(int state, String chanAppVerSeq);

    /**
     * 已下载的更新包信息
     * @param apkUpdateInfo 版本名和安装包路径
     */
    void OnInitUpdateApkData(String[] apkUpdateInfo);
}
