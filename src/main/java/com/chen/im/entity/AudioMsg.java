package com.chen.im.entity;

//音频 信息实体
public class AudioMsg extends BaseDataMsg {
}
