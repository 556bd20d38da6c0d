package com.beldetec.common.net;

public interface RequestCallBack {
	// 登录失效的\异地登录的 回调
	void onLogin();
	// 数据请求 成功 失败 异常 的回调
	void onSuccess(String result, String msg, int tag);
	void onFailure(String msg,int tag);
	void onError(int tag);
	// 后台返回被挤的回调
	void onNetRtcOut(String result, String msg, int tag);
	// 文件下载的  轮训 成功 失败 的回调
	void onDownProgressListener(int progress,int position,int tag);
	void onDownloadSuccess(int position,int tag);
	void onDownloadFailed(int position,int tag);
}
